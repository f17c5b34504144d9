/*
 * Carries one account's id, name, type, masked number and balance between Android components in a
 * Parcel, and formats the account as a one-line label. The writer and the CREATOR must handle the
 * fields in the same order, because a Parcel is read back strictly in sequence.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the user's accounts as the bank lists it.
 */
public class Account implements Parcelable {

    private String id;
    private String name;
    private String type;
    private String maskedNumber;
    private double balance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public double getBalance() {
        return balance;
    }

    @Override
    public String toString() {
        // The balance gets two decimals and a US dot separator, so a balance of 1234.5 is shown as
        // 1234.50 after the name and masked number.
        return name + " " + maskedNumber + "  " + String.format(java.util.Locale.US, "%.2f", balance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(type);
        out.writeString(maskedNumber);
        out.writeDouble(balance);
    }

    public static final Creator<Account> CREATOR = new Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel in) {
            // The creator is nested in Account, so it can fill the private fields of a fresh
            // instance directly.
            Account account = new Account();
            account.id = in.readString();
            account.name = in.readString();
            account.type = in.readString();
            account.maskedNumber = in.readString();
            account.balance = in.readDouble();
            return account;
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };
}
