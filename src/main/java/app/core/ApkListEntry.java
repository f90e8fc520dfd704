package app.core;

import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.util.ArrayList;
import java.util.List;

public class ApkListEntry extends CardData implements AnalysisItem {
    public List<FileItem> apps = new ArrayList();
    public String title;

    public ApkListEntry(int listViewType, int headerId, String headerSummary, String title2) {
        super(headerId, listViewType);
        summary = headerSummary;
        title = title2;
        setType(3);
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void load() {
        super.load();
        try {
            FileRequest obj = new FileRequest("apk://");
            List<FileItem> installedApps = FileProvider.getInstance().listFiles(obj.getPath());
            if (installedApps.size() < 1) {
                setEmpty(true);
            } else {
                setEmpty(false);
                // Cleared before adding, so a repeated load replaces the earlier list instead of
                // appending to it.
                apps.clear();
                apps.addAll(installedApps);
            }
        } catch (FileProviderException e) {
            e.printStackTrace();
            setEmpty(true);
        } finally {
            // Set in finally, so success, an empty result and a provider error all leave the card
            // loaded.
            setLoaded(true);
        }
    }

    public int getIndex() {
        return index;
    }
}
