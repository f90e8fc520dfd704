package app.core;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The analyzer's cards for a folder of the storage. */
@RunWith(RobolectricTestRunner.class)
public class ActionListProviderTest {

    @Test
    public void offersTheFolderCards() {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        List<CardData> cards = ActionListProvider.getInstance().getActionsFor(root);

        List<Integer> types = new ArrayList<>();
        for (CardData card : cards) {
            types.add(card.getType());
            assertEquals(root, card.path);
        }
        assertEquals(Arrays.asList(5, 2, 3, 8, 7, 20), types);
        assertEquals("Large files", cards.get(0).getLabel());
    }
}
