package app.core;

import android.app.Activity;

/**
 * What a screen hands out to helpers: the activity and activity-result listeners, besides the
 * context and the main thread of HostActivity. BaseActivity implements it.
 */
public interface AccessActivity extends HostActivity {
    Activity getActivity();

    void addResultListener(BaseActivity.OnResultListener l);

    void removeResultListener(BaseActivity.OnResultListener l);
}
