package app.core;

import android.app.Activity;
import android.content.Context;

/**
 * What a screen hands out to helpers: the activity, its context, activity-result listeners and a
 * way onto the UI thread. BaseActivity implements it.
 */
public interface AccessActivity {
    Activity getActivity();

    Context getContext();

    void addResultListener(BaseActivity.OnResultListener l);

    void removeResultListener(BaseActivity.OnResultListener l);

    void postToUi(Runnable r);
}
