package app.core;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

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

/** The archive password prompt: OK hands on what was typed; unremembered, it is not kept. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialog2Test {
    @Test
    public void okHandsOnThePasswordAndForgetsItUnlessRemembered() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme_Default);
        PasswordDialog2 prompt = new PasswordDialog2(activity, false, true); // as ArchiveBrowser asks
        String[] typed = new String[2];
        prompt.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
            typed[0] = prompt.getPassword();
            typed[1] = prompt.getPassword();
        });
        prompt.show();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_psd)).setText("secret");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();

        assertEquals("secret", typed[0]);
        assertEquals("", typed[1]);
    }
}
