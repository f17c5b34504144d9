// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): which exchange an error event comes from.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public enum ErrorType {
    ADD_PAYEE_ERROR, ADD_PAYEE_RESPONSE, ADD_PAYEE_INPUT, MERCHANT_SEARCH_RESPONSE
}
