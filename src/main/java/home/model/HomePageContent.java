/*
 * A plain holder of the home page's icon path, actions and widgets, filled by setters; each field
 * is null until set.
 */
package home.model;

import com.banking.core.models.response.HomePageResponseModel;

import java.util.List;

/**
 * What the home page shows: the header icon, the quick actions and the widgets.
 */
public class HomePageContent {

    private String iconPath;
    private List<HomePageResponseModel.Action> actions;
    private List<HomePageResponseModel.Widget> widgets;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<HomePageResponseModel.Action> getActions() {
        return actions;
    }

    /**
     * Stores the list reference it is given, so later changes to the caller's list show through
     * getActions; widgets work the same way.
     */
    public void setActions(List<HomePageResponseModel.Action> actions) {
        this.actions = actions;
    }

    public List<HomePageResponseModel.Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<HomePageResponseModel.Widget> widgets) {
        this.widgets = widgets;
    }
}
