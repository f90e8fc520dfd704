package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analyzer's card list for a path: its cards fill in, and each card's progress turns into a finish mark. */
@RunWith(RobolectricTestRunner.class)
public class FileListPresenterTest {

    @Test
    public void storagePathFillsItsCardsAndMarksEachDone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView analysisList = list(context);
        RecyclerView cardList = list(context);
        AtomicInteger finished = new AtomicInteger();
        FileListPresenter presenter = new FileListPresenter(context, analysisList, cardList, false, new LoadListener() {
            @Override
            public void onPathChanged(String path) {
            }

            @Override
            public void onLoadFinished() {
                finished.incrementAndGet();
            }
        }, new RootProvider(true));

        presenter.loadPath(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The load ends twice: once the cards are listed, and once they are read.
        for (int i = 0; i < 100 && finished.get() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        presenter.stop();
        assertEquals(2, finished.get());

        assertEquals(6, cardList.getAdapter().getItemCount());
        layout(analysisList);
        assertEquals(6, analysisList.getChildCount());
        for (int i = 0; i < analysisList.getChildCount(); i++) {
            View card = analysisList.getChildAt(i);
            assertEquals(View.GONE, card.findViewById(R.id.on_process).getVisibility());
            assertEquals(View.VISIBLE, card.findViewById(R.id.on_finish).getVisibility());
        }
    }

    private static RecyclerView list(Context context) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        return list;
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }
}
