/*
 * Holds one deposit's destination account and signed-in session. Every field is set once at
 * construction and never changes. The readiness checks and the MAC are the only values worked out
 * here: isReady builds on isLoggedIn, and getMac joins the fields before passing them to the
 * static mac helper. The timestamp is taken when the object is built, so one instance gives the
 * same MAC on every call, while two instances built with the same inputs give different MACs once
 * their build times differ.
 */
package submission;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The account a deposit goes to, as the host app hands it in, with the signed-in session that every RDC
 * request carries. The MAC is the SHA-256 of the requestor, session, timestamp, member and account.
 */
public final class DepositAccount {

    /**
     * Each type carries a fixed number that getId returns: CHECKING is 1 and SAVINGS is 2.
     */
    public enum AccountType {
        CHECKING(1), SAVINGS(2);

        private final int id;

        AccountType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    private final String requestor;
    private final String session;
    /**
     * Taken in milliseconds when the instance is created and then fixed, so it acts as the request
     * time inside the MAC.
     */
    private final long timestamp = System.currentTimeMillis();
    private final String routing;
    private final String member;
    private final String name;
    private final String accountNumber;
    private final AccountType accountType;
    /**
     * The caller's list is stored and returned as the same object, so changes the caller makes to
     * it later show through getJointOwners.
     */
    private final List<String> jointOwners;

    public DepositAccount(String requestor, String session, String routing, String member, String name,
            String accountNumber, AccountType accountType, List<String> jointOwners) {
        this.requestor = requestor;
        this.session = session;
        this.routing = routing;
        this.member = member;
        this.name = name;
        this.accountNumber = accountNumber;
        this.accountType = accountType;
        this.jointOwners = jointOwners;
    }

    public String getRequestor() {
        return requestor;
    }

    public String getSession() {
        return session;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getRouting() {
        return routing;
    }

    public String getMember() {
        return member;
    }

    public String getName() {
        return name;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public List<String> getJointOwners() {
        return jointOwners;
    }

    /**
     * A null session and an empty session both count as signed out.
     */
    public boolean isLoggedIn() {
        return session != null && !session.isEmpty();
    }

    /**
     * Needs both a non-empty session and a non-empty account number, and checks no other field.
     */
    public boolean isReady() {
        return isLoggedIn() && accountNumber != null && !accountNumber.isEmpty();
    }

    public String getMac() {
        // The fields are joined with a pipe in this fixed order, and a null field turns into the
        // text "null". For example, requestor a, session s, timestamp 5, member m and account 1
        // give "a|s|5|m|1".
        return mac(requestor + "|" + session + "|" + timestamp + "|" + member + "|" + accountNumber);
    }

    /** The hex SHA-256 of the text. */
    public static String mac(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The text is encoded as UTF-8 before it is hashed, and SHA-256 always yields 32
            // bytes.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x writes each byte as two lowercase hex digits and keeps the leading zero, so
                // 10 becomes 0a. A negative byte is written as its unsigned value, so the result
                // is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so the checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
