// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): the reply to an added payee, with its new id.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class PayeeResponseTag {

    private IdTag id;

    public IdTag getId() {
        return id;
    }

    public static class IdTag {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
