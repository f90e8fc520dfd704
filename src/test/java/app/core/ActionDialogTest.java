package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The generic dialog: each button reports its own code, and a list row reaches the item listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // FMApplication is not in the build yet (left-out list)
public class ActionDialogTest {
    @Test
    public void buttonsAndRowsReachTheirListeners() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> buttons = new ArrayList<>();
        List<CharSequence> picked = new ArrayList<>();
        ActionDialog dialog = new ActionDialog.Builder(activity)
                .setTitle("History")
                .setItems(Arrays.asList(new DialogAdapter.AdapterItem("first"), new DialogAdapter.AdapterItem("second")))
                .setItemClickListener((d, position, holder, item) -> picked.add(item.label))
                .setPositive("Close").setNegative("Clear").setNeutral("More")
                .setPositiveListener((d, which) -> buttons.add(which))
                .setNegativeListener((d, which) -> buttons.add(which))
                .setNeutralListener((d, which) -> buttons.add(which))
                .show();

        RecyclerView list = dialog.findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((Button) dialog.findViewById(R.id.negativeButton)).performClick();
        ((Button) dialog.findViewById(R.id.neutralButton)).performClick();
        ((Button) dialog.findViewById(R.id.positiveButton)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("second"), picked);
        assertEquals(Arrays.asList(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE), buttons);
    }
}
