package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.ActionItem;
import app.core.ActionListProvider;
import app.core.AppFolderProviderTest;
import app.core.CardData;
import app.core.LazyFileItem;

/** A result list: a long press selects a file, and delete removes it from the storage and the list. */
@RunWith(RobolectricTestRunner.class)
public class FMAnalyzeResultActivityTest {

    @Test
    public void deletesTheSelection() throws Exception {
        // The system's media store, which a delete to the recycle bin updates.
        File folder = new File(Environment.getExternalStorageDirectory(), "Big");
        folder.mkdirs();
        File a = new File(folder, "a.bin");
        File b = new File(folder, "b.bin");
        Files.write(a.toPath(), new byte[30]);
        Files.write(b.toPath(), new byte[10]);
        ActionItem card = new ActionItem(2, 1, "Large files", null);
        card.items.add(new LazyFileItem(a.getPath()));
        card.items.add(new LazyFileItem(b.getPath()));
        card.totalSize = 40;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FMAnalyzeResultActivity.start(host, card);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FMAnalyzeResultActivity activity = Robolectric.buildActivity(FMAnalyzeResultActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.analyze_result_list);
        layout(list);

        list.getChildAt(0).performLongClick();
        activity.findViewById(R.id.analyze_result_delete).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(a.exists());
        assertTrue(b.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The apps card's groups open in the drill-down: a tap goes down into an app, back comes up. */
    @Test
    public void groupedResultsOpenTheDrillDown() {
        File root = AppFolderProviderTest.installMapsWithFolders();
        ActionItem apps = null;
        for (CardData card : ActionListProvider.getInstance().getActionsFor(root.getPath())) {
            if (card.getType() == 8) {
                apps = (ActionItem) card;
            }
        }
        apps.load();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FMAnalyzeResultActivity.start(host, apps);
        FMAnalyzeResultActivity activity = Robolectric.buildActivity(FMAnalyzeResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.file_list);
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).performClick();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.onBackPressed();
        layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(activity.isFinishing());
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
