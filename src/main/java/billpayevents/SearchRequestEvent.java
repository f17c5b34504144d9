package billpayevents;

/**
 * A payee search was sent for the given text.
 */
public class SearchRequestEvent {

    private String searchText;

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
