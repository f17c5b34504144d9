/*
 * An empty FIConfiguration subclass, holding no fields and defining no methods.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class UnsecureRDCConfig extends FIConfiguration {
}
