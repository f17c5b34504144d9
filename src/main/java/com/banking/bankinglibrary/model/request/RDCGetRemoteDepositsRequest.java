/*
 * Request creator named "rdc-get-remote-deposits"; replies use BaseRequestCreator's inherited
 * handling.
 */
package com.banking.bankinglibrary.model.request;

public class RDCGetRemoteDepositsRequest extends BaseRequestCreator {

    public RDCGetRemoteDepositsRequest() {
        super("rdc-get-remote-deposits");
    }
}
