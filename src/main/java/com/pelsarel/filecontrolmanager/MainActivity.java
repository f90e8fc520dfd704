package com.pelsarel.filecontrolmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;

import com.github.talroro.M3PlayerActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMAudioPlayerActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.pelsarel.filecontrolmanager.module.activity.FMDetailsActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMHideActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException;
import com.pelsarel.files.manager.R;
import com.rennenia.editor.v2.ui.EditorActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppCategoryFragment;
import app.core.AppPropertiesDialog;
import app.core.ArchiveBrowser;
import app.core.BaseActivity;
import app.core.BackgroundTask;
import app.core.BaseFragment;
import app.core.DialogBuilderHost;
import app.core.FileActionHelper;
import app.core.FileActionHelper2;
import app.core.FileProviderRouter;
import app.core.FileTaskImpl;
import app.core.StorageTypeProbe;
import app.core.TaskDispatcher;
import app.core.Checksums;
import app.core.EventBus;
import app.core.FileActionHelper;
import app.core.FileItem;
import app.core.FileProvider;
import app.core.FilterFragment;
import app.core.HistoryCache;
import app.core.HomeFragment;
import app.core.MusicCategoryFragment;
import app.core.OtgFileListLoader;
import app.core.OtgManager;
import app.core.PagedFileFragment;
import app.core.PasscodeDialog;
import app.core.PathUtils4;
import app.core.UrlPathUtils;
import app.core.DrawerController;
import app.core.FileItem2;
import app.core.FileToolbarController;
import app.core.ModeHost;
import app.core.RootProvider;
import app.core.PreferenceListener;
import app.core.RecentFilesFragment;
import app.core.SearchFileSystem;
import app.core.StorageListFragment;
import app.core.StoragePaths;
import app.core.TabController;
import app.core.ToastUtils;
import app.core.UsbDrives;

/**
 * The main screen that the splash opens: it starts at the home page (the storage with its space
 * and the shortcuts) and browses folders in the file browser. A tap on a folder opens it, the path
 * bar shows the folders down to it and a tap on one goes there, back goes up to the parent until
 * the storage root and from there to the home page. Its toolbar (FileToolbarController) holds the
 * path, the search and the popup of the actions.
 */
public class MainActivity extends BaseActivity implements BaseFragment.FileListListener, ModeHost {
    private static MainActivity instance;

    /** "normal_mode"; the toolbar reads it, and "edit_mode" while files are selected (the edit bar shows). */
    public String mode = "normal_mode";
    public int viewMode;
    /** The toolbar hides its actions while set. */
    public boolean menuHidden;
    public boolean isEditing;
    /** The screen's root, which the toolbar fills with the content, and on tablets the side bar. */
    public ViewGroup rootContainer;
    public View sideBar;
    public View contentView;
    private FileToolbarController toolbar;
    private DrawerController drawerController;
    private String currentPath;
    /** The paths that the toolbar's path segments open. */
    private final List<String> segmentPaths = new ArrayList<>();
    private FrameLayout container;
    private HomeFragment homePage;
    private StorageListFragment browser;
    private BaseFragment currentFragment;
    private OtgFileListLoader otgPage;
    private final java.util.Map<String, BaseFragment> categoryPages = new java.util.HashMap<>();
    private ArchiveBrowser archivePage;
    private final TabController tabs = new TabController();
    private boolean editMode;
    private ActionMode actionMode;
    /** What copy or cut took for the next paste, and whether the paste moves it. */
    private final List<FileItem> clipboard = new ArrayList<>();
    private boolean clipboardMove;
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
        rootContainer = new FrameLayout(this);
        setContentView(rootContainer);
        toolbar = new FileToolbarController(this);
        toolbar.setupViews();
        container = findViewById(R.id.main_container);
        homePage = new HomeFragment(this, FileProvider.getInstance(this), this);
        browser = new StorageListFragment(this, null, this);
        // The browser lists by the order its view and sort popup shows (by name, ascending).
        browser.setSort(browser.getSortIndex(), browser.getSortOrder());
        otgPage = new OtgFileListLoader(this, new RootProvider(true), this);
        // A long press on a row starts selecting with that row.
        browser.setItemLongClickListener((parent, view, position, multiSelect, selectionEmpty) -> {
            if (!editMode) {
                setEditMode(true);
                browser.select(position);
            }
            return true;
        });
        browser.setSelectionListener(items -> {
            if (actionMode != null) {
                List<FileItem> rows = browser.getCurrentItems();
                toolbar.onSelectionChanged(items, rows != null ? rows.size() : 0);
                showSelectionActions(actionMode.getMenu(), items.size());
            }
        });
        EventBus.getInstance().addListener(refreshListener);
        FMApplication.getInstance().addListener(settingListener);
        openPath(homePage.getHomePath());
        openArchiveOf(getIntent());
        askStartPassword();
        offerUsbDrive(getIntent());
    }

    /** The toolbar is the screen's action bar, so the window has none of its own. */
    @Override
    protected void setupWindow() {
        supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        offerUsbDrive(intent);
        openArchiveOf(intent);
    }

    /**
     * A USB drive attached (FMUsbActivity hands the system's intent on): the drive is offered
     * under the USB drive label and its files open on the user's yes.
     */
    private void offerUsbDrive(Intent intent) {
        if (intent == null || !UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            return;
        }
        OtgManager.init();
        String[] drives = UsbDrives.list();
        if (drives.length == 0) {
            return;
        }
        String drive = drives[drives.length - 1];
        new AlertDialog.Builder(this).setTitle(R.string.aah).setMessage(drive)
                .setPositiveButton(android.R.string.ok, (d, which) -> openPath(OtgManager.SCHEME + drive + "/"))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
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
        if (FMApplication.getInstance().isStartLocked()) {
            PasscodeDialog dialog = PasscodeDialog.getInstance(this, 1);
            dialog.addOnDismissListener(d -> {
                if (FMApplication.getInstance().isStartLocked()) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        currentFragment.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentFragment.onResume();
        toolbar.onHostResume();
    }

    @Override
    protected void onPause() {
        currentFragment.onPause();
        toolbar.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        homePage.onDestroy();
        browser.onDestroy();
        toolbar.onDestroy();
        if (archivePage != null) {
            archivePage.onDestroy();
        }
        for (BaseFragment page : categoryPages.values()) {
            page.onDestroy();
        }
        EventBus.getInstance().removeListener(refreshListener);
        FMApplication.getInstance().removeListener(settingListener);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** The toolbar's menu: the search box and the popup of the actions. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return toolbar.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        toolbar.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return toolbar.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Asks the name of a new folder (or file) and makes it in the folder shown. */
    public void askNewEntry(final boolean folder) {
        askName(getString(folder ? R.string.menu_new_folder : R.string.menu_new_file), null, name -> {
            boolean made = false;
            try {
                made = FileProviderRouter.createFile(currentPath + "/" + name, folder);
            } catch (NativeFileProviderException e) {
                e.printStackTrace();
            }
            if (!made) {
                Toast.makeText(this, R.string.a4k, Toast.LENGTH_SHORT).show();
            }
            currentFragment.reload(false);
        });
    }

    /**
     * The page shown: the home page or the file browser.
     */
    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    public FileToolbarController getToolbar() {
        return toolbar;
    }

    /** The file browser is the page shown: its rows can be ordered. */
    public boolean isBrowserShown() {
        return currentFragment == browser;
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
        // The menu bar shows the path bar until a page (the apps' tabs) sets up its own part.
        findViewById(R.id.scroll_view).setVisibility(View.VISIBLE);
        findViewById(R.id.app_category_layout).setVisibility(View.GONE);
        container.addView(page);
        currentFragment = page;
        if (previous != null) {
            page.onHiddenChanged(false);
            page.onStart();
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
        if (editMode && actionMode == null && (currentFragment == browser || currentFragment == archivePage)) {
            toolbar.startSelectionMode();
            // The browser's edit bar comes up under the rows with the actions on the selection.
            if (actionMode != null && currentFragment == browser) {
                mode = "edit_mode";
                toolbar.updateMenu(currentPath);
                toolbar.enterEditMode(true);
            }
        } else if (!editMode && actionMode != null) {
            toolbar.finishActionMode();
        }
        if (!editMode && "edit_mode".equals(mode)) {
            toolbar.exitEditMode();
        }
    }

    public void cancelSelection() {
        setEditMode(false);
    }

    public void selectAll() {
        currentFragment.select(-1);
    }

    public void selectNone() {
        currentFragment.select(currentFragment.clearSelectionCode);
    }

    /** Selects every row between the first and the last selected one. */
    public void selectInterval() {
        if (currentFragment.canSelectInterval()) {
            currentFragment.select(-4);
        }
    }

    /**
     * A paste goes to a folder of the storage (not the home page), a server or a drive while copy
     * or cut holds files.
     */
    public boolean canPasteTo(String path) {
        return !clipboard.isEmpty() && path != null && !PathUtils4.isReadOnly(path) && !isSearchPath(path)
                && !path.equals(homePage.getHomePath());
    }

    /**
     * Copies (or moves, after a cut) the files that copy or cut took into the folder shown,
     * through the task engine: a name that exists there asks what to do.
     */
    public void paste() {
        List<FileItem> files = new ArrayList<>(clipboard);
        if (clipboardMove) {
            clipboard.clear();
            invalidateOptionsMenu();
        }
        FileActionHelper.transferFiles(this, files, new app.core.AbstractFile(currentPath, app.core.ServerType.FOLDER),
                !clipboardMove, true, (task, handlerId, status) -> currentFragment.reload(false));
        toolbar.exitEditMode();
    }

    /**
     * Asks to delete the files; to the recycle bin when that setting is on and the folder is
     * writable, else for good.
     */
    private void delete(final List<FileItem> items) {
        boolean toRecycle = FMSettingActivity.isRecycleEnabled()
                && StorageTypeProbe.getFileType(items.get(0).getPath()) == StorageTypeProbe.TYPE_WRITABLE;
        String names = items.size() == 1 ? items.get(0).getName() : String.valueOf(items.size());
        String message = toRecycle ? getString(R.string.a8m, names) : getText(R.string.acw) + " " + names;
        DialogBuilderHost.Companion.getInstance().showActionDialog(this, getString(toRecycle ? R.string.b3 : R.string.aj),
                message, dialog -> {
                    FileTaskImpl task = new FileTaskImpl(FileProvider.getInstance(this), items, false, toRecycle);
                    task.setDispatcher(new TaskDispatcher(this));
                    BackgroundTask.execute(() -> {
                        task.start(false);
                        runOnUiThread(() -> currentFragment.reload(false));
                    });
                    return kotlin.Unit.INSTANCE;
                });
    }

    /** The files go to the hidden area: the browser leaves them out until they are unhidden there. */
    private void hide(List<FileItem> items) {
        for (FileItem item : items) {
            StoragePaths.addHidden(item.getPath());
        }
        StoragePaths.saveHiddenList();
        StoragePaths.changed = false;
        currentFragment.reload(false);
    }

    private void rename(final FileItem item) {
        askName(getString(R.string.menu_rename), item.getName(), name -> {
            String target = PathUtils4.getParentPath(item.getPath()) + "/" + name;
            // A name that exists in the folder is refused; the file there stays.
            if (!target.equals(item.getPath()) && FileProviderRouter.exists(target)) {
                ToastUtils.show(this, R.string.a4w, Toast.LENGTH_SHORT);
                return;
            }
            FileProviderRouter.moveFile(item.getPath(), target, true);
            currentFragment.reload(false);
        });
    }

    private interface NameListener {
        void onName(String name);
    }

    /** A dialog with a name field; OK hands the name on. */
    private void askName(String title, String prefill, final NameListener listener) {
        MaterialDialog dialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.title(null, title);
        DialogInputExtKt.input(dialog, null, null, prefill, null, android.text.InputType.TYPE_CLASS_TEXT, null,
                true, false, (d, text) -> {
                    listener.onName(text.toString());
                    return kotlin.Unit.INSTANCE;
                });
        dialog.positiveButton(R.string.jx, null, null);
        dialog.negativeButton(R.string.js, null, null);
        dialog.show();
    }

    /**
     * The toolbar's bar while selecting (cancel, the count, select all or none, the interval) gets
     * the actions on the selected files.
     */
    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        actionMode = mode;
        // An archive's entries are extracted.
        boolean archive = currentFragment == archivePage;
        getMenuInflater().inflate(archive ? R.menu.fm_archive_selection : R.menu.fm_selection, mode.getMenu());
        for (int i = 0; i < mode.getMenu().size(); i++) {
            mode.getMenu().getItem(i).setOnMenuItemClickListener(item -> onSelectionAction(item.getItemId()));
        }
        if (!archive) {
            showSelectionActions(mode.getMenu(), currentFragment.getItems().size());
        }
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        actionMode = null;
        if (editMode) {
            setEditMode(false);
        }
    }

    /** Rename, properties and open with are for one file. */
    private void showSelectionActions(android.view.Menu menu, int selected) {
        boolean one = selected == 1;
        menu.findItem(R.id.menu_rename).setVisible(one);
        menu.findItem(R.id.menu_properties).setVisible(one);
        menu.findItem(R.id.menu_open_with).setVisible(one);
    }

    /** An action on the selected files, from the selection's menu or the edit bar. */
    public boolean onSelectionAction(int id) {
        List<FileItem> items = currentFragment.getItems();
        if (items.isEmpty()) {
            return true;
        }
        if (id == R.id.menu_copy || id == R.id.menu_cut) {
            clipboard.clear();
            clipboard.addAll(items);
            clipboardMove = id == R.id.menu_cut;
            // The paste bar takes the edit bar's place.
            setEditMode(false);
            toolbar.enterPasteMode(currentPath);
        } else if (id == R.id.menu_delete) {
            delete(items);
        } else if (id == R.id.menu_rename) {
            rename(items.get(0));
        } else if (id == R.id.menu_properties) {
            FMDetailsActivity.Launcher.start(MainActivity.this, items.get(0).getPath());
        } else if (id == R.id.menu_share) {
            FileActionHelper2.handleSelection(MainActivity.this, items);
        } else if (id == R.id.menu_open_with) {
            FileActionHelper.open(MainActivity.this, items.get(0).getPath());
        } else if (id == R.id.menu_hide) {
            hide(items);
        } else if (id == R.id.menu_extract) {
            archivePage.extractFiles(items, true);
        }
        setEditMode(false);
        return true;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The selection's summary (OpenSelectionHelper): its type (apk, image, music, video, document
     * or all) and the names selected, shown as the screen's title.
     */
    public void updateSelectionInfo(String type, String name) {
        setTitle(name);
    }

    /**
     * A folder picked in the visit history opens; a drive's sign-in goes to DriveAuthManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4151 && resultCode == RESULT_OK && data != null
                && data.getIntExtra("history_result_handle_type", 0) == 1) {
            openPath(data.getStringExtra("history_activity_result_path"));
        } else if (requestCode == 4128 && resultCode == RESULT_OK) {
            // The settings saved another theme: the screen is built again in it.
            recreate();
        } else if (requestCode == FMHideActivity.REQUEST_CODE) {
            // Back from the hidden area: the page lists again (with what was unhidden there), and an
            // entry opened there is listed (a folder) or opened (a file).
            currentFragment.reload(false);
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("isDir", false)) {
                    openPath(data.getStringExtra("path"));
                } else {
                    FileActionHelper.open(this, data.getStringExtra("path"));
                }
            }
        } else if (requestCode == 4145 || requestCode == 4146 || requestCode == 4147 || requestCode == 4149) {
            // A drive's sign-in screen answered.
            app.core.DriveAuthManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode != 4151 && resultCode == RESULT_OK) {
            // An analyzer card's result screen (its request code is the card's type) deleted files.
            currentFragment.onCardResult(requestCode, data);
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
        // The toolbar searches the whole storage from the storage list.
        if ("externalstorage://".equals(path)) {
            path = PathUtils4.getStorageRoot();
        }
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
        if (editMode) {
            setEditMode(false);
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
            showPathBar(homePage, path);
            return;
        }
        HistoryCache.getInstance().addVisit(path);
        BaseFragment page = pageFor(path);
        showPage(page);
        page.openPath(path, data);
        showPathBar(page, path);
    }

    /**
     * The page that lists a path: a drive over OTG, a category page (the music folders, the
     * images of the gallery, the apps, the recent files, the documents and downloads with their
     * filter panel), else the file browser.
     */
    private BaseFragment pageFor(String path) {
        if (path.startsWith(OtgManager.SCHEME)) {
            return otgPage;
        }
        if (PathUtils4.isArchivePath(path)) {
            return getArchivePage();
        }
        String kind = path.startsWith("gallery://music") ? "music" : path.startsWith("gallery://") ? "gallery"
                : path.startsWith("app://") || path.startsWith("apk://") ? "app" : path.startsWith("log://") ? "log"
                : path.startsWith("book://") || path.startsWith("pic://") ? "filter" : null;
        if (kind == null) {
            return browser;
        }
        BaseFragment page = categoryPages.get(kind);
        if (page == null) {
            page = kind.equals("music") ? new MusicCategoryFragment(this, FileProvider.getInstance(this), this)
                    : kind.equals("gallery") ? new PagedFileFragment(this, null, this)
                    : kind.equals("app") ? new AppCategoryFragment(this, null, this)
                    : kind.equals("filter") ? new FilterFragment(this, null, this) : new RecentFilesFragment(this, null, this);
            categoryPages.put(kind, page);
        }
        return page;
    }

    /**
     * The toolbar shows the path: its own segments (the storage, then the folder) and the page's
     * path bar with one segment for each folder down to it; its actions are the path's.
     */
    private void showPathBar(BaseFragment page, String path) {
        String[] names = new String[2];
        resolvePathNames(page, tabs.getCurrentTab(), path, names);
        segmentPaths.clear();
        String folder = isSearchPath(path) ? SearchFileSystem.getFolder(path) : path;
        if (names[1] != null) {
            segmentPaths.add(PathUtils4.getStorageRoot());
        }
        segmentPaths.add(folder);
        toolbar.setCurrentPath(path);
        toolbar.onPathChanged(page, path, names, tabs.getCurrentIndex());
        // The paste bar stays up while browsing to the folder to paste in, on where it may go.
        if ("paste_mode".equals(toolbar.preferences.getMode())) {
            toolbar.enterPasteMode(path);
        } else {
            toolbar.updateMenu(path);
        }
        toolbar.updateProgress();
    }

    /**
     * The names the toolbar shows for a path: [0] the folder's (null at the root of the storage,
     * "#home_page#" on the home page), [1] the storage's in front of it.
     */
    public void resolvePathNames(BaseFragment page, FileItem2 tab, String path, String[] names) {
        if (page == homePage) {
            names[0] = homePage.getHomePath();
            return;
        }
        String folder = isSearchPath(path) ? SearchFileSystem.getFolder(path) : path;
        String root = PathUtils4.getStorageRoot();
        if (PathUtils4.isSamePath(folder, root)) {
            names[0] = getString(R.string.internal_storage);
        } else {
            names[0] = PathUtils4.getFileName(UrlPathUtils.removeCredentials(folder));
            names[1] = folder.startsWith(root + "/") ? getString(R.string.internal_storage) : null;
        }
    }

    /** The toolbar's first segment: the storage, or the home page on it. */
    public void openPathRoot() {
        if (!segmentPaths.get(0).equals(currentPath)) {
            openPath(segmentPaths.get(0));
        }
    }

    /** A toolbar segment before the last (the folder shown) opens its folder. */
    public void openPathSegment(int position) {
        if (position < segmentPaths.size() - 1) {
            openPath(segmentPaths.get(position));
        }
    }

    /** Search runs in the local folders and their search results. */
    public boolean isSearchBlocked(String path) {
        return path == null || !(PathUtils4.isSearchPath(path) || PathUtils4.isLocalPath(path))
                || path.equals(homePage.getHomePath());
    }

    /** The search runs when it is submitted. */
    public void onSearchTextChanged(String text) {
    }

    /** A search for the query below the folder shown. */
    public void openAdvancedSearch(String query) {
        submitSearch(query == null ? "" : query);
    }

    /** The place shown, which the toolbar's actions and path go by. */
    public String getSortHelper() {
        return currentPath;
    }

    public int getCurrentPage() {
        return tabs.getCurrentIndex();
    }

    /** The page that shows the tab at the position. */
    public BaseFragment getFragmentAt(int position) {
        FileItem2 tab = tabs.getTab(position);
        if (tab == null) {
            return null;
        }
        return tab.getPath().equals(homePage.getHomePath()) ? homePage : pageFor(tab.getPath());
    }

    /** The page shown lays out its rows again (after a configuration change). */
    public void rebuildPages() {
        currentFragment.refreshSpanCount();
    }

    /** The toolbar's home button goes to the home page. */
    public void onHomeClicked() {
        openPath(homePage.getHomePath());
    }

    public DrawerController getDrawerController() {
        if (drawerController == null) {
            drawerController = new DrawerController(this);
        }
        return drawerController;
    }

    /** On tablets the side bar stays beside the content. */
    public void setTabletSideBar(View sideBar) {
        this.sideBar = sideBar;
    }

    @Override
    public boolean isModeActive() {
        return editMode;
    }

    @Override
    public void setModeActive(boolean active) {
        setEditMode(active);
    }

    @Override
    public void setModeShown(boolean shown) {
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toolbar.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU && toolbar.onMenuKey()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A listing of the page shown came in: where the page went by itself (a folder tapped, a
     * segment of its path bar) in the file browser or on a USB drive, the screen follows it and the
     * visit history records it.
     */
    @Override
    public void onLoadFinished(BaseFragment fragment, boolean success) {
        toolbar.updateProgress();
        if (fragment == currentFragment && (fragment == browser || fragment == otgPage) && fragment.getPath() != null
                && !fragment.getPath().equals(currentPath)) {
            currentPath = fragment.getPath();
            HistoryCache.getInstance().addVisit(currentPath);
            tabs.getCurrentTab().setPath(currentPath);
            showPathBar(fragment, currentPath);
        }
        // A folder that can't be read leaves its list empty and says so.
        if (!success && fragment == currentFragment) {
            ToastUtils.show(this, R.string.folder_not_readable, Toast.LENGTH_SHORT);
        }
    }

    /**
     * A local file opens by its type; an app of the apps page shows its properties.
     */
    @Override
    public void onOpenFile(BaseFragment fragment, FileItem item, TypeValueMap data) {
        if (!PathUtils4.isLocalPath(item.getPath()) && !(fragment instanceof AppCategoryFragment)) {
            return;
        }
        openFileByType(fragment, item);
    }

    /**
     * A song plays in the music player with its folder as the queue, a video in the video player
     * with the page's other videos as its playlist,
     * a text file in the editor; an APK (or an app's file) shows its properties, to open or
     * install it; any other file goes to the chooser of the apps that view its type.
     */
    private void openFileByType(BaseFragment fragment, FileItem item) {
        String path = item.getPath();
        int kind = Checksums.kindOf(item.getName());
        Class<?> viewer = Checksums.isAudio(kind) ? FMAudioPlayerActivity.class
                : Checksums.isVideo(kind) ? M3PlayerActivity.class
                : Checksums.isTextFile(path) ? EditorActivity.class : null;
        if (viewer != null) {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)), this, viewer);
            if (viewer == M3PlayerActivity.class) {
                open.putStringArrayListExtra(M3PlayerActivity.EXTRA_PATHS, otherVideos(fragment.getCurrentItems(), path));
            }
            startActivity(open);
        } else if (path.endsWith(".apk") || fragment instanceof AppCategoryFragment) {
            new AppPropertiesDialog(this, item).show();
        } else {
            FileActionHelper.open(this, path);
        }
    }

    /**
     * The video player's playlist after the tapped video: the page's other videos, from the one
     * after it round to the one before it.
     */
    private static ArrayList<String> otherVideos(List<FileItem> rows, String path) {
        ArrayList<String> after = new ArrayList<>();
        ArrayList<String> before = new ArrayList<>();
        ArrayList<String> into = before;
        for (FileItem row : rows) {
            if (row.getPath().equals(path)) {
                into = after;
            } else if (Checksums.isVideo(Checksums.kindOf(row.getName()))) {
                into.add(row.getPath());
            }
        }
        after.addAll(before);
        return after;
    }

    /**
     * The windows (tabs) of the screen, which the window list shows.
     */
    public TabController getTabController() {
        return tabs;
    }

    /** A new window on the place shown, after the others; it becomes the one shown. */
    public void openNewWindow() {
        openPath(tabs.openTab(currentPath).getPath());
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
            // Folders entered inside an archive show in the path bar.
            archivePage.setPathListener((path, changed) -> showPathBar(archivePage, path));
            // A long press on an entry of an archive starts selecting with it, for the selection menu.
            archivePage.setItemLongClickListener((parent, view, position, multiSelect, selectionEmpty) -> {
                if (!editMode && !PathUtils4.isArchiveRoot(currentPath)) {
                    setEditMode(true);
                    archivePage.select(position);
                }
                return true;
            });
            archivePage.setSelectionListener(items -> {
                if (actionMode != null) {
                    toolbar.onSelectionChanged(items, archivePage.getCurrentItems().size());
                }
            });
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
        // Back leaves the selection and its edit bar at once.
        if ("edit_mode".equals(mode)) {
            setEditMode(false);
            return;
        }
        if (toolbar.onBackPressed()) {
            return;
        }
        // An open search box closes, and the listing searched in comes back.
        if (toolbar.isSearchExpanded()) {
            toolbar.collapseSearch(true);
            return;
        }
        if (currentFragment != null && currentFragment.isSelectionMode()) {
            setEditMode(false);
            return;
        }
        if (isSearchPath(currentPath)) {
            restoreAfterSearch();
            return;
        }
        if (categoryPages.containsValue(currentFragment)) {
            openPath(homePage.getHomePath());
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
            // Back from a server's root goes to the saved servers' list.
            if (parent != null && currentPath.contains("://") && !parent.contains("://")) {
                parent = "scannedserver://";
            }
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
