/*
 * An empty FIConfiguration subclass, with no fields or methods of its own.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

public class FirstTimeLoginMigrationConfiguration extends FIConfiguration {
}
