package app.core;

import android.os.Environment;
import android.os.StatFs;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home page's shortcuts: the internal storage with its used and total space, then the common
 * folders of the storage that exist, then the categories (images, music, videos, apps, recent
 * files, documents, downloads, archives), the network places and the settings. A shortcut's action
 * opens its folder or category page in the main screen (the network places: the saved servers'
 * list, whose toolbar adds a server), or the settings.
 */
public class MenuManager {

    public interface Action {
        void invoke(Item item, MainActivity activity);
    }

    public static class Item {
        private final int iconRes;
        private final String title;
        private final String description;
        private final String path;
        private final Action action;

        Item(int iconRes, String title, String description, String path, Action action) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.path = path;
            this.action = action;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }

        public Action getAction() {
            return action;
        }
    }

    private static final String[] FOLDERS = {
            Environment.DIRECTORY_DOWNLOADS, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOCUMENTS};

    /** The category pages, each listed in the main screen for its path. */
    private static final int[] CATEGORY_TITLES = {R.string.home_images, R.string.home_music, R.string.home_videos,
            R.string.home_apps, R.string.home_recent, R.string.home_documents, R.string.home_downloads,
            R.string.home_archives};
    private static final String[] CATEGORY_PATHS = {"gallery://local", "gallery://music", "gallery://video",
            "app://user", "log://", "book://", "pic://", PathUtils4.ARCHIVE_SCHEME};
    private static final int[] CATEGORY_ICONS = {R.drawable.ic_outer_image, R.drawable.ic_outer_audio,
            R.drawable.ic_outer_video, R.drawable.ic_outer_apk, R.drawable.ic_outer_recent, R.drawable.ic_outer_document,
            R.drawable.ic_outer_download, R.drawable.ic_outer_archive};

    private static final Action OPEN_FOLDER = (item, activity) -> activity.openPath(item.getPath());

    private MainActivity activity;
    private RecyclerView.Adapter<?> adapter;
    private final List<Item> items = new ArrayList<>();

    public MenuManager(MainActivity activity, RecyclerView.Adapter<?> adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public void prepare() {
        items.clear();
        String root = PathUtils4.getStorageRoot();
        items.add(new Item(R.drawable.ic_outer_folder, activity.getString(R.string.internal_storage), storageSpace(root), root, OPEN_FOLDER));
        for (String folder : FOLDERS) {
            File dir = new File(root, folder);
            if (dir.isDirectory()) {
                items.add(new Item(R.drawable.ic_outer_folder, folder, null, dir.getAbsolutePath(), OPEN_FOLDER));
            }
        }
        for (int i = 0; i < CATEGORY_PATHS.length; i++) {
            items.add(new Item(CATEGORY_ICONS[i], activity.getString(CATEGORY_TITLES[i]), null, CATEGORY_PATHS[i], OPEN_FOLDER));
        }
        items.add(new Item(R.drawable.ic_outer_network, activity.getString(R.string.home_network), null, "scannedserver://", OPEN_FOLDER));
        items.add(new Item(R.drawable.ic_outer_settings, activity.getString(R.string.home_settings), null, null,
                (item, main) -> FMSettingActivity.start(main)));
    }

    /**
     * "used / total" of the volume, e.g. "12.5 GB / 64.0 GB".
     */
    private String storageSpace(String root) {
        try {
            StatFs stat = new StatFs(root);
            long total = stat.getTotalBytes();
            long used = total - stat.getAvailableBytes();
            return activity.getString(R.string.storage_used_of_total, FileNames.formatSize(used),
                    FileNames.formatSize(total));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public List<Item> getItems() {
        return new ArrayList<>(items);
    }

    public void release() {
        activity = null;
        adapter = null;
    }
}
