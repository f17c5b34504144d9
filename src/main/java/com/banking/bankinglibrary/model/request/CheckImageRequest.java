/*
 * POSTs to the check-image path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class CheckImageRequest extends BaseRequestCreator {

    public CheckImageRequest() {
        super("check-image");
    }
}
