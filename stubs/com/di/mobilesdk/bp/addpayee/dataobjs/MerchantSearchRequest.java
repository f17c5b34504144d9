// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): where and how a merchant search is sent.
package com.di.mobilesdk.bp.addpayee.dataobjs;

import com.android.volley.Request;

public class MerchantSearchRequest {

    public final String url;
    public final int method;
    public final Request.Priority priority;

    public MerchantSearchRequest(String url, int method, Request.Priority priority) {
        this.url = url;
        this.method = method;
        this.priority = priority;
    }
}
