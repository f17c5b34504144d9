package ga;

import com.banking.nydig.flow.buy.controller.CryptoBuyController;

/**
 * Leaves the crypto buy screen it is made for.
 */
public class CryptoBuyNavigator {

    private final CryptoBuyController controller;

    public CryptoBuyNavigator(CryptoBuyController controller) {
        this.controller = controller;
    }
}
