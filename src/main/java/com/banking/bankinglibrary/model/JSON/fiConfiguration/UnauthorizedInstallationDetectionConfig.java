/*
 * An empty FIConfiguration subclass; no fields or methods are declared here.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class UnauthorizedInstallationDetectionConfig extends FIConfiguration {
}
