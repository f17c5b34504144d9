/*
 * Declares no fields; it types the epoxyForBma part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class EpoxyForBma extends FIConfiguration {
}
