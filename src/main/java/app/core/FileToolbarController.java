/*
 * Coordinates the main screen's top bar and the views tied to it: a path indicator placed in the
 * action bar, a search action view, an overflow submenu plus a popup list, a selection action
 * mode, a bottom tools card for edit and paste modes, a progress bar and an ad container.
 * setupViews builds the layout and toolbar first, and onCreateOptionsMenu then inflates the menu
 * and wires search, overflow and their listener tables. After that, F0 (reached through updateMenu
 * and onPrepareOptionsMenu) re-syncs item visibility from shared state: the activity's mode
 * string, its isEditing and menuHidden flags, and the tools card's visibility. Search expand and
 * collapse, selection changes, back and menu keys, and configuration changes all feed back into
 * that refresh. F0 reads bottomToolsCard, pathListener, searchItem, overflowItem and searchHelper,
 * so both setupViews and onCreateOptionsMenu must have run before it.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.billing.BillingManager;
import com.pelsarel.filecontrolmanager.ui.pathindicator.FMPathIndicatorView;
import com.pelsarel.files.manager.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Registered with BillingManager in setupViews and removed in onDestroy, so onPurchaseChanged is
 * only delivered between those two calls.
 */
public class FileToolbarController extends PathBarPresenter implements BillingManager.Listener
{
    private void resetState() {
    }

    /**
     * Tints the drawable with the colour resolved from the theme attribute R.attr.t5 on each call;
     * the overflow icon and the selection bar images use it so they follow the active theme.
     */
    private Drawable getThemedDrawable(int resId)
    {
        return DrawableUtils.getTintedDrawable(resId, DrawableUtils.resolveColorRes(activity, R.attr.t5));
    }

    /**
     * Walks the SearchView's children breadth first: each pass scans one ViewGroup's direct
     * children, queues nested groups, and then takes the oldest queued group with remove(0). It
     * returns the first SearchAutoComplete found, or null once the queue runs dry. The cast on
     * every pass relies on the start view and everything queued being ViewGroups, which holds
     * because only ViewGroup children are queued.
     */
    private SearchView.SearchAutoComplete findSearchAutoComplete(SearchView searchView) {
        Object view = searchView;
        SearchView.SearchAutoComplete result = null;
        ArrayList<ViewGroup> queue = new ArrayList<ViewGroup>();
        while (true) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                View child = ((ViewGroup) view).getChildAt(i);
                if (child instanceof SearchView.SearchAutoComplete) {
                    result = ((SearchView.SearchAutoComplete) child);
                    // Leaves the scan of this group at the first match; any later siblings are
                    // never queued because the method returns right after.
                    break;
                } else if (child instanceof ViewGroup) {
                    queue.add((ViewGroup) child);
                }
            }
            // Both exits share this check: a match ends the search at once, and an empty queue
            // means the whole tree was seen without a match.
            if (result != null || queue.size() == 0) {
                return result;
            }
            view = queue.remove(0);
        }
    }

    /**
     * Uses the decor view's window token so the keyboard closes no matter which view holds focus;
     * if the input service is unavailable it returns without doing anything.
     */
    private void hideKeyboardInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }



    /**
     * Inflated without a parent because setupViews adds it to the tablet body container itself,
     * along with width-based layout params.
     */
    @Override
    public View createSideBarView() {
        return inflater.inflate(R.layout.in, null);
    }

    /**
     * Builds the popup list that is shown while search is expanded, always starting from a full
     * copy of menuItems. With no current fragment it stops right after the copy and leaves the
     * overflow listener as it was.
     */
    private void rebuildMenuItems() {
        visibleMenuItems.clear();
        visibleMenuItems.addAll(menuItems);

        BaseFragment frag = this.activity.getCurrentFragment();
        if(frag == null) {
            return ;
        }

        String manualUuid = frag.getPath();
        if(frag instanceof StorageListFragment){
            // Drops the last entry for the storage list: that is the advanced search item when it
            // exists, otherwise the document item.
            visibleMenuItems.remove(visibleMenuItems.size() - 1);
        }

        boolean isSetManual = this.activity.isSearchBlocked(manualUuid);

        // On a path where search is blocked, entries from index 1 are removed while more than one
        // is left, so only the first (image) entry survives. With six items, sizes go 6→5→4→3→2→1.
        if(isSetManual) {
            for (int i = 1; i <= 5; ++i) {
                if (visibleMenuItems.size() > 1) {
                    visibleMenuItems.remove(1);
                }
            }
        }


        // Replaces the listener that F0 installed. This one builds a fresh popup on every click
        // and shows visibleMenuItems, whatever expandedSearch says.
        overflowItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            // implement popup menu
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                menuPopup = new OverlayPopup(FileToolbarController.this.activity, showPath) {

                    @Override
                    public void onDismissed() {

                    }
                };

                menuPopup.showWithItems(visibleMenuItems);
                return true;
            }
        });
        overflowItem.setVisible(true);
    }


    /**
     * The toolbar becomes the support action bar with an up indicator and no title, because the
     * path indicator fills the custom view instead. setupPathIndicator needs this.actionBar, so it
     * must run last.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) this.activity.findViewById(R.id.tool_top);
        this.activity.setSupportActionBar(toolbar);
        ActionBar actionBar = this.activity.getSupportActionBar();
        this.actionBar = actionBar;
        actionBar.setHomeAsUpIndicator(R.drawable.p2);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.setupPathIndicator();
    }

    /**
     * Creates a narrow-mode path indicator inside the action bar's custom view and connects its
     * clicks to the activity. A tap on home opens the path root, and a tap on a segment opens that
     * segment by position. Both callbacks re-read the activity and do nothing if it is null.
     */
    private void setupPathIndicator() {
        if (this.activity == null) {
            return;
        }
        (this.pathIndicator = new FMPathIndicatorView(this.activity)).setIsNarrowMode(true);
        this.actionBar.setDisplayShowCustomEnabled(true);
        this.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
        this.actionBar.setCustomView(R.layout.he);
        ((ViewGroup) this.actionBar.getCustomView()).addView(this.pathIndicator);
        this.pathListener = new PathListener(this.activity) {
            @Override
            public void onHomeClick(int position) {
                MainActivity host = FileToolbarController.this.activity;
                if (host == null) {
                    return;
                }
                host.openPathRoot();
            }

            @Override
            public void onSegmentClick(int position) {
                MainActivity host = FileToolbarController.this.activity;
                if (host == null) {
                    return;
                }
                host.openPathSegment(position);
            }
        };
        this.pathIndicator.setOnAddressBarClickListener(this.pathListener);
    }

    /**
     * Looks up the listener in itemClickListeners, which buildOverflowSubmenu fills for ids
     * 3000–3004 and 4000. It returns false when no listener matches, so onOptionsItemSelected goes
     * on to its home-button check.
     */
    private boolean dispatchMenuClick(int itemId, MenuItem item){
        MenuItem.OnMenuItemClickListener listener = itemClickListeners.get(itemId);
        if(listener != null)
                return listener.onMenuItemClick(item);

        return false;
    }

    private MenuItem searchItem;
    private SearchView searchView;
    private SearchView.OnQueryTextListener queryTextListener;
    private SearchView.SearchAutoComplete searchTextView;
    /**
     * In edit mode the preference store is first switched to the activity's current mode again
     * with a FALSE flag. If the menu already exists it is refreshed at once through F0; otherwise
     * the options menu is invalidated, so the create and prepare callbacks rebuild it later.
     */
    @Override
    @SuppressLint("NewApi")
    public void updateMenu(String currenPath) {
        if("edit_mode".equals(this.activity.mode)) {
            this.preferences.switchMode(this.activity.mode, Boolean.FALSE);
        }

        final Menu menu1 = this.menu;
        if (menu1 != null) {
            this.F0(menu1, currenPath);
            return;
        }
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public String getSearchQuery() {
        // Gives null whenever the search view is collapsed, even if a query string is still held.
        if(!this.isSearchExpanded()) {
            return null;
        }
        return this.searchQuery;
    }


    /**
     * True from search expand until collapse. The overflow popup reads it at click time to choose
     * between the search-mode list and the action list.
     */
    private boolean expandedSearch;

    /**
     * Refreshes menu state. It clears group primary from the overflow submenu and group senary
     * from the top menu, together with their listener tables, and then picks one of two branches.
     * The result is the local manualSearch, which stays false on every path.
     */
    public boolean F0(Menu menu, String path) {
        Menu overflowMenu = overflowItem.getSubMenu();
        overflowMenu.removeGroup(this.groupPrimary);
        primaryListeners.clear();

        menu.removeGroup(this.groupSenary);
        senaryListeners.clear();

        boolean manualSearch = false;

        // Search and overflow show only when the menu isn't hidden and either editing is on or the
        // bottom tools card is off screen. In paste mode, where the card is visible and editing is
        // off, the else branch hides them.
        if (!this.activity.menuHidden && (this.activity.isEditing || bottomToolsCard.getVisibility() != View.VISIBLE)) {
            final List<ActionMenuItem> items;
            this.searchItem.setVisible(true);
            this.pathListener.bind(this.activity.getSortHelper());
            this.pathListener.refresh();

            final String[] uuidArr = searchHelper.getActions();
            // A null action list returns before the group-visibility step at the end.
            if(uuidArr == null)
                return manualSearch;

            final int searchCount = uuidArr.length;
            if(searchCount != uuidArr.length) {
                this.pathListener.refresh();
            }

            // Removes the "search" id, and also "quick_finder" when AppConfig.noQuickFinder is
            // set. If the list shrank, the path bar's more control is shown. For example, actions
            // {search, sort, view} become {sort, view}; 2 differs from 3, so refresh and showMore
            // run.
            String[] searchArr = searchHelper.remove(uuidArr, "search");

            if(AppConfig.noQuickFinder) {
                searchArr = searchHelper.remove(searchArr, "quick_finder");
            }

            if (searchArr.length != searchCount) {
                this.pathListener.refresh();
                this.pathListener.showMore();

            } else {
                this.pathListener.hideMore();
            }

            // When every action was filtered out, the overflow item is hidden entirely rather than
            // left to open an empty popup.
            if (searchArr.length == 0) {
                overflowItem.setVisible(false);

            } else {
                items = searchHelper.toMenuItems(searchArr);
                this.overflowItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    // implement popup menu
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The popup is created once here and reused on later clicks, unlike the
                        // listener in rebuildMenuItems, which creates a new one each time.
                        if(menuPopup == null) {
                            menuPopup = new OverlayPopup(FileToolbarController.this.activity, showPath) {

                                @Override
                                public void onDismissed() {

                                }
                            };
                        }
                        if(expandedSearch)
                            menuPopup.showWithItems(visibleMenuItems);
                        else
                            menuPopup.showWithItems(items);

                        return true;
                    }
                });
                this.overflowItem.setVisible(true);
            }
        } else {
            this.searchItem.setVisible(false);
            this.pathListener.hideMore();
            this.pathListener.bind(this.activity.getSortHelper());
            this.overflowItem.setVisible(false);
        }

        // While search is expanded, groups 1 and 6 are hidden, and groups 2–4 as well when a
        // fragment exists. Otherwise 2–4 are hidden and 1 and 6 shown. This method never shows
        // groups 2–4.
        if (this.searchItem.isActionViewExpanded()) {
            if (this.activity.getCurrentFragment() != null) {
                overflowMenu.setGroupVisible(this.groupSecondary, false);
                overflowMenu.setGroupVisible(this.groupTertiary, false);
                overflowMenu.setGroupVisible(this.groupQuaternary, false);
            }
            overflowMenu.setGroupVisible(this.groupPrimary, false);
            overflowMenu.setGroupVisible(this.groupSenary, false);
        } else {
            overflowMenu.setGroupVisible(this.groupSecondary, false);
            overflowMenu.setGroupVisible(this.groupTertiary, false);
            overflowMenu.setGroupVisible(this.groupQuaternary, false);
            overflowMenu.setGroupVisible(this.groupPrimary, true);
            overflowMenu.setGroupVisible(this.groupSenary, true);
        }

        return manualSearch;
    }

    @Override
    public void collapseSearch(final boolean b) {
        if(!this.isSearchExpanded()) {
            return;
        }

        this.searchItem.collapseActionView();
    }

    @Override
    public boolean isSearchExpanded() {
        final MenuItem searchItem = this.searchItem;
        // False before onCreateOptionsMenu has set searchItem.
        return searchItem != null && searchItem.isActionViewExpanded();
    }

    @Override
    public void updateActionBarBackground(final boolean b) {
        // Resolves the theme's colorPrimary again on every call and sets it as a new
        // ColorDrawable.
        final ColorDrawable background = new ColorDrawable(DrawableUtils.resolveColorAttr(this.activity, R.attr.colorPrimary));

        this.actionBar.setBackgroundDrawable(background);
    }

    @Override
    public void onPathChanged(final BaseFragment fm, final String path, final String[] array, final int n) {
        super.onPathChanged(fm, path, array, n);
    }

    /**
     * Moves the path indicator between the names of tabs pos1 and pos2 as pages scroll. abs is the
     * magnitude of offset n, and values under 1e-4 count as zero. Nothing happens when the
     * indicator isn't mid-switch and the offset is zero.
     */
    @Override
    public void onPageScrolled(final int pos1, final int pos2, final float n) {
        float abs;
        if (Math.abs(n) < 1.0E-4f) {
            abs = 0.0f;
        }
        else {
            abs = n;
            if ((abs = n) < 0.0f) {
                abs = -n;
            }
        }
        if (!this.pathIndicator.isSwitching() && abs == 0.0f) {
            return;
        }
        List<String> list = null;
        final FileItem2 item = this.getController().getTab(pos1);
        List<String> list2;
        if (item != null) {
            list2 = item.getPathNames();
        }
        else {
            list2 = null;
        }
        final FileItem2 item2 = this.getController().getTab(pos2);
        if (item2 != null) {
            list = item2.getPathNames();
        }
        List<String> addressesList = list;
        // Tab pos2 has no cached names yet, so they are resolved into a two-slot array and cached
        // on the tab. The list starts with slot 1 when it is non-null and then slot 0, so slot 1
        // becomes the leading name.
        if (list == null) {
            final String[] array = new String[2];
            this.activity.resolvePathNames(this.activity.getFragmentAt(pos2), item2, item2.getPath(), array);
            final String str = array[0];
            final String str2 = array[1];
            addressesList = new ArrayList<String>();
            if (str2 != null) {
                addressesList.add(str2);
            }
            addressesList.add(str);
            item2.setPathNames((List)addressesList);
        }
        // The switching flag stays on while any offset remains. A positive n goes from pos1's
        // names to pos2's and a negative n the other way round: n = -0.3 gives abs 0.3 and
        // switchPaths(pos2 names, pos1 names, -0.3).
        this.pathIndicator.setIsScreenSwitching(abs > 0.0f);
        if (n > 0.0f) {
            this.pathIndicator.switchPaths(list2, addressesList, n);
        }
        else {
            this.pathIndicator.switchPaths(addressesList, list2, n);
        }
    }

    @Override
    public void onPathLoaded(final BaseFragment fm, final String path) {
        super.onPathLoaded(fm, path);
    }

    @Override
    public void setLoading(final boolean isLoading) {
        // Work is deferred through postOnHandler, and the final isLoading captured here is applied
        // when the runnable runs. The indicator and the current fragment are each skipped if null
        // at that time.
        this.postOnHandler(new Runnable() {
            @Override
            public void run() {
                final FMPathIndicatorView pathIndicator = FileToolbarController.this.pathIndicator;
                if (pathIndicator != null) {
                    pathIndicator.setIsLoading(isLoading);
                }
                final BaseFragment fragment = FileToolbarController.this.activity.getCurrentFragment();
                if (fragment != null) {
                    fragment.setLoading(isLoading);
                }
            }
        });
    }


    /**
     * Builds the screen layout, the drawer handle, the toolbar and the edit controller. All later
     * callbacks depend on the fields assigned here.
     */
    @Override
    public void setupViews() {

        // Tablet landscape puts the side bar at 3/10 of the screen width and gives the content
        // weight 1 for the rest. On a 2000 px wide screen the side bar is 600 px and the content
        // takes the remaining width. The -1 heights are MATCH_PARENT.
        if (this.tablet && !this.portrait) {
            final View inflate = this.inflater.inflate(R.layout.b6, (ViewGroup) null);
            final ViewGroup body_container = (LinearLayout) inflate.findViewById(R.id.tablet_body_container);
            activity.rootContainer.addView(inflate);
            activity.sideBar = createSideBarView();
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.activity.getResources().getDisplayMetrics().widthPixels * 3 / 10, -1);
            body_container.addView(activity.sideBar, (ViewGroup.LayoutParams) layoutParams);
            activity.contentView = this.inflater.inflate(R.layout.ij, (ViewGroup) null);
            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -1);
            layoutParams2.weight = 1.0f;
            body_container.addView(activity.contentView, (ViewGroup.LayoutParams) layoutParams2);
            activity.getDrawerController();
            activity.setTabletSideBar(activity.sideBar);
        }else {
            activity.contentView = inflater.inflate(R.layout.ii, null);
            activity.rootContainer.addView(activity.contentView);
            activity.getDrawerController();
        }

        // A 34×43 dp view on the root container acts as the drawer handle; tapping it toggles the
        // drawer through onBottomButtonClick.
        View bottomButton = new View(this.activity);
        bottomButton.setBackground(loadDrawable(R.drawable.d_));
        bottomButton.setOnClickListener(v-> onBottomButtonClick(v));
        FrameLayout.LayoutParams bottomButtonLp = new FrameLayout.LayoutParams(
                DeviceUtils.dpToPx(34.0f),
                DeviceUtils.dpToPx(43.0f), 21);

        this.activity.rootContainer.addView(bottomButton, bottomButtonLp);
        this.activity.getDrawerController().setHandleView(bottomButton);

        this.setupToolbar();

        this.progressBar = (ProgressBar)this.activity.findViewById(R.id.progress);
        this.progressBar.setVisibility(View.GONE);

        this.bottomToolsCard = (CardView)this.activity.findViewById(R.id.tools_bottom_container);

        // The edit controller owns the preference store; this.preferences keeps a reference to it
        // for mode switches, bar lookups and back or menu key handling.
        editModeController = new EditModeController(this.activity, this.showPath);
        editModeController.setBackgroundColorRes(R.color.a2e);
        this.preferences = this.editModeController.getPreferenceStore();


        if("edit_mode".equals(this.activity.mode)) {
            editModeController.setViewMode(this.activity.viewMode);
            this.editModeController.show();

        } else {
            this.preferences.switchMode(this.activity.mode, Boolean.FALSE);
        }

        // The tools card starts hidden, even after an edit controller was shown; enterEditMode,
        // enterPasteMode and onSelectionChanged make it visible later.
        this.bottomToolsCard.setVisibility(View.GONE);

        // The listener is added before adContainer is looked up, so a purchase callback delivered
        // in between finds null and is skipped by the check in onPurchaseChanged.
        BillingManager.getInstance().addListener(this);
        this.adContainer = (ViewGroup) this.activity.findViewById(R.id.ad_container);
    }

    /**
     * Shows the tools card with the "paste_mode" bar and enables its first two items only when the
     * activity can paste into path. Each item changes only if its state differs, and highlighting
     * is cleared on API 33 and above when disabling. The mode switches only if not already paste
     * mode. Without an edit controller only the menu refresh runs, and with the card visible and
     * editing off, F0 then hides search and overflow.
     */
    @Override
    public void enterPasteMode(final String path) {
        if (this.editModeController != null) {
            this.bottomToolsCard.setVisibility(View.VISIBLE);
            final BaseMenuBar editBarGroup = this.preferences.getBar("paste_mode");
            final ActionMenuItem copyToItem = editBarGroup.getItem(0);
            final ActionMenuItem actionMenuItem = editBarGroup.getItem(1);
            if (!this.activity.canPasteTo(path)) {
                if (copyToItem != null && copyToItem.isEnabled()) {
                    copyToItem.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= 33) {
                        copyToItem.setHighlighted(false);
                    }
                }
                if (actionMenuItem != null && actionMenuItem.isEnabled()) {
                    actionMenuItem.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= 33) {
                        actionMenuItem.setHighlighted(false);
                    }
                }
            }
            else {
                if (copyToItem != null && !copyToItem.isEnabled()) {
                    copyToItem.setEnabled(true);
                }
                if (actionMenuItem != null && !actionMenuItem.isEnabled()) {
                    actionMenuItem.setEnabled(true);
                }
            }
            if (!"paste_mode".equals(this.preferences.getMode())) {
                this.preferences.switchMode("paste_mode", Boolean.FALSE);
            }
        }
        updateMenu(path);
    }

    /**
     * Edit mode is refreshed and then dismissed. The current fragment's scroller then learns
     * whether to show the address bar for the sort helper's location, and the method stops early
     * when there is no fragment or scroller.
     */
    @Override
    public void refreshState() {
        if("edit_mode".equals(this.activity.mode)){
            this.editModeController.refresh(true);
            this.editModeController.dismiss();
        }

        BaseFragment fragment = this.activity.getCurrentFragment();
        if(fragment == null)
            return;

        FMBaseScroller scroller = fragment.getViewScroller();
        if(scroller == null) {
            return;
        }

        scroller.setIsShowAdressBar(PathUtils4.shouldShowAddressBar(fragment, this.activity.getSortHelper()));
    }

    @Override
    public void startSelectionMode() {
        // Blocked or read-only locations never start an action mode; an archive's entries are
        // selected to extract them.
        if((PathUtils4.isSelectionBlocked(this.activity.getSortHelper()) || PathUtils4.isReadOnly(this.activity.getSortHelper())
                && !PathUtils4.isArchivePath(this.activity.getSortHelper()))) {
            return;
        }
        // The returned mode is stored so finishActionMode, getTopView, onBackPressed and onMenuKey
        // can see it; onDestroyActionMode sets it back to null.
        this.actionMode = this.activity.startSupportActionMode(this.actionModeCallback);
    }

    /**
     * selectedInfo, intervalImage, selectAllView and selectNoneView are assigned in
     * onCreateActionMode and then kept, so the null checks in onPrepareActionMode only matter
     * before the first action mode.
     */
    private TextView selectedInfo;

    private ImageView intervalImage;

    private View selectAllView;

    private View selectNoneView;

    @Override
    public void finishActionMode() {
        // finish() leads to onDestroyActionMode, which clears the field; this method only starts
        // that.
        final ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /** The ad space shows until the app is bought. */
    @Override
    public void onPurchaseChanged(boolean purchased) {
        // adContainer is null until setupViews finds it, so an early callback changes nothing.
        if (this.adContainer != null) {
            this.adContainer.setVisibility(purchased ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // The BottomMenuBar clean-up reads preferences.bars, so preferences must have been set by
        // setupViews before this runs.
        super.onDestroy();
        this.resetState();
        BillingManager.getInstance().removeListener(this);
        for (BaseMenuBar bar : this.preferences.bars.values()) {
            if (bar instanceof BottomMenuBar) ((BottomMenuBar) bar).onDestroy();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void exitEditMode() {
        // The store switches to normal mode with a TRUE flag, while other callers pass FALSE. Mode
        // string and isEditing are reset and the card hidden before the refresh, so F0 sees the
        // card gone and shows search again.
        final PreferenceStore store = this.preferences;
        if (store != null) {
            store.switchMode("normal_mode", Boolean.TRUE);
        }
        this.activity.mode = "normal_mode";
        this.bottomToolsCard.setVisibility(View.GONE);
        final MainActivity host = this.activity;
        host.isEditing = false;
        final Menu menu = this.menu;
        if (menu != null) {
            this.onPrepareOptionsMenu(menu);
        }
        else {
            host.invalidateOptionsMenu();
        }
    }

    @Override
    public void exitSelection() {
        // Resets the store, hides the card only in edit mode, and clears wasHidden so a later
        // showToolbar won't restart selection. It then ends the action mode, clears the host's
        // mode flags when active, and refreshes the menu.
        final PreferenceStore store = this.preferences;
        if (store != null) {
            store.reset(true);
        }
        if ("edit_mode".equals(this.activity.mode)) {
            this.bottomToolsCard.setVisibility(View.GONE);
        }
        this.wasHidden = false;
        final ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        final ModeHost host = this.activity;
        if (host instanceof ModeHost && host.isModeActive()) {
            this.activity.setModeActive(false);
            this.activity.setModeShown(false);
        }
        final Menu menu = this.menu;
        if (menu != null) {
            this.onPrepareOptionsMenu(menu);
        }
        else {
            this.activity.invalidateOptionsMenu();
        }
    }

    @Override
    public View getBottomView() {
        return null;
    }

    @Override
    public View getTopView() {
        // Null while an action mode covers the bar; otherwise it is the toolbar's parent
        // container, not the toolbar itself.
        return (this.actionMode != null) ? null : ((View)this.toolbar.getParent());
    }

    @Override
    public boolean onBackPressed() {
        // Back is offered first to the tools card, which consumes it only if the store handles it;
        // next it ends an action mode; otherwise false lets the activity handle it.
        if (this.bottomToolsCard.getVisibility() == View.VISIBLE && this.preferences.onBackPressed()) {
            // The toolbar's actions, hidden under the tools, come back.
            updateMenu(this.activity.getSortHelper());
            return true;
        }
        final ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Open popups are dismissed and any action mode is finished before the superclass sees the
        // new configuration.
        final OverlayPopup menuPopup = this.menuPopup;
        if (menuPopup != null && menuPopup.isShown()) {
            this.menuPopup.dismiss();
        }
        final EditModeController editModeController = this.editModeController;
        if (editModeController != null && editModeController.popup != null) {
            this.editModeController.dismiss();
            this.editModeController.popup.dismiss();
        }
        final ActionMode actionMode = this.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        else if (!this.wasHidden) {
            final BaseFragment fragment = this.activity.getCurrentFragment();
            if (fragment != null && (fragment instanceof StorageListFragment || fragment instanceof CategoryFragment)) {
                this.activity.menuHidden = false;
            }
            else {
                if (fragment != null) {
                    fragment.reload(false);
                }
                this.activity.rebuildPages();
                this.postOnHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null && fragment.getPath() != null) {
                            FileToolbarController.this.updateMenu(fragment.getPath());
                        }
                    }
                });
            }
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu is stored first so later refreshes can call F0 directly. Overflow must be found
        // before setupSearchMenu, because buildOverflowSubmenu reads its submenu.
        this.menu = menu;
        this.wrapToolbarMenuView();
        this.activity.getMenuInflater().inflate(R.menu.b, menu);
        (this.overflowItem = menu.findItem(R.id.menu_overflow))
                .setIcon(getThemedDrawable(R.drawable.yk));
        this.overflowItem.setTitle(this.activity.getString(R.string.lp));
        this.setupSearchMenu(menu);

        // searchHelper is made and loaded once; setLayoutMode may create it earlier, and later
        // menu creations reuse it.
        if (this.searchHelper == null) {
            (this.searchHelper = new SearchHelper(this.activity)).load();
            this.searchHelper.init(false, true);
        }

        return true;
    }

    @Override
    public void showToolbar() {

        // In edit mode the store's bars are shown again alongside the toolbar.
        if(this.preferences != null && "edit_mode".equals(this.activity.mode)) {
            this.preferences.setShown(true);
        }

        this.toolbar.setVisibility(View.VISIBLE);

        // wasHidden is cleared before startSelectionMode, so a second showToolbar won't start
        // selection again; with no current fragment the selection step is skipped.
        if(this.wasHidden) {
            this.wasHidden = false;
            if(this.activity.getCurrentFragment() == null)
                return;

            this.startSelectionMode();
        }
    }

    /**
     * INVISIBLE keeps the toolbar's layout space. wasHidden is set whether or not an action mode
     * was active, so the next showToolbar calls startSelectionMode either way, and
     * onConfigurationChanged skips its menu work meanwhile.
     */
    @Override
    public void hideToolbar() {
        if(this.preferences != null) {
            this.preferences.setShown(false);
        }

        this.wasHidden = true;
        this.toolbar.setVisibility(View.INVISIBLE);
        ActionMode actionMode = this.actionMode;

        if(actionMode != null){
            actionMode.finish();
        }

    }

    @Override
    public boolean onMenuKey() {
        // The store gets the menu key first, but only while the tools card is visible.
        if(this.preferences != null && this.bottomToolsCard.getVisibility() == View.VISIBLE) {

            if(this.preferences.onMenuKey()){
                return true;
            }
        }
        // Opens the overflow by id on the action mode's menu when one exists, otherwise on the
        // main menu. NoSuchMethodError is swallowed, and the key is reported as handled in every
        // case.
        try {
            if (this.actionMode != null) {
                this.actionMode.getMenu().performIdentifierAction(R.id.menu_overflow, 0);
            } else if (this.menu != null) {
                this.menu.performIdentifierAction(R.id.menu_overflow, 0);
            }
        }catch(NoSuchMethodError e){}

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        final int groupId = item.getGroupId();

        // Items are routed by group: primary and senary look up their own listener tables; any
        // other group goes through itemClickListeners and then the home-button check. A primary or
        // senary item with no listener returns false without reaching the home check.
        if(groupId == this.groupPrimary) {
            final MenuItem.OnMenuItemClickListener listener = primaryListeners.get(itemId);
            if(listener != null) {
                listener.onMenuItemClick(item);
                return true;
            }
        }else if(groupId == this.groupSenary){
            final MenuItem.OnMenuItemClickListener listener = senaryListeners.get(itemId);
            if(listener != null) {
                listener.onMenuItemClick(item);
                return true;
            }
        }else {
            // dispatch click
            if(dispatchMenuClick(itemId, item))
                return true;


            if (itemId == android.R.id.home) {
                this.activity.onHomeClicked();
                return true;
            }
        }



        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // With no fragment the path is null; the result is whatever F0 returns.
        final BaseFragment fragment = this.activity.getCurrentFragment();
        String currentPath;
        if (fragment != null) {
            currentPath = fragment.getPath();
        }
        else {
            currentPath = null;
        }
        return this.F0(menu, currentPath);
    }

    @Override
    public void onHostPause() {
    }

    private void onBottomButtonClick(View v) {
        this.activity.getDrawerController().toggle();
    }

    /**
     * Listener tables keyed by item id for menu groups; F0 clears the primary and senary tables on
     * every refresh.
     */
    private Hashtable<Integer, MenuItem.OnMenuItemClickListener> primaryListeners;
    private Hashtable<Integer, MenuItem.OnMenuItemClickListener> spareListeners;
    private Hashtable<Integer, MenuItem.OnMenuItemClickListener> senaryListeners;

    @Override
    public void refreshEditBar(final boolean b) {
        // Always asks for a full refresh, passing true whatever argument was given.
        this.editModeController.refresh(true);
    }

    @Override
    public void setLayoutMode(final int layoutMode) {
        // In edit mode the layout goes to the edit controller; a missing controller returns before
        // searchHelper is touched.
        if("edit_mode".equals(this.activity.mode)) {
            if(this.editModeController == null)
                return;
            this.editModeController.setViewMode(layoutMode);

        }

        // Created here as in onCreateOptionsMenu, so a layout change that comes before the menu
        // exists still reaches searchHelper.
        if (this.searchHelper == null) {
            (this.searchHelper = new SearchHelper(this.activity)).load();
            this.searchHelper.init(false, true);
        }
        this.searchHelper.setViewMode(layoutMode);
    }

    @Override
    public void onSelectionChanged(final List<FileItem> detectSelectedList, final int sortMode) {
        // In edit mode the card is shown and the selection forwarded to the edit controller.
        if ("edit_mode".equals(this.activity.mode)) {
            this.bottomToolsCard.setVisibility(View.VISIBLE);
            this.editModeController.setSelection(this.activity.getSortHelper(), detectSelectedList);
        }
        // layoutMode takes the selected count, with null counting as 0, and sortMode takes the
        // second argument. invalidate() runs onPrepareActionMode, which shows them as
        // "layoutMode/sortMode" and shows select-none when they are equal: 3 and 10 give "3/10"
        // with select-all, 10 and 10 give select-none.
        if (this.actionMode != null) {
            int n;
            if (detectSelectedList != null) {
                n = detectSelectedList.size();
            }
            else {
                n = 0;
            }
            this.layoutMode = n;
            this.sortMode = sortMode;
            this.actionMode.invalidate();
        }
    }

    @Override
    public void enterEditMode(boolean b) {


        // Shows the card and store, sets editing on the controller, and refreshes the menu. F0
        // keeps search visible here only if the activity's isEditing is true.
        this.bottomToolsCard.setVisibility(View.VISIBLE);
        this.editModeController.setEditing(b);
        this.preferences.setShown(true);

        final Menu menu = this.menu;
        if (menu != null) {
            this.onPrepareOptionsMenu(menu);
        }
        else {
            this.activity.invalidateOptionsMenu();
        }
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void updateProgress() {

        BaseFragment fragment = this.activity.getCurrentFragment();
        // With no fragment the path is "", and the bar is hidden.
        String fragPath = fragment == null? "" : fragment.getPath();

        if(this.progressBar == null) {
            return;
        }

        // The indeterminate bar shows only for a network path whose fragment is busy; every other
        // case hides it.
        if (!PathUtils4.isNetworkPath(fragPath) || fragment == null || !fragment.isBusy()) {
            this.progressBar.setVisibility(View.GONE);
        }
        else {
            this.progressBar.setIndeterminate(true);
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup list: image, music, video, apk and document type searches in that fixed
     * order, then advanced search unless AppConfig.noAdvancedSearch is set. rebuildMenuItems
     * relies on this order, keeping index 0 on blocked paths and dropping the last entry for the
     * storage list.
     */
    private void buildMenuItems() {
        menuItems = new ArrayList<ActionMenuItem>();

        ActionMenuItem imageItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a9z).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("image");
                return true;
            }
        });
        imageItem.setIconVisible(false);
        menuItems.add(imageItem);

        ActionMenuItem musicItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a9y).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("music");
                return true;
            }
        });
        musicItem.setIconVisible(false);
        menuItems.add(musicItem);

        ActionMenuItem videoItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a_0).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("video");
                return true;
            }
        });
        videoItem.setIconVisible(false);
        menuItems.add(videoItem);


        ActionMenuItem apkItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a9w).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("apk");
                return true;
            }
        });
        apkItem.setIconVisible(false);
        menuItems.add(apkItem);


        ActionMenuItem docItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a9x).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("document");
                return true;
            }
        });
        docItem.setIconVisible(false);
        menuItems.add(docItem);

        if(!AppConfig.noAdvancedSearch) {
            ActionMenuItem advItem = new ActionMenuItem(R.drawable.ic_blank, R.string.a9t).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // Passes the current query, which is null once search has collapsed.
                    activity.openAdvancedSearch(searchQuery);
                    return true;
                }
            });
            advItem.setIconVisible(false);
            menuItems.add(advItem);
        }
    }

    /**
     * Set by hideToolbar and cleared by showToolbar and exitSelection. It records that the toolbar
     * was hidden so selection can restart and configuration changes skip menu work.
     */
    private boolean wasHidden = false;

    private void searchInCurrentPath(final String query){

        final BaseFragment fragment = this.activity.getCurrentFragment();
        if(fragment == null)
            return;

        String manualUuid = fragment.getPath();

        boolean isSetManual = this.activity.isSearchBlocked(manualUuid);

        if(!isSetManual) {
            final String address = fragment instanceof StorageListFragment? "externalstorage://" : fragment.getPath();
            this.activity.searchByType(address, query, this.searchQuery);
        }
    }



    /**
     * Wires the search action view: text styling, expand and collapse behaviour, and the query
     * listener. If the item has no SearchView it returns early, and the submenu and popup list at
     * the end are not built.
     */
    private void setupSearchMenu(Menu menu) {
        this.searchItem = menu.findItem(R.id.action_search);
        this.searchItem.setTitle(R.string.ba);
        this.searchView = (SearchView)searchItem.getActionView();
        if (this.searchView == null) {
            return;
        }

        this.searchTextView = this.findSearchAutoComplete(this.searchView);
        if (this.searchTextView != null) {
            this.searchTextView.setTextColor(this.activity.getResources().getColor(R.color.tu));
            // Reflection sets TextView's private mCursorDrawableRes to a custom cursor; any
            // failure is ignored and the default cursor stays.
            try {
                final Field declaredField = TextView.class.getDeclaredField("mCursorDrawableRes");
                declaredField.setAccessible(true);
                declaredField.set(this.searchTextView, R.drawable.wl);
            }
            catch (Exception ex) {
            }
        }
        this.searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapse clears expandedSearch and the query.
                FileToolbarController.this.expandedSearch = false;
                FileToolbarController.this.searchQuery = null;
                final BaseFragment fragment = FileToolbarController.this.activity.getCurrentFragment();
                // Returning false with no fragment suppresses the collapse, keeping the view
                // expanded.
                if (fragment == null) {
                    return false;
                }
                // Detaches the query listener so text changes made while collapsing don't reach
                // the activity; onMenuItemActionExpand attaches it again.
                FileToolbarController.this.searchView.setOnQueryTextListener((SearchView.OnQueryTextListener)null);
                // A plain collapse restores the listing, cancelling any busy task first.
                // collapseSearchAction clears restoreNeeded beforehand so a submitted search keeps
                // its results; the flag is then set back to true for the next collapse.
                if (FileToolbarController.this.restoreNeeded) {
                    if (fragment.isBusy()) {
                        fragment.cancelTask();
                    }
                    FileToolbarController.this.activity.restoreAfterSearch();
                }
                FileToolbarController.this.restoreNeeded = true;
                // The menu refresh is posted to run after the collapse completes, directly through
                // the stored menu when available.
                FileToolbarController.this.postOnHandler(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        if (FileToolbarController.this.menu != null) {
                            FileToolbarController.this.onPrepareOptionsMenu(FileToolbarController.this.menu);
                        }
                        else {
                            FileToolbarController.this.activity.invalidateOptionsMenu();
                        }
                    }
                });
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                FileToolbarController.this.expandedSearch = true;
                final BaseFragment fragment = FileToolbarController.this.activity.getCurrentFragment();
                // With no fragment the expansion is suppressed by returning false.
                if (fragment == null) {
                    return false;
                }
                final String h = fragment.getPath();
                // Styling and the query listener run in a posted task after the expand call
                // returns. That task reads Toolbar's private mCollapseButtonView by reflection to
                // tint the collapse button, and reflection failures are only printed.
                FileToolbarController.this.postOnHandler(new Runnable() {

                    @Override
                    public void run() {
                        FileToolbarController.this.searchView.setOnQueryTextListener(FileToolbarController.this.queryTextListener);
                        final TextView view = (EditText)FileToolbarController.this.searchView.findViewById(R.id.search_src_text);
                        if (view != null) {
                            view.setTextColor(DrawableUtils.resolveColorAttr(FileToolbarController.this.activity, android.R.attr.textColorTertiary));
                        }
                        FileToolbarController.this.searchView.findViewById(R.id.search_plate).setBackgroundResource(R.drawable.abc_textfield_search_material);
                        final ImageView imageView = (ImageView)FileToolbarController.this.searchView.findViewById(R.id.search_close_btn);
                        imageView.setImageDrawable(FileToolbarController.this.loadDrawable(R.drawable.abc_ic_clear_material));
                        final Class<?> class1 = toolbar.getClass();
                        try {
                            final Field declaredField = class1.getDeclaredField("mCollapseButtonView");
                            declaredField.setAccessible(true);
                            final ImageView imageView2 = (ImageView)declaredField.get(toolbar);
                            if (imageView2 != null) {
                                imageView2.setImageDrawable(DrawableUtils.getTintedDrawable(R.drawable.z3, DrawableUtils.resolveColorRes(FileToolbarController.this.activity, R.attr.t5)));
                            }
                        }
                        catch (NoSuchFieldException ex) {
                            ex.printStackTrace();
                        }
                        catch (IllegalAccessException ex2) {
                            ex2.printStackTrace();
                        }
                        catch (IllegalArgumentException ex3) {
                            ex3.printStackTrace();
                        }
                    }
                });


                FileToolbarController.this.activity.isSearchBlocked(h);
                // Hides submenu groups 1–4 and rebuilds visibleMenuItems, so the overflow shows
                // the type-search popup while searching.
                final Menu subMenu1 = overflowItem.getSubMenu();
                subMenu1.setGroupVisible(groupSecondary, false);
                subMenu1.setGroupVisible(groupTertiary, false);

                subMenu1.setGroupVisible(groupQuaternary, false);
                subMenu1.setGroupVisible(groupPrimary, false);
                rebuildMenuItems();




                return true;
            }
        });

        this.queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(final String searchQuery) {
                if(!isSearchExpanded())
                    return true;

                FileToolbarController.this.searchQuery = searchQuery;
                FileToolbarController.this.activity.onSearchTextChanged(searchQuery);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(final String s) {
                final BaseFragment fragment = FileToolbarController.this.activity.getCurrentFragment();
                if (fragment == null) {
                    return false;
                }
                // An empty query under the "all" filter shows a toast, and the submit counts as
                // handled while search stays open.
                if (s.length() == 0 && "all".equals(fragment.getFilterType())) {
                    ToastUtils.show(FileToolbarController.this.activity, R.string.qj, 0);
                    return true;
                }
                // On a blocked path only the keyboard and focus are dropped and search stays open;
                // otherwise the search is submitted and collapsed without restoring the listing.
                if (FileToolbarController.this.activity.isSearchBlocked(fragment.getPath())) {
                    FileToolbarController.this.hideKeyboardInput();
                    FileToolbarController.this.searchView.clearFocus();
                } else {

                    FileToolbarController.this.activity.submitSearch(s);

                    FileToolbarController.this.collapseSearchAction(true);
                }

                return true;
            }
        };

        // Both builders run after the listeners are set; they need overflowItem, which
        // onCreateOptionsMenu assigns before calling setupSearchMenu.
        this.buildOverflowSubmenu();
        this.buildMenuItems();
    }

    /**
     * Rebuilds the overflow submenu's type-search entries. Groups 2, 3 and 4 are removed first,
     * the literal 4 matching groupQuaternary, so repeated menu creation doesn't duplicate items. A
     * fresh itemClickListeners map is then filled: ids 3000–3004 in group 3 run the same five type
     * searches as buildMenuItems, and 4000 in group 4 opens advanced search unless that is
     * switched off.
     */
    private void buildOverflowSubmenu() {
        final Menu subMenu = this.overflowItem.getSubMenu();
        if (subMenu == null) {
            return;
        }
        subMenu.removeGroup(this.groupSecondary);
        subMenu.removeGroup(this.groupTertiary);
        subMenu.removeGroup(4);

        itemClickListeners = new SparseArray<MenuItem.OnMenuItemClickListener>();

        subMenu.add(this.groupTertiary, 3000, 0, this.getString(R.string.a9z));
        MenuItem findItem = subMenu.findItem(3000);

        ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
        itemClickListeners.put(3000, new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("image");
                return true;
            }
        });

        subMenu.add(this.groupTertiary, 3001, 0, this.getString(R.string.a9y));
        findItem = subMenu.findItem(3001);

        ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
        itemClickListeners.put(3001, new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("music");
                return true;
            }
        });

        subMenu.add(this.groupTertiary, 3002, 0, this.getString(R.string.a_0));
        findItem = subMenu.findItem(3002);

        ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
        itemClickListeners.put(3002, new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("video");
                return true;
            }
        });

        subMenu.add(this.groupTertiary, 3003, 0, this.getString(R.string.a9w));
        findItem = subMenu.findItem(3003);

        ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
        itemClickListeners.put(3003, new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("apk");
                return true;
            }
        });

        subMenu.add(this.groupTertiary, 3004, 0, this.getString(R.string.a9x));
        findItem = subMenu.findItem(3004);

        ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
        itemClickListeners.put(3004, new MenuItem.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                searchInCurrentPath("document");
                return true;
            }
        });

        if(!AppConfig.noAdvancedSearch) {
            subMenu.add(this.groupQuaternary, 4000, 0, this.getString(R.string.a9t));
            findItem = subMenu.findItem(4000);

            ViewFinder.setMenuIcon(this.activity, findItem, R.drawable.ic_blank);
            itemClickListeners.put(4000, new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    activity.openAdvancedSearch(searchQuery);
                    return true;
                }
            });
        }

    }


    /**
     * restoreNeeded is cleared before collapsing so the collapse listener skips
     * restoreAfterSearch; that listener sets it back to true afterward.
     */
    private void collapseSearchAction(boolean b) {
        if (!this.isSearchExpanded()) {
            return;
        }
        this.restoreNeeded = false;
        this.searchItem.collapseActionView();
    }

    // Wraps the overflow presenter's callback so submenu opening is guarded.
    private void wrapMenuPresenter(final ActionMenuView obj) {
        try {
            // Reads ActionMenuView's private mPresenter. The instanceof check keeps repeated menu
            // creation from wrapping an already-wrapped callback. A missing field or null view is
            // printed and the original callback stays.
            final Field declaredField = ActionMenuView.class.getDeclaredField("mPresenter");
            declaredField.setAccessible(true);
            final BaseMenuPresenter baseMenuPresenter = (BaseMenuPresenter)declaredField.get(obj);
            final MenuPresenter.Callback p = baseMenuPresenter.getCallback();
            if (!(p instanceof OverflowCallback)) {
                baseMenuPresenter.setCallback(new OverflowCallback(p, baseMenuPresenter));
            }
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
        }
        catch (IllegalArgumentException ex3) {
            ex3.printStackTrace();
        }
        catch (NullPointerException ex4) {
            ex4.printStackTrace();
        }
    }

    /**
     * Latest search text while expanded, null after collapse; type searches and advanced search
     * read it.
     */
    private String searchQuery;

    /**
     * Decides whether collapsing the search view restores the normal listing.
     */
    private boolean restoreNeeded;

    /**
     * Popup list shown by the overflow while search is expanded; empty until rebuildMenuItems
     * first fills it.
     */
    private List<ActionMenuItem> visibleMenuItems;

    /**
     * Group ids run from 1 to 6. restoreNeeded starts
     * true, so a plain collapse restores the listing.
     */
    public FileToolbarController(MainActivity activity) {
        super(activity);
        this.groupPrimary = 1;
        this.groupSecondary = 2;
        this.groupTertiary = 3;
        this.groupQuaternary = 4;
        this.groupQuinary = 5;
        this.groupSenary = 6;
        this.primaryListeners = new Hashtable<Integer, MenuItem.OnMenuItemClickListener>();
        this.spareListeners = new Hashtable<Integer, MenuItem.OnMenuItemClickListener>();
        this.senaryListeners = new Hashtable<Integer, MenuItem.OnMenuItemClickListener>();
        this.bottomToolsCard = null;
        this.preferences = null;
        this.editModeController = null;
        this.wasHidden = false;
        // Builds the selection bar as the action mode's custom view and keeps its counters and
        // buttons in sync.
        this.actionModeCallback = new ActionMode.Callback() {
            @Override
            public void onDestroyActionMode(final ActionMode actionMode) {
                // Clearing the field lets getTopView return the toolbar's parent again and tells
                // back, menu-key and configuration handling that no mode is active.
                FileToolbarController.this.actionMode = null;
            }

            @Override
            public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
                final LinearLayout customView = new LinearLayout(activity) {

                    @Override
                    protected void onMeasure(final int n, final int n2) {
                        int toolbarHeight;
                        if ((toolbarHeight = toolbar.getMeasuredHeight()) == 0) {
                            toolbarHeight = this.getResources().getDimensionPixelOffset(R.dimen.fm);
                        }
                        final int height = toolbarHeight + this.getResources().getDimensionPixelOffset(R.dimen.el);
                        super.onMeasure(MeasureSpec.makeMeasureSpec(DeviceUtils.getScreenWidth(activity), MeasureSpec.getMode(n)), MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(n)));
                    }
                };
                customView.addView(LayoutInflater.from(activity).inflate(R.layout.jz, (ViewGroup)null),
                        (ViewGroup.LayoutParams)new LinearLayout.LayoutParams(-1, -1));
                actionMode.setCustomView((View)customView);
                selectedInfo = (TextView)customView.findViewById(R.id.selected_info);
                selectedInfo.setVisibility(View.VISIBLE);
                customView.findViewById(R.id.tool_select_cancel).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View view) {

                        activity.cancelSelection();
                    }
                });


                //set a drawable according to theme
                ImageView cancelImage = (ImageView) customView.findViewById(R.id.select_bar_img_cancel);
                cancelImage.setImageDrawable(FileToolbarController.this.getThemedDrawable(R.drawable.xz));
                selectAllView = customView.findViewById(R.id.tool_select_all);
                selectAllView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View view) {
                        activity.selectAll();
                    }
                });


                //set a drawable according to theme
                ImageView selectAllImage = (ImageView) customView.findViewById(R.id.select_bar_img_all);
                selectAllImage.setImageDrawable(FileToolbarController.this.getThemedDrawable(R.drawable.z_));

                selectNoneView = customView.findViewById(R.id.tool_select_none);
                selectNoneView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View view) {
                        activity.selectNone();
                    }
                });

                //set a drawable according to theme
                ImageView selectNoneImage = (ImageView) selectNoneView.findViewById(R.id.select_bar_img_none);
                selectNoneImage.setImageDrawable(FileToolbarController.this.getThemedDrawable(R.drawable.z_));

                customView.findViewById(R.id.tool_select_interval).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                    public void onClick(final View view) {
                        activity.selectInterval();
                    }
                });

                //set a drawable according to theme
                intervalImage = (ImageView)customView.findViewById(R.id.select_bar_img_interval);
                intervalImage.setImageDrawable(FileToolbarController.this.getThemedDrawable(R.drawable.za));
                // Starts disabled; onPrepareActionMode enables it when the current fragment can
                // select an interval.
                intervalImage.setEnabled(false);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) {
                // Without an activity or fragment the mode is left as is, still reporting success.
                if (activity == null) {
                    return true;
                }
                if (activity.getCurrentFragment() == null) {
                    return true;
                }
                if (selectAllView != null && selectNoneView != null) {
                    if (FileToolbarController.this.layoutMode == FileToolbarController.this.sortMode) {
                        selectNoneView.setVisibility(View.VISIBLE);
                        selectAllView.setVisibility(View.GONE);
                    }
                    else {
                        selectNoneView.setVisibility(View.GONE);
                        selectAllView.setVisibility(View.VISIBLE);
                    }
                }
                if (selectedInfo != null) {
                    selectedInfo.setText(FileToolbarController.this.layoutMode + "/" + FileToolbarController.this.sortMode);
                }
                if (intervalImage != null) {

                    if (activity.getCurrentFragment().canSelectInterval()) {
                        intervalImage.setEnabled(true);
                    }
                    else {
                        intervalImage.setEnabled(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
                // Every item click reports handled; the selection actions come from the custom
                // view's click listeners.
                return true;
            }
        };

        this.restoreNeeded = true;
        this.visibleMenuItems = new ArrayList<>();
    }

    /**
     * Assigned in onCreateOptionsMenu; its submenu holds the item groups and its click opens the
     * popup.
     */
    private MenuItem overflowItem;

    private ProgressBar progressBar;

    /**
     * Its visibility is read by F0, onBackPressed and onMenuKey as the sign that bottom tools are
     * showing.
     */
    private CardView bottomToolsCard;

    /**
     * Kept from onCreateOptionsMenu so refreshes can call F0 directly instead of invalidating the
     * options menu.
     */
    private Menu menu;

    private ViewGroup adContainer;

    private ActionMode actionMode;

    private final int groupPrimary;

    private final int groupSecondary;

    private final int groupTertiary;

    private final int groupQuaternary;

    private final int groupQuinary;

    private final int groupSenary;

    public EditModeController editModeController;

    public PreferenceStore preferences;

    private ActionMode.Callback actionModeCallback;

    private List<ActionMenuItem> menuItems;

    /**
     * Overlay list popup for the overflow. F0's listener reuses it, rebuildMenuItems' listener
     * replaces it, and onConfigurationChanged dismisses it.
     */
    private OverlayPopup menuPopup;

    /**
     * Replaced on every buildOverflowSubmenu call; null before the first one.
     */
    private SparseArray<MenuItem.OnMenuItemClickListener> itemClickListeners;

    private Toolbar toolbar;

    private ActionBar actionBar;

    private SearchHelper searchHelper;

    @Override
    public void expandSearch() {
        MainActivity host = this.activity;
        if(this.searchItem == null) {
            return;
        }

        BaseFragment fragment = host.getCurrentFragment();
        if(fragment == null)
            return;

        this.searchItem.expandActionView();
        fragment.setSearchMode(true);
    }

    private void wrapToolbarMenuView(){
        try {
            // Reads Toolbar's private mMenuView. If it is still null, wrapMenuPresenter catches
            // the resulting NullPointerException and nothing is wrapped.
            final Field member = Toolbar.class.getDeclaredField("mMenuView");
            member.setAccessible(true);
            final ActionMenuView actionMenuView = (ActionMenuView) member.get(toolbar);
            wrapMenuPresenter(actionMenuView);
        }
        catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        }
        catch (IllegalAccessException ex2) {
            ex2.printStackTrace();
        }
        catch (IllegalArgumentException ex3) {
            ex3.printStackTrace();
        }
        catch (NullPointerException ex4) {
            ex4.printStackTrace();
        }
    }

    /**
     * Wraps the overflow presenter's original callback: closes pass straight through.
     */
    class OverflowCallback implements MenuPresenter.Callback
    {
        private MenuPresenter.Callback delegate;
        private MenuPresenter presenter;


        public OverflowCallback(MenuPresenter.Callback delegate, MenuPresenter presenter) {
            this.delegate = delegate;
            this.presenter = presenter;
        }

        @Override
        public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
            if(delegate != null)
                delegate.onCloseMenu(menu, allMenusAreClosing);
        }

        @Override
        public boolean onOpenSubMenu(MenuBuilder menu) {
            boolean sub = false;
            try {
                if(delegate != null && delegate != this)
                    sub = delegate.onOpenSubMenu(menu);

            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sub;
        }

    }
}
