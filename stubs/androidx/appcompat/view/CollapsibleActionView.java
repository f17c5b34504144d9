// Stand-in for AndroidX AppCompat's CollapsibleActionView (served only as an AAR).
package androidx.appcompat.view;

public interface CollapsibleActionView {

    void onActionViewExpanded();

    void onActionViewCollapsed();
}
