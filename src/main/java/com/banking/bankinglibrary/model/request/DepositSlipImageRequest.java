/*
 * POSTs to the deposit-slip-image path; the reply is not parsed.
 */
package com.banking.bankinglibrary.model.request;

public class DepositSlipImageRequest extends BaseRequestCreator {

    public DepositSlipImageRequest() {
        super("deposit-slip-image");
    }
}
