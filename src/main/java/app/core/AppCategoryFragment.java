/*
 * Shows app listings in three categories, chosen by index into CATEGORY_URIS from either the menu
 * tabs or a single-choice dialog. Both routes go through openCategory, which opens that request
 * path. When a path opens, onPathOpened works out its category, dims the other tabs, highlights
 * the chosen one and copies its label into titleView, then lets the base class handle the path.
 * selectedTab is the state shared by the dialog and the highlighting.
 */
package app.core;

import com.afollestad.materialdialogs.MaterialDialog;
import kotlin.Unit;
import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.files.manager.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AppCategoryFragment extends CategoryFragment {
    /**
     * Positions 0, 1 and 2 are the category indices used by the tabs, the dialog and selectedTab,
     * so the three entries must stay in this order.
     */
    private static final String[] CATEGORY_URIS = {"app://user", "app://system", "apk://"};
    /**
     * One (label, indicator) pair per tab, in the same index order as CATEGORY_URIS; the
     * highlighting code expects three pairs whenever the list is not empty.
     */
    List<Pair<TextView, ImageView>> tabViews = new ArrayList();
    private int selectedTab = 0;
    private TextView titleView;

    public AppCategoryFragment(Activity activity, FileComparator comparator, BaseFragment.FileListListener listener) {
        super(activity, comparator, listener);
    }

    /**
     * Adapts the dialog callback: the chosen index is unboxed into openCategory, and Unit is
     * returned because the callback is a Kotlin function.
     */
    private Unit onCategoryChanged(MaterialDialog aux, Integer num, CharSequence charSequence) {
        openCategory(num);
        return Unit.INSTANCE;
    }

    public void observeCategories() {
        // The current selectedTab is preselected in the dialog.
        DialogBuilderHost.Companion.getInstance().showSingleChoice((BaseActivity) activity, selectedTab,
                (dialog, index, text) -> onCategoryChanged(dialog, index, text));
    }

    /** The apps under the analyzer's cards of the apps. */
    @Override
    protected int getLayoutId() {
        return R.layout.file_list_cards;
    }

    @Override
    protected void onCreateViews() {
        super.onCreateViews();
        showPathCards();
    }

    /**
     * An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public void openCategory(int index) {
        openPath(new FileRequest(CATEGORY_URIS[index]));
    }

    @Override
    public void initMenu() {
        setupTabs();
    }

    @Override
    protected void onPathOpened(FileItem file, TypeValueMap addonInfo) {
        // The provider id is replaced only when the opened path belongs to a different provider.
        int providerId = ProviderSpec.fromPath(activity, file.getPath());
        if (getProviderId() != providerId) {
            setProviderId(providerId);
        }
        int color = DrawableUtils.resolveColorAttr(activity, android.R.attr.textColorSecondary);
        // User-app and app-root paths map to tab 0, APK paths to 2 and system-app paths to 1. Any
        // other path leaves selectedTab unchanged and dims no tab. Example: an APK path sets 2 and
        // dims tabs 0 and 1.
        if (!PathUtils4.isUserAppPath(file.getPath()) && !PathUtils4.isAppRootPath(file.getPath())) {
            if (PathUtils4.isApkPath(file.getPath())) {
                selectedTab = 2;
                if (tabViews.size() > 0) {
                    tabViews.get(0).first.setTextColor(color);
                    tabViews.get(0).second.setVisibility(View.INVISIBLE);
                    tabViews.get(1).first.setTextColor(color);
                    tabViews.get(1).second.setVisibility(View.INVISIBLE);
                }
            } else if (PathUtils4.isSystemAppPath(file.getPath())) {
                selectedTab = 1;
                if (tabViews.size() > 0) {
                    tabViews.get(0).first.setTextColor(color);
                    tabViews.get(0).second.setVisibility(View.INVISIBLE);
                    tabViews.get(2).first.setTextColor(color);
                    tabViews.get(2).second.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            selectedTab = 0;
            if (tabViews.size() > 0) {
                tabViews.get(1).first.setTextColor(color);
                tabViews.get(1).second.setVisibility(View.INVISIBLE);
                tabViews.get(2).first.setTextColor(color);
                tabViews.get(2).second.setVisibility(View.INVISIBLE);
            }
        }
        int selectedTab2 = selectedTab;
        // The bounds check skips highlighting when no tabs are set up. Otherwise the selected
        // label gets the accent color, its indicator shows, and titleView, which must exist by
        // then, takes the label text.
        if (selectedTab2 >= 0 && selectedTab2 < tabViews.size()) {
            tabViews.get(selectedTab).first.setTextColor(activity.getResources().getColor(R.color.d8));
            tabViews.get(selectedTab).second.setVisibility(View.VISIBLE);
            titleView.setText(tabViews.get(selectedTab).first.getText());
        }
        // Called last, once the tab state matches the new path.
        super.onPathOpened(file, addonInfo);
    }

    @Override
    public void onFilesLoaded(List<FileItem> files) {
        super.onFilesLoaded(files);
        // The fragment's views are refreshed after the base class has taken the new files.
        updateViews();
    }

    public void setupTabs() {
        View menuLayout = getMenuLayout();
        // Without a menu layout nothing happens; with one, the scroll view is hidden, the category
        // layout is shown and the tab listener is attached.
        if (menuLayout != null) {
            menuLayout.setVisibility(View.VISIBLE);
            ((HorizontalScrollView) menuLayout.findViewById(R.id.scroll_view)).setVisibility(View.GONE);
            ((LinearLayout) menuLayout.findViewById(R.id.app_category_layout)).setVisibility(View.VISIBLE);
            ((TabLayout) menuLayout.findViewById(R.id.table_layout_menu)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }


                // Opens the category at the tab's position. Reselect and unselect do nothing.
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    openCategory(tab.getPosition());
                }


                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
    }
}
