/*
 * Builds a settings screen from an XML preference resource and routes each change or click to a
 * handler chosen by preference key. One stored password, read and written through ServerStore,
 * guards two lock checkboxes, start and hidden. Turning either lock on or off goes through a
 * password dialog picked by an id from 100 to 104: createDialog builds it, resetPasswordDialog
 * clears it and showPasswordDialog shows it. The confirm callbacks store the password, set the
 * checkbox and the matching FMApplication lock flag, and keep the change-password row enabled only
 * while at least one lock is on. Other handlers run a download-folder chooser, a theme chooser and
 * a root toggle that checks for root on a worker thread.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogSingleChoiceExtKt;
import kotlin.Unit;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMUsbActivity;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbGuideHelper;
import com.pelsarel.filecontrolprovider.impl.local.adbshell.AdbShellHelper;
import com.pelsarel.files.manager.R;
import com.google.android.material.textfield.TextInputLayout;

public class SettingsFragment extends PreferenceBaseFragment implements Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {
    public static final int[] RETENTION_DAYS = {3, 5, 7, 15, 30};

    /**
     * Change-password row. onCreatePreferences enables it only while the start or hidden lock is
     * on, and the confirm handlers keep that rule.
     */
    private Preference netPasswordPref;
    private CheckBoxPreference startPasswordPref;
    private CheckBoxPreference hiddenPasswordPref;
    private Preference downloadPathPref;
    private Preference themePref;
    /**
     * Theme names from R.array.l. The chooser list shown by showThemeDialog comes from R.array.k,
     * and onThemeSelected indexes this array with the chosen position, so both arrays must list
     * the themes in the same order.
     */
    private String[] themeNames;
    /**
     * Position of the current theme in themeNames, preselected in the chooser. It keeps its
     * previous value, 0 at start, when updateThemeSummary finds no match.
     */
    private int themeIndex;

    /**
     * Static accessors used from the anonymous click listener in showChangeDownloadPathDialog.
     */
    static Preference getDownloadPathPref(SettingsFragment f) {
        return f.downloadPathPref;
    }

    /**
     * Returns false for a null or empty path, or when the file provider throws; see
     * checkPathAccessible.
     */
    static boolean isPathWritable(SettingsFragment f, String path) {
        return f.checkPathAccessible(path);
    }

    /**
     * Change-password dialog (id 100). The positive callback decides for itself whether to
     * dismiss, so a failed check leaves the dialog open with an error.
     */
    private Dialog createNetPasswordDialog() {
        SettingsFragment fragment = this;
        return DialogBuilderHost.Companion.getInstance().showPasswordDialog(this.getActivity(), 100,
            this.getString(R.string.a6_), "",
            (dialog) -> {
                return fragment.onNetPasswordConfirm(dialog);
            },
            (dialog) -> dismissNetDialog(dialog));
    }

    /**
     * Verify dialog for turning a lock off. The id, 101 for start or 102 for hidden, is passed
     * through to onVerifyPasswordConfirm to pick which lock to clear.
     */
    private Dialog createVerifyPasswordDialog(int id) {
        SettingsFragment fragment = this;
        return DialogBuilderHost.Companion.getInstance().showPasswordDialog(this.getActivity(), id,
            this.getString(R.string.tw), "",
            (dialog) -> {
                return fragment.onVerifyPasswordConfirm(id, dialog);
            },
            (dialog) -> dismissVerifyDialog(dialog));
    }

    /**
     * Set-password dialog for turning a lock on when no password is stored. The id, 103 for start
     * or 104 for hidden, selects the lock in onSetPasswordConfirm.
     */
    private Dialog createSetPasswordDialog(int id) {
        SettingsFragment fragment = this;
        return DialogBuilderHost.Companion.getInstance().showPasswordDialog(this.getActivity(), id,
            this.getString(R.string.a33), "",
            (dialog) -> {
                return fragment.onSetPasswordConfirm(id, dialog);
            },
            (dialog) -> dismissSetDialog(dialog));
    }

    /**
     * The checks run in order: new and confirm must match, then the old entry must equal the
     * stored password. Each failure shows an error on its row and returns before dismiss. If the
     * stored value is null, String.equals returns false, so the old-password error is shown.
     */
    private Unit onNetPasswordConfirm(MaterialDialog dialog) {
        TextInputLayout oldRow = dialog.findViewById(R.id.code_old_passwd_row);
        TextInputLayout newRow = dialog.findViewById(R.id.code_new_passwd_row);
        TextInputLayout confirmRow = dialog.findViewById(R.id.code_confirm_passwd_row);
        // The watchers are attached when confirm is pressed, so an error shown by this press
        // clears on the user's next edit of that field.
        oldRow.getEditText().addTextChangedListener(new OldPasswordWatcher(this, oldRow));
        newRow.getEditText().addTextChangedListener(new NewPasswordWatcher(this, newRow));
        confirmRow.getEditText().addTextChangedListener(new ConfirmPasswordWatcher(this, confirmRow));
        String input = oldRow.getEditText().getText().toString();
        String newInput = newRow.getEditText().getText().toString();
        String confirm = confirmRow.getEditText().getText().toString();
        String saved = ServerStore.getInstance().getNetPassword();
        if (!newInput.equals(confirm)) {
            InputErrorHelper.showError(confirmRow, this.getString(R.string.a31));
            return Unit.INSTANCE;
        }
        if (!input.equals(saved)) {
            InputErrorHelper.showError(oldRow, this.getString(R.string.a0x));
            return Unit.INSTANCE;
        }
        // Example: old "1234" matching the store, with new and confirm both "5678", stores "5678".
        // New and confirm both empty pass the match check and reach the else branch.
        if (newInput.length() > 0) {
            ServerStore.getInstance().setNetPassword(newInput);
            ToastUtils.show(this.getActivity(), R.string.a2y, 1);
        } else {
            // An empty new password turns both password protections off
            ServerStore.getInstance().setNetPassword(newInput);
            FMApplication app = FMApplication.getInstance();
            startPasswordPref.setChecked(false);
            app.setStartLocked(false);
            hiddenPasswordPref.setChecked(false);
            app.setHiddenLocked(false);
            // With both locks now off, this keeps the rule that the change row is enabled only
            // while a lock is on.
            netPasswordPref.setEnabled(false);
            ToastUtils.show(this.getActivity(), R.string.a4s, 1);
        }
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static Unit dismissNetDialog(MaterialDialog dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static Unit dismissVerifyDialog(MaterialDialog dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * The entry in the new-password row, which resetPasswordDialog hints as the current password
     * for ids 101 and 102, must be non-empty and equal the stored password. On a mismatch the
     * error is shown and the dialog stays open.
     */
    private Unit onVerifyPasswordConfirm(int id, MaterialDialog dialog) {
        TextInputLayout newRow = dialog.findViewById(R.id.code_new_passwd_row);
        newRow.getEditText().addTextChangedListener(new EnablePasswordWatcher(this, newRow));
        String entered = newRow.getEditText().getText().toString();
        String saved = ServerStore.getInstance().getNetPassword();
        if (entered.length() != 0 && entered.equals(saved)) {
            // onPreferenceChange returned false for the uncheck, so the checkbox is cleared only
            // here, after verification. Example: id 101 with the hidden lock still on unchecks
            // start but leaves the change row enabled.
            if (id == 101) {
                startPasswordPref.setChecked(false);
                FMApplication.getInstance().setStartLocked(false);
            } else if (id == 102) {
                hiddenPasswordPref.setChecked(false);
                FMApplication.getInstance().setHiddenLocked(false);
            }
            if (!startPasswordPref.isChecked() && !hiddenPasswordPref.isChecked()) {
                netPasswordPref.setEnabled(false);
            }
            dialog.dismiss();
            return Unit.INSTANCE;
        }
        InputErrorHelper.showError(newRow, this.getString(R.string.a0x));
        return Unit.INSTANCE;
    }

    /**
     * An empty entry is rejected before the match check, so this path never stores an empty
     * password. On success the stored password is overwritten, and it then guards both locks, not
     * only the one being enabled.
     */
    private Unit onSetPasswordConfirm(int id, MaterialDialog dialog) {
        TextInputLayout newRow = dialog.findViewById(R.id.code_new_passwd_row);
        TextInputLayout confirmRow = dialog.findViewById(R.id.code_confirm_passwd_row);
        newRow.getEditText().addTextChangedListener(new ChangeNewPasswordWatcher(this, newRow));
        confirmRow.getEditText().addTextChangedListener(new ChangeConfirmPasswordWatcher(this, confirmRow));
        String newInput = newRow.getEditText().getText().toString();
        String confirm = confirmRow.getEditText().getText().toString();
        if (newInput.length() == 0) {
            InputErrorHelper.showError(newRow, this.getString(R.string.a2x));
            return Unit.INSTANCE;
        }
        if (!newInput.equals(confirm)) {
            InputErrorHelper.showError(confirmRow, this.getString(R.string.a31));
            return Unit.INSTANCE;
        }
        ServerStore.getInstance().setNetPassword(newInput);
        // The checkbox is checked here because onPreferenceChange returned false and left it
        // unchecked while the dialog was open.
        if (id == 103) {
            startPasswordPref.setChecked(true);
            FMApplication.getInstance().setStartLocked(true);
        } else if (id == 104) {
            hiddenPasswordPref.setChecked(true);
            FMApplication.getInstance().setHiddenLocked(true);
        }
        netPasswordPref.setEnabled(true);
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    private static Unit dismissSetDialog(MaterialDialog dialog) {
        dialog.dismiss();
        return Unit.INSTANCE;
    }

    /**
     * Called with the root preference, which must be a CheckBoxPreference for the cast to succeed.
     */
    private static void uncheckPreference(Preference pref) {
        ((CheckBoxPreference) pref).setChecked(false);
    }

    /**
     * Runs on the worker thread started for the root toggle. The checkbox is unchecked when root
     * is not detected; otherwise the su setting is turned on.
     */
    private void uncheckPreferenceIfNoRoot(Preference pref) {
        if (!RootChecker.isRooted(this.getActivity())) {
            // The root check runs off the UI thread, so the uncheck is posted back to the UI
            // thread.
            BackgroundTask.runOnUiThread(() -> uncheckPreference(pref));
        } else {
            ServerStore.getInstance().setSuEnabled(true);
        }
    }

    /**
     * Runs on its own thread, started by the root-off branch of onPreferenceChange.
     */
    private static void shutdownRootShell() {
        RootShellManager.getInstance().shutdown();
    }

    /**
     * Opens a folder chooser at the path shown in the download-path summary. Dot-files are listed
     * only when the hidden-files setting is on, and the choose button works only on storage roots.
     */
    private void showChangeDownloadPathDialog() {
        boolean visible = FMSettingActivity.isShowHiddenFiles();
        FileFilter2 filter = (f) -> shouldShowFile(visible, f);
        OptionsDialog chooser = new OptionsDialog(this.getActivity(), null, filter, true, false);
        chooser.setTitle(this.getString(R.string.js), null);
        chooser.setInitialPath(this.downloadPathPref.getSummary());
        chooser.setOnFolderChanged((folder) -> updateFolderChooserState(chooser, folder));
        chooser.setPositiveButton(this.getString(R.string.jx), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                String path = chooser.getCurrentSelection().getPath();
                // A blank selection shows the error toast and closes the dialog without saving.
                if (path.trim().equals("")) {
                    ToastUtils.show(R.string.z2);
                    dialogInterface.dismiss();
                } else {
                    // Accessibility is checked on the path as chosen, before the trailing slash is
                    // added.
                    boolean accessible = SettingsFragment.isPathWritable(SettingsFragment.this, path);
                    // Paths saved here end in '/'; for example, "/storage/emulated/0" is saved as
                    // "/storage/emulated/0/".
                    if (path.charAt(path.length() - 1) != '/') {
                        path = path + "/";
                    }

                    if (accessible) {
                        SettingsFragment.getDownloadPathPref(SettingsFragment.this).setSummary(path);
                        SettingsFragment.this.serverStore.setDownloadPath(path);
                    } else {
                        ToastUtils.show(R.string.z2);
                    }

                    dialogInterface.dismiss();
                }
            }
        });
        chooser.show();
    }

    /**
     * Example: ".nomedia" is hidden unless showDotFiles is true, while a name without a leading
     * dot always passes.
     */
    private static boolean shouldShowFile(boolean showDotFiles, FileItem file) {
        return !file.getName().startsWith(".") || showDotFiles;
    }

    /**
     * Called on each folder change, so the positive button is enabled only while the current
     * folder is a storage root according to StorageRoots.
     */
    private static void updateFolderChooserState(OptionsDialog dialog, String path) {
        if (StorageRoots.isStorageRoot(path)) {
            dialog.enableButton();
        } else {
            dialog.disableButton();
        }
    }

    /**
     * Prepares each dialog from createDialog before it is shown: the username row is hidden and
     * all three fields are emptied. In the verify dialogs (101 and 102) the new-password row holds
     * the current password, so it gets a different hint.
     */
    private void resetPasswordDialog(int id, Dialog dialog) {
        dialog.findViewById(R.id.pincode_username_row).setVisibility(View.GONE);
        TextInputLayout newRow = dialog.findViewById(R.id.code_new_passwd_row);
        TextInputLayout oldRow = dialog.findViewById(R.id.code_old_passwd_row);
        TextInputLayout confirmRow = dialog.findViewById(R.id.code_confirm_passwd_row);
        newRow.getEditText().setText("");
        oldRow.getEditText().setText("");
        confirmRow.getEditText().setText("");
        oldRow.setHint(this.getText(R.string.a32));
        if (id != 101 && id != 102) {
            newRow.setHint(this.getText(R.string.a30));
        } else {
            newRow.setHint(this.getText(R.string.qh));
        }

        confirmRow.setHint(this.getText(R.string.a2z));
    }

    /**
     * Asks the current file provider whether the path is accessible. A null or empty path and a
     * FileProviderException both give false.
     */
    private boolean checkPathAccessible(String path) {
        if (path != null && path.length() != 0) {
            try {
                return FileProviderManager.getProvider().isAccessible(path);
            } catch (FileProviderException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Searches linearly for the first name equal to theme. The summary test compares with the
     * literal "Dark" rather than with themeNames, so any other value gets the R.string.a_s
     * summary.
     */
    private void updateThemeSummary(String theme) {
        int i = 0;
        while (i < this.themeNames.length) {
            if (this.themeNames[i].equals(theme)) {
                this.themeIndex = i;
                break;
            }
            ++i;
        }
        if (theme.equals("Dark")) {
            this.themePref.setSummary(R.string.a_r);
        } else {
            this.themePref.setSummary(R.string.a_s);
        }
    }

    @SuppressLint({"CheckResult"})
    private void showThemeChooser() {
        // The chooser content is filled in from the show callback.
        MaterialDialog builder = new MaterialDialog(this.getActivity(), MaterialDialog.getDEFAULT_BEHAVIOR());
        // The show callback receives the created dialog, which is passed on with the builder to
        // showThemeDialog.
        SettingsFragment fragment = this;
        builder.show((created) -> fragment.showThemeDialog(builder, created));
    }

    /**
     * Adds a negative button with no callback and a single-choice list from R.array.k that
     * preselects themeIndex. It also ties the dialog to the activity's lifecycle. A choice from
     * the list goes to onThemeSelected.
     */
    private Unit showThemeDialog(MaterialDialog dialog, MaterialDialog dialog2) {
        dialog2.negativeButton(R.string.a_t, null, null);
        SettingsFragment fragment = this;
        DialogSingleChoiceExtKt.listItemsSingleChoice(dialog, R.array.k, null, null, this.themeIndex, false, 0, 0, (choiceDialog, index, text) ->
            fragment.onThemeSelected(choiceDialog, index, text));
        LifecycleExtKt.lifecycleOwner(dialog2, this.getActivity());
        return null;
    }

    /**
     * Picking the current theme does nothing. Any other choice updates the summary, saves the new
     * name and finishes the activity with result -1 (Activity.RESULT_OK).
     */
    private Unit onThemeSelected(MaterialDialog dialog, Integer index, CharSequence text) {
        if (index != themeIndex) {
            updateThemeSummary(themeNames[index]);
            FMSettingActivity.setThemeSetting(themeNames[index]);
            getActivity().setResult(-1);
            getActivity().finish();
        }
        return null;
    }

    /**
     * Only ids 100 to 104 are valid. createDialog returns null for any other id, and
     * resetPasswordDialog would then dereference that null.
     */
    private Dialog showPasswordDialog(int type) {
        Dialog dialog = createDialog(type);
        resetPasswordDialog(type, dialog);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference resource must be added before any findPreference call, and themeNames
        // must be loaded before updateThemeSummary reads it.
        super.onCreatePreferences(savedInstanceState, rootKey);
        this.addPreferencesFromResource(R.xml.h);
        this.themeNames = this.getResources().getStringArray(R.array.l);
        this.netPasswordPref = this.findPreference("net_passwd_change");
        this.startPasswordPref = (CheckBoxPreference) this.findPreference("enable_start_psd");
        this.hiddenPasswordPref = (CheckBoxPreference) this.findPreference("enable_hided_psd");
        this.downloadPathPref = this.findPreference("key_change_download_path");
        this.themePref = this.findPreference("key_pref_theme_setting");
        this.updateThemeSummary(FMSettingActivity.getThemeSetting());
        // Applies the rule that password changes are offered only while a lock is on.
        this.netPasswordPref.setEnabled(this.startPasswordPref.isChecked() || this.hiddenPasswordPref.isChecked());
        this.downloadPathPref.setSummary(this.serverStore.getDownloadPath());
        this.startPasswordPref.setOnPreferenceChangeListener(this);
        this.hiddenPasswordPref.setOnPreferenceChangeListener(this);
        this.themePref.setOnPreferenceClickListener(this);
        this.findPreference("key_root").setOnPreferenceChangeListener(this);
        this.findPreference("key_hidden_files").setOnPreferenceChangeListener(this);
        this.findPreference("key_show_thumbnails").setOnPreferenceChangeListener(this);
        this.findPreference("key_show_folder_icon").setOnPreferenceChangeListener(this);
        this.findPreference("key_show_otg_prompt").setOnPreferenceChangeListener(this);
        this.findPreference("key_enable_multi_thread").setOnPreferenceChangeListener(this);
        this.findPreference("key_p7zlib_safe_close").setOnPreferenceChangeListener(this);
        this.findPreference("key_enable_recycle").setOnPreferenceChangeListener(this);
        this.findPreference("key_pref_rate").setOnPreferenceClickListener(this);
        this.netPasswordPref.setOnPreferenceClickListener(this);
        this.downloadPathPref.setOnPreferenceClickListener(this);
        this.findPreference("key_pref_about").setOnPreferenceClickListener(this);
        // The ADB guide entry is made visible only on API 30 or later, when AdbShellHelper reports
        // it available.
        if (Build.VERSION.SDK_INT >= 30 && AdbShellHelper.isAvailable()) {
            Preference adbGuidePref = this.findPreference("key_pref_adb_guide");
            adbGuidePref.setVisible(true);
            adbGuidePref.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Returning true lets the preference keep the new value, and false keeps the old one. Plain
     * toggles are broadcast through dispatchSettingChanged, while the lock keys may return false
     * and leave the checkbox change to a password dialog.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if ("key_hidden_files".equals(preference.getKey())) {
            boolean value = (Boolean) newValue;
            FMApplication.getInstance().dispatchSettingChanged("key_hidden_files", value);
            return true;
        } else if ("key_show_thumbnails".equals(preference.getKey())) {
            boolean value = (Boolean) newValue;
            FMApplication.getInstance().dispatchSettingChanged("key_show_thumbnails", value);
            return true;
        } else if ("key_show_folder_icon".equals(preference.getKey())) {
            boolean value = (Boolean) newValue;
            FMApplication.getInstance().dispatchSettingChanged("key_show_folder_icon", value);
            return true;
        } else if ("key_enable_recycle".equals(preference.getKey())) {
            boolean value = (Boolean) newValue;
            FMApplication.getInstance().dispatchSettingChanged("key_enable_recycle", value);
            // Turning this setting off shows the R.string.l6 toast; turning it on shows nothing.
            if (!value) {
                ToastUtils.show(this.getActivity(), R.string.l6, 0);
            }

            return true;
        } else if ("key_show_otg_prompt".equals(preference.getKey())) {
            boolean enabled = (Boolean) newValue;
            // Enables or disables the FMUsbActivity component. State 1 is
            // COMPONENT_ENABLED_STATE_ENABLED, 2 is COMPONENT_ENABLED_STATE_DISABLED, and flag 1
            // is DONT_KILL_APP.
            PackageManager pm = FMApplication.getInstance().getPackageManager();
            ComponentName component = new ComponentName(FMApplication.getInstance(), FMUsbActivity.class);
            if (enabled) {
                pm.setComponentEnabledSetting(component, 1, 1);
            } else {
                pm.setComponentEnabledSetting(component, 2, 1);
            }

            return true;
        } else if ("enable_start_psd".equals(preference.getKey())) {
            boolean enabled = (Boolean) newValue;
            // With a stored password the lock turns on at once. Otherwise the set dialog (103)
            // opens, and returning false keeps the box unchecked until onSetPasswordConfirm checks
            // it. Turning the lock off always needs verification through dialog 101, and false
            // keeps the box checked meanwhile.
            if (enabled) {
                String pwd = ServerStore.getInstance().getNetPassword();
                if (pwd != null && pwd.length() != 0) {
                    netPasswordPref.setEnabled(true);
                    FMApplication.getInstance().setStartLocked(enabled);
                    return true;
                }

                showPasswordDialog(103);
                return false;
            } else {
                showPasswordDialog(101);
                return false;
            }
        } else if ("enable_hided_psd".equals(preference.getKey())) {
            // Follows the same flow as the start lock, using dialog 104 to set a password and
            // dialog 102 to verify.
            boolean enabled = (Boolean) newValue;
            if (enabled) {
                String pwd = ServerStore.getInstance().getNetPassword();
                if (pwd != null && pwd.length() != 0) {
                    netPasswordPref.setEnabled(true);
                    FMApplication.getInstance().setHiddenLocked(enabled);
                    return true;
                } else {
                    showPasswordDialog(104);
                    return false;
                }
            } else {
                showPasswordDialog(102);
                return false;
            }
        } else if ("key_enable_multi_thread".equals(preference.getKey())) {
            // Boolean.valueOf parses the value's text, so anything other than a case-insensitive
            // "true" gives false.
            FileProviderManager.getProvider().setMultiThreadEnabled(Boolean.valueOf(newValue.toString()));
            return true;
        } else {
            if ("key_root".equals(preference.getKey())) {
                boolean enabled = (Boolean) newValue;
                // Turning root on returns true at once, so the box shows checked; the worker
                // thread may uncheck it later if no root is found. Turning it off clears the su
                // setting and resets the native client on this thread, while the root shell
                // shutdown runs on its own thread.
                if (enabled) {
                    new Thread(() -> {
                        uncheckPreferenceIfNoRoot(preference);
                    }).start();
                } else {
                    new Thread(() -> {
                        shutdownRootShell();
                    }).start();
                    ServerStore.getInstance().setSuEnabled(false);
                    NativeRootClient.resetRunning();
                }
                return true;
            } else if ("key_p7zlib_safe_close".equals(preference.getKey())) {
                boolean safeClose = (Boolean) newValue;
                FMApplication.getInstance().dispatchSettingChanged("key_p7zlib_safe_close", safeClose);
                return true;
            }

            // Changes from unknown keys are rejected.
            return false;
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if ("key_pref_about".equals(preference.getKey())) {
            this.getParentFragmentManager().beginTransaction().replace(R.id.container, new AboutFragment()).commit();
            return true;
        } else if ("key_pref_rate".equals(preference.getKey())) {
            RateHelper.openRateDialog(this.getActivity());
            return true;
        } else if ("net_passwd_change".equals(preference.getKey())) {
            this.showPasswordDialog(100);
            return true;
        } else if ("key_change_download_path".equals(preference.getKey())) {
            this.showChangeDownloadPathDialog();
            return false;
        } else if ("key_pref_theme_setting".equals(preference.getKey())) {
            this.showThemeChooser();
            return false;
        } else if ("key_pref_adb_guide".equals(preference.getKey())) {
            AdbGuideHelper helper = new AdbGuideHelper(this.requireContext());
            helper.openGuideActivity();
            return false;
        } else {
            return false;
        }
    }

    // 100: change password, 101/102: verify before disabling, 103/104: set before enabling
    protected Dialog createDialog(int id) {
        switch (id) {
            case 100:
                return createNetPasswordDialog();
            case 101:
            case 102:
                return createVerifyPasswordDialog(id);
            case 103:
            case 104:
                return createSetPasswordDialog(id);
            default:
                return null;
        }
    }
}
