/*
 * Builds a MaterialDialog describing an app package file: icon, name, version, size, package name,
 * SDK levels and, when that package is installed, the installed app's name and version. The inner
 * PropertyView fills these rows in its constructor and stores packageName in the outer dialog,
 * where the second button reads it later. The open button hands the item to FileOpener. For paths
 * ending in .apk, a permissions link closes the dialog and browses the archive's contents through
 * MainActivity.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMZipInternalActivity;
import com.pelsarel.files.manager.R;

/**
 * App 属性对话框。
 *
 */
public class AppPropertiesDialog {

    private Activity activity;

    private MaterialDialog dialog;

    private FileItem item;

    private PropertyView detailView;

    /**
     * Set only when the archive could be parsed; stays null otherwise, and both the second button
     * and the installed-app lookup see that null.
     */
    private String packageName;

    private String versionName;

    public AppPropertiesDialog(Activity activity, FileItem item) {
        this.activity = activity;
        this.item = item;

        // The panel fills its rows and packageName inside its own constructor, so the fields are
        // set before any button below can be clicked.
        detailView = new PropertyView(activity);
        View dialogView = detailView.getView();

        dialog = new MaterialDialog(dialogView.getContext(), MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(R.string.a89, null);
        dialog.getView().getContentLayout().addCustomView(null, dialogView, false, false, false);

        dialog.positiveButton(R.string.gw, null, this::onOpenClick);

        // ProviderFile items get no second button, so onAppSettingsClick is never reachable for
        // them.
        if (!(item instanceof ProviderFile)) {
            dialog.negativeButton(R.string.a8k, null, this::onAppSettingsClick);
        }

        // The neutral button is given no click handler of its own.
        dialog.neutralButton(R.string.js, null, null);
    }

    private Unit onOpenClick(MaterialDialog builder) {
        // Archive entries go through openEntry, which also receives the entry object; every other
        // item is opened by its path alone.
        if (item instanceof ArchiveEntry) {
            FileOpener.openEntry(activity, item.getPath(), (ArchiveEntry) item);
        } else {
            FileOpener.openFile(activity, item.getPath());
        }
        return Unit.INSTANCE;
    }

    private Unit onAppSettingsClick(MaterialDialog builder) {
        // Without a parsed package name a toast is shown instead; a missing target activity is
        // only printed, leaving the dialog as it was.
        if (packageName != null) {
            try {
                PackageHelper.openApp(activity, packageName,
                        "pname");
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(activity, R.string.a4k, 0);
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns this so it can be chained before show().
     */
    public AppPropertiesDialog setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
        return this;
    }

    /**
     * 显示对话框。
     */
    public void show() {
        dialog.show();
    }

    /**
     * Inner, not static, class: it writes the outer packageName and versionName fields and its
     * click listener dismisses the outer dialog.
     */
    class PropertyView extends DetailPanel {

        public PropertyView(Activity activity) {
            super(activity);

            final ImageView fileIcon = (ImageView) findView(R.id.property_type_icon);
            final TextView fileName = (TextView) findView(R.id.property_file_name);
            final TextView version = (TextView) findView(R.id.property_version_text);
            final TextView fileSize = (TextView) findView(R.id.property_size_text);
            final TextView pname = (TextView) findView(R.id.property_pname_text);
            final TextView targetVersion = (TextView) findView(R.id.property_target_version_text);
            final TextView minVersion = (TextView) findView(R.id.property_mini_version_text);
            FrameLayout appDetailLayout = (FrameLayout) findView(R.id.app_detail_frm_content);

            // The MD5 signature row is always hidden in this dialog.
            findView(R.id.row_sign_md5).setVisibility(View.GONE);

            ImageLoader.load(item.getPath(), fileIcon, item);
            fileName.setText(item.getName());

            // A null result leaves the version, size, package and SDK rows untouched, so they keep
            // whatever the layout shows.
            PackageInfo pi = PackageHelper.getArchiveInfo(item.getPath());

            if (pi != null) {
                packageName = pi.packageName;
                versionName = pi.versionName;
                // For versionName "1.2" and versionCode 12 this gives "1.2(12)"; the
                // installed-version row below adds a space, giving "1.2 (12)".
                String versionStr = pi.versionName + "(" + pi.versionCode + ")";

                version.setText(versionStr);
                fileSize.setText(FileNames.formatSize(item.length()));
                pname.setText(packageName);
                targetVersion.setText(String.valueOf(pi.applicationInfo.targetSdkVersion));

                // ApplicationInfo.minSdkVersion exists only from API 24 (N), so the row is
                // revealed and filled only there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findView(R.id.row_mini_version).setVisibility(View.VISIBLE);
                    minVersion.setText(String.valueOf(pi.applicationInfo.minSdkVersion));
                }
            }

            // The lookup runs even when packageName is still null; any exception is printed and
            // the values read from the archive stay on screen.
            try {
                PackageInfo installed = PackageHelper.getInstalledInfo(packageName);
                if (installed != null) {
                    findView(R.id.app_name_view).setVisibility(View.VISIBLE);
                    TextView appNameLabel = (TextView) findView(R.id.app_name_label);
                    String appNameStr = getString(R.string.aa8) + ":";
                    appNameLabel.setText(appNameStr);
                    TextView appNameText = (TextView) findView(R.id.app_name_text);
                    // The label is read on a background task and written back through
                    // runOnUiThread, since views may only be changed on the main thread.
                    BackgroundTask.execute(() -> loadAppName(activity, installed, appNameText));

                    findView(R.id.row_new_version).setVisibility(View.VISIBLE);
                    TextView newVersionLabel = (TextView) findView(R.id.property_new_version);
                    String newVersionLabelStr = getString(R.string.f5) + ":";
                    newVersionLabel.setText(newVersionLabelStr);
                    TextView newVersionText = (TextView) findView(R.id.property_new_version_text);
                    String newVersionStr = installed.versionName + " (" + installed.versionCode + ")";
                    newVersionText.setText(newVersionStr);

                    // When the package is installed, its target and minimum SDK overwrite the
                    // values just read from the archive file.
                    targetVersion.setText(String.valueOf(installed.applicationInfo.targetSdkVersion));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        findView(R.id.row_mini_version).setVisibility(View.VISIBLE);
                        minVersion.setText(String.valueOf(installed.applicationInfo.minSdkVersion));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String path = item.getPath();
            // The suffix check is case-sensitive, so a path ending in ".APK" gets no permissions
            // link.
            if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
                TextView permissions = (TextView) findView(R.id.permissions);
                permissions.setVisibility(View.VISIBLE);
                permissions.setText(R.string.ek);
                permissions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainActivity mainActivity = MainActivity.getInstance();
                        // With no MainActivity instance the dialog is only dismissed and nothing
                        // is opened.
                        if (mainActivity == null) {
                            dialog.dismiss();
                            return;
                        }
                        dialog.dismiss();
                        if (StorageRoots.isZipFile(path)) {
                            Intent intent = new Intent(mainActivity, FMZipInternalActivity.class);
                            intent.putExtra("archive_file_name", path);
                            intent.setDataAndType(Uri.parse(StorageRoots.toFileUri(path)),
                                    "application/zip");
                            mainActivity.startActivity(intent);
                        } else {
                            mainActivity.openPath("archive://" + path);
                        }
                    }
                });
            }
        }

        private static void setTextSafe(TextView tv, String text) {
            tv.setText(text);
        }

        /**
         * Called from the background task; only the PackageManager lookup runs there, while the
         * text is set on the main thread.
         */
        private static void loadAppName(Activity activity, PackageInfo pi, TextView tv) {
            String appLabel = AppListUtils.getAppLabel(activity.getPackageManager(),
                    pi.applicationInfo);
            activity.runOnUiThread(() -> setTextSafe(tv, appLabel));
        }

        @Override
        protected int getLayoutId() {
            // Supplies layout at to DetailPanel, and the findView calls above look up their rows
            // in it.
            return R.layout.at;
        }
    }
}
