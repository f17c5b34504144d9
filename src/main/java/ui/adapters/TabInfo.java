package ui.adapters;

import android.os.Bundle;

/** One tab of a TabsPagerAdapter: its fragment's class and arguments, its title and its id. */
public final class TabInfo {

    private final Class<?> fragmentClass;
    private final String title;
    private final int id;
    private final Bundle arguments;

    public TabInfo(Class<?> fragmentClass, String title, int id, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.id = id;
        this.arguments = arguments;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public Bundle getArguments() {
        return arguments;
    }
}
