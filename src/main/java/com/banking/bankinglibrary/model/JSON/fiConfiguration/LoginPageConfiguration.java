/*
 * An empty FIConfiguration subclass, adding no fields or methods to its parent.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class LoginPageConfiguration extends FIConfiguration {
}
