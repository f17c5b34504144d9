/*
 * Declares no fields; it types the demoConfiguration part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class DemoConfiguration extends FIConfiguration {
}
