/*
 * Parses the business date's string with DateUtils.parseDate; the result, and what a malformed
 * string gives, are whatever that parser returns.
 */
package items;

import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.DateUtils;

import java.util.Date;

/**
 * A business date as a Date at local midnight.
 */
public class BusinessDateConverter {

    private final BusinessDate businessDate;

    public BusinessDateConverter(BusinessDate businessDate) {
        this.businessDate = businessDate;
    }

    public Date toDate() {
        return DateUtils.parseDate(businessDate.getDate());
    }
}
