/*
 * Builds a sorted list of media entries for one directory once, in the constructor, using the file
 * provider. It then answers index, count and URI lookups against that list and deletes entries
 * through a file task. The item list is the only mutable state: loadItems fills it, and deleteItem
 * and close shrink it. Most accessors lock on the list, but getCount, isEmpty and close do not.
 * Listing goes through FileProvider.getInstance(null), while deletion uses the provider passed in.
 */
package app.core;

import android.net.Uri;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DirectoryListing implements FileCollection {

	/**
	 * Filled only by loadItems during construction, and every entry is an ImageItem, which
	 * deleteItem and findItem rely on when they cast.
	 */
	private List<MediaItem2> items = new LinkedList<>();

	private FileProvider provider;

	/**
	 * May be null; when it is set, it becomes the dispatcher of each delete task.
	 */
	private TaskDispatcher listener;

	public DirectoryListing(FileProvider provider, String dir, String root, FileFilter2 filter,
			FileComparator comparator, TaskDispatcher listener) {
		this.provider = provider;
		this.listener = listener;
		loadItems(dir, root, filter, comparator);
	}

	@Override
	public MediaItem2 getItem(int index) {
		// An out-of-range index returns null instead of throwing, and removeItemAt turns that null
		// into false.
		synchronized (items) {
			if (index < 0 || index >= items.size()) {
				return null;
			}
			return items.get(index);
		}
	}

	@Override
	public boolean removeItemAt(int index) {
		MediaItem2 item = getItem(index);
		if (item == null) {
			return false;
		}
		return deleteItem(item);
	}

	/**
	 * Deletes synchronously through FileTaskImpl and uses the provider's FileItem if the item has
	 * none. The recycle bin is used only if enabled and the path is writable. The item leaves the
	 * list only when the task succeeds.
	 */
	public boolean deleteItem(MediaItem2 item) {
		// This cast holds because loadItems only ever adds ImageItem entries.
		ImageItem it = (ImageItem) item;
		List<FileItem> list = new ArrayList<>(1);
		if (it.getFileItem() == null) {
			list.add(provider.getFileObject(it.getPath()));
		} else {
			list.add(it.getFileItem());
		}
		boolean toRecycle = FMSettingActivity.isRecycleEnabled();
		String path = item.getPath();

		if (toRecycle) {
			// Recycling stays on only for paths the storage probe reports as writable; on any
			// other storage the delete is permanent.
			toRecycle = (StorageTypeProbe.TYPE_WRITABLE == StorageTypeProbe.getFileType(path)) ? true : false;
		}
		AppController task = new FileTaskImpl(provider, list, false, toRecycle);
		if (listener != null) {
			task.setDispatcher(listener);
		}
		task.start(false);
		// start(false) has finished by this point, so the result code is final, and 0 counts as
		// success.
		if (task.getResult().code == 0) {
			synchronized (items) {
				items.remove(item);
			}
			return true;
		}
		return false;
	}

	@Override
	public int indexOfItem(MediaItem2 item) {
		synchronized (items) {
			return items.indexOf(item);
		}
	}

	/**
	 * Returns the first item whose path matches the URI according to PathUtils4.isSamePath, or
	 * null if none does. For a search URI the key is the whole URI string; otherwise the key is
	 * chosen again for each item.
	 */
	@Override
	public MediaItem2 findItem(Uri uri) {
		String uripath = uri.getPath();
		if ("search".equals(uri.getScheme())) {
			uripath = uri.toString();
		}
		synchronized (items) {
			for (MediaItem2 item : items) {
				String mPath = item.getPath();
				if ("file".equals(uri.getScheme()) && !mPath.startsWith("file://")) {
					uripath = uri.getPath();
				} else if ("search".equals(uri.getScheme())) {
					// A search item is matched by its backing FileItem's path when it has one,
					// against the full URI string chosen before the loop.
					ImageItem dASearchFile = (ImageItem) item;
					if (dASearchFile.getFileItem() != null) {
						mPath = dASearchFile.getFileItem().getPath();
					}
				} else {
					uripath = uri.toString();
				}
				if (PathUtils4.isSamePath(mPath, uripath)) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public void close() {
		// Clears the list without locking it; afterwards getItem returns null for every index.
		items.clear();
	}

	/**
	 * Both paths are normalized and given a trailing slash, so /sdcard/DCIM and /sdcard/DCIM/ list
	 * the same way. Any listing exception leaves files null and the collection empty, and a failed
	 * sort keeps the provider's order.
	 */
	private void loadItems(String path, String root, FileFilter2 filter, FileComparator comparator) {
		String fp;
		List<FileItem> files = null;
		try {
			fp = PathUtils4.normalizePath(path);
			if (!fp.endsWith("/")) {
				fp += "/";
			}
			String rootPath = PathUtils4.normalizePath(root);
			if (!rootPath.endsWith("/")) {
				rootPath += "/";
			}
			if (filter == null) {
				// The second argument is true only for local paths.
				files = FileProvider.getInstance(null).listFiles(fp,
						PathUtils4.isLocalPath(fp));
			} else {
				files = FileProvider.getInstance(null).listFilesFiltered(
						new FileRequest(fp, rootPath, ServerType.UNKNOWN, null),
						PathUtils4.isLocalPath(fp), filter);
			}
		} catch (Exception ignore) {
		}
		if (files == null) {
			return;
		}

		try {
			Collections.sort(files, comparator);
		} catch (Exception ignore) {
		}
		for (int i = 0; i < files.size(); i++) {
			FileItem filkeAnyItem = files.get(i);
			if (filkeAnyItem != null) {
				MediaItem2 imageItem = null;
				ServerType archiveInfo = filkeAnyItem.getFileKind();
				// Directories are skipped, and an entry with no kind counts as a file.
				if (archiveInfo == null || !archiveInfo.isDirectory()) {
					String name = PathUtils4.getParentPath(filkeAnyItem.getPath());
					// A file is kept if it is a media file or if its parent matches the raw dir
					// argument, so non-media files survive only when they sit directly in that
					// directory.
					if (Checksums.isMediaFile(filkeAnyItem) || PathUtils4.isSamePath(name, path))
						imageItem = new ImageItem(this, provider, filkeAnyItem);
					if (imageItem != null) {
						synchronized (items) {
							items.add(imageItem);
						}
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Reads the size without locking the list.
		return items.size();
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

}
