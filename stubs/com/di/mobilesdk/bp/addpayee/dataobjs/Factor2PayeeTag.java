// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): a merchant payee known by its id alone.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class Factor2PayeeTag {

    public final String name;
    public final String nickName;
    public final String accountNumber;
    public final MerchantIdTag merchantId;

    public Factor2PayeeTag(String name, String nickName, String accountNumber, MerchantIdTag merchantId) {
        this.name = name;
        this.nickName = nickName;
        this.accountNumber = accountNumber;
        this.merchantId = merchantId;
    }
}
