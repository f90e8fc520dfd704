/*
 * Connects the app's storage layer to FileAccess and FileAccessFacade. init has to run first: it
 * builds FileAccess with the given context and ProviderCallbacks, then installs a FileActions as
 * the facade's delegate. ProviderCallbacks answers path, directory and stream questions by passing
 * them to PathUtils4, StorageRoots, FileProvider and NativeRootClient, and turns their exceptions
 * into null or false. FileActions converts URIs to paths through PathResolver and uses them to
 * open, describe, read or delete files; a delete asks the user in a dialog and then hands a
 * BackgroundTask to ThreadRunner. Several methods run work through an AppController that gets a
 * TaskDispatcher, is made non-cancellable and is started before its result is read.
 */
package app.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolprovider.error.FileProviderException;
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;
import com.pelsarel.files.manager.R;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.mozilla.universalchardet.UniversalDetector;

public class FileAccessBridge {
	public static void init(Context context) {
		FileAccess.init(new FileAccess.Builder()
				.setContext(context)
				.setEnabled(true)
				.setCallbacks(new ProviderCallbacks()));
		FileAccessFacade.INSTANCE.setDelegate(new FileActions());
	}

	/**
	 * These are the callbacks given to FileAccess in init. The output field carries the stream
	 * opened inside the controller's runTask in openOutputStream(Activity, String) back out to the
	 * method that returns it.
	 */
	private static class ProviderCallbacks implements FileAccess.Callbacks {
		OutputStream output;
		@Override
		public String getPathFromTreeUri(android.net.Uri uri) {
			String path = PathUtils4.getPathFromUri(uri);

			// A storage root gives null, so a tree URI only yields a path when it points below a
			// root.
			if (StorageRoots.isStorageRoot(path)) {
				return null;
			}

			return path;
		}
		@Override
		public String getBackupDir() {
			// Both working directories sit under AppPaths.dataDir: backup here, tmp in getTempDir.
			return AppPaths.dataDir + "/backup";
		}
		@Override
		public boolean copyFile(String src, String dest) {
			// A native copy failure has its stack trace printed and is reported as false instead
			// of being thrown.
			try {
				return NativeRootClient.copyFile(src, dest);
			} catch (NativeFileProviderException e) {
				e.printStackTrace();
			}
			return false;
		}
		@Override
		public boolean needsDocumentAccess(String path) {
			// Document access is needed only on API level R and later, and only for a storage root
			// path; older releases always get false.
			return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R && StorageRoots.isStorageRoot(path);
		}
		@Override
		public String getTempDir() {
			return AppPaths.dataDir + "/tmp";
		}
		@Override
		public boolean checkPaths(String[] perms) {
			return PathUtils4.checkPaths(perms);
		}
		@Override
		public void postMessage(String path) {
			// The message is handled by removing the path's entry from the EventBus instance.
			EventBus.getInstance().remove(path);
		}
		@Override
		public String getFileName(String path) {
			return PathUtils4.getFileName(path);
		}
		@Override
		public InputStream openInputStream(String path) {
			// A FileProviderException is swallowed, so the caller gets null for any failure to
			// open.
			try {
				return FileProvider.getInstance(FMApplication.getInstance()).openInputStream(path);
			} catch (FileProviderException e) {
			}
			return null;
		}
		@Override
		public OutputStream openOutputStream(Activity activity, String path) {
			// The stream is opened inside runTask and stored in the output field, which is
			// returned once the controller has run. Open failures become a RuntimeException.
			AppController controller = new AppController() {
				@Override
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				public boolean runTask() {
					try {
						output = FileProviderRouter.openOutputStream(path);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}

					// After the stream has been stored, AppController's own runTask still runs and
					// supplies the result.
					return super.runTask();
				}
			};
			// The controller is started non-cancellable. output is returned right after start
			// returns, holding whatever runTask last stored in the field.
			controller.setDispatcher(new TaskDispatcher(activity));
			controller.setCancellable(false);
			controller.start(false);

			return output;
		}
		@Override
		@SuppressLint("NewApi")
		public android.net.Uri getDocumentUri(String file) {
			// runTask succeeds when StoragePolicy can produce a URI for the file. Only a result
			// code of 0 leads to a second StoragePolicy call whose URI is returned; any other code
			// gives null.
			AppController controller = new AppController() {
				@Override
				public boolean runTask() {
					return StoragePolicy.getDocumentUri(file) != null;
				}
			};
			// The application instance serves as the dispatcher's context because no Activity is
			// passed in.
			controller.setDispatcher(new TaskDispatcher(FMApplication.getInstance()));
			controller.setCancellable(false);
			controller.start(false);

			if (controller.getResult().code == 0) {
				return StoragePolicy.getDocumentUri(file);
			}
			return null;
		}
		@Override
		public String[] resolvePaths(String path, String filter) {
			return PathUtils4.resolvePaths(path, filter);
		}
		@Override
		public String getPathFromUri(android.net.Uri uri) {
			return PathUtils4.getPathFromUri(uri);
		}
		@Override
		public String getContentUriPrefix() {
			return "content://com.pelsarel.files.manager.files";
		}

		@Override
		public boolean isDocumentPath(String path) {
			return StorageRoots.isSafPath(path);
		}

		@Override
		public boolean isRootPath(String path) {
			return StorageRoots.isStorageRoot(path);
		}

		@Override
		public boolean isLocalPath(String path) {
			return PathUtils4.isLocalPath(path);
		}

		@Override
		public boolean isAccessible(String path) {
			return PathUtils4.isAccessiblePath(path);
		}

		@Override
		public OutputStream openOutputStream(String path, long offset) {
			try {
				// Opens the path for writing at the given offset; as in openInputStream, a
				// provider error becomes null.
				return FileProvider.getInstance(FMApplication.getInstance()).openOutputStream(path, offset);
			} catch (FileProviderException e) {
			}

			return null;
		}
	}

	/**
	 * This is the delegate that init installs on FileAccessFacade. Its constructor is private, so
	 * only code inside FileAccessBridge can create one.
	 */
	static class FileActions extends PathResolver implements FileAccessDelegate {
		@Override
		public void runOnUi(@NonNull Runnable task) {
			ThreadRunner.execute(task);
		}

		@Override
		public void deleteUri(@NonNull Activity activity,
						 @NonNull Uri uri,
						 @NonNull Runnable onConfirm,
						 @NonNull Runnable onCancel) {
			// A URI that cannot be resolved ends here, and neither onConfirm nor onCancel runs.
			String path = super.resolvePath(uri);

			if (path == null) {
				return;
			}

			// shredsFile is true only when recycling is enabled and the path probes as
			// TYPE_WRITABLE. It chooses the dialog's title and message, and it is passed on as
			// BackgroundTask's showProgress flag.
			boolean shredsFile = false;

			if (FMSettingActivity.isRecycleEnabled()) {
				shredsFile = StorageTypeProbe.getFileType(path) == StorageTypeProbe.TYPE_WRITABLE;
			}

			int title = shredsFile ? R.string.b3: R.string.aj;
			String message = shredsFile
					? activity.getString(R.string.a8m, PathUtils4.getFileName(path))
					: activity.getText(R.string.acw) + " " + PathUtils4.getFileName(path);

			// An activity that is not a BaseActivity also returns here with no dialog and no
			// callback, after the strings have already been built.
			if (!(activity instanceof BaseActivity)) {
				return;
			}

			// shredsFile is reassigned above, so it is copied into a local the dialog lambda can
			// capture.
			boolean handler = shredsFile;
			// The dialog's callback calls startJob and passes the dialog as its last argument.
			DialogBuilderHost.Companion.getInstance().showActionDialog((BaseActivity) activity, activity.getString(title), message,
					display -> FileActions.this.startJob(onConfirm, activity, path, handler, onCancel, display));
		}

		/**
		 * onConfirm runs before the job is queued. If setting up the job throws, onCancel runs at
		 * once instead. Otherwise BackgroundTask runs onCancel on the UI thread after the work.
		 * Returns Unit.INSTANCE as the dialog callback's result.
		 */
		private Unit startJob(Runnable onConfirm, Activity activity, String path, boolean shredsFile, Runnable onCancel, MaterialDialog dialogBuilder) {
			onConfirm.run();
			try {
				FileProvider fileOps = FileProvider.getInstance(activity);
				// The job works on a one-element list holding the provider's file object for the
				// path.
				List paths = new ArrayList<>(1);
				paths.add(fileOps.getFileObject(path));
				// BackgroundTask gets this FileActions, the provider, the list, the shredsFile
				// flag, the activity and onCancel; it runs onCancel as its completion callback.
				ThreadRunner.execute(new BackgroundTask(FileActions.this, fileOps, paths, shredsFile, activity, onCancel));
			} catch (Exception e) {
				e.printStackTrace();
				onCancel.run();
			}
			return Unit.INSTANCE;
		}

		@Override
		public void openUrl(@NonNull String path) {
			// The helper is created before the name check. An empty or null name returns without
			// recording anything.
			InfoDialog helper = new InfoDialog(FMApplication.getInstance());
			String name = PathUtils4.getFileName(path);
			if (TextUtils.isEmpty(name)) {
				return;
			}
			// Recording is handed to ThreadRunner, and the timestamp is taken when the task runs,
			// not when openUrl is called.
			ThreadRunner.execute(() -> recordHistory(helper, path, name));
		}

		private static void recordHistory(InfoDialog helper, String path, String name) {
			helper.record(new LinkItem(path, name, System.currentTimeMillis()));
		}

		@Override
		public boolean isMediaUri(@NonNull Uri uri) {
			// Returns true only when the URI resolves to a storage root path.
			if (StorageRoots.isStorageRoot(super.resolvePath(uri))) {
				return true;
			}
			return false;
		}

		@Override
		@Nullable
		public List<Uri> getUrisInBucket(@NonNull String path) {
			List<FileItem> items = null;
			try {
				// Listing uses the provider instance fetched with a null context. A
				// FileProviderException leaves items null, which produces an empty list, so the
				// method never returns null.
				items = FileProvider.getInstance(null).listFiles(path);
			} catch (FileProviderException e) {
			}

			List<Uri> result = new ArrayList<>();
			if (items != null) {
				for (FileItem fileItem : items) {
					// Only entries that implement UriBacked add a URI, so the result can be
					// shorter than the listing.
					if (fileItem instanceof UriBacked) {
						result.add(((UriBacked) fileItem).getURI());
					}
				}
			}

			return result;
		}


		@Override
		@Nullable
		public String getDisplayName(@NonNull Uri uri) {
			String path = super.resolvePath(uri);
			if (path == null) {
				return null;
			}
			return PathUtils4.getDisplayPath(path);
		}

		@Override
		public void openFile(@NonNull Activity activity, @NonNull Uri uri) {
			FileActionHelper.open(activity, super.resolvePath(uri));
		}

		@Override
		@Nullable
		public AdViewHost getPicker(Activity activity) {
			return null;
		}

		@Override
		public String getDownloadDir() {
			return AppPaths.rootDir;
		}

		@Override
		public boolean hasPermission(Activity activity) {
			return DriveAuthManager.isPlayServicesAvailable(activity);
		}

		@Nullable
		@Override
		public ParcelFileDescriptor openDescriptor(@NonNull android.net.Uri uri) {
			// A content URI goes straight to the ContentResolver in read mode, and any failure
			// gives null.
			if (UriChecks.isContentUri(uri)) {
				try {
					return FMApplication.getInstance().getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
				} catch (Exception e) {
				}
				return null;
			}

			// Only file and document URIs go on to path resolution; every other kind of URI gets
			// null.
			if (!UriChecks.isFileUri(uri) && !UriChecks.isDocumentUri(uri)) {
				return null;
			}

			String path = super.resolvePath(uri);

			if (path == null) {
				return null;
			}

			InputStream stream = null;

			try {
				stream = FileProviderRouter.openInputStream(FMApplication.getInstance(), path);
			} catch (FileProviderException e) {
			}

			// A ParcelReadStream turns itself into a descriptor. A FileInputStream's descriptor is
			// duplicated, so the stream can be closed in finally while the returned copy stays
			// open. Any other stream, or none at all, is closed and null is returned.
			if (stream instanceof ParcelReadStream) {
				return ((ParcelReadStream) stream).toParcelFd();
			} else if (stream instanceof FileInputStream) {
				try {
					return ParcelFileDescriptor.dup(((FileInputStream) stream).getFD());
				} catch (Exception e) {
					return null;
				} finally {
					FileNames.close(stream);
				}
			}

			FileNames.close(stream);
			return null;
		}

		@Nullable
		@Override
		public String getCacheDir() {
			// Returns the URL of the LinkItem that InfoDialog gives as the latest, or null when it
			// has none.
			InfoDialog helper = new InfoDialog(FMApplication.getInstance());
			LinkItem item = helper.getLatest();
			if (item != null) {
				return item.getUrl();
			}
			return null;
		}

		@Override
		@Nullable
		public String getPathFromUri(@NonNull Uri uri) {
			return super.resolvePath(uri);
		}

		@Override
		@Nullable
		public FileChannel openChannel(@NonNull Uri uri) {
			// A content URI yields a channel only when the resolver hands back a FileInputStream;
			// any other stream, or a failure, gives null.
			if (UriChecks.isContentUri(uri)) {
				try {
					InputStream stream = FMApplication.getInstance().getApplicationContext().getContentResolver().openInputStream(uri);
					if (stream instanceof FileInputStream) {
						return ((FileInputStream) stream).getChannel();
					}
				} catch (Exception e) {
				}
				return null;
			}


			if (!UriChecks.isFileUri(uri) && !UriChecks.isDocumentUri(uri)) {
				return null;
			}

			String path = super.resolvePath(uri);

			if (path == null) {
				return null;
			}

			// Uses the same URI checks and path resolution as openDescriptor. Here only a
			// FileInputStream is usable, and its channel is returned directly.
			InputStream stream = null;

			try {
				stream = FileProviderRouter.openInputStream(FMApplication.getInstance(), path);
			} catch (FileProviderException e) {
			}

			if (stream instanceof FileInputStream) {
				return ((FileInputStream) stream).getChannel();
			}

			return null;
		}

		@Override
		public void loadImage(@NonNull String imagePath, @NonNull ImageView target, @NonNull Context context) {
			Glide.with(context).load(imagePath).into(target);
		}

		@Override
		public String readStream(@NonNull InputStream stream) {
			// The whole stream is fed to UniversalDetector in 2048-byte chunks and then closed off
			// with dataEnd. The result is the detected charset name, which is null when detection
			// finds none.
			UniversalDetector detector = new UniversalDetector(null);
			InputStream bufferedStream = new BufferedInputStream(stream);
			byte[] bytesBuffer = new byte[2048];
			int bytesRead;
			try {
				// read returns -1 at the end of the stream, and a read of 0 would also stop the
				// loop. An IOException stops reading, but dataEnd still decides from the bytes
				// seen so far.
				while ((bytesRead = bufferedStream.read(bytesBuffer)) > 0) {
					detector.handleData(bytesBuffer, 0, bytesRead);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			detector.dataEnd();

			return detector.getDetectedCharset();
		}

		@Override
		public String getMimeType(android.net.Uri uri) {
			String path = super.resolvePath(uri);
			String mimeType = DefaultExtensions.getMimeType(path);
			return mimeType.contentEquals("*/*") ? "video/*" : mimeType;
		}

		private FileActions() {
			super();
		}
	}

	/**
	 * Base class of FileActions. Every URI-to-path conversion goes through resolvePath, which
	 * passes the URI to PathUtils4.getPathFromUri.
	 */
	private abstract static class PathResolver {
		@Nullable
		protected String resolvePath(@Nullable Uri uri) {
			return PathUtils4.getPathFromUri(uri);
		}
	}
}
