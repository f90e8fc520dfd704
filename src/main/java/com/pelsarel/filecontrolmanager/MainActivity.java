package com.pelsarel.filecontrolmanager;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseActivity;
import app.core.EventBus;
import app.core.FileItem;
import app.core.FileProvider;
import app.core.HistoryCache;
import app.core.PasscodeDialog;
import app.core.PathUtils4;
import app.core.PreferenceListener;
import app.core.SearchFileSystem;
import app.core.StoragePaths;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;

/**
 * The main screen that the splash opens: it starts at the internal storage and browses its folders.
 * A tap on a folder opens it, the path bar shows the folders down to it and a tap on one goes
 * there, back goes up to the parent until the storage root.
 */
public class MainActivity extends BaseActivity {
    private static MainActivity instance;

    private String currentPath;
    private final List<FileItem> items = new ArrayList<>();
    private FMPathIndicatorView pathBar;
    private final List<String> segmentPaths = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final EventBus.Listener refreshListener = path -> {
        if (path == null || path.equals(currentPath)) {
            runOnUiThread(() -> openPath(currentPath));
        }
    };
    private final PreferenceListener settingListener = (key, value) -> {
        if ("key_hidden_files".equals(key)) {
            openPath(currentPath);
        }
    };

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.fm_main);
        pathBar = findViewById(R.id.address_bar);
        // The last segment is the folder shown, so a tap on it opens nothing.
        pathBar.setOnAddressBarClickListener((view, position, numPaths) -> {
            if (position < numPaths - 1) {
                openPath(segmentPaths.get(position));
            }
        });
        ListView list = findViewById(R.id.main_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            FileItem item = items.get(position);
            if (item.getFileKind() != null && item.getFileKind().isDirectory()) {
                openPath(item.getPath());
            }
        });
        SearchView searchView = findViewById(R.id.main_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        EventBus.getInstance().addListener(refreshListener);
        FMApplication.getInstance().addListener(settingListener);
        openPath(PathUtils4.getStorageRoot());
        askStartPassword();
    }

    /**
     * While the start password is on and the app not yet unlocked, the passcode is asked; closing
     * the prompt without the right one leaves the app.
     */
    private void askStartPassword() {
        if (FMApplication.getInstance().isMonitoringActive()) {
            PasscodeDialog dialog = PasscodeDialog.getInstance(this, 1);
            dialog.addOnDismissListener(d -> {
                if (FMApplication.getInstance().isMonitoringActive()) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(refreshListener);
        FMApplication.getInstance().removeListener(settingListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * The browser shown: this screen lists one folder itself.
     */
    public MainActivity getCurrentFragment() {
        return this;
    }

    /**
     * A folder picked in the visit history opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4151 && resultCode == RESULT_OK && data != null
                && data.getIntExtra("history_result_handle_type", 0) == 1) {
            openPath(data.getStringExtra("history_activity_result_path"));
        }
    }

    public String getCurrentPath() {
        return currentPath;
    }

    private boolean isSearchPath(String path) {
        return path != null && path.startsWith("search://");
    }

    /**
     * Searches the folder shown (or the one searched before) for names holding the query.
     */
    public void submitSearch(String query) {
        String folder = isSearchPath(currentPath) ? SearchFileSystem.getFolder(currentPath) : currentPath;
        openPath(SearchFileSystem.searchPath(folder, query, null));
    }

    /**
     * Searches below the path for files of the type (image, music, video, apk, document), with the
     * query in their names when it is not empty.
     */
    public void searchByType(String path, String type, String query) {
        openPath(SearchFileSystem.searchPath(path, query == null || query.isEmpty() ? null : query, type));
    }

    /**
     * Leaves a search result for the folder that was searched.
     */
    public void restoreAfterSearch() {
        if (isSearchPath(currentPath)) {
            openPath(SearchFileSystem.getFolder(currentPath));
        }
    }

    /**
     * Lists the folder at the path through the app's file provider.
     */
    public void openPath(String path) {
        List<FileItem> listed;
        try {
            listed = FileProvider.getInstance(this).listFiles(path);
        } catch (Exception e) {
            return;
        }
        currentPath = path;
        HistoryCache.getInstance().addVisit(path);
        items.clear();
        // Dot files show only while hidden files are on; what is in the hidden area never shows.
        for (FileItem item : listed) {
            if ((FMSettingActivity.isShowHiddenFiles() || !item.getName().startsWith("."))
                    && !StoragePaths.isHidden(item.getPath())) {
                items.add(item);
            }
        }
        adapter.clear();
        for (FileItem item : items) {
            adapter.add(item.getName());
        }
        adapter.notifyDataSetChanged();
        showPathBar(path);
    }

    /**
     * One segment for the storage, then one for each folder down to the path.
     */
    private void showPathBar(String path) {
        if (isSearchPath(path)) {
            path = SearchFileSystem.getFolder(path);
        }
        String root = PathUtils4.getStorageRoot();
        List<String> names = new ArrayList<>();
        segmentPaths.clear();
        names.add(getString(R.string.internal_storage));
        segmentPaths.add(root);
        if (path.startsWith(root + "/")) {
            StringBuilder sub = new StringBuilder(root);
            for (String name : path.substring(root.length() + 1).split("/")) {
                sub.append('/').append(name);
                names.add(name);
                segmentPaths.add(sub.toString());
            }
        }
        pathBar.setCurrentPath(path);
        pathBar.setDisplayPaths(names.toArray(new String[0]));
    }

    @Override
    public void onBackPressed() {
        if (isSearchPath(currentPath)) {
            restoreAfterSearch();
            return;
        }
        String parent = PathUtils4.getParentPath(currentPath);
        if (currentPath != null && !PathUtils4.isSamePath(currentPath, PathUtils4.getStorageRoot())
                && parent != null) {
            openPath(parent);
            return;
        }
        super.onBackPressed();
    }
}
