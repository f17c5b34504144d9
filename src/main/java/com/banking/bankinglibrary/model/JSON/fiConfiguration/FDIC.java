/*
 * Declares no fields; it types the fdic part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class FDIC extends FIConfiguration {
}
