package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PayeeDataContainer;

import java.util.HashMap;
import java.util.Map;

import session.UserSession;

/**
 * Bill-pay helpers: the payee read last and the user's payees, as the session holds them; account numbers; US
 * states.
 */
public final class AppUtils {

    private static final Map<String, String> STATES = new HashMap<>();

    static {
        for (String state : ("AL Alabama,AK Alaska,AZ Arizona,AR Arkansas,CA California,CO Colorado,CT Connecticut,"
                + "DE Delaware,DC District of Columbia,FL Florida,GA Georgia,HI Hawaii,ID Idaho,IL Illinois,IN Indiana,"
                + "IA Iowa,KS Kansas,KY Kentucky,LA Louisiana,ME Maine,MD Maryland,MA Massachusetts,MI Michigan,"
                + "MN Minnesota,MS Mississippi,MO Missouri,MT Montana,NE Nebraska,NV Nevada,NH New Hampshire,"
                + "NJ New Jersey,NM New Mexico,NY New York,NC North Carolina,ND North Dakota,OH Ohio,OK Oklahoma,"
                + "OR Oregon,PA Pennsylvania,RI Rhode Island,SC South Carolina,SD South Dakota,TN Tennessee,TX Texas,"
                + "UT Utah,VT Vermont,VA Virginia,WA Washington,WV West Virginia,WI Wisconsin,WY Wyoming").split(",")) {
            STATES.put(state.substring(0, 2), state.substring(3));
        }
    }

    private AppUtils() {
    }

    /** The reply of the last payee info request (1083). */
    public static BillPayPayeeDataContainer getPayeeContainer() {
        return (BillPayPayeeDataContainer) UserSession.getInstance()
                .getDataContainer(BillPayPayeeDataContainer.class.getName());
    }

    /** The user's payees, or null before they are read. */
    public static PayeeDataContainer getPayeeStore() {
        return (PayeeDataContainer) UserSession.getInstance().getDataContainer(PayeeDataContainer.class.getName());
    }

    /** The account number without the spaces and dashes it was typed with. */
    public static String normalizeAccountNumber(String accountNumber) {
        return accountNumber.replaceAll("[\\s-]", "");
    }

    /** "CA" or "ca" gives "California"; a code of no state gives "Invalid State". */
    public static String getStateFullName(String code) {
        String name = STATES.get(code.toUpperCase());
        return name != null ? name : "Invalid State";
    }
}
