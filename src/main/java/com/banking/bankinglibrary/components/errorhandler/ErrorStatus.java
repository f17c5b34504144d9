package com.banking.bankinglibrary.components.errorhandler;

/**
 * An error to show the user: its title, its message and what closing it does.
 */
public class ErrorStatus implements java.io.Serializable {

    public enum Action {
        BACK,
        DISMISS,
        RETRY,
        SESSION_TIMEOUT
    }

    private final String title;
    private final String message;
    private final Action action;

    public ErrorStatus(String title, String message, Action action) {
        this.title = title;
        this.message = message;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Action getAction() {
        return action;
    }
}
