package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.google.gson.Gson;

/**
 * A payee of the user's bill pay, as the bank gives it: with whether it sends eBills, and its automatic payment
 * rule if it has one. It goes in a parcel as its JSON.
 */
public class Payee implements Parcelable {

    private static final Gson GSON = new Gson();

    private String payeeId;
    private String name;
    private String nickName;
    private String accountNumber;
    private boolean ebillEligible;
    private PaymentRule paymentRule;

    public String getPayeeId() {
        return payeeId;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isEbillEligible() {
        return ebillEligible;
    }

    public PaymentRule getPaymentRule() {
        return paymentRule;
    }

    /** A copy of this payee with the rule, or with none. */
    public Payee withPaymentRule(PaymentRule rule) {
        Payee copy = GSON.fromJson(GSON.toJson(this), Payee.class);
        copy.paymentRule = rule;
        return copy;
    }

    /** The nickname, else the name. */
    @Override
    public String toString() {
        return nickName == null || nickName.isEmpty() ? name : nickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(GSON.toJson(this));
    }

    public static final Creator<Payee> CREATOR = new Creator<Payee>() {
        @Override
        public Payee createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), Payee.class);
        }

        @Override
        public Payee[] newArray(int size) {
            return new Payee[size];
        }
    };
}
