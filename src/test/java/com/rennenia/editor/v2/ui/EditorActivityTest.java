package com.rennenia.editor.v2.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ActionDialog;

import com.pelsarel.files.manager.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The text editor started as the browser starts it: a VIEW intent on a file the test wrote. */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private static final String CHINESE = "中文测试文件，第一行。\n你好世界，这是第二行。\n";
    private static final String JAPANESE = "これはテストです。ファイルを開いて、保存して、もう一度読みます。\n";

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text, String charset) throws Exception {
        File file = tmp.newFile(name);
        Files.write(file.toPath(), text.getBytes(Charset.forName(charset)));
        return file;
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private EditorActivity open(File file) throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idleUntil(editor::isReady);
        return editor;
    }

    private static String encoding(EditorActivity editor) {
        return String.valueOf(editor.getSupportActionBar().getSubtitle());
    }

    private static Dialog clickMenu(EditorActivity editor, int id) {
        shadowOf(editor).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensEachFileWithItsTextAndDetectedEncoding() throws Exception {
        EditorActivity utf8 = open(write("utf8.txt", CHINESE, "UTF-8"));
        assertEquals(CHINESE, utf8.editAreaView.getText().toString());
        assertEquals("UTF-8", encoding(utf8));

        EditorActivity gbk = open(write("gbk.txt", CHINESE, "GBK"));
        assertEquals(CHINESE, gbk.editAreaView.getText().toString());
        assertEquals("GB18030", encoding(gbk));

        EditorActivity eucJp = open(write("eucjp.txt", JAPANESE, "EUC-JP"));
        assertEquals(JAPANESE, eucJp.editAreaView.getText().toString());
        assertEquals("EUC-JP", encoding(eucJp));

        EditorActivity empty = open(tmp.newFile("empty.txt"));
        assertEquals("", empty.editAreaView.getText().toString());
        assertEquals("UTF-8", encoding(empty));
        assertEquals("empty.txt", empty.getTitle().toString());
    }

    @Test
    public void savesAnEditInTheSameEncoding() throws Exception {
        File file = write("eucjp.txt", JAPANESE, "EUC-JP");
        EditorActivity editor = open(file);
        editor.editAreaView.getText().append("編集しました。\n");

        clickMenu(editor, R.id.m_save);
        idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(JAPANESE + "編集しました。\n", new String(Files.readAllBytes(file.toPath()), "EUC-JP"));
    }

    @Test
    public void replacesAllMatchesOfARegexAndRefusesAnEmptyQuery() throws Exception {
        EditorActivity editor = open(write("list.txt", "item 12\nitem 7\nnone\n", "UTF-8"));

        Dialog dialog = clickMenu(editor, R.id.m_find_replace);
        dialog.findViewById(R.id.positiveButton).performClick();
        EditText find = dialog.findViewById(R.id.findField);
        assertNotNull(find.getError());
        assertTrue(dialog.isShowing());

        find.setText("item (\\d+)");
        ((CheckBox) dialog.findViewById(R.id.replaceToggle)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.replaceField)).setText("no. $1");
        ((CheckBox) dialog.findViewById(R.id.regexToggle)).setChecked(true);
        dialog.findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals("no. 12\nno. 7\nnone\n", editor.editAreaView.getText().toString());
    }

    @Test
    public void goesToTheChosenLine() throws Exception {
        EditorActivity editor = open(write("lines.txt", "one\ntwo\nthree\nfour\n", "UTF-8"));

        Dialog dialog = clickMenu(editor, R.id.m_goto_line);
        RecyclerView numbers = dialog.findViewById(R.id.B0);
        assertEquals(5, numbers.getAdapter().getItemCount());
        numbers.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertFalse(dialog.isShowing());
        assertEquals("one\ntwo\n".length(), editor.editAreaView.getSelectionStart());
    }

    @Test
    public void documentInfoShowsTheCounts() throws Exception {
        EditorActivity editor = open(write("words.txt", "Hello world\nsecond line here\n", "UTF-8"));

        View info = ((ActionDialog) clickMenu(editor, R.id.m_info)).getCustomView();
        TextView words = info.findViewById(R.id.hint);
        idleUntil(() -> words.getText().toString().equals("Words: 5"));

        assertEquals("Characters: 29", ((TextView) info.findViewById(R.id.chars)).getText().toString());
        assertEquals("Lines: 3", ((TextView) info.findViewById(R.id.lines)).getText().toString());
        assertEquals("Name: words.txt", ((TextView) info.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void reopeningInAnotherEncodingReadsTheFileAndLeavesItAsItIs() throws Exception {
        File file = write("gbk.txt", CHINESE, "GBK");
        byte[] before = Files.readAllBytes(file.toPath());
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain")
                .putExtra(EditorActivity.EXTRA_ENCODING, "ISO-8859-1");
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
        idleUntil(editor::isReady);
        assertEquals(new String(before, "ISO-8859-1"), editor.editAreaView.getText().toString());

        Dialog dialog = clickMenu(editor, R.id.m_encoding);
        RecyclerView encodings = dialog.findViewById(R.id.list);
        encodings.findViewHolderForAdapterPosition(1).itemView.performClick(); // GBK
        idleUntil(() -> editor.isReady() && "GBK".equals(encoding(editor)));

        assertEquals(CHINESE, editor.editAreaView.getText().toString());
        assertArrayEquals(before, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void saveAsWritesTheOtherPathAndOpensIt() throws Exception {
        File file = write("gbk.txt", CHINESE, "GBK");
        File other = new File(tmp.getRoot(), "copy.txt");
        EditorActivity editor = open(file);

        Dialog dialog = clickMenu(editor, R.id.m_save_as);
        ((EditText) dialog.findViewById(R.id.save_as_path)).setText(other.getPath());
        dialog.findViewById(R.id.positiveButton).performClick();
        idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        assertArrayEquals(CHINESE.getBytes("GB18030"), Files.readAllBytes(other.toPath()));
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(Uri.fromFile(other), opened.getData());
        assertEquals("GB18030", opened.getStringExtra(EditorActivity.EXTRA_ENCODING));
    }

    @Test
    @Config(sdk = 34)
    public void aProtectedFileIsEditedThroughItsBackupCopy() throws Exception {
        File dir = tmp.newFolder("Android", "data", "org.example");
        File file = new File(dir, "notes.txt");
        Files.write(file.toPath(), "first\n".getBytes("UTF-8"));
        EditorActivity editor = open(file);
        assertTrue(editor.document.isUsingBackup());
        assertEquals("first\n", editor.editAreaView.getText().toString());

        editor.editAreaView.getText().append("second\n");
        clickMenu(editor, R.id.m_save);
        idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("first\nsecond\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void changesTheSyntaxMode() throws Exception {
        EditorActivity editor = open(write("Main.java", "class Main {}\n", "UTF-8"));

        Dialog dialog = clickMenu(editor, R.id.m_mode);
        RecyclerView modes = dialog.findViewById(R.id.list);
        int java = 4; // ModeRegistry.MODES[4]
        assertEquals("Java", ((TextView) modes.findViewHolderForAdapterPosition(java).itemView).getText().toString());
        modes.findViewHolderForAdapterPosition(java).itemView.performClick();

        assertFalse(dialog.isShowing());
        assertEquals("Java", editor.getModeName());
    }

    @Test
    public void findHistoryFillsTheFieldAndIsCleared() throws Exception {
        EditorActivity editor = open(write("a.txt", "alpha beta alpha\n", "UTF-8"));
        Dialog find = clickMenu(editor, R.id.m_find_replace);
        ((EditText) find.findViewById(R.id.findField)).setText("beta");
        find.findViewById(R.id.positiveButton).performClick();
        assertEquals("beta", editor.editAreaView.getText().subSequence(
                editor.editAreaView.getSelectionStart(), editor.editAreaView.getSelectionEnd()).toString());

        find = clickMenu(editor, R.id.m_find_replace);
        find.findViewById(R.id.findClearButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView list = history.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("beta", ((EditText) find.findViewById(R.id.findField)).getText().toString());

        find.findViewById(R.id.findClearButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history = ShadowDialog.getLatestDialog();
        history.findViewById(R.id.negativeButton).performClick(); // clear history
        assertFalse(history.isShowing());
        assertTrue(app.core.SearchHistory.getInstance(editor).getHistory(false).isEmpty());
    }

    @Test
    public void aDarkThemeDarkensTheEditAreaAndIsKept() throws Exception {
        File file = write("a.txt", "text\n", "UTF-8");
        EditorActivity editor = open(file);

        Dialog dialog = clickMenu(editor, R.id.m_theme);
        RecyclerView themes = dialog.findViewById(R.id.list);
        themes.findViewHolderForAdapterPosition(1).itemView.performClick(); // Tomorrow Night

        int darkText = editor.getColor(R.color.editor_dark_text);
        assertEquals(darkText, editor.editAreaView.getCurrentTextColor());
        assertEquals(darkText, open(file).editAreaView.getCurrentTextColor());
    }

    @Test
    public void opensAndSavesAContentUri() throws Exception {
        Uri uri = Uri.parse("content://org.example.documents/document/42");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        shadowOf(resolver).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(CHINESE.getBytes(Charset.forName("GBK"))));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(resolver).registerOutputStream(uri, saved);

        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/plain")).setup().get();
        idleUntil(editor::isReady);
        assertEquals(CHINESE, editor.editAreaView.getText().toString());

        editor.editAreaView.getText().append("保存\n");
        clickMenu(editor, R.id.m_save);
        idleUntil(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(CHINESE + "保存\n", new String(saved.toByteArray(), "GB18030"));
    }
}
