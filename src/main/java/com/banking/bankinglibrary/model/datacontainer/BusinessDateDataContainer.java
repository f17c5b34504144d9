package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import java.util.List;

/**
 * The business dates of a range, in order.
 */
public class BusinessDateDataContainer {

    private List<BusinessDate> dates;

    public List<BusinessDate> getDates() {
        return dates;
    }
}
