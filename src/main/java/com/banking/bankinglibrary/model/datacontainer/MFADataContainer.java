package com.banking.bankinglibrary.model.datacontainer;

/**
 * The user's multi-factor state, kept in the session under its class name.
 */
public class MFADataContainer {

    private boolean firstTimeOOBUser;

    public boolean isFirstTimeOOBUser() {
        return firstTimeOOBUser;
    }

    public void setFirstTimeOOBUser(boolean firstTimeOOBUser) {
        this.firstTimeOOBUser = firstTimeOOBUser;
    }
}
