package com.banking.core.models.response;

import java.util.List;

/**
 * The bank's home page reply: the header, with its icon and quick actions, and the widgets below it.
 */
public class HomePageResponseModel {

    private Header header;
    private List<Widget> widgets;

    public Header getHeader() {
        return header;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public static class Header {
        private String iconPath;
        private List<Action> actions;

        public String getIconPath() {
            return iconPath;
        }

        public List<Action> getActions() {
            return actions;
        }
    }

    /** A quick action: its label and the feature it opens. */
    public static class Action {
        private String label;
        private String featureId;
    }

    /** A widget of the page by its type, such as "accounts". */
    public static class Widget {
        private String type;
    }
}
