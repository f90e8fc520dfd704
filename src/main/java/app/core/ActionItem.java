package app.core;

import com.pelsarel.filecontrolmanager.module.cleaner.engine.analyzer.FileAnalyzer;

import java.util.ArrayList;
import java.util.List;

/**
 * An analysis card with a title and a description, and, once its analysis has run, the files it
 * found with their count and total size.
 */
public class ActionItem extends CardData {
    public String description;
    public List<FileItem> items = new ArrayList<>();
    public long totalSize;
    public long totalCount;
    private boolean loaded;

    public ActionItem(int type, int viewType, String title, String description) {
        super(type, viewType);
        this.label = title;
        this.description = description;
    }

    /**
     * Runs the card's analysis below its path; the found files take the place of the last ones
     * whole, so a card shown meanwhile keeps a list that does not change under it.
     */
    @Override
    public void load() {
        List<FileItem> found = FileAnalyzer.find(type, path);
        long size = 0L;
        for (FileItem file : found) {
            size += Math.max(0L, file.length());
        }
        items = found;
        totalSize = size;
        totalCount = found.size();
    }

    public String getTitle() {
        return label;
    }

    /**
     * Whether the analysis has run, so the card can show what it found.
     */
    public boolean isExpandable() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * The card shows at most this many of its files.
     */
    public int getMaxItems() {
        return 4;
    }

    public int getLayoutType() {
        return viewType;
    }
}
