/*
 * An empty FIConfiguration subclass that declares no fields or methods of its own.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class TasConfiguration extends FIConfiguration {
}
