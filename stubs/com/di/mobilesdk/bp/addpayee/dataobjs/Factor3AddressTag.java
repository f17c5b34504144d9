// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): the billing zip of a merchant payee.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class Factor3AddressTag {

    public final String zip;

    public Factor3AddressTag(String zip) {
        this.zip = zip;
    }
}
