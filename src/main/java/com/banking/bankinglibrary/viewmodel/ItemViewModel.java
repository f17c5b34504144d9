package com.banking.bankinglibrary.viewmodel;

/**
 * One row of an item list: its title, and whether the row shows its remove control.
 */
public class ItemViewModel {

    public final String title;
    public boolean showingRemove;

    public ItemViewModel(String title) {
        this.title = title;
    }

    public boolean isShowingRemove() {
        return showingRemove;
    }
}
