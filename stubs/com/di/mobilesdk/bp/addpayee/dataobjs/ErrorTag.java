// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): the reply to a refused payee.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import java.util.List;

public class ErrorTag {

    private String errorCode;
    private String errorMessage;
    private List<ValidationErrorTag> validationError;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<ValidationErrorTag> getValidationError() {
        return validationError;
    }
}
