package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The file model's rules: a rename changes the name at the end of the path, and items are equal by identifier. */
public class AbstractFileTest {

    @Test
    public void renameReplacesTheLastNameAndResetsFlags() {
        AbstractFile file = new AbstractFile("/sdcard/a/a.txt", ServerType.FILE);
        assertEquals("a.txt", file.getName());
        file.setFlags(3);

        file.setName("b.txt");

        assertEquals("/sdcard/a/b.txt", file.getPath());
        assertEquals("/sdcard/a/b.txt", file.getIdentifier());
        assertEquals(-2, file.getFlags());
    }

    @Test
    public void itemsAreEqualByIdentifier() {
        assertEquals(new AbstractFile("/sdcard/Music/"), new AbstractFile("/sdcard/Music"));
        assertNotEquals(new AbstractFile("/sdcard/Music"), new AbstractFile("/sdcard/Movies"));
    }
}
