/*
 * Shows a full-width overlay, added directly to the WindowManager, for choosing how the current
 * folder is displayed and sorted. The constructor loads the current fragment's view and sort
 * settings into selection fields, builds the window layout and inflates the content. menuMode
 * decides which rows the content shows. Each option cell is bound with an icon, a label and a
 * click listener; a click updates one selection field and rebinds that row so the highlight
 * follows. show adds the container, dismiss removes it and notifies the listener, and the package
 * getters return the current selections.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;
import com.pelsarel.filecontrolmanager.ui.view.FMCornerImageView;
import com.pelsarel.filecontrolmanager.ui.widget.theme.ThemeAppCompatCheckBox;
import com.pelsarel.files.manager.R;

public class ViewSortPopup {

	private LinearLayout container;
	private WindowManager.LayoutParams params;
	private WindowManager windowManager;
	private Context context;
	private Handler handler;
	/**
	 * This decides which rows createContentView shows and which selections loadState restores.
	 */
	private int menuMode;
	private boolean showApplyAllFolders;
	private boolean applyAllFolders;
	/**
	 * Each text array lines up by index with the matching image array below. That index is the
	 * option id stored in the selected fields and returned by the getters.
	 */
	private static int[] viewPicTexts = {R.string.qa, 
			R.string.j4};

	private static int[] viewTypeTexts = {R.string.ad6,
			R.string.ad1,
			R.string.ad5};
	private static int[] viewSizeTexts = {R.string.ad2,
			R.string.ad3,
			R.string.ad4};
	private static int[] sortTexts = {R.string.aa8,
			R.string.aa_,
			R.string.aa9,
			R.string.aa7};
	
	private static int[] viewPicImages = {R.drawable.zt, 
			R.drawable.zz};

	private static int[] viewTypeImages = {R.drawable.zw,
			R.drawable.zv,
			R.drawable.zx};
	private static int[] viewSizeImages = {R.drawable.zu,
			R.drawable.zy,
			R.drawable.a02};
	private static int[] sortImages = {R.drawable.zl,
			R.drawable.zo,
			R.drawable.zm,
			R.drawable.zn};

	private PopupMenu.OnDismissListener dismissListener;
	/**
	 * Clicks and keys post this runnable instead of calling dismiss, so removal runs on a later
	 * pass of the looper, after the current event returns.
	 */
	private Runnable dismisAllRunnable = this::dismiss;
	/**
	 * This is set by the onShowing call that show posts and cleared by dismiss. The Menu key
	 * closes the popup only while it is true.
	 */
	private boolean showing;
	private int normalColor;
	private int selectedColor;
	private int tintColor;
	
	/**
	 * -1 means no choice; loadState overwrites these values only when a current fragment exists.
	 * For sortAsc, 0 and 1 select the two arrow icons and -1 shows no arrow.
	 */
	private int viewPicSelected = -1;
	private int viewSizeSelected = -1;
	private int viewTypeSelected = -1;
	private int sortSelected = -1;
	private int sortAsc = -1;
	private Resources mResources;
	private View sort;
	private View viewPic;
	private View viewType;
	private View viewSize;

	/**
	 * @param context
	 *            Context of the menu.
	 * @param menuMode
	 *            0: view Mode, 1: sort mode, 2: viewpic mode
	 */
	ViewSortPopup(Context context,int menuMode,boolean showApplyAllFolders) {
		// The context must also be an Activity, because setupWindow casts it to reach the decor
		// view.
		this.context = context;
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		// This handler is bound to the calling thread's looper, so the popup must be built on a
		// thread that has one.
		this.handler = new Handler();
		this.showing = false;
		this.menuMode = menuMode;
		this.showApplyAllFolders = showApplyAllFolders;
		this.applyAllFolders = false;
		this.mResources = context.getResources();
		// loadState must come before setupWindow, because setupWindow inflates and binds the rows
		// using the loaded selections and colors.
		loadState();
		setupWindow();
	}
	
	private void onViewSelected(View v, int id) {
		viewTypeSelected = id;
		bindViewTypeOptions();
	}

	private void onViewSizeSelected(View v, int id) {
		viewSizeSelected = id;
		bindViewSizeOptions();
	}
	
	private void onSort(View v, int id) {
		// Clicking the current sort toggles the direction: 0 becomes 1, and 1 or -1 becomes 0.
		// Picking a different sort keeps the previous direction.
		if(id==sortSelected){
			sortAsc=(sortAsc==0)?1:0;
		}else{
			sortSelected = id;
		}
		bindSortOptions();
	}
	
	private void onViewPicSelectedListener(View v, int id) {
		viewPicSelected = id;
		bindViewPicOptions();
	}
	
	private void onShowing() {
		showing = true;
	}
	
	private void bindViewOptions(View v, @DrawableRes int imgID, int textID,
			boolean selected,int asc) {
		ImageView img = (ImageView) v
				.findViewById(R.id.icon);
		Drawable drawable = DrawableUtils.getTintedDrawable(imgID,
				selected ? R.color.dc : tintColor);
		img.setImageDrawable(drawable);

		TextView no = (TextView) v
				.findViewById(R.id.label);
		no.setTextColor(selected ? selectedColor : normalColor);
		no.setText(textID);
		
		ImageView organizeIndicatorView = (ImageView) v.findViewById(R.id.select_arrow);
		// For the selected cell, asc 0 and 1 show different arrows and any other value removes the
		// arrow. Unselected cells keep the arrow's space when asc is 0 or more and drop it when
		// asc is negative. The view rows always pass -1.
		if(selected){
			if (asc == 0) {
				organizeIndicatorView.setImageResource(R.drawable.a01);
				organizeIndicatorView.setVisibility(View.VISIBLE);
			}else if(asc == 1){
				organizeIndicatorView.setImageResource(R.drawable.a00);
				organizeIndicatorView.setVisibility(View.VISIBLE);
			}else{
				organizeIndicatorView.setVisibility(View.GONE);
			}
		}else{
			if(asc<0){
				organizeIndicatorView.setVisibility(View.GONE);
			}else{
				organizeIndicatorView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void bindSort(View v, int sortIndex) {
		bindViewOptions(v, sortImages[sortIndex], sortTexts[sortIndex],
				(sortIndex == sortSelected),sortAsc);
		// The lambda captures sortIndex, so each cell reports its own position.
		v.setOnClickListener((clickedView) -> onSort(clickedView, sortIndex) );
	}
	
	private void bindSortOptions() {
		// Cells sort_grid1 to sort_grid4 map to indices 0 to 3 of sortTexts and sortImages.
		bindSort(sort.findViewById(R.id.sort_grid1), 0);
		bindSort(sort.findViewById(R.id.sort_grid2), 1);
		bindSort(sort.findViewById(R.id.sort_grid3), 2);
		bindSort(sort.findViewById(R.id.sort_grid4), 3);
	}

	/**
	 * This greys out one sort cell by disabling it and making its icon translucent. A type outside
	 * 0–3 returns without change. Any exception, such as a missing view or an icon that is not an
	 * FMCornerImageView, is printed and ignored.
	 */
	private void disableSort(int type) {
		int id = -1;
		switch (type) {
		case 0:
			id = R.id.sort_grid1;
			break;
		case 1:
			id = R.id.sort_grid2;
			break;
		case 2:
			id = R.id.sort_grid3;
			break;
		case 3:
			id = R.id.sort_grid4;
			break;
		default:
			return;
		}
		try {
			View v = sort.findViewById(id);
			v.setEnabled(false);
			FMCornerImageView icon = (FMCornerImageView) v.findViewById(R.id.icon);
			icon.setTranslucent(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViewPicOption(View v, int level) {
		bindViewOptions(v, viewPicImages[level], viewPicTexts[level],
				(level == viewPicSelected),-1);
		v.setOnClickListener((clickedView) -> onViewPicSelectedListener(clickedView, level));
	}

	private void bindViewPicOptions() {
		bindViewPicOption(viewPic.findViewById(R.id.view_pic_grid1), 0);
		bindViewPicOption(viewPic.findViewById(R.id.view_pic_grid2), 1);
	}
	
	private void bindViewSize(View v, int level) {
		bindViewOptions(v, viewSizeImages[level], viewSizeTexts[level],
				(level == viewSizeSelected),-1);
		v.setOnClickListener((clickedView) -> onViewSizeSelected(clickedView, level));
	}
	
	private void bindViewSizeOptions() {
		bindViewSize(viewSize.findViewById(R.id.view_size_grid1), 0);
		bindViewSize(viewSize.findViewById(R.id.view_size_grid2), 1);
		bindViewSize(viewSize.findViewById(R.id.view_size_grid3), 2);
	}
	
	private void bindViewType(View v, int level) {
		bindViewOptions(v, viewTypeImages[level], viewTypeTexts[level],
				(level == viewTypeSelected),-1);
		v.setOnClickListener((clickedView) -> onViewSelected(clickedView, level));
	}
	
	private void bindViewTypeOptions() {
		bindViewType(viewType.findViewById(R.id.view_type_grid1), 0);
		bindViewType(viewType.findViewById(R.id.view_type_grid2), 1);
		bindViewType(viewType.findViewById(R.id.view_type_grid3), 2);
	}

	private ScrollView createContentView() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		
		ScrollView inflate = (ScrollView) layoutInflater.inflate(
				R.layout.cc, null);
		// view holds the view-mode rows. sort_row sits inside the sort section, and only that row
		// is bound.
		View view = inflate.findViewById(R.id.view);
		viewPic = inflate.findViewById(R.id.row_view_pic);
		viewType = inflate.findViewById(R.id.row_view_type);
		viewSize = inflate.findViewById(R.id.row_view_size);
		View sort2 = inflate.findViewById(R.id.sort);;
		sort = sort2.findViewById(R.id.sort_row);

		ImageView view_close = (ImageView) inflate.findViewById(R.id.view_close);
		ImageView sort_close = (ImageView) inflate.findViewById(R.id.sort_close);

		int s = DrawableUtils.resolveColorAttr(context, R.attr.t5);
		Drawable deleteDrawable = DrawableHelper.tint(ResourcesCompat.getDrawable(context.getResources(), R.drawable.xz, null), s);
		
		view_close.setImageDrawable(deleteDrawable);
		sort_close.setImageDrawable(deleteDrawable);
		view_close.setOnClickListener((v) -> onViewClose(v));
		sort_close.setOnClickListener((v) -> onSortClose(v));
		// Mode 0 shows the type and size rows but hides the picture row. Mode 1 hides the whole
		// view section and shows the sort close button. Mode 2 shows only the picture row. Any
		// other value leaves the layout as inflated.
		if (menuMode == 0) {
			view.setVisibility(View.VISIBLE);
			viewPic.setVisibility(View.GONE);
			bindViewTypeOptions();

		} else if (menuMode == 1) {
			view.setVisibility(View.GONE);
			inflate.findViewById(R.id.view_title_layout).setVisibility(View.GONE);
			inflate.findViewById(R.id.sort_close).setVisibility(View.VISIBLE);
			inflate.findViewById(R.id.sort_divider_line).setVisibility(View.GONE);
			
		} else if(menuMode == 2){
			view.setVisibility(View.VISIBLE);
			viewPic.setVisibility(View.VISIBLE);
			viewType.setVisibility(View.GONE);
			viewSize.setVisibility(View.GONE);
			bindViewPicOptions();
		}
		// The size and sort rows are bound in every mode, whether visible or not.
		bindViewSizeOptions();
		bindSortOptions();
		inflate.setScrollbarFadingEnabled(false);
		// The sort section is hidden only when both ServerStore flags are off; the
		// non-short-circuit | calls both methods.
		boolean gone = !(ServerStore.getInstance().isShowSelectBtn()|ServerStore.getInstance().isShowWinBtn());
		if(gone){
			sort2.setVisibility(View.GONE);
			inflate.findViewById(R.id.sort_title).setVisibility(View.GONE);
		}
		if(MainActivity.getInstance() != null){
			String p = MainActivity.getInstance().getCurrentPath();
			// In paths that PathUtils4 reports as sort-limited, sort options 1 and 2 are disabled.
			// This runs after bindSortOptions, so it acts on cells that are already bound.
			if(PathUtils4.isSortLimitedPath(p)){
				disableSort(1);
				disableSort(2);
			}
		}

		CompoundButton showhideCheckbox = (ThemeAppCompatCheckBox) inflate.findViewById(R.id.show_hide_file_checkbox);
		// The hidden-file setting is written at each toggle, not when the popup closes.
		showhideCheckbox.setChecked(FMSettingActivity.isShowHiddenFiles());
		showhideCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onShowHideCheckboxChanged(buttonView, isChecked ) );

		CompoundButton applyChild = (ThemeAppCompatCheckBox) inflate.findViewById(R.id.apply_to_all_folders);
		if(showApplyAllFolders){
			// applyAllFolders is always false when the popup is built, so this box opens
			// unchecked.
			applyChild.setChecked(applyAllFolders);
			applyChild.setOnCheckedChangeListener((buttonView, isChecked) -> onShowIconMimeTypes(buttonView, isChecked ) );
		}else{
			applyChild.setVisibility(View.GONE);
		}
		return inflate;
	}
	
	private void loadState() {
		BaseFragment fragment = null;
		if(MainActivity.getInstance()!=null){
			fragment = MainActivity.getInstance().getCurrentFragment();
		}
		if (fragment != null) {
			if(menuMode == 2){
				// Mode 2 restores only the picture choice and mode 0 only type and size; the sort
				// fields are restored in every mode.
				viewPicSelected = (PathUtils4.useSecondPicView(fragment.getPath()) ) ? 1 : 0;
			}else if(menuMode == 0){
				int viewMode = fragment.getViewMode();
				// viewMode packs type and size as type * 3 + size; for example, 5 gives type 1 and
				// size 2.
				viewTypeSelected = viewMode / 3;
				viewSizeSelected = viewMode % 3;
			}
			sortAsc = fragment.getSortOrder();
			sortSelected = fragment.getSortIndex();
		}
		// These colors must be set before any binding, because bindViewOptions reads them.
		normalColor = context.getResources().getColor(R.color.cd);
		selectedColor = context.getResources().getColor(R.color.dc);
		
		tintColor = DrawableUtils.resolveColorRes(context, R.attr.ai1);
		
	}
	
	private void setupWindow() {
		container = new LinearLayout(context) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				// Keys are checked by handleKeyEvent first; anything it does not consume goes to
				// normal dispatch.
				if(handleKeyEvent(event )) {
					return true;
				}
				return super.dispatchKeyEvent(event);
			}
		};
		Rect outRect = new Rect();
		View rootView = ((Activity) this.context).getWindow().getDecorView();
		// The visible frame's top, which excludes the status bar area, is where the overlay is
		// placed.
		rootView.getWindowVisibleDisplayFrame(outRect);
		int top = outRect.top;
		params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		int deviceHeight = DeviceUtils.getScreenHeight(context);
		// The height is the device height minus that top; for example, 2400 px with top 80 gives
		// 2320.
		params.height = deviceHeight - top;
		params.format = PixelFormat.TRANSLUCENT;
		int safeInsetTop = 0;
		// From API 28 the top cutout inset is subtracted from y; with no cutout it stays 0.
		if (Build.VERSION.SDK_INT >= 28) {
			DisplayCutout cutout = rootView.getRootWindowInsets()
					.getDisplayCutout();
			if (cutout != null) {
				safeInsetTop = cutout.getSafeInsetTop();
			}
		}
		// For example, top 80 with a 60 px cutout inset gives y 20.
		params.y = top - safeInsetTop;

		// The container starts hidden, and show makes it visible after adding it to the window
		// manager.
		container.setVisibility(View.GONE);
		container.setBackgroundDrawable(null);
		// Taps outside the menu land on the container and call dismiss directly, without posting.
		container.setOnClickListener((view) -> onBackgroundClick(view));
		container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

		LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ScrollView menuView = createContentView();
		container.setGravity(Gravity.TOP | Gravity.END);
		// The menu is offset only when the context is an OptionsHost with a non-null target. The
		// top margin is the cutout inset, or 12 dp without one, and the end margin comes from a
		// dimension resource.
		if (context instanceof OptionsHost) {
			Object target = ((OptionsHost)context).getTarget();
			if (target != null) {
				containerLayoutParams.topMargin = safeInsetTop == 0 ? DeviceUtils.dpToPx(12F) : safeInsetTop;
				containerLayoutParams.setMarginEnd(context.getResources().getDimensionPixelSize(R.dimen.fi));
			}
		}
		container.addView(menuView, containerLayoutParams);
	}

	private void onViewClose(View v) {
		handler.post(dismisAllRunnable);
	}

	private void onBackgroundClick(View v) {
		dismiss();
	}

	private void onSortClose(View v){
		handler.post(dismisAllRunnable);
	}
	
	private static void onShowHideCheckboxChanged(CompoundButton buttonView, boolean isChecked) {
		FMSettingActivity.setShowHiddenFiles(isChecked);
	}

	private void onShowIconMimeTypes(CompoundButton buttonView, boolean isChecked) {
		applyAllFolders = isChecked;
	}
	
	public void setOnDismissListener(PopupMenu.OnDismissListener listener) {
		this.dismissListener = listener;
	}

	public void show() {
		try {
			// A failed addView is printed and ignored, and the lines after it still run.
			this.windowManager.addView(this.container, this.params);
		}catch (Exception e){
			e.printStackTrace();
		}
		this.container.setVisibility(View.VISIBLE);
		// showing becomes true only when this posted call runs, so a Menu key handled before then
		// does not dismiss.
		this.handler.post((this::onShowing) );
	}

	public void dismiss() {
		// Every call, including repeats, clears showing and calls the listener with a null menu; a
		// failed removeView is ignored.
		if (this.container != null) {
			this.container.setVisibility(View.GONE);
			try {
				this.windowManager.removeView(this.container);
			} catch(Exception e) {
				
			}
			this.showing = false;
			if (this.dismissListener != null) {
				this.dismissListener.onDismiss(null);
			}
		}
	}

	protected boolean handleKeyEvent(KeyEvent event) {
		// Back is consumed on both down and up, so super.dispatchKeyEvent never sees it; dismissal
		// is posted only on key up.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(event.getAction() == KeyEvent.ACTION_UP) {
				handler.post(dismisAllRunnable);
			}
			return true;
		}
		
		// Menu dismisses on key down, but only once showing is true; otherwise the key falls
		// through to default dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && showing){
			handler.post(dismisAllRunnable);
			return true;
		}
		return false;
	}
	
	/**
	 * These getters return the live selections, including -1 where nothing was loaded or picked.
	 */
	boolean isApplyToAllFolders() {
		return applyAllFolders;
	}
	
	int getViewPicMode() {
		return viewPicSelected;
	}
	
	int getSortOrder() {
		return sortAsc;
	}
	
	int getSortIndex() {
		return sortSelected;
	}

	int getViewSizeMode() {
		return viewSizeSelected;
	}

	int getViewTypeMode() {
		return viewTypeSelected;
	}

	boolean isShowing() {
		return showing;
	}

}
