package com.pelsarel.filecontrolmanager;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseFragment;
import app.core.FileItem;

/** Reads and taps the page MainActivity shows, once its listing (read off the main thread) is in. */
public final class Browsing {
    private Browsing() {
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
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        shown(activity);
    }
}
