/*
 * Declares no fields; it types the bioCatchConfiguration part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class BioCatchConfiguration extends FIConfiguration {
}
