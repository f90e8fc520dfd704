/*
 * Shows a menu in its own window added through WindowManager, placed below the top of the
 * activity's visible frame. The constructor builds the container and a bottom-anchored or centred
 * content view once. showWithItems fills the content and adds the window, and dismiss removes the
 * window and calls the subclass's onDismissed. The shown flag turns true only when a runnable
 * posted after opening has run, and until then the menu key is not handled. Back, menu and taps on
 * the container outside the content all end in dismiss.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelsarel.files.manager.R;

import java.util.List;

/**
 * Overlay window listing menu items; closes on back, menu or an outside click.
 */
public abstract class OverlayPopup {
    protected Context context;
    protected WindowManager.LayoutParams layoutParams;
    /**
     * Passed to the content in buildView, which runs inside the constructor, so a subclass that
     * changes this value afterwards does not affect the content already built.
     */
    protected int maxItems = 5;
    protected LinearLayout container;
    protected Content content;
    private boolean pinnedToBottom;
    private WindowManager windowManager;
    private Handler handler;
    /**
     * Set true only inside the runnable that showView posts and set false in dismiss; handleKey
     * reads it for the menu key.
     */
    private boolean shown;
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public OverlayPopup(Context context, boolean pinnedToBottom) {
        this.context = context;
        this.pinnedToBottom = pinnedToBottom;
        shown = false;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler();

        buildView();
    }

    private void showView() {
        try {
            // Any exception from addView is only printed, and the container is still made visible
            // and the content notified.
            windowManager.addView(container, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.setVisibility(View.VISIBLE);
        if (content instanceof BottomMenuContent) {
            ((BottomMenuContent) content).beforeShow();
        }

        // Posted to the handler so that shown and afterShow take effect on a later pass of the
        // looper, after the window has been added.
        handler.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                if (content instanceof BottomMenuContent) {
                    ((BottomMenuContent) content).afterShow();
                }
            }
        });
    }

    public boolean isShown() {
        return shown;
    }

    public void showWithItems(List<ActionMenuItem> contentList) {
        content.setItems(contentList);
        showView();
    }

    public void dismiss() {
        // Only acts when the container exists. A failing removeView, for example when the popup
        // was never added, is swallowed, and onDismissed still runs on every call.
        if (container != null) {
            container.setVisibility(View.GONE);

            try {
                windowManager.removeView(container);
            } catch (Exception e) {
            }
            shown = false;

            onDismissed();
        }
    }

    public abstract void onDismissed();

    /**
     * Back is consumed on both down and up but dismisses only on up. Menu dismisses on down, and
     * only once shown is true. Other keys return false so the container dispatches them normally.
     * Dismissal is posted, so the window is removed after key dispatch returns.
     */
    protected boolean handleKey(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handler.post(dismissRunnable);
            }
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN && shown) {
            handler.post(dismissRunnable);
            return true;
        }

        return false;
    }

    protected void buildView() {
        container = new LinearLayout(context) {
            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                if (!handleKey(event))
                    return super.dispatchKeyEvent(event);

                return true;
            }
        };

        // The visible frame's top is where the window starts. For example, a 2400 px screen with a
        // top of 80 gives a window 2320 px tall placed at y 80.
        Rect area = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(area);
        int barTop = area.top;

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DeviceUtils.getScreenHeight(context) - barTop;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.y = barTop;

        container.setVisibility(View.GONE);

        container.setBackgroundDrawable(null);

        // Taps that land on the container itself, outside the content view, close the popup.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Bottom mode anchors the content to the bottom end. When the context is an OptionsHost
        // with a bottom toolbar, the content also gets a bottom margin taken from a dimension
        // resource.
        if (pinnedToBottom) {
            content = new BottomMenuContent(
                    context, maxItems) {
                @Override
                public void onItemClick(
                        int i, ActionMenuItem m) {
                    OverlayPopup.this.dismiss();
                }
            };
            container.setGravity(Gravity.END | Gravity.BOTTOM);
            if (context instanceof OptionsHost) {
                if (((OptionsHost) context).getBottomToolbar() != null) {
                    layout.bottomMargin = context.getResources().getDimensionPixelSize(
                            R.dimen.fx);
                }
            }
            container.addView(content.getView(), layout);
        } else {
            // Centre mode gives the content the full window height. As in bottom mode, clicking
            // any item closes the popup.
            layout.height = layoutParams.height;
            content = new CenterMenuContent(
                    context, maxItems) {
                @Override
                public void onItemClick(
                        int i, ActionMenuItem m) {
                    OverlayPopup.this.dismiss();
                }
            };
            container.setGravity(Gravity.CENTER);
            container.addView(content.getView(), layout);
        }
    }

    public interface Content {

        View getView();

        void setItems(List<ActionMenuItem> list);
    }
}
