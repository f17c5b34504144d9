/*
 * Writes each deposit user event to the Android info log under the tag RDCFramework.
 */
package com.alvetec.rdcframework.utility;

import android.util.Log;

/** Logs the user's steps through mobile deposit. */
public final class EventManager {

    public enum RDCUserEvents {
        viewHistory, viewTerms, submitDeposit, submitDepositCancel, viewItemErrors, deleteItem,
        viewHistoryItem, deleteHistoryItem, deleteUndoHistoryItem
    }

    private EventManager() {
    }

    public static void logEvent(RDCUserEvents event) {
        // The text is the enum constant's name, e.g. "event viewHistory".
        Log.i("RDCFramework", "event " + event);
    }
}
