/*
 * Carries the settings of one feature navigation, made through Builder. The Builder takes the
 * context up front, gathers the other values through chained setters, and build copies them into
 * an object that has no setters.
 */
package i7;

import android.app.Activity;
import android.content.Context;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

/**
 * A navigation to a feature: its item, the screen that shows it, the feature it came from and the tab to select.
 */
public class NavigationConfig {

    private final Context context;
    /**
     * Item, destination and source feature id are null unless the builder set them.
     */
    private final Item item;
    private final Class<? extends Activity> destination;
    private final String sourceFeatureId;
    private final int selectedNavId;

    /**
     * Copies the builder's values at this moment, so reusing the builder afterwards does not
     * change configs already built.
     */
    private NavigationConfig(Builder builder) {
        context = builder.context;
        item = builder.item;
        destination = builder.destination;
        sourceFeatureId = builder.sourceFeatureId;
        selectedNavId = builder.selectedNavId;
    }

    public Context getContext() {
        return context;
    }

    public Item getItem() {
        return item;
    }

    public Class<? extends Activity> getDestination() {
        return destination;
    }

    public String getSourceFeatureId() {
        return sourceFeatureId;
    }

    public int getSelectedNavId() {
        return selectedNavId;
    }

    public static class Builder {
        private final Context context;
        private Item item;
        private Class<? extends Activity> destination;
        private String sourceFeatureId;
        /**
         * Stays -1 when setSelectedNavId is never called.
         */
        private int selectedNavId = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setItem(Item item) {
            this.item = item;
            return this;
        }

        public Builder setDestination(Class<? extends Activity> destination) {
            this.destination = destination;
            return this;
        }

        public Builder setSourceFeatureId(String sourceFeatureId) {
            this.sourceFeatureId = sourceFeatureId;
            return this;
        }

        public Builder setSelectedNavId(int selectedNavId) {
            this.selectedNavId = selectedNavId;
            return this;
        }

        /**
         * Each call makes a new config from the current builder values; nothing is checked, so
         * unset fields pass through as they are.
         */
        public NavigationConfig build() {
            return new NavigationConfig(this);
        }
    }
}
