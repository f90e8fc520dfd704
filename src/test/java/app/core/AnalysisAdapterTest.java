package app.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analysis cards: each shows its label with a progress mark, swapped for a finish mark once it completes. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisAdapterTest {

    @Test
    public void finishedCardSwapsProgressForFinishMark() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        ActionItem large = new ActionItem(2, 1, "Large files", null);
        ActionItem duplicates = new ActionItem(3, 1, "Duplicates", null);
        AnalysisAdapter adapter = new AnalysisAdapter(Arrays.asList(large, duplicates));
        list.setAdapter(adapter);
        layout(list);

        adapter.markChecked(new ActionItem(3, 1, "Duplicates", null));
        layout(list);

        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Large files", ((TextView) first.findViewById(R.id.analysis_type)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.on_process).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.on_finish).getVisibility());
        assertEquals("Duplicates", ((TextView) second.findViewById(R.id.analysis_type)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.on_process).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.on_finish).getVisibility());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
