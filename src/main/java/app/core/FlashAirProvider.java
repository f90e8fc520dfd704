package app.core;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The flashair:// scheme: the files of a FlashAir Wi-Fi SD card, listed through its command.cgi
 * and read over HTTP. The card answers under the host name "flashair"; the setting
 * "fm.flashair.host" (a system property) names another host. The card is only read here.
 */
public class FlashAirProvider implements FileSource {
    private static final String PREFIX = "flashair://flashair";

    private static String baseUrl() {
        return "http://" + System.getProperty("fm.flashair.host", "flashair");
    }

    /**
     * The card's path of a flashair:// path: "flashair://flashair/DCIM" gives "/DCIM".
     */
    private static String cardPath(String path) {
        String p = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path;
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? "/" : p;
    }

    private static InputStream get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException(url + ": " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    private static List<FlashAirEntry> list(String dir) throws IOException {
        List<FlashAirEntry> entries = new ArrayList<>();
        String url = baseUrl() + "/command.cgi?op=100&DIR=" + URLEncoder.encode(dir, "UTF-8");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(get(url), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                FlashAirEntry entry = FlashAirEntry.parse(line);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }

    @Override
    public InputStream openInputStream(String path) {
        try {
            return get(baseUrl() + URLEncoder.encode(cardPath(path), "UTF-8").replace("+", "%20").replace("%2F", "/"));
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
    }

    @Override
    public List<FileItem> listFiles(FileItem folder, FileFilter2 filter, TypeValueMap params) {
        List<FileItem> items = new ArrayList<>();
        try {
            for (FlashAirEntry entry : list(cardPath(folder.getPath()))) {
                FileItem item = new FlashAirFile(entry);
                if (filter == null || filter.accept(item)) {
                    items.add(item);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
        return items;
    }

    @Override
    public FileItem findFile(String path) {
        String cardPath = cardPath(path);
        if (cardPath.equals("/")) {
            return new AbstractFile(PREFIX + "/", ServerType.FOLDER);
        }
        String name = PathUtils4.getFileName(cardPath);
        try {
            for (FlashAirEntry entry : list(PathUtils4.getParentPath(cardPath))) {
                if (entry.name.equals(name)) {
                    return new FlashAirFile(entry);
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(new FileProviderException(e));
        }
        return null;
    }


    @Override
    public boolean exists(String path) throws FileProviderException {
        return findFile(path) != null;
    }




    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
