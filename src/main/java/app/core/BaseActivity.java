package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base activity that hands itself out through AccessActivity, forwards activity results to
 * registered listeners and asks for storage permission on creation.
 */
public abstract class BaseActivity extends AppCompatActivity implements AccessActivity {
    private boolean permissionGranted = false;
    final ArrayList<OnResultListener> resultListeners = new ArrayList<>();

    @Override // AccessActivity
    public Activity getActivity() {
        return this;
    }

    @Override // AccessActivity
    public void addResultListener(OnResultListener l) {
        this.resultListeners.add(l);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An IllegalStateException thrown while dispatching a key is swallowed, and the event is
        // reported as handled.
        try {
            return super.dispatchKeyEvent(event);
        } catch (IllegalStateException e) {
            return true;
        }
    }

    @Override // AccessActivity
    public Context getContext() {
        return this;
    }

    @Override // AccessActivity
    public void removeResultListener(OnResultListener l) {
        this.resultListeners.remove(l);
    }

    @Override // AccessActivity
    public void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted storage permission restarts the activity with access.
        if (resultCode == -1 && requestCode == 4148) {
            recreate();
            return;
        }
        // Every result except a granted permission reaches the listeners, in the order they were
        // added. The loop runs over a copy, so a listener may remove itself from inside its
        // callback.
        Iterator<OnResultListener> iterator = new ArrayList<>(this.resultListeners).iterator();
        while (iterator.hasNext()) {
            OnResultListener listener = iterator.next();
            listener.onResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and views are built with it. A
        // failure in setupWindow is only logged, and creation goes on.
        applyTheme();
        try {
            setupWindow();
            getWindow().getDecorView();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Without permission, the in-app permission screen is opened under request code 4148;
        // that screen (a StoragePermissionActivity) asks by itself and opens no other.
        // permissionGranted stays false until the activity is recreated.
        if (!StoragePermission.isGranted(this) && !(this instanceof StoragePermissionActivity)) {
            Intent intent = new Intent("com.pelsarel.files.manager.action.permission.require");
            intent.setPackage(getPackageName());
            intent.putExtra("key_from", "key_permission");
            startActivityForResult(intent, 4148);
        } else {
            this.permissionGranted = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are dropped on destroy, so a recreated activity starts with none registered.
        clearResultListeners();
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (IllegalArgumentException e) {
        }
        hasStoragePermission();
    }

    /**
     * True only when the permission is held now and was already held in onCreate.
     */
    public boolean hasStoragePermission() {
        if (StoragePermission.isGranted(this) && this.permissionGranted) {
            return true;
        }
        return false;
    }

    public void clearResultListeners() {
        this.resultListeners.clear();
    }

    /**
     * Hook that runs before super.onCreate. Its exceptions are caught in onCreate.
     */
    protected void setupWindow() {
    }

    protected void applyTheme() {
        if ("Dark".equals(ThemeUtils.getTheme())) {
            setTheme(R.style.AppTheme_Dark);
        } else if ("Black".equals(ThemeUtils.getTheme())) {
            setTheme(R.style.AppTheme_Black);
        } else {
            setTheme(R.style.AppTheme_Default);
        }
    }

    public interface OnResultListener {
        void onResult(int i, int i2, Intent intent);
    }
}
