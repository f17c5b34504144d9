// Stand-in for AndroidX's TextViewCompat (core is served only as an AAR), over TextView's own auto-size.
package androidx.core.widget;

import android.widget.TextView;

public final class TextViewCompat {
    private TextViewCompat() {
    }

    public static void setAutoSizeTextTypeUniformWithConfiguration(TextView textView, int autoSizeMinTextSize,
            int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        textView.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize,
                autoSizeStepGranularity, unit);
    }
}
