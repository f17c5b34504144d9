// Stand-in for AndroidX's FragmentOnAttachListener (fragment is served only as an AAR).
package androidx.fragment.app;

public interface FragmentOnAttachListener {
    void onAttachFragment(FragmentManager fragmentManager, Fragment fragment);
}
