/*
 * Asks the user for a set of runtime permissions from a FragmentActivity and reports one
 * all-or-nothing result. A caller starts with forActivity, passes names to the Builder's
 * permissions method, then calls request with a callback. request drops permissions already held.
 * If none remain, the device is below API 23, or no list was set, the callback gets true at once.
 * Otherwise a headless PermissionFragment is attached to make the system request and deliver the
 * outcome.
 */
package app.core;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    public interface ResultCallback {
        void onResult(boolean allGranted);
    }
    private FragmentActivity activity;
    private String[] permissions;

    /**
     * The Builder's permissions method returns the requester itself, so building ends with that
     * call, and a requester always carries the activity given to forActivity.
     */
    public static class Builder {
        private PermissionRequester requester;
        public PermissionRequester permissions(@NonNull String... values) {
            PermissionRequester.setPermissions(requester, values);
            return requester;
        }

        private Builder(@NonNull FragmentActivity activity) {
            requester = new PermissionRequester(activity);
        }
    }
    public static Builder forActivity(@NonNull FragmentActivity activity) {
        return new Builder(activity);
    }

    public void request(@NonNull ResultCallback callback) {
        List<String> toRequest = new ArrayList<>();
        // Runtime permission checks apply from API 23; below it, or with no permission list, the
        // callback receives true without any check.
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String perm : permissions) {
                if (PermissionChecker.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    toRequest.add(perm);
                }
            }
            if (toRequest.isEmpty()) {
                callback.onResult(true);
                return;
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            String fragTag = PermissionFragment.class.getSimpleName();
            // A fragment left from an earlier request is removed first, so only one fragment with
            // this tag is attached at a time.
            Fragment existing = fm.findFragmentByTag(fragTag);
            if (existing instanceof PermissionFragment) {
                fm.beginTransaction().remove(existing).commitNow();
            }
            PermissionFragment fragment = new PermissionFragment();
            // commitNow attaches the fragment synchronously, so it is added before
            // requestPermissions is called on it.
            fm.beginTransaction().add(fragment, fragTag).commitNow();
            fragment.setCallback(callback);
            fragment.startRequest(toRequest);
        } else {
            callback.onResult(true);
        }
    }

    private PermissionRequester(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    public static class PermissionFragment extends Fragment {
        /**
         * Fixed code this fragment uses to recognise its own result in onRequestPermissionsResult.
         */
        private static int REQUEST_CODE = 3;
        private ResultCallback callback;
        void startRequest(List<String> toRequest) {
            requestPermissions(toRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Results carrying another request code are ignored. An empty grantResults array
            // counts as not granted.
            if (requestCode != REQUEST_CODE) return;
            boolean allGranted = grantResults.length > 0;
            // One denial is enough for false. For example, results [granted, denied] report false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (callback != null) {
                callback.onResult(allGranted);
            }
        }
        void setCallback(ResultCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Static helper the Builder uses to write the private field; a later call replaces the earlier
     * array.
     */
    static void setPermissions(PermissionRequester requester, String[] values) {
        requester.permissions = values;
    }
    /**
     * Three Bluetooth runtime permission names, ready to pass to the Builder's permissions method.
     */
    public static final String[] BLUETOOTH_PERMISSIONS = new String[]{
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.BLUETOOTH_ADVERTISE"
    };
}
