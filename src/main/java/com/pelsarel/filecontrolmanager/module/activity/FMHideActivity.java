/*
 * Lists the entries that StoragePaths keeps as hidden and lets the user unhide them, behind a
 * passcode when the hidden area is locked. onCreate sets the layout, and setupList loads
 * StoragePaths.getHiddenList() into a HideAdapter. Each row's delete button calls deleteListener,
 * which removes that path, reloads the list, rebuilds the adapter while keeping the scroll
 * position, and saves the list. Rows find their entry through the position stored as each button's
 * tag, where -1 marks a row with no entry. openListener would send the chosen path back to the
 * caller started through start(), but getView always hides the open button.
 */
package com.pelsarel.filecontrolmanager.module.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import app.core.ServerType;
import app.core.BaseActivity;
import app.core.Checksums;
import app.core.DrawableUtils;
import app.core.PasscodeDialog;
import app.core.PathUtils4;
import app.core.StoragePaths;
import app.core.ThemeHelper;

public class FMHideActivity extends BaseActivity {
    /** The request code its caller matches in onActivityResult to open the entry chosen. */
    public static final int REQUEST_CODE = 4150;

    /**
     * Started for a result, so the caller's onActivityResult receives the path picked in
     * openListener under REQUEST_CODE.
     */
    public static void start(android.app.Activity activity) {
        activity.startActivityForResult(new Intent(activity, FMHideActivity.class), REQUEST_CODE);
    }

    /**
     * Kept in step with the adapter's array, because the click listeners index it with the
     * position stored in each button's tag.
     */
    private StoragePaths.StorageVolume2[] items = null;
    private ListView listView = null;
    private StoragePaths.StorageVolume2 selectedItem = null;
    private HideAdapter hideAdapter;

    public class HideAdapter extends ArrayAdapter<StoragePaths.StorageVolume2> {
        private StoragePaths.StorageVolume2[] items;

        public HideAdapter(Context context, int textViewResourceId, StoragePaths.StorageVolume2[] objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        /**
         * Views are recycled, so each call sets the visibility, text and tag of both buttons again
         * rather than relying on the old row state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = LayoutInflater.from(getContext());
                view = vi.inflate(R.layout.dy, null);
                view.setFocusable(false);
            }
            TextView deleteButton = view.findViewById(R.id.hide_list_delete);
            deleteButton.setText(R.string.b7);
            deleteButton.setOnClickListener(deleteListener);
            TextView openButton = view.findViewById(R.id.hide_list_open);
            openButton.setText(R.string.ay);
            openButton.setOnClickListener(openListener);
            openButton.setVisibility(View.GONE);

            StoragePaths.StorageVolume2 item = null;
            // A position outside the array leaves item null, so both tags fall back to -1 and
            // clicks on the row do nothing.
            try {
                item = items[position];
            } catch (Exception e) {
            }
            if (item != null) {
                ImageView iconView = view.findViewById(R.id.hide_list_item_icon);
                TextView nameView = view.findViewById(R.id.hide_list_item_name);
                TextView infoView = view.findViewById(R.id.hide_list_item_path);
                if (item.path != null) {
                    deleteButton.setVisibility(View.VISIBLE);
                    infoView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    Drawable drawable = null;
                    try {
                        // Files get an icon keyed by Checksums.kindOf(path) and folders get the
                        // FOLDER key. If the lookup throws or returns null, a plain folder or
                        // unknown icon is used instead.
                        if (!(item.isDirectory)) drawable = ThemeHelper.getIconDrawable(String.valueOf(Checksums.kindOf(item.path)));
                        else drawable = ThemeHelper.getIconDrawable(ServerType.FOLDER.getKey());
                    } catch (Exception e) {
                    }
                    if (drawable != null) iconView.setImageDrawable(drawable);
                    else if (item.isDirectory) iconView.setImageResource(ThemeHelper.getFolderIconRes());
                    else iconView.setImageResource(R.drawable.ic_outer_unknown);
                    String name = PathUtils4.getFileName(item.path);
                    // A null file name, as for a root path, is shown as "/".
                    nameView.setText((name == null) ? "/" : name);
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(PathUtils4.getDisplayPath(item.location));
                    deleteButton.setTag(position);
                    openButton.setTag(position);
                } else {
                    // Placeholder row shown when the hidden list is empty
                    deleteButton.setVisibility(View.GONE);
                    openButton.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    infoView.setVisibility(View.GONE);

                    nameView.setText(R.string.q6);
                    nameView.setGravity(Gravity.CENTER);
                    ViewGroup.LayoutParams lp = nameView.getLayoutParams();
                    // The placeholder's sizes scale from the icon height over a base of 36. For
                    // example, a 72 px icon gives h = 2, a row height of 86 px and a bottom
                    // padding of 10 px.
                    double h = iconView.getLayoutParams().height;
                    h /= 36;
                    lp.height = (int) (h * 43);
                    nameView.setLayoutParams(lp);
                    nameView.setPadding(0, 0, 0, (int) (h * 5));
                    deleteButton.setTag(-1);
                    openButton.setTag(-1);
                }
            } else {
                deleteButton.setTag(-1);
                openButton.setTag(-1);
            }
            view.setBackgroundColor(Color.TRANSPARENT);
            return view;
        }
    }

    public View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row position set in getView, and -1 marks the placeholder or a row
            // with no entry.
            int i = (Integer) v.getTag();
            if (i == -1) return;
            // The list state is saved before the adapter is replaced, and restored after, so the
            // list keeps its scroll position instead of jumping back to the top.
            Parcelable state = listView.onSaveInstanceState();
            StoragePaths.removeHidden(items[i].path);
            items = StoragePaths.getHiddenList();
            // When the last entry is gone, a single entry with a null path is shown, which getView
            // draws as the centred empty-list message.
            if (items == null || items.length == 0) {
                StoragePaths.StorageVolume2[] placeholder = new StoragePaths.StorageVolume2[1];
                placeholder[0] = new StoragePaths.StorageVolume2(null, false, null);
                hideAdapter = new HideAdapter(FMHideActivity.this, R.layout.dy, placeholder);
            } else
                hideAdapter = new HideAdapter(FMHideActivity.this, R.layout.dy, items);
            listView.setAdapter(hideAdapter);
            hideAdapter.notifyDataSetChanged();
            try {
                listView.onRestoreInstanceState(state);
            } catch (Exception e) {
            }
            try {
                // The list is written to storage and the changed flag is cleared. A failure here
                // is swallowed, so the screen shows the removal even if the save did not happen.
                StoragePaths.saveHiddenList();
                StoragePaths.changed = false;
            } catch (Exception e) {
            }
        }
    };

    public View.OnClickListener openListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = (Integer) v.getTag();
            if (i == -1) return;
            selectedItem = items[i];
            // If resolvePath gives null, no result is set and the activity finishes with the
            // default cancelled result.
            String path = StoragePaths.resolvePath(selectedItem.path);
            if (path != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                bundle.putBoolean("isDir", selectedItem.isDirectory);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    };

    private void setupList() {
        listView = findViewById(R.id.listview);
        listView.setDivider(null);
        StateListDrawable listSelector = DrawableUtils.createFocusStateDrawable(this,
                new int[]{R.attr.jo, 0},
                new int[]{R.attr.js, 0},
                new int[]{R.attr.jo, 0});
        listView.setSelector(listSelector);
        View emptyView = findViewById(android.R.id.empty);
        listView.setEmptyView(emptyView);
        // When the hidden list starts empty, no adapter is set, so the android.R.id.empty view
        // shows instead of the placeholder row.
        items = StoragePaths.getHiddenList();
        if (items != null && items.length > 0) {
            hideAdapter = new HideAdapter(this, R.layout.dy, items);
            listView.setAdapter(hideAdapter);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.uf);
        setContentView(R.layout.df);
        setupList();
        // While the hidden-area password is on, the list stays behind it; closing the prompt
        // without the right one leaves the screen.
        if (FMApplication.getInstance().isHiddenLocked()) {
            PasscodeDialog dialog = PasscodeDialog.getInstance(this, 0);
            dialog.addOnDismissListener(d -> {
                if (FMApplication.getInstance().isHiddenLocked()) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result, and returning true stops the base class from
        // also handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
