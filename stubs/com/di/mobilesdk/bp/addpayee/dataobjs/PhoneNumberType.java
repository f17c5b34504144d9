// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): the kind of a phone number.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public enum PhoneNumberType {
    WORK
}
