package fragments;

import com.banking.bankinglibrary.controller.ActivityFragment;

/**
 * The fragment of a settings screen, which handles its setting changes: it sends their bank requests.
 */
public class BaseFragment extends ActivityFragment {
}
