package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.filecontrolmanager.MainActivity;
import com.pelsarel.filecontrolmanager.module.activity.FMAnalyzeResultActivity;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's analysis of the storage: the cards fill with the large files, the duplicates,
 * the empty folders and an app's cache files; a card's button opens its result list, and files
 * deleted there (to the recycle bin) leave the card when it reads them again.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void cardsFillAndOpenTheirResults() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File big = new File(root, "Movies/big.mkv");
        big.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
            file.setLength(12L * 1024 * 1024);
        }
        write(new File(root, "Docs/a.txt"), "same");
        write(new File(root, "Backup/a copy.txt"), "same");
        write(new File(root, "Docs/b.txt"), "diff");
        new File(root, "Empty").mkdirs();
        write(new File(root, "Android/data/com.example.maps/cache/t1.bin"), new String(new char[700]));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.maps";
        shadowOf(FMApplication.getInstance().getPackageManager()).installPackage(info);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView cards = main.findViewById(R.id.card_list);
        Map<String, List<String>> found = waitForCards(cards, "Cache files");

        assertTrue(found.containsKey("Storage"));
        assertEquals(Collections.singletonList("big.mkv " + FileNames.formatSize(12L * 1024 * 1024)), found.get("Large files"));
        List<String> duplicates = new ArrayList<>(found.get("Duplicate files"));
        Collections.sort(duplicates);
        assertEquals(Arrays.asList("a copy.txt " + FileNames.formatSize(4), "a.txt " + FileNames.formatSize(4)), duplicates);
        assertEquals(Collections.singletonList("Empty " + FileNames.formatSize(0)), found.get("Empty folders"));
        assertEquals(Collections.singletonList("t1.bin " + FileNames.formatSize(700)), found.get("Cache files"));

        ShadowActivity shadow = shadowOf(main);
        card(cards, "Large files").findViewById(R.id.tv_card_btn).performClick();
        ShadowActivity.IntentForResult large = shadow.getNextStartedActivityForResult();
        assertEquals(FMAnalyzeResultActivity.class.getName(), large.intent.getComponent().getClassName());
        assertEquals(Collections.singletonList(big.getPath()), large.intent.getStringArrayListExtra("paths"));

        // Deleted on their result screens (to the recycle bin), the large file and a duplicate leave
        // their cards when these read their files again.
        deleteFirst(shadow, large.intent);
        card(cards, "Duplicate files").findViewById(R.id.tv_card_btn).performClick();
        deleteFirst(shadow, shadow.getNextStartedActivityForResult().intent);
        for (int i = 0; i < 100 && (card(cards, "Large files").findViewById(R.id.tv_card_btn).getVisibility() == View.VISIBLE
                || card(cards, "Duplicate files").findViewById(R.id.tv_card_btn).getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            layout(cards);
        }
        assertEquals(View.GONE, card(cards, "Large files").findViewById(R.id.tv_card_btn).getVisibility());
        assertEquals(View.GONE, card(cards, "Duplicate files").findViewById(R.id.tv_card_btn).getVisibility());
        // Each rebuild of the list replaces its spacing rather than adding to it.
        assertEquals(1, cards.getItemDecorationCount());
        controller.pause().stop().destroy();
    }

    /** On a card's result screen: long-presses the first file, deletes it and hands the result back. */
    private static void deleteFirst(ShadowActivity main, Intent result) throws Exception {
        FMAnalyzeResultActivity screen = Robolectric.buildActivity(FMAnalyzeResultActivity.class, result).setup().get();
        RecyclerView list = screen.findViewById(R.id.analyze_result_list);
        layout(list);
        int count = list.getAdapter().getItemCount();
        list.getChildAt(0).performLongClick();
        screen.findViewById(R.id.analyze_result_delete).performClick();
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() == count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.receiveResult(result, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** Each card's title with the rows it shows, "name size", once the last card has rows. */
    private static Map<String, List<String>> waitForCards(RecyclerView cards, String last) throws Exception {
        Map<String, List<String>> found = new LinkedHashMap<>();
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            if (cards.getAdapter() == null) {
                continue;
            }
            layout(cards);
            found.clear();
            for (int c = 0; c < cards.getChildCount(); c++) {
                View card = cards.getChildAt(c);
                List<String> rows = new ArrayList<>();
                ViewGroup content = card.findViewById(R.id.card_content);
                for (int r = 0; r < content.getChildCount(); r++) {
                    View row = content.getChildAt(r);
                    if (row.getVisibility() == View.VISIBLE) {
                        rows.add(text(row, R.id.file_name) + " " + text(row, R.id.file_size));
                    }
                }
                found.put(text(card, R.id.file_card_title), rows);
            }
            if (found.containsKey(last) && !found.get(last).isEmpty()) {
                break;
            }
        }
        return found;
    }

    private static View card(RecyclerView cards, String title) {
        for (int c = 0; c < cards.getChildCount(); c++) {
            if (title.equals(text(cards.getChildAt(c), R.id.file_card_title))) {
                return cards.getChildAt(c);
            }
        }
        throw new AssertionError("no card " + title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 8000);
    }
}
