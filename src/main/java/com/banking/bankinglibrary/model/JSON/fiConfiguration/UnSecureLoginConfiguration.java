/*
 * An empty FIConfiguration subclass, with nothing declared beyond its parent class.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class UnSecureLoginConfiguration extends FIConfiguration {
}
