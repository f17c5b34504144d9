// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): where and how an add-payee request is sent.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import com.android.volley.Request;

public class AddPayeeRequestConfig extends MerchantSearchRequest {

    public AddPayeeRequestConfig(String url, int method, Request.Priority priority) {
        super(url, method, priority);
    }
}
