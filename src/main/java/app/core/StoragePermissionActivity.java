/*
 * Base activity that runs the storage-permission flow before its subclass works with files.
 * onCreate checks whether storage access and the optional hidden-file, thumbnail and notification
 * conditions are already met. If not, onResume and configuration changes call
 * requestStoragePermissions, which shows a full-screen all-files dialog on API 30 and up, makes a
 * direct system request, or shows an explanation dialog. Completion is stored as sort order 1 in
 * ViewSettings and stops further rechecks, while requestPending keeps a second prompt from opening
 * during one.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.files.manager.R;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import kotlin.Unit;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;

import java.util.Arrays;

public abstract class StoragePermissionActivity extends BaseActivity {
    /**
     * Guards the completion branch of requestStoragePermissions so that it marks completion only
     * once per activity.
     */
    private boolean notificationPrompted = false;
    /**
     * True while a prompt is up or a request is running. It is cleared by dismissing the dialog,
     * by a full grant, or by a configuration change that closes a visible dialog.
     */
    private boolean requestPending = false;
    private boolean permissionGranted = false;
    protected AlertDialog allFilesDialog;
    private MaterialDialog permissionDialog;

    private void requestStoragePermissions() {
        boolean isShowHidden = ViewSettings.getInstance().isShowHidden();
        boolean isShowThumbnails = ViewSettings.getInstance().isShowThumbnails();
        boolean isShowSize = ViewSettings.getInstance().isShowSize();
        String[] permissions = PermissionUtils.getStoragePermissions();
        if (!PermissionUtils.hasPermissions(this, permissions)) {
            // Without this guard, every resume during a prompt would open another dialog or
            // request.
            if (!this.requestPending) {
                this.requestPending = true;
                // The all-files prompt is skipped once openAllFilesAccessSettings has disabled it;
                // that also sets the direct-request flag used by the next branch.
                if (Build.VERSION.SDK_INT >= 30 && !PermissionPrefs.isAllFilesPromptDisabled(this)) {
                    showAllFilesAccessDialog();
                } else if (PermissionPrefs.isDirectRequest(this)) {
                    requestPermissions(100, true, permissions);
                    // The direct-request flag works once; later attempts go back to the
                    // explanation dialog.
                    PermissionPrefs.setDirectRequest(this, false);
                } else {
                    showPermissionDialog(100, PermissionUtils.canRequestAgain(this, permissions), permissions);
                }
                onStoragePermissionChanged(false);
            }
        } else if (!isShowHidden && !isShowThumbnails) {
            // Notifications are requested under code 105 only until the result handler records the
            // ask, after which this branch is skipped.
            if (isShowSize && !PermissionPrefs.isNotificationAsked(this) && !PermissionUtils.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
                requestPermissions(105, true, "android.permission.POST_NOTIFICATIONS");
                onStoragePermissionChanged(false);
            } else if (!this.notificationPrompted) {
                this.notificationPrompted = true;
                markPermissionComplete();
            }
        }
    }

    private void setupFullScreenDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(1024, 1024);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(-1);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 is MATCH_PARENT, so the dialog window fills the screen.
            attributes.width = -1;
            attributes.height = -1;
            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes2 = window.getAttributes();
                CutoutCompat.setCutoutMode(attributes2, 1);
                window.setAttributes(attributes2);
                window.getDecorView().setSystemUiVisibility(1280);
            }
            window.setAttributes(attributes);
        }
    }

    /**
     * Clearing the field lets showPermissionDialog build a fresh dialog next time.
     */
    private void dismissPermissionDialog() {
        MaterialDialog dialogBuilder = this.permissionDialog;
        if (dialogBuilder != null) {
            dialogBuilder.dismiss();
            this.permissionDialog = null;
        }
    }

    /**
     * Dismissing fires onDialogDismissed, so requestPending is cleared while the system request is
     * still outstanding.
     */
    private Unit onPermissionDialogConfirm(int requestCode, boolean canRequestAgain, String[] permissions, MaterialDialog dialog) {
        this.permissionDialog.dismiss();
        this.permissionDialog = null;
        requestPermissions(requestCode, canRequestAgain, permissions);
        return null;
    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        this.requestPending = false;
    }

    /**
     * Configures this.permissionDialog with its layout, title and grant button. The lifecycle
     * owner ties the dialog argument to this activity's lifecycle, and dismissal clears
     * requestPending.
     */
    private Unit buildPermissionDialog(int requestCode, boolean canRequestAgain, String[] permissions, MaterialDialog dialog) {
        DialogCustomViewExtKt.customView(this.permissionDialog, R.layout.permission_dialog, null, false, false, false, false).title(R.string.permission_title, null).cancelable(false).positiveButton(R.string.permission_grant, null, button -> onPermissionDialogConfirm(requestCode, canRequestAgain, permissions, button));
        LifecycleExtKt.lifecycleOwner(dialog, this);
        dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        return null;
    }

    /**
     * Tries the per-app all-files settings page, then the general list. If neither exists, it
     * falls back to a runtime request and switches future attempts to the direct path.
     * onPermissionStateChanged(true, true) runs in every case.
     */
    private void openAllFilesAccessSettings(View view) {
        try {
            Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            try {
                Intent intent2 = new Intent();
                intent2.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
                startActivity(intent2);
            } catch (ActivityNotFoundException unused2) {
                requestPermissions(100, false, PermissionUtils.getStoragePermissions());
                PermissionPrefs.setDirectRequest(this, true);
                PermissionPrefs.setAllFilesPromptDisabled(this, true);
            }
        }
        onPermissionStateChanged(true, true);
    }

    /**
     * Back closes the prompt and finishes the activity. Other keys return false and are handled as
     * usual.
     */
    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.allFilesDialog.dismiss();
        finish();
        return true;
    }

    private void resetRequestPending() {
        this.requestPending = false;
    }

    /**
     * Both arrays are sorted in place, so the caller's array is reordered. The subclass is
     * notified only when the result covered exactly the storage permission set.
     */
    private void checkPermissionsChanged(String[] permissions) {
        String[] required = PermissionUtils.getStoragePermissions();
        Arrays.sort(permissions);
        Arrays.sort(required);
        if (Arrays.equals(permissions, required)) {
            onStoragePermissionChanged(false);
        }
    }

    private void setPermissionGranted(boolean granted) {
        this.permissionGranted = granted;
    }

    /**
     * A new dialog is built only when none is showing, so repeated calls do not stack prompts.
     */
    private void showPermissionDialog(int requestCode, boolean canRequestAgain, String... permissions) {
        MaterialDialog dialog = this.permissionDialog;
        if (dialog == null || !dialog.isShowing()) {
            this.permissionDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
            this.permissionDialog.show(builder -> buildPermissionDialog(requestCode, canRequestAgain, permissions, builder));
        }
    }

    @RequiresApi
    private void showAllFilesAccessDialog() {
        AlertDialog alertDialog = this.allFilesDialog;
        // The dialog is built once and reused. Its content view is set after show, and the grant
        // button opens the settings page.
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            View inflate = LayoutInflater.from(this).inflate(R.layout.all_files_access, null);
            TextView textView = (TextView) inflate.findViewById(R.id.grant_button);
            this.allFilesDialog = builder.create();
            this.allFilesDialog.setCancelable(false);
            this.allFilesDialog.show();
            this.allFilesDialog.getWindow().setContentView(inflate);
            textView.setOnClickListener(view -> openAllFilesAccessSettings(view));
        } else {
            alertDialog.setCancelable(false);
            this.allFilesDialog.show();
        }
        // The key listener and the full-screen window settings are applied again on every show.
        this.allFilesDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode, keyEvent));
        setupFullScreenDialog(this.allFilesDialog);
    }

    /**
     * With canRequestAgain false and settings available, this only notifies the subclass. Otherwise the
     * recursive call passes canRequestAgain as true, so it recurses at most once.
     */
    private void requestPermissions(int requestCode, boolean canRequestAgain, String... permissions) {
        if (canRequestAgain) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
            onPermissionStateChanged(false, false);
        } else if (PermissionUtils.canOpenSettings(this)) {
            onPermissionStateChanged(false, true);
        } else {
            requestPermissions(requestCode, true, permissions);
        }
    }

    /**
     * Completion is marked at startup only when storage is granted and every enabled option is
     * also satisfied: hidden access, thumbnail access, and the notification permission unless it
     * was already asked for. Otherwise, onResume drives the request flow.
     */
    private void checkInitialPermissions() {
        if (PermissionUtils.hasPermissions(this, PermissionUtils.getStoragePermissions())) {
            boolean isShowHidden = ViewSettings.getInstance().isShowHidden();
            boolean allGranted = true;
            if (isShowHidden && !PermissionUtils.isHiddenAccessGranted(this)) {
                allGranted = false;
            }
            if (ViewSettings.getInstance().isShowThumbnails() && !PermissionUtils.isThumbnailAccessGranted(this)) {
                allGranted = false;
            }
            if (ViewSettings.getInstance().isShowSize() && !PermissionPrefs.isNotificationAsked(this) && !PermissionUtils.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
                allGranted = false;
            }
            if (allGranted) {
                this.notificationPrompted = true;
                setPermissionGranted(true);
                markPermissionComplete();
            }
        }
    }

    private void recheckPermissions() {
        if (!isPermissionGranted()) {
            requestStoragePermissions();
        }
    }

    /**
     * Hook for subclasses, empty here; requestPermissions and openAllFilesAccessSettings call it.
     */
    public void onPermissionStateChanged(boolean z, boolean z2) {
    }

    /**
     * Visible dialogs are closed on a configuration change, and the all-files dialog is dropped so
     * that it is rebuilt. requestPending is cleared only if a dialog was visible, so a running
     * system request still blocks a new prompt.
     */
    protected void refreshAfterConfigChange() {
        MaterialDialog dialog = this.permissionDialog;
        boolean allFilesDialogShown = false;
        boolean permissionDialogShown = dialog != null && dialog.isShowing();
        AlertDialog alertDialog = this.allFilesDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            allFilesDialogShown = true;
        }
        if (allFilesDialogShown) {
            this.allFilesDialog.dismiss();
            this.allFilesDialog = null;
        }
        if (allFilesDialogShown || permissionDialogShown) {
            this.requestPending = false;
        }
        dismissPermissionDialog();
        if (ViewSettings.getInstance().getSortOrder() != 1) {
            recheckPermissions();
        }
    }

    protected boolean isPermissionGranted() {
        return this.permissionGranted;
    }

    /**
     * Sets sort order back to 0 and resets ViewSettings, so later resumes check permissions again.
     */
    protected void resetAllFilesPrompt() {
        ViewSettings.getInstance().setSortOrder(0);
        ViewSettings.getInstance().reset();
    }

    /**
     * Sort order 1 is the completion marker that onResume and refreshAfterConfigChange read.
     */
    protected void markPermissionComplete() {
        if (ViewSettings.getInstance().getSortOrder() != 1) {
            ViewSettings.getInstance().setSortOrder(1);
        }
    }

    /**
     * Hook for subclasses, empty here; it receives false from the request paths.
     */
    public void onStoragePermissionChanged(boolean z) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getResources().updateConfiguration(configuration, null);
        refreshAfterConfigChange();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // An exception from super.onCreate is printed, and the permission check still runs.
        try {
            super.onCreate(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkInitialPermissions();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed so that neither outlives the activity.
        super.onDestroy();
        dismissPermissionDialog();
        if (this.allFilesDialog != null) {
            this.allFilesDialog.dismiss();
            this.allFilesDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        if (i == 100) {
            // A full grant only clears requestPending. Completion is marked on the next recheck,
            // when requestStoragePermissions finds storage granted.
            if (PermissionUtils.allGranted(iArr)) {
                resetRequestPending();
                return;
            }
            // On denial, the completion marker is reset and the explanation dialog is shown again.
            // An empty result array, as with an interrupted request, falls back to the storage
            // permission list.
            resetAllFilesPrompt();
            String[] requested = strArr.length == 0 ? PermissionUtils.getStoragePermissions() : strArr;
            showPermissionDialog(i, PermissionUtils.canRequestAgain(this, requested), requested);
            // Runs last because it sorts strArr in place after the dialog has already received it.
            checkPermissionsChanged(strArr);
        } else if (i == 105) {
            // Records that notifications were asked for, whatever the answer, so the 105 request
            // is not repeated.
            PermissionPrefs.setNotificationAsked(this, true);
        } else {
            super.onRequestPermissionsResult(i, strArr, iArr);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on every resume until sort order 1 marks completion, which covers returning
        // from the settings page.
        if (ViewSettings.getInstance().getSortOrder() != 1) {
            recheckPermissions();
        }
    }
}
