/*
 * Asks the user for storage access, either for a whole volume or for the Android/data and
 * Android/obb folders and their per-package subfolders, and reports the outcome through
 * AccessCallback. requestAccess chooses the route: on Android 7 to 9 it first tries a
 * StorageVolume access intent. Otherwise it falls back to a DocsUiPrompt or to a confirmation
 * dialog whose positive button starts an ACTION_OPEN_DOCUMENT_TREE picker through AccessRequest.
 * Both routes register the request as a result listener on the AccessActivity and launch with
 * request code 4127. onResult then unregisters it and passes the chosen tree URI, or null, to a
 * UriCallback that maps it to onUriSelected or onComplete.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.io.File;

import kotlin.Unit;

@RequiresApi
public class StorageAccessHelper {
    private final Context context;
    private String name;
    private String path;
    private String packageName;
    private int storageType;

    /**
     * A null name or path is replaced with an empty string. packageName is kept as given, and
     * storageType selects both the dialog text and the picker's starting folder.
     */
    private StorageAccessHelper(Context context, String name, String path, String packageName, int storageType) {
        this.context = context;
        this.name = name == null ? "" : name;
        this.path = path == null ? "" : path;
        this.packageName = packageName;
        this.storageType = storageType;
    }

    public static StorageAccessHelper createInstance(@NonNull Context context, String name, String path, String packageName, int storageType) {
        return new StorageAccessHelper(context, name, path, packageName, storageType);
    }

    public void requestAccess(@NonNull final AccessCallback callback) {
        // Without an AccessActivity context, nothing is shown or launched: the callback gets
        // onComplete(true) on Android 7 or later and onComplete(false) below it.
        if (!(context instanceof AccessActivity)) {
            callback.onComplete(Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? false : true);
            return;
        }

        // On Android 7 to 9 first try the volume access intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Results from this route reach the caller with fromAuto set to true. If the volume
            // intent could not be launched, execution falls through to the prompts below.
            UriCallback cb = createUriCallback(callback, true);
            boolean programmatic = new VolumeAccessRequest((AccessActivity) context, cb, path).requestVolumeAccess();
            if (programmatic) return;
        }

        DocsUiPrompt docsUiPrompt = new DocsUiPrompt();
        // When DocsUiPrompt reports that this storage type needs its dialog, that dialog is shown
        // and onComplete(true) is reported at once, without waiting for any user action.
        if (docsUiPrompt.needsDocsUiUpdate(storageType)) {
            docsUiPrompt.showDocsUiDialog(context);
            callback.onComplete(true);
        } else {
            MaterialDialog builder = new MaterialDialog(context, MaterialDialog.getDEFAULT_BEHAVIOR());
            builder.title(R.string.a5k, null);
            // Together with setCanceledOnTouchOutside(false) below, this stops the dialog closing
            // through back or an outside touch, so it ends only through one of its two buttons.
            builder.setCancelable(false);
            View v = LayoutInflater.from(context).inflate(R.layout.cf, null);
            TextView message = v.findViewById(R.id.message);
            TextView warning = v.findViewById(R.id.warning_tip);
            ImageView image = v.findViewById(R.id.image);

            // Storage types of 0 or less before Android 10 get the prompt with the volume name and
            // path and no warning. Every other case shows the folder warning naming the relative
            // folder in pkg.
            if (storageType <= 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                warning.setVisibility(View.GONE);
                image.setImageResource(R.drawable.wn);
                message.setText(context.getString(R.string.a2o, name, path));
            } else {
                // Builds the folder named in the warning. For example, DATA_PACKAGE with
                // packageName com.x gives Android/data/com.x, DATA gives Android/data, and a type
                // matching none of the checks keeps Android/obb.
                String pkg = "Android/obb";
                if ((storageType == StorageConstants.PickTask.DATA_PACKAGE) || (storageType ==
                        StorageConstants.PickTask.OBB_PACKAGE)) {
                    pkg = storageType == StorageConstants.PickTask.DATA_PACKAGE ?
                            "Android/data" : "Android/obb";
                    pkg += "/" + packageName;
                } else if (storageType
                        == StorageConstants.PickTask.DATA) pkg = "Android/data";
                image.setImageResource(R.drawable.kl);
                message.setText(context.getString(R.string.a8z));
                warning.setVisibility(View.VISIBLE);
                warning.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat.getDrawable(context.getResources(), R.drawable.v7, null),
                        null, null, null);
                warning.setText(context.getString(R.string.q3, pkg
                ));
            }
            builder.getView().getContentLayout().addCustomView(null, v, false, false, false);
            // positive/negative handled in builder below
            final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The positive-button handler opens the document tree picker with fromAuto
                    // false. If building or launching the request throws, the caller gets
                    // onComplete(false), and the dialog is dismissed in either case.
                    try {
                        UriCallback cb = createUriCallback(callback, false);
                        new AccessRequest((AccessActivity) context, cb, path, packageName, storageType).openDocumentTree();
                    } catch (Exception e) {
                        callback.onComplete(false);
                    } finally {
                        dialog.dismiss();
                    }
                }
            };

            // Forwards to the shared handler with which set to -1, the value of
            // DialogInterface.BUTTON_POSITIVE. The lambda returns Unit.INSTANCE because the dialog
            // library's button callback is a Kotlin function type.
            builder.positiveButton(null, context.getString(R.string.bo), (d) -> {
                listener.onClick((DialogInterface) d, -1);
                return Unit.INSTANCE;
            });
            // Declining reports onComplete(false) and starts no picker.
            builder.negativeButton(null, context.getString(R.string.js), (d) -> {
                callback.onComplete(false);
                return Unit.INSTANCE;
            });
            builder.setCanceledOnTouchOutside(false);
            builder.show();
        }
    }

    /**
     * The flag b is passed unchanged as fromAuto: true for the volume access route and false for
     * the document tree route. A null URI, which onResult sends for any non-OK result, becomes
     * onComplete(b), and any other URI goes to onUriSelected(uri, b).
     */
    private UriCallback createUriCallback(final AccessCallback callback, final boolean b) {
        return new UriCallback() {
            @Override
            public void onTreeSelected(Uri uri) {
                if (uri == null) {
                    callback.onComplete(b);
                } else {
                    callback.onUriSelected(uri, b);
                }
            }
        };
    }

    public interface UriCallback {
        void onTreeSelected(Uri uri);
    }

    /**
     * A granted tree arrives through onUriSelected. onComplete carries outcomes with no URI, and
     * its flag holds either the route's value or, outside the pickers, a value fixed by
     * requestAccess.
     */
    public interface AccessCallback {
        void onUriSelected(Uri uri, boolean fromAuto);

        void onComplete(boolean fromAuto);
    }

    /**
     * Holds what the picker needs and receives the picker's result. It is registered on the
     * activity from launch until a result with its request code arrives.
     */
    private static class AccessRequest implements BaseActivity.OnResultListener {

        protected String path;
        private AccessActivity activity;
        private final UriCallback callback;
        private String packageName;
        private int storageType;

        /**
         * Results with any request code other than 4127 are ignored, and the listener stays
         * registered. For 4127 it reports and then removes itself, whether the user picked a tree
         * or cancelled.
         */
        @Override
        public void onResult(int requestCode, int responseCode, Intent data) {
            if (requestCode == 4127) {
                // Any non-OK result, including a cancel, is reported as a null URI.
                if (responseCode == Activity.RESULT_OK) {
                    String abszero = path + "/";
                    // Before success is reported, DATA and OBB drop the held listings of the whole
                    // folder, while the package types drop only that package's folder. For example, path
                    // "/storage/emulated/0" with DATA_PACKAGE and "com.x" targets
                    // "/storage/emulated/0/Android/data/com.x".
                    if ((storageType == StorageConstants.PickTask.DATA) ||
                            storageType == StorageConstants.PickTask.OBB) {
                        String pkg = storageType == StorageConstants.PickTask.DATA ? abszero + "Android/data" :
                                abszero + "Android/obb";
                        FolderOperator fo = new FolderOperator();
                        fo.clearFolder(pkg);
                    } else if ((storageType == StorageConstants.PickTask.DATA_PACKAGE) ||
                            storageType == StorageConstants.PickTask.OBB_PACKAGE) {
                        String pkg = storageType == StorageConstants.PickTask.DATA_PACKAGE ?
                                abszero + "Android/data" : abszero + "Android/obb";
                        FolderOperator fo = new FolderOperator();
                        fo.removeFolder(pkg + "/" + packageName);
                    }
                    // The granted URI string is recorded with the application before the callback
                    // is told of it.
                    FMApplication.getInstance().addTrustedPath(data.getData().toString());
                    callback.onTreeSelected(data.getData());
                } else {
                    callback.onTreeSelected(null);
                }
                if (activity != null) activity.removeResultListener(this);
            }
        }

        /**
         * Unless the path is a direct-access one on Android 9 or lower, this builds a starting
         * tree URI for the external storage documents provider and asks for read, write,
         * persistable and prefix grants. In that remaining case it only adds the SHOW_ADVANCED
         * extra.
         */
        public void openDocumentTree() {
            boolean primary = PathUtils4.isDirectAccessPath(path);
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            if (!primary || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String treeUri = null;
                DocumentFile target = null;
                VolumeResolver.Volume volumeInfo = VolumeResolver.resolve(path);
                // %3A and %2F are the percent-encoded colon and slash, and the default volume id
                // is primary. A resolved volume's rootId replaces it only when the path is
                // direct-access, the device runs Android 11 or later, and VolumeResolver found a
                // volume.
                String vol = "primary%3A";
                if (storageType == StorageConstants.PickTask.DATA) {
                    if (primary && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && volumeInfo != null) {
                        vol = volumeInfo.rootId + "%3A";
                    }
                    String tree = vol + "Android%2Fdata";
                    treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", tree, vol);
                } else if (storageType == StorageConstants.PickTask.OBB) {
                    if (primary && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && volumeInfo != null) {
                        vol = volumeInfo.rootId + "%3A";
                    }
                    String tree = vol + "Android%2Fobb";
                    treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", tree, vol);
                } else if (storageType == StorageConstants.PickTask.DATA_PACKAGE) {
                    if (primary && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && volumeInfo != null) {
                        vol = volumeInfo.rootId + "%3A";
                    }
                    String tree = vol + "Android%2Fdata%2F" + packageName;
                    treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", tree, vol);
                } else if (storageType == StorageConstants.PickTask.OBB_PACKAGE) {
                    if (primary && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && volumeInfo != null) {
                        vol = volumeInfo.rootId + "%3A";
                    }
                    String tree = vol + "Android%2Fobb%2F" + packageName;
                    treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", tree, vol);
                } else if (storageType == StorageConstants.PickTask.ROOT) {
                    // ROOT and unmatched types point both the tree and the document at the volume
                    // root. If the volume cannot be resolved, treeUri stays null and no initial
                    // location is set.
                    if (volumeInfo != null) {
                        String volVal = volumeInfo.rootId + "%3A";
                        treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", volVal, volVal);
                    }
                } else {
                    VolumeResolver.Volume volume = VolumeResolver.resolve(path);
                    if (volume != null) {
                        String rootVal = volume.rootId + "%3A";
                        treeUri = String.format("content://com.android.externalstorage.documents/tree/%s/document/%s", rootVal, rootVal);
                    }
                }

                if (treeUri != null) target = DocumentFile.fromTreeUri(FMApplication.getInstance(), Uri.parse(treeUri));

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                // EXTRA_INITIAL_URI is only added from Android 8 and only with a target, so in
                // every other case the picker opens at its own default location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && target != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, target.getUri());
                }
            } else {
                intent.putExtra("android.content.extra.SHOW_ADVANCED", true);
            }

            launchIntent(intent);
        }

        /**
         * The listener is registered before the picker starts so that onResult receives its
         * result. With a null activity nothing is launched and no callback is called.
         */
        void launchIntent(Intent intent) {
            if (activity != null) {
                activity.addResultListener(this);
                activity.getActivity().startActivityForResult(intent, 4127);
            }
        }

        /**
         * Used for requests without a package; packageName becomes an empty string.
         */
        private AccessRequest(AccessActivity activity, UriCallback callback, String path,
                              int storageType) {
            this(activity, callback, path, "", storageType);
        }

        private AccessRequest(AccessActivity activity, UriCallback callback, String path,
                              String packageName,
                              int storageType) {
            this.activity = activity;
            this.callback = callback;
            this.path = path;
            this.packageName = packageName;
            this.storageType = storageType;
        }

    }

    /**
     * Requests access to the storage volume that holds path through
     * StorageVolume.createAccessIntent, an Android 7 API. It is built with storageType 0 and an
     * empty packageName.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static class VolumeAccessRequest extends AccessRequest {
        /**
         * Does nothing, so this request can only launch through requestVolumeAccess.
         */
        @Override
        public void openDocumentTree() {
            // nothing to do here
        }

        /**
         * Returns true once the access intent, created with no directory name, has been passed to
         * launchIntent. A missing StorageManager or volume, a null intent or no activity to handle
         * the intent gives false, which sends requestAccess on to the prompts.
         */
        boolean requestVolumeAccess() {

            StorageManager sm = (StorageManager) FMApplication.getInstance().getSystemService(Context.STORAGE_SERVICE);
            if (sm == null) return false;
            StorageVolume volume = sm.getStorageVolume(new File(path));
            if (volume == null) return false;
            Intent intent = volume.createAccessIntent(null);
            if (intent != null) {
                try {
                    launchIntent(intent);
                } catch (ActivityNotFoundException ex) {
                    return false;
                }
            } else return false;
            return true;
        }

        private VolumeAccessRequest(AccessActivity activity, UriCallback callback, String path) {
            super(activity, callback, path, 0);
        }
    }
}
