package events;

import java.util.List;

/**
 * The merchants the server found for a search text.
 */
public class MerchantSearchEvent extends Event {

    private final String searchText;
    private final List<Merchant> merchants;

    public MerchantSearchEvent(String searchText, List<Merchant> merchants) {
        super(EventType.MERCHANT_SEARCH_SERVER);
        this.searchText = searchText;
        this.merchants = merchants;
    }

    public String getSearchText() {
        return searchText;
    }

    public List<Merchant> getMerchants() {
        return merchants;
    }

    /** A merchant of the biller directory: a global one is known by its id alone, others also by billing zip. */
    public static class Merchant {
        public String name;
        public String idDomain;
        public String idValue;
        public boolean global;

        @Override
        public String toString() {
            return name;
        }
    }
}
