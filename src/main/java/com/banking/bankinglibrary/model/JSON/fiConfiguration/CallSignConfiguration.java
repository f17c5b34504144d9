/*
 * Declares no fields; it types the callSignConfiguration part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class CallSignConfiguration extends FIConfiguration {
}
