// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): a merchant's id in the biller directory.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class MerchantIdTag {

    public final String idDomain;
    public final String idValue;

    public MerchantIdTag(String idDomain, String idValue) {
        this.idDomain = idDomain;
        this.idValue = idValue;
    }
}
