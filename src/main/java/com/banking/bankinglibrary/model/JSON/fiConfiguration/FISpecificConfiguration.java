/*
 * Parses the FI's own settings, with nested phone, APX authentication and bill pay objects and the
 * OTP MFA flag. Any absent boolean reads as false.
 */
package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * The FI's own settings: its phone number, APX authentication, OTP MFA and bill pay's features.
 */
public class FISpecificConfiguration extends FIConfiguration {

    private Phone phone;
    private Apx apx;
    private boolean otpMfaEnabled;
    /**
     * Starts as an empty BillPay, with every feature off and no limit. getBillPay therefore
     * returns non-null unless the parsed document sets this field to null. Phone and apx have no
     * such default and may be null.
     */
    private BillPay billPay = new BillPay();

    public Phone getPhone() {
        return phone;
    }

    public Apx getApx() {
        return apx;
    }

    public boolean isOtpMfaEnabled() {
        return otpMfaEnabled;
    }

    public BillPay getBillPay() {
        return billPay;
    }

    /** Bill pay's features: eBills, email notices, a different last payment; and the most one payment may be. */
    public static class BillPay {
        private boolean ebillEnabled;
        private boolean emailEnabled;
        private boolean differentLastPaymentEnabled;
        /**
         * Kept as the text the document gives, with no parsing or check, so it may be null;
         * callers must convert it to an amount themselves.
         */
        private String paymentLimit;

        public boolean isEbillEnabled() {
            return ebillEnabled;
        }

        public boolean isEmailEnabled() {
            return emailEnabled;
        }

        public boolean isDifferentLastPaymentEnabled() {
            return differentLastPaymentEnabled;
        }

        public String getPaymentLimit() {
            return paymentLimit;
        }
    }

    public static class Phone {
        private String phoneNumber;

        public String getPhoneNumber() {
            return phoneNumber;
        }
    }

    public static class Apx {
        private Authentication authentication;

        public Authentication getAuthentication() {
            return authentication;
        }
    }

    public static class Authentication {
        /**
         * False when absent, so APX authentication is off unless the document enables it.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
