package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * A part of the FI configuration that ConfigurationAccess hands out by its class.
 */
public abstract class FIConfiguration {
}
