package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** An entry of a mounted file tree shown as a file item: its name, kind and modified time. */
public class EntryFileTest {

    private static FileNode node(Map<String, Object> answers) {
        return (FileNode) Proxy.newProxyInstance(FileNode.class.getClassLoader(), new Class<?>[]{FileNode.class},
                (proxy, method, args) -> answers.get(method.getName()));
    }

    @Test
    public void folderEntryKeepsItsTimeAndLosesTheSlash() {
        Map<String, Object> answers = new HashMap<>();
        answers.put("getName", "photos/");
        answers.put("isDirectory", true);
        answers.put("getLength", 0L);
        answers.put("getLastModified", 1_700_000_000_000L);
        answers.put("getPosition", 4096L);

        EntryFile file = new EntryFile(node(answers), "usb://disk/photos/");

        assertEquals("photos", file.getName());
        assertTrue(file.getFileKind().isDirectory());
        assertEquals(1_700_000_000_000L, file.lastModified());
    }
}
