/*
 * POSTs to the apx-initiate-oob path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class APXInitiateOOBRequest extends BaseRequestCreator {

    public APXInitiateOOBRequest() {
        super("apx-initiate-oob");
    }
}
