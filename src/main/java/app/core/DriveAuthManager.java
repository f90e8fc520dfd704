/*
 * Runs Google Drive sign-in for an activity and turns the returned server auth code into a saved
 * server entry. startDriveSignIn sends devices without Play services to FMNewDriveAuthActivity.
 * With a connection it shows a loading dialog, signs the client out and then launches the sign-in
 * intent under a request code chosen by flags. The activity passes its results to
 * onActivityResult, and handleSignInResult exchanges the code on a background thread and stores
 * the path in ServerStore. A failed sign-in or exchange dismisses the dialog, drops the client and
 * shows the a34 toast.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.pelsarel.filecontrolmanager.module.activity.FMNewDriveAuthActivity;
import com.pelsarel.files.manager.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;

public class DriveAuthManager {

    /**
     * Created lazily by getInstance, which also builds signInOptions once.
     */
    private static DriveAuthManager instance;
    private GoogleSignInOptions signInOptions;
    /**
     * Set by testClient for each sign-in attempt and cleared on sign-out or failure.
     */
    private GoogleSignInClient client;
    /**
     * Created on the first testClient call and set to null on dismissal, so the next attempt
     * builds a dialog for the activity passed at that time.
     */
    private LoadingDialog progressDialog;

    private DriveAuthManager() {
    }

    static SignInCallback getSignInCallback() {
        return null;
    }

    /**
     * These static helpers let the anonymous background task in exchangeAuthCode read and clear
     * the client, hide the dialog and report success.
     */
    static GoogleSignInClient getClient(DriveAuthManager manager) {
        return manager.client;
    }

    static void setClient(DriveAuthManager manager, GoogleSignInClient client) {
        manager.client = client;
    }

    static void hideProgressDialog(DriveAuthManager manager) {
        manager.dismissDialog2();
    }

    static void onDriveAuthorized(DriveAuthManager manager, Activity activity, String message) {
        manager.onDriveResult(activity, message);
    }

    public static boolean isPlayServicesAvailable(Activity activity) {
        // Only ConnectionResult.SUCCESS counts, so Play services that are missing, outdated or
        // disabled all return false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    /**
     * Runs PathHelper.exchangeCode on the thread pool so the network call stays off the main
     * thread, then reports back on the main thread in onPostExecute.
     */
    private boolean exchangeAuthCode(final Activity activity, final String token) {
        new AsyncTask<Void, Void, Pair<Boolean, String>>() {
            public void onPreExecute() {
                super.onPreExecute();
            }
            public Pair<Boolean, String> doInBackground(Void... voids) {
                String path;
                // A null token and a null exchange result both yield (false, null). Otherwise the
                // built googledrive path is registered in ServerStore together with the path
                // returned by the exchange.
                if (token != null && (path = PathHelper.exchangeCode("googledrive", token)) != null) {
                    String full = NetPathUtils.buildPath("googledrive", path, "fake", "/");
                    ServerStore.getInstance().addServerEntry(full, path);
                    return new Pair<>(true, full);
                }
                return new Pair<>(false, null);
            }
            public void onPostExecute(Pair<Boolean, String> result) {
                // The dialog is hidden first, so it closes on success and on failure alike.
                hideProgressDialog(DriveAuthManager.this);
                DriveAuthManager.SignInCallback c = getSignInCallback();
                // The Boolean is unboxed for the comparison, and it is never null because
                // doInBackground always builds it from a literal.
                if (result.first == true) {
                    onDriveAuthorized(DriveAuthManager.this, activity, result.second);
                    return;
                }
                // On failure the client is dropped, so the next startDriveSignIn creates a fresh
                // one.
                if (client != null) {
                    setClient(DriveAuthManager.this, null);
                }
                ToastUtils.show(activity, R.string.a34, 1);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        return false;
    }

    /**
     * synchronized so that concurrent first calls create and configure only one instance.
     */
    public static synchronized DriveAuthManager getInstance() {
        if (instance == null) {
            instance = new DriveAuthManager();
            instance.buildSignInOptions();
        }
        return instance;
    }

    private void handleSignInResult(Activity activity, @Nullable Task<GoogleSignInAccount> task) {
        try {
            // getResult(ApiException.class) rethrows a failed or cancelled sign-in as
            // ApiException; on success the server auth code goes on to the exchange.
            String authCode = task.getResult(ApiException.class).getServerAuthCode();
            exchangeAuthCode(activity, authCode);
        } catch (ApiException e) {
            if (client != null) {
                client = null;
            }
            dismissDialog2();
            ToastUtils.show(activity, R.string.a34, 1);
        }
    }

    /**
     * Maps flags 2, 1 and 3 to request codes 4145, 4146 and 4149, and onActivityResult routes all
     * three back to handleSignInResult. Any other flags value starts no activity. Returning null
     * simply completes the continuation task.
     */
    private Object launchSignInIntent(int flags, Activity activity, Task task) {
        Intent intent = client.getSignInIntent();
        if (flags == 2) {
            activity.startActivityForResult(intent, 4145);
        } else if (flags == 1) {
            activity.startActivityForResult(intent, 4146);
        } else if (flags == 3) {
            activity.startActivityForResult(intent, 4149);
        }
        return null;
    }

    /**
     * Codes 4145, 4146 and 4149 come from the sign-in intent. Code 4147 comes from
     * FMNewDriveAuthActivity, and its path extra, null when no data Intent returns, goes to
     * onDriveResult. Other codes are ignored.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 4145:
            case 4146:
            case 4149:
                handleSignInResult(activity, GoogleSignIn.getSignedInAccountFromIntent(data));
                return;
            case 4147:
                dismissDialog2();
                String userName = data != null ? data.getStringExtra("path") : null;
                onDriveResult(activity, userName);
                return;
            default:
        }
    }

    private void onDriveResult(Activity activity, String d) {
    }

    /**
     * Signs out and forgets the client, and does nothing when no client is held.
     */
    public void signOut2() {
        if (client != null) {
            client.signOut();
            client = null;
        }
    }

    private void buildSignInOptions() {
        // signInOptions stays null unless the id passes isValidClientId. The options request the
        // drive and drive.metadata scopes, email, profile and a server auth code for that client
        // id, with true forcing a code that yields a refresh token.
        if (isValidClientId("000000000000-placeholder.apps.googleusercontent.com")) {
            signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
                    .requestScopes(new Scope("https://www.googleapis.com/auth/drive.metadata"))
                    .requestServerAuthCode("000000000000-placeholder.apps.googleusercontent.com", true)
                    .requestEmail()
                    .requestProfile()
                    .build();
        }
    }

    private void testClient(Activity activity, int flags) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(activity);
        }
        progressDialog.show();
        client = GoogleSignIn.getClient(activity, signInOptions);
        // Signing out first clears the cached account, so the chooser is shown again rather than
        // the last account being reused. The intent is launched only after sign-out completes.
        client.signOut().continueWith(task -> launchSignInIntent(flags, activity, task));
    }

    private void startDriveAuthActivity(Activity activity) {
        Intent intent = new Intent(activity, FMNewDriveAuthActivity.class);
        intent.putExtra("nettype", "gdrive");
        intent.putExtra("rest_upload", true);
        // The result comes back under 4147, which onActivityResult handles separately from the
        // Play services sign-in codes.
        activity.startActivityForResult(intent, 4147);
    }

    public void startDriveSignIn(Activity activity, int flags) {
        // Play services are checked before connectivity, so a device without them goes to the auth
        // activity even when offline.
        if (!isPlayServicesAvailable(activity)) {
            startDriveAuthActivity(activity);
        } else if (!ConnectivityHelper.isConnected()) {
            ToastUtils.show(activity, R.string.to, 1);
        } else {
            testClient(activity, flags);
        }
    }

    private boolean isValidClientId(String clientId) {
        // Only the suffix is checked, after surrounding whitespace is trimmed.
        return clientId.trim().endsWith(".apps.googleusercontent.com");
    }

    private void dismissDialog2() {
        // A second call after dismissal does nothing because the field is then null.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Declares no methods, and getSignInCallback returns null for this type.
     */
    public interface SignInCallback {
    }
}
