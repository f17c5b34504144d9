package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * The FI's own settings: its phone number, APX authentication and OTP MFA.
 */
public class FISpecificConfiguration extends FIConfiguration {

    private Phone phone;
    private Apx apx;
    private boolean otpMfaEnabled;

    public Phone getPhone() {
        return phone;
    }

    public Apx getApx() {
        return apx;
    }

    public boolean isOtpMfaEnabled() {
        return otpMfaEnabled;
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
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
