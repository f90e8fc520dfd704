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
import app.core.PathUtils4;
import app.core.SearchFileSystem;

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
        openPath(PathUtils4.getStorageRoot());
    }

    @Override
    protected void onDestroy() {
        EventBus.getInstance().removeListener(refreshListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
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
        items.clear();
        items.addAll(listed);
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
