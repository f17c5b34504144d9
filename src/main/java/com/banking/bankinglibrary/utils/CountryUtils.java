/*
 * Supplies the country and calling-code pairs offered for a phone prefix. Each call builds a new
 * ArrayList, so a caller may change it without affecting later calls. Country is Parcelable so it
 * can travel in a Bundle or Intent, and its equality uses both fields.
 */
package com.banking.bankinglibrary.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The countries whose calling codes a phone number can take. The first is the home country.
 */
public final class CountryUtils {

    private CountryUtils() {
    }

    public static ArrayList<Country> getCountries() {
        // Order is kept: index 0 is the home country. The United States and Canada share +1, so
        // the code alone does not identify an entry.
        return new ArrayList<>(Arrays.asList(
                new Country("United States", "+1"),
                new Country("Canada", "+1"),
                new Country("Mexico", "+52"),
                new Country("United Kingdom", "+44"),
                new Country("India", "+91")));
    }

    public static class Country implements Parcelable {

        public final String name;
        public final String code;

        public Country(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        @Override
        public boolean equals(Object other) {
            // Both fields must match, so Canada and the United States are not equal even though
            // both use +1.
            return other instanceof Country && name.equals(((Country) other).name)
                    && code.equals(((Country) other).code);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, so equal countries give equal
            // hashes.
            return name.hashCode() * 31 + code.hashCode();
        }

        /** The list row's label. */
        @Override
        public String toString() {
            // For example, Mexico gives "Mexico (+52)".
            return name + " (" + code + ")";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, name then code, must match the read order in createFromParcel.
            dest.writeString(name);
            dest.writeString(code);
        }

        public static final Creator<Country> CREATOR = new Creator<Country>() {
            @Override
            public Country createFromParcel(Parcel source) {
                // Java evaluates arguments left to right, so the first readString fills name and
                // the second fills code.
                return new Country(source.readString(), source.readString());
            }

            @Override
            public Country[] newArray(int size) {
                return new Country[size];
            }
        };
    }
}
