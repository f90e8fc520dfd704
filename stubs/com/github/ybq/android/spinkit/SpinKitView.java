// Stand-in for SpinKit's com.github.ybq.android.spinkit.SpinKitView (SpinKit is not served by
// Maven Central): a plain indeterminate ProgressBar, as app.core.FileViewHolder shows and hides it.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
