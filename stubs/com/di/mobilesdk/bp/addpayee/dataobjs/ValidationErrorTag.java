// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): one field the server refused.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class ValidationErrorTag {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
