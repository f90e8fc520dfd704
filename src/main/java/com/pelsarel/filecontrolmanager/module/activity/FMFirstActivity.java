/*
 * Splash screen that waits for the storage-permission flow of its base class, then either reports
 * back to its caller or moves on to the main screen. When the permission step finishes,
 * markPermissionComplete closes the all-files dialog on Android 11 and up, starts the
 * application's services and checks the "key_from" extra read in onCreate. With "key_permission"
 * it returns RESULT_OK and finishes. Otherwise it runs a 300 ms animation whose end sets
 * resumeReady and opens MainActivity. onResume repeats that launch once resumeReady is set, but
 * never in the permission flow.
 */
package com.pelsarel.filecontrolmanager.module.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;

import androidx.annotation.RequiresApi;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.billing.BillingManager;
import com.pelsarel.files.manager.R;

import app.core.StoragePermissionActivity;

public class FMFirstActivity extends StoragePermissionActivity {
    private String fromKey;
    private ValueAnimator animator;
    /**
     * Runs when the animation ends: it triggers the launch, then removes every listener before
     * cancelling, so the cancel cannot call back into this listener.
     */
    private final AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            onAnimationDone();
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }
    };

    private boolean resumeReady = false;

    /**
     * The flag is set before launching so that onResume can launch MainActivity again if this
     * activity returns to the front after this point.
     */
    private void markResumeReady() {
        resumeReady = true;
        launchMainActivity();
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private void dismissDialog() {
        if (allFilesDialog != null && allFilesDialog.isShowing()) {
            allFilesDialog.dismiss();
            allFilesDialog = null;
        }
    }

    private void restartProgress() {
        startProgressAnimation(0);
    }

    private void setSplashLayout() {
        setContentView(R.layout.aa);
    }

    private static void onProgressUpdate(int Start, ValueAnimator animation) {
        Integer value = (Integer) animation.getAnimatedValue();
        final int value2 = value;
    }

    private void finishOrLaunch() {
        if ("key_permission".equals(fromKey)) {
            setResult(RESULT_OK);
            finish();
        } else {
            restartProgress();
        }
    }

    private final TimeInterpolator linearInterpolator = new LinearInterpolator();

    /**
     * Cancels any earlier animator before replacing it. The target is 100 - Start, so
     * restartProgress's Start of 0 animates linearly to 100 over 300 ms, and only the end listener
     * acts on it.
     */
    private void startProgressAnimation(int Start) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(100 - Start);
        animator.setInterpolator(linearInterpolator);
        animator.setDuration(300);
        animator.addUpdateListener(runnable -> onProgressUpdate(Start, runnable));
        animator.addListener(animationListener);
        animator.start();
    }

    private void onAnimationDone() {
        markResumeReady();
    }

    private void launchMainActivity() {
        Intent intent;
        // A bundle passed under "key_extra_bundle" is forwarded whole, with NEW_TASK and CLEAR_TOP
        // so any activities above an existing MainActivity are cleared. Without one, MainActivity
        // gets "splash" set to "show_app".
        Bundle bn = getIntent().getBundleExtra("key_extra_bundle");
        if (bn != null) {
            intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(bn);
        } else {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("splash", "show_app");
        }
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }

    @Override
    protected void markPermissionComplete() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) dismissDialog();
        super.markPermissionComplete();
        ((FMApplication) getApplication()).startServices();
        finishOrLaunch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base class does in its onCreate
        // already finds the splash views in place.
        setSplashLayout();
        super.onCreate(savedInstanceState);
        fromKey = getIntent().getStringExtra("key_from");
        BillingManager.initialize(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean finishRequested = false;
    private boolean launchDone = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (resumeReady && !"key_permission".equals(fromKey)) launchMainActivity();
    }
}
