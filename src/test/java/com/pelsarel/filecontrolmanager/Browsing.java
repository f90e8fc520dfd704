package com.pelsarel.filecontrolmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.pelsarel.files.manager.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.core.BaseFragment;
import app.core.FileItem;

/** Reads and taps the page MainActivity shows, once its listing (read off the main thread) is in. */
public final class Browsing {
    private Browsing() {
    }

    /** The user has given the app all-files access, as the start's permission step asks. */
    public static void allowAllFilesAccess() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The page shown, after its listing came in. */
    public static BaseFragment shown(MainActivity activity) {
        BaseFragment page = activity.getCurrentFragment();
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (page.isBusy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    /** The names of the rows shown, in their order. */
    public static List<String> names(MainActivity activity) {
        List<String> out = new ArrayList<>();
        List<FileItem> items = shown(activity).getCurrentItems();
        if (items != null) {
            for (FileItem item : items) {
                out.add(item.getName());
            }
        }
        return out;
    }

    /** Lays the page out and taps the row with the name. */
    public static void tap(MainActivity activity, String name) {
        row(activity, name).performClick();
        shown(activity);
    }

    /** Lays the page out and long-presses the row with the name. */
    public static void longPress(MainActivity activity, String name) {
        row(activity, name).performLongClick();
        shown(activity);
    }

    private static View row(MainActivity activity, String name) {
        BaseFragment page = shown(activity);
        int at = names(activity).indexOf(name);
        RecyclerView list = page.getRecyclerView();
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 4000);
        list.scrollToPosition(at);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(at).itemView;
    }

    /** Lays the home page's list out and taps the entry with the title. */
    public static void tapHomeEntry(MainActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.home_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 8000);
        View row = entry(list, title);
        if (row == null) {
            throw new AssertionError("no home entry " + title);
        }
        list.getChildViewHolder(list.findContainingItemView(row)).itemView.performClick();
        shown(activity);
    }

    /** Opens the toolbar's popup of actions and taps the entry with the title. */
    public static void toolbarAction(MainActivity activity, int title) {
        ((Toolbar) activity.findViewById(R.id.tool_top)).getMenu().performIdentifierAction(R.id.menu_overflow, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View entry = entry(topWindow(activity), activity.getString(title));
        if (entry == null) {
            throw new AssertionError("no action " + activity.getString(title));
        }
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window shown last (a popup over the screen). */
    public static View topWindow(MainActivity activity) {
        WindowManager windows = (WindowManager) activity.getSystemService(android.content.Context.WINDOW_SERVICE);
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        return shown.get(shown.size() - 1);
    }

    private static View entry(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = entry(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
