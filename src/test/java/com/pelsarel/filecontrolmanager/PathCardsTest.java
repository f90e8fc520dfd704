package com.pelsarel.filecontrolmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.module.activity.FMAnalyzeResultActivity;
import com.pelsarel.files.manager.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.AppFolderProviderTest;

/** The analyzer's cards of a folder, on the folder's page, and of the apps, on the Apps page, open their results. */
@RunWith(RobolectricTestRunner.class)
public class PathCardsTest {

    @Test
    public void aFoldersScreenshotsCardOpensItsResult() throws Exception {
        Browsing.allowAllFilesAccess();
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        File shot = new File(pictures, "Screenshots/s1.png");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), new byte[100]);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openPath(pictures.getPath());

        Intent result = openCard(activity, "Screenshots");
        assertEquals(Collections.singletonList(shot.getPath()), result.getStringArrayListExtra("paths"));
    }

    @Test
    public void theAppsPagesAppSizesCardOpensItsResult() throws Exception {
        AppFolderProviderTest.installMapsWithFolders();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivityRoutesTest.tapHomeEntry(activity, "Apps");

        Intent result = openCard(activity, "App sizes");
        assertTrue(result.getStringArrayListExtra("paths").toString(),
                result.getStringArrayListExtra("paths").toString().contains("com.example.maps"));
    }

    /** Taps the button of the page's card with the title once its files are read; the result screen it starts. */
    private static Intent openCard(MainActivity activity, String title) throws Exception {
        RecyclerView cards = activity.findViewById(R.id.card_list);
        View button = null;
        for (int i = 0; i < 200 && (button == null || button.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            cards.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            cards.layout(0, 0, 480, 8000);
            for (int c = 0; c < cards.getChildCount(); c++) {
                View card = cards.getChildAt(c);
                if (title.contentEquals(((TextView) card.findViewById(R.id.file_card_title)).getText())) {
                    button = card.findViewById(R.id.tv_card_btn);
                }
            }
        }
        button.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FMAnalyzeResultActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
