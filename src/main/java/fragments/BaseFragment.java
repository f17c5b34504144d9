package fragments;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.ActivityFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * The fragment of a settings screen, which handles its setting changes: it sends their bank requests.
 */
public class BaseFragment extends ActivityFragment {

    /**
     * The screen's fragment under this tag, added without a view the first time; it is registered with the screen,
     * so that the screen's logout and timeout reach it.
     */
    public static BaseFragment attach(IFSActivityController screen, String tag) {
        BaseFragment fragment = (BaseFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new BaseFragment();
            screen.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitNow();
        }
        screen.addFragment(fragment, R.id.dynamic_content);
        return fragment;
    }
}
