/*
 * Builds and shows a configurable dialog. A Builder collects the title, message, up to three
 * buttons, list items with their view holder classes, a custom view and listeners, and create()
 * makes one ActionDialog bound to it. When the platform creates the dialog, onCreate styles the
 * window, inflates the layout and binds the child views. applyBuilder then copies the Builder's
 * settings onto those views and hides each part left unset. Button taps go through onClick to the
 * Builder's listeners, and list taps go through a DialogAdapter that records the selected position
 * before calling the Builder's item listener.
 */
package app.core;

import com.pelsarel.files.manager.R;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennenia.common.widget.dialog.vh.AbstractDialogViewHolder;
import com.rennenia.common.widget.dialog.vh.CheckBoxViewHolder;
import com.rennenia.common.widget.dialog.vh.EmptyViewHolder;
import com.rennenia.common.widget.dialog.vh.RadioBtnViewHolder;
import com.rennenia.common.widget.dialog.vh.TextViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog whose whole content comes from its Builder; it is also the click listener for its three
 * buttons.
 */
public class ActionDialog extends Dialog implements View.OnClickListener {

    /**
     * Source of all content and listeners. applyBuilder writes default cancel listeners back into
     * it, so the Builder's state changes once onCreate has run.
     */
    protected Builder builder;
    private RecyclerView listView;
    private TextView titleView;
    private RelativeLayout container;
    private TextView messageView;
    private View contentView;
    private View titleDivider;
    private View listDivider;
    private Button positiveButton;
    private Button negativeButton;
    private Button neutralButton;
    private DialogAdapter adapter;
    private EditText inputView;
    /**
     * Becomes true in applyBuilder as soon as any of the three button texts is set.
     */
    private boolean hasButtons = false;
    /**
     * Fallback for a button that has text but no listener; it cancels the dialog.
     */
    private DialogInterface.OnClickListener cancelListener;
    private FrameLayout customViewContainer;

    /**
     * Takes its Context from the Builder; the Builder's create() calls this once and caches the
     * result.
     */
    public ActionDialog(@NonNull Builder builder) {
        super(builder.getContext2());
        this.builder = builder;
    }

    /**
     * The unchecked generic cast lets callers assign the result to any View subtype; a wrong type
     * fails with ClassCastException where the result is assigned.
     */
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    public View getCustomView() {
        return builder.customView;
    }

    public void setInputView(EditText editText) {
        this.inputView = editText;
    }

    /**
     * Matches the view by identity against the three buttons and passes the matching
     * DialogInterface button constant. A visible button never has a null listener here, because
     * applyBuilder fills any missing one with cancelListener before it attaches this class as the
     * click listener.
     */
    @Override
    public void onClick(View v) {
        if (v == positiveButton)
            builder.positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        else if (v == negativeButton)
            builder.negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        else if (v == neutralButton)
            builder.neutralListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This inset becomes decor-view padding on all four sides, so the full-width window still
        // keeps a margin around its content.
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dialogInset);

        Window window = getWindow();
        // Clears both the window background and the decor background, so the platform's default
        // dialog backdrop is not drawn.
        window.setBackgroundDrawable(null);
        window.getDecorView().setBackground(null);
        window.getDecorView().setPadding(padding, padding, padding, padding);
        // The window pans instead of resizing when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        // Pushes the edited attributes back to the window: full width, height that wraps content,
        // centered.
        onWindowAttributesChanged(attributes);

        setContentView(R.layout.action_dialog);

        // Order matters: bindViews must run after setContentView, and applyBuilder dereferences
        // every field that bindViews sets.
        bindViews();

        applyBuilder();
    }

    /**
     * Copies each Builder setting to its view, and a null setting hides the matching view. It runs
     * once, from onCreate.
     */
    private void applyBuilder() {
        // builder is protected and can be reassigned; when it is null the views keep the state
        // they have in the layout.
        if (builder == null) {
            return;
        }

        cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };

        // The dismiss listener is attached only when one was given, so any listener already set on
        // the dialog stays in place otherwise.
        if (builder.dismissListener != null)
            setOnDismissListener(builder.dismissListener);

        if (builder.title != null) {
            titleView.setText(builder.title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (builder.message != null) {
            messageView.setText(builder.message);
            messageView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);

            // With no title above it, the message takes messagePadding on its left, top and right
            // sides and zero at the bottom.
            if (builder.title == null) {
                int padding = builder.context.getResources().getDimensionPixelOffset(R.dimen.messagePadding);
                messageView.setPadding(padding, padding, padding, 0);
            }
        } else {
            messageView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        if (builder.positiveText != null) {
            positiveButton.setText(builder.positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setOnClickListener(this);
            // The default is stored on the Builder itself, so tapping a button that has text but
            // no listener just cancels the dialog.
            if (builder.positiveListener == null)
                builder.positiveListener = cancelListener;

            hasButtons = true;
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        if (builder.negativeText != null) {
            negativeButton.setText(builder.negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setOnClickListener(this);
            if (builder.negativeListener == null)
                builder.negativeListener = cancelListener;

            hasButtons = true;
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if (builder.neutralText != null) {
            neutralButton.setText(builder.neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setOnClickListener(this);
            if (builder.neutralListener == null)
                builder.neutralListener = cancelListener;

            hasButtons = true;
        } else {
            neutralButton.setVisibility(View.GONE);
        }

        // The list shows only when both items and view holder types exist. setItems registers four
        // default holder types, so setting items alone is enough.
        if (builder.viewHolderTypes == null || builder.items == null) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // The default LinearLayoutManager lays items out vertically, and it is stored back on
            // the Builder.
            if (builder.layoutManager == null)
                builder.layoutManager = new LinearLayoutManager(builder.context);
            listView.setLayoutManager(builder.layoutManager);

            adapter = new DialogAdapter(builder);
            adapter.setOnItemClickListener(new DialogAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AbstractDialogViewHolder holder, DialogAdapter.AdapterItem itemData) {
                    // The adapter's selection is updated before the caller's listener is invoked.
                    adapter.setSelectedPosition(position);
                    if (builder.itemClickListener != null) {
                        builder.itemClickListener.onItemClick(ActionDialog.this, position, holder, itemData);
                    }
                }
            });
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Scrolls only when the preselected index is set and lies below the item count. For
            // example, selectedIndex 5 with 3 items is ignored, and -1 is the Builder's "none"
            // default.
            if (builder.selectedIndex != -1 && builder.selectedIndex < builder.items.size())
                listView.scrollToPosition(builder.selectedIndex);
        }

        if (builder.customView != null) {
            // ViewGroup.addView throws IllegalStateException if customView already has a parent,
            // so the custom view must be unattached.
            customViewContainer.addView(builder.customView);
            customViewContainer.setVisibility(View.VISIBLE);
        } else {
            customViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定视图对象
     */
    private void bindViews() {
        // The casts assume the view types used in the layout; an id bound to another type throws
        // ClassCastException.
        contentView = findView(R.id.dialogContent);
        titleView = (TextView) findView(R.id.title);
        this.container = (RelativeLayout) findView(R.id.container);
        titleDivider = findViewById(R.id.titleDivider);
        messageView = (TextView) findView(R.id.message);
        listView = (RecyclerView) findView(R.id.list);
        customViewContainer = (FrameLayout) findView(R.id.customViewContainer);
        listDivider = findView(R.id.listDivider);
        positiveButton = (Button) findView(R.id.positiveButton);
        negativeButton = (Button) findView(R.id.negativeButton);
        neutralButton = (Button) findView(R.id.neutralButton);
    }

    /**
     * Mutable fluent collector of dialog settings, where each setter returns this. create() and
     * show() produce at most one dialog per Builder.
     */
    public static class Builder {
        protected RecyclerView.LayoutManager layoutManager;
        protected ItemClickListener itemClickListener;
        protected CharSequence title;
        protected CharSequence message;
        protected View customView;
        protected List<DialogAdapter.AdapterItem> items;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;
        protected DialogInterface.OnClickListener neutralListener;
        protected DialogInterface.OnDismissListener dismissListener;
        protected Map<Integer, Class<? extends AbstractDialogViewHolder>> viewHolderTypes;
        protected Context context;
        /**
         * -1 means no item is preselected; applyBuilder checks for it before scrolling.
         */
        protected int selectedIndex = -1;

        /**
         * Cached dialog, so repeated create() or show() calls reuse the same instance.
         */
        protected ActionDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext2() {
            return context;
        }

        public Builder setItemClickListener(ItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        /**
         * The four built-in holders are registered only when no type exists yet. Holders
         * registered before setItems therefore replace the defaults, while holders registered
         * afterwards get types 4 and up.
         */
        public Builder setItems(List<DialogAdapter.AdapterItem> items) {
            this.items = items;

            if (viewHolderTypes == null || viewHolderTypes.isEmpty()) {
                registerViewHolder(EmptyViewHolder.class);
                registerViewHolder(TextViewHolder.class);
                registerViewHolder(RadioBtnViewHolder.class);
                registerViewHolder(CheckBoxViewHolder.class);
            }
            return this;
        }

        /**
         * A resource id of 0 is treated as "no text" and leaves the current value unchanged, the
         * same as in the other Res setters.
         */
        public Builder setNeutralRes(@StringRes int neutralTextId) {
            if (neutralTextId != 0)
                setNeutral(context.getText(neutralTextId));
            return this;
        }

        public Builder setNeutral(@NonNull CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder setNegativeRes(@StringRes int negativeTextId) {
            if (negativeTextId != 0)
                setNegative(context.getText(negativeTextId));
            return this;
        }

        public Builder setNegative(@NonNull CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * 注册列表项的ViewHolder类型，返回分配的视图类型
         */
        public int registerViewHolder(Class<? extends AbstractDialogViewHolder> clazz) {
            // Each type number equals the map size at registration, so types run 0, 1, 2 and so
            // on; the fourth registration gets 3. Registering the same class twice gives it two
            // types.
            if (viewHolderTypes == null) {
                viewHolderTypes = new HashMap<>();
            }
            int type = viewHolderTypes.size();
            viewHolderTypes.put(type, clazz);
            return type;
        }

        /**
         * Builds the dialog only on the first call and makes outside touches not cancel it. The
         * Builder's settings are read only when onCreate runs at the first show, so later changes
         * do not reach an already shown dialog.
         */
        public ActionDialog create() {
            if (dialog == null) {
                dialog = new ActionDialog(this);
                dialog.setCanceledOnTouchOutside(false);
            }

            return dialog;
        }

        /**
         * 设置消息文字
         *
         * @param resId 资源id
         */
        public Builder setMessageRes(@StringRes int resId) {
            if (resId != 0) {
                setMessage(context.getText(resId));
            }
            return this;
        }

        /**
         * 设置消息文字
         *
         * @param text 文本
         */
        public Builder setMessage(@NonNull CharSequence text) {
            this.message = text;
            return this;
        }

        public Builder setNeutralListener(DialogInterface.OnClickListener listener) {
            this.neutralListener = listener;
            return this;
        }

        /**
         * 设置解散时监听事件
         */
        public Builder setOnDismissListener2(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveRes(@StringRes int positiveTextId) {
            if (positiveTextId != 0)
                setPositive(context.getText(positiveTextId));
            return this;
        }

        public Builder setPositive(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * 设置标题文字
         *
         * @param resId 资源id
         */
        public Builder setTitleRes(@StringRes int resId) {
            if (resId != 0) {
                setTitle(context.getText(resId));
            }
            return this;
        }

        /**
         * 设置标题文字
         *
         * @param text 文本
         */
        public Builder setTitle(@NonNull CharSequence text) {
            this.title = text;
            return this;
        }

        /**
         * 给列表设置默认索引
         *
         * @param index 默认索引
         */
        public Builder setSelectedIndex(int index) {
            this.selectedIndex = index;
            return this;
        }

        /**
         * 显示对话框
         */
        public ActionDialog show() {
            // Returns null without showing when there is no context, or when the context is an
            // Activity that is finishing or destroyed, because showing a dialog over such an
            // Activity's window fails.
            if (context == null) return null;

            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return null;
            }

            if (dialog == null) {
                create();
            }

            dialog.show();
            return dialog;
        }

    }

    /**
     * Receives the dialog plus the position, view holder and adapter item of each tapped list row,
     * after the adapter's selection has been updated.
     */
    public interface ItemClickListener {
        void onItemClick(ActionDialog dialog, int position, AbstractDialogViewHolder holder, DialogAdapter.AdapterItem item);
    }

    /**
     * For button listeners that do not care which button fired: onClick drops the which argument
     * and forwards only the dialog.
     */
    public static abstract class ButtonClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onButtonClick(dialog);
        }

        public abstract void onButtonClick(DialogInterface dialog);
    }
}
