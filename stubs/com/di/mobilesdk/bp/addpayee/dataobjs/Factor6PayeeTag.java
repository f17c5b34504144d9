// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): a payee known by its full address.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class Factor6PayeeTag {

    public final String name;
    public final String nickName;
    public final String accountNumber;
    public final Factor6AddressTag address;
    public final PhoneNumberTag phoneNumber;

    public Factor6PayeeTag(String name, String nickName, String accountNumber, Factor6AddressTag address) {
        this(name, nickName, accountNumber, address, null);
    }

    public Factor6PayeeTag(String name, String nickName, String accountNumber, Factor6AddressTag address,
                           PhoneNumberTag phoneNumber) {
        this.name = name;
        this.nickName = nickName;
        this.accountNumber = accountNumber;
        this.address = address;
        this.phoneNumber = phoneNumber;
    }
}
