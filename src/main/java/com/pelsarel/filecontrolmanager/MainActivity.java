package com.pelsarel.filecontrolmanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.pelsarel.filecontrolmanager.ui.navigation.FMMultiWindowActivity;
import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.ArchiveBrowser;
import app.core.BaseActivity;
import app.core.BaseFragment;
import app.core.EventBus;
import app.core.FileItem;
import app.core.FileNames;
import app.core.FileProvider;
import app.core.HistoryCache;
import app.core.HomeFragment;
import app.core.OtgFileListLoader;
import app.core.OtgManager;
import app.core.PasscodeDialog;
import app.core.PathUtils4;
import app.core.RootProvider;
import app.core.PreferenceListener;
import app.core.SearchFileSystem;
import app.core.StorageListFragment;
import app.core.TabController;
import app.core.ToastUtils;

/**
 * The main screen that the splash opens: it starts at the home page (the storage with its space
 * and the shortcuts) and browses folders in the file browser. A tap on a folder opens it, the path
 * bar shows the folders down to it and a tap on one goes there, back goes up to the parent until
 * the storage root and from there to the home page.
 */
public class MainActivity extends BaseActivity implements BaseFragment.FileListListener {
    private static MainActivity instance;

    private String currentPath;
    private FMPathIndicatorView pathBar;
    private final List<String> segmentPaths = new ArrayList<>();
    private FrameLayout container;
    private HomeFragment homePage;
    private StorageListFragment browser;
    private BaseFragment currentFragment;
    private OtgFileListLoader otgPage;
    private ArchiveBrowser archivePage;
    private final TabController tabs = new TabController();
    private boolean editMode;
    private final EventBus.Listener refreshListener = path -> {
        if (path == null || path.equals(currentPath)) {
            runOnUiThread(() -> currentFragment.reload(false));
        }
    };
    private final PreferenceListener settingListener = (key, value) -> {
        if ("key_hidden_files".equals(key)) {
            currentFragment.reload(false);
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
        container = findViewById(R.id.main_container);
        homePage = new HomeFragment(this, FileProvider.getInstance(this), this);
        browser = new StorageListFragment(this, null, this);
        otgPage = new OtgFileListLoader(this, new RootProvider(true), this);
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
        openPath(homePage.getHomePath());
        openArchiveOf(getIntent());
        askStartPassword();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openArchiveOf(intent);
    }

    /** An archive that another app gave to open (FMZipActivity hands on its path). */
    private void openArchiveOf(Intent intent) {
        String archive = intent.getStringExtra("archive_file_name");
        if (archive != null) {
            openPath(PathUtils4.ARCHIVE_SCHEME + archive);
        }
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
    protected void onResume() {
        super.onResume();
        currentFragment.onResume();
    }

    @Override
    protected void onPause() {
        currentFragment.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        homePage.onDestroy();
        browser.onDestroy();
        if (archivePage != null) {
            archivePage.onDestroy();
        }
        EventBus.getInstance().removeListener(refreshListener);
        FMApplication.getInstance().removeListener(settingListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        menu.add(android.view.Menu.NONE, R.id.menu_view_sort, android.view.Menu.NONE, R.string.view_sort_menu);
        menu.add(android.view.Menu.NONE, R.id.menu_windows, android.view.Menu.NONE, R.string.aw);
        return super.onCreateOptionsMenu(menu);
    }

    /** The view and sort menu is for the file browser; the home page has no rows to order. */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        menu.findItem(R.id.menu_view_sort).setVisible(currentFragment == browser);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == R.id.menu_view_sort) {
            currentFragment.openViewSortMenu();
            return true;
        }
        if (item.getItemId() == R.id.menu_windows) {
            startActivity(new Intent(this, FMMultiWindowActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The page shown: the home page or the file browser.
     */
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    private void showPage(BaseFragment page) {
        if (currentFragment == page) {
            return;
        }
        BaseFragment previous = currentFragment;
        if (previous != null) {
            previous.onPause();
            previous.onHiddenChanged(true);
        }
        container.removeAllViews();
        container.addView(page);
        currentFragment = page;
        if (previous != null) {
            page.onHiddenChanged(false);
            page.onResume();
        }
    }

    /**
     * While editing (selecting files) the page's rows show their checkboxes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (currentFragment != null && currentFragment.isSelectionMode() != editMode) {
            currentFragment.setSelectionMode(editMode);
        }
    }

    public boolean isEditMode() {
        return editMode;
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
     * Shows the home page for its path, any other path in the file browser, which lists it through
     * the app's file provider.
     */
    public void openPath(String path) {
        openPath(path, null);
    }

    public void openPath(String path, TypeValueMap data) {
        if (path == null) {
            return;
        }
        currentPath = path;
        if (tabs.getCurrentTab() == null) {
            tabs.openTab(path);
        } else {
            tabs.getCurrentTab().setPath(path);
        }
        if (path.equals(homePage.getHomePath())) {
            showPage(homePage);
            homePage.openPath(path, data);
            pathBar.setVisibility(View.GONE);
            return;
        }
        HistoryCache.getInstance().addVisit(path);
        BaseFragment page = path.startsWith(OtgManager.SCHEME) ? otgPage
                : PathUtils4.isArchivePath(path) ? getArchivePage() : browser;
        showPage(page);
        page.openPath(path, data);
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
        pathBar.setVisibility(View.VISIBLE);
        pathBar.setCurrentPath(path);
        pathBar.setDisplayPaths(names.toArray(new String[0]));
    }

    @Override
    public void onLoadFinished(BaseFragment fragment, boolean success) {
        // A folder that can't be read leaves its list empty and says so.
        if (!success && fragment == currentFragment) {
            ToastUtils.show(this, R.string.folder_not_readable, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A local file opens in the app that views its type.
     */
    @Override
    public void onOpenFile(BaseFragment fragment, FileItem item, TypeValueMap data) {
        if (!PathUtils4.isLocalPath(item.getPath())) {
            return;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                FileNames.extension(item.getName()).toLowerCase(java.util.Locale.ROOT));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(OpenFileProvider.getFileUri(new File(item.getPath())), type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(this, R.string.no_app_for_file, Toast.LENGTH_SHORT);
        }
    }

    /**
     * The windows (tabs) of the screen, which the window list shows.
     */
    public TabController getTabController() {
        return tabs;
    }

    /** Closes the window unless it is the last or locked; the window then shown opens. */
    public void closeTab(int position) {
        if (tabs.closeTab(position)) {
            openPath(tabs.getCurrentTab().getPath());
        }
    }

    public void lockTab(Activity activity, int position) {
        tabs.lockTab(position);
    }

    public void unlockTab(int position) {
        tabs.unlockTab(position);
    }

    public void switchToTab(int position) {
        openPath(tabs.switchTo(position).getPath());
    }

    public Bitmap getTabSnapshot(int position) {
        return tabs.getTab(position).getSnapshot();
    }

    /** Closes every window but the one shown and the locked ones. */
    public void closeAllWindows() {
        tabs.closeAll();
    }

    /** A drive that can't be read: its page closes for the home page. */
    public void onOtgUnavailable() {
        openPath(homePage.getHomePath());
    }

    /** The page that lists and browses archives ("archive://" paths), made when first needed. */
    private ArchiveBrowser getArchivePage() {
        if (archivePage == null) {
            archivePage = new ArchiveBrowser(this, null, this);
        }
        return archivePage;
    }

    /** Leaves an archive for the folder that holds it. */
    public void closeArchiveView(ArchiveBrowser page) {
        String parent = PathUtils4.getParentPath(page.getCurrentPath());
        openPath(parent != null ? parent : homePage.getHomePath());
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null && currentFragment.isSelectionMode()) {
            setEditMode(false);
            return;
        }
        if (isSearchPath(currentPath)) {
            restoreAfterSearch();
            return;
        }
        if (currentFragment == archivePage) {
            if (archivePage.getCurrentFile() != null && !"/".equals(archivePage.getCurrentFile().getPath())) {
                archivePage.goToParent();
            } else {
                closeArchiveView(archivePage);
            }
            return;
        }
        if (currentFragment == browser) {
            String parent = PathUtils4.getParentPath(currentPath);
            if (currentPath != null && !PathUtils4.isSamePath(currentPath, PathUtils4.getStorageRoot())
                    && parent != null) {
                openPath(parent);
            } else {
                openPath(homePage.getHomePath());
            }
            return;
        }
        super.onBackPressed();
    }
}
