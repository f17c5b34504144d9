// Stand-in for AndroidX Fragment (served only as an AAR): a plain fragment object with no view.
package androidx.fragment.app;

public class Fragment {
}
