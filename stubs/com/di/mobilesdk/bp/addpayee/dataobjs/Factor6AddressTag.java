// Stand-in for the bill-pay SDK's add-payee data objects (vendor code that can't be had): the full address of a payee.
package com.di.mobilesdk.bp.addpayee.dataobjs;

public class Factor6AddressTag {

    public final String address1;
    public final String city;
    public final String state;
    public final String country;
    public final String zip;

    public Factor6AddressTag(String address1, String city, String state, String country, String zip) {
        this.address1 = address1;
        this.city = city;
        this.state = state;
        this.country = country;
        this.zip = zip;
    }
}
