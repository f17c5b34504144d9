package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfiguration;

/**
 * The navigation part of the FI configuration.
 */
public class Navigation extends FIConfiguration {
}
