/*
 * An empty FIConfiguration subclass; it declares no fields or methods.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class FirstTimeSplashPageConfiguration extends FIConfiguration {
}
