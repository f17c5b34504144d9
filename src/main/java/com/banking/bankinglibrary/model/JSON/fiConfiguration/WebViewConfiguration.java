/*
 * An empty FIConfiguration subclass that adds no fields or methods.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class WebViewConfiguration extends FIConfiguration {
}
