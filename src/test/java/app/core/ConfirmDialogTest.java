package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The overwrite prompt: the user's yes/no and "apply to all" reach the callback, and it closes. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {
    @Test
    public void answerReachesTheCallback() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        Boolean[] answer = new Boolean[2];
        ConfirmDialog prompt = new ConfirmDialog(activity, (confirmed, applyToAll) -> {
            answer[0] = confirmed;
            answer[1] = applyToAll;
        }, true);
        prompt.setTitle("Copy");
        prompt.setMessage("The file already exists");
        prompt.show();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.apply_to_all)).setChecked(true);
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertEquals(Boolean.TRUE, answer[0]);
        assertEquals(Boolean.TRUE, answer[1]);
        assertFalse(dialog.isShowing());
    }
}
