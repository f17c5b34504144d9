/*
 * Declares no fields; it types the credential part of FIConfigurationDataContainer.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class CredentialConfiguration extends FIConfiguration {
}
