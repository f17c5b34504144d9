package com.banking.bankinglibrary.events;

/**
 * The user confirmed a ConfirmationDialog.
 */
public class DialogConfirmationEvent {
}
