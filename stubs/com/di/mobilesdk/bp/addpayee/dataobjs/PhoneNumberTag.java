// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): a payee's phone number.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class PhoneNumberTag {

    public final PhoneNumberType type;
    public final String number;

    public PhoneNumberTag(PhoneNumberType type, String number) {
        this.type = type;
        this.number = number;
    }
}
