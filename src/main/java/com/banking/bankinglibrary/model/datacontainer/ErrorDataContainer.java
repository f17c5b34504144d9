/*
 * Holds the details of one failed bank request as four mutable fields, each read and written
 * through its own getter and setter pair. Nothing is checked: the strings stay null and the status
 * stays 0 until their setters run.
 */
package com.banking.bankinglibrary.model.datacontainer;

/**
 * The error a bank request failed with: the server's type, code and message, and the HTTP status.
 */
public class ErrorDataContainer {

    private String errorType;
    private String errorCode;
    private String errorMessage;
    /**
     * The HTTP status, such as 404; 0 means it was never set.
     */
    private int httpStatusCode;

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }
}
