// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): a merchant payee known by its id and billing zip.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class Factor3PayeeTag extends Factor2PayeeTag {

    public final Factor3AddressTag address;

    public Factor3PayeeTag(String name, String nickName, String accountNumber, Factor3AddressTag address,
                           MerchantIdTag merchantId) {
        super(name, nickName, accountNumber, merchantId);
        this.address = address;
    }
}
