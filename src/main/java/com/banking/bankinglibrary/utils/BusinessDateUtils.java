/*
 * Reads the BusinessDateDataContainer from the user session on every call and answers questions
 * about its date list: which entry is first or last, and whether a date matches one of them.
 */
package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.model.datacontainer.BusinessDateDataContainer;

import java.util.Date;
import java.util.List;

import session.UserSession;

/**
 * The business dates the bank gave last (request 1031), in order.
 */
public final class BusinessDateUtils {

    private BusinessDateUtils() {
    }

    /**
     * Requires the session to already hold the container.
     */
    private static List<BusinessDate> dates() {
        return ((BusinessDateDataContainer) UserSession.getInstance()
                .getDataContainer(BusinessDateDataContainer.class.getName())).getDates();
    }

    /** -1 gives the latest business date; any other selector the earliest. */
    public static BusinessDate getBusinessDate(long selector) {
        List<BusinessDate> dates = dates();
        // For example, with three dates, -1 gives index 2 and any other selector gives 0. An empty
        // list makes get throw.
        return dates.get(selector == -1L ? dates.size() - 1 : 0);
    }

    public static boolean isBusinessDate(Date date) {
        // The match is on the yyyy-MM-dd text, so the time of day in date plays no part.
        String text = DateUtils.formatDate(date);
        for (BusinessDate businessDate : dates()) {
            if (text.equals(businessDate.getDate())) {
                return true;
            }
        }
        return false;
    }
}
