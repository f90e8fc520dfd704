/*
 * Holds a storage volume's used space split by media type. refresh loads per-type sizes from
 * UsageStatsStore, sums them and turns each into a percentage of that sum. The percentages follow
 * the order pictures, music, video, apk, book, file, and the constructor adds six colors. Until
 * refresh runs, the map is empty, every size reads 0 and the percentage list is empty.
 */
package app.core;

import android.content.res.Resources;

import com.pelsarel.filecontrolmanager.FMApplication;
import com.pelsarel.files.manager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageUsageItem extends StorageInfo {

    private Map<String, BaseStats> usageByType;
    /**
     * Cleared and refilled on each refresh; getPercentages hands out this same list.
     */
    private List<Float> usagePercentages = new ArrayList<Float>();

    public List<Float> getPercentages() {
        return usagePercentages;
    }

    private long totalBytes;
    public List<Integer> colors = new ArrayList<Integer>();

    public StorageUsageItem(int source, int blocks, String vol, String mount) {
        // Passes blocks first and source second to the base constructor.
        super(blocks, source);

        name = vol;
        title = mount;

        usageByType = new HashMap<String, BaseStats>();

        Resources res = FMApplication.getInstance().getResources();
        colors.add(res.getColor(R.color.a19));
        colors.add(res.getColor(R.color.a17));
        colors.add(res.getColor(R.color.a1_));
        colors.add(res.getColor(R.color.a15));
        colors.add(res.getColor(R.color.a16));
        colors.add(res.getColor(R.color.a18));
    }

    private Map<String, BaseStats> loadUsageMap(String path, int type) {
        // Both arguments are ignored, so every item gets the store's single usage map.
        return UsageStatsStore.getInstance().getUsageMap();
    }

    /**
     * A missing type counts as zero bytes.
     */
    private long getUsageFor(String key) {
        BaseStats usageItem = usageByType.get(key);
        if (usageItem == null) {
            return 0L;
        } else {
            return usageItem.getSize();
        }
    }

    public long getPicSize() {
        return getUsageFor("pic://");
    }

    public long getMusicSize() {
        return getUsageFor("music://");
    }

    public long getVideoSize() {
        return getUsageFor("video://");
    }

    public long getApkSize() {
        return getUsageFor("apk://");
    }

    public long getBookSize() {
        return getUsageFor("book://");
    }

    public long getFileSize() {
        return getUsageFor("file://");
    }

    public String title;
    @Override
    public void refresh() {
        super.refresh();

        this.enabled = PathChecks.isEnabled(this.path);
        this.usageByType = loadUsageMap(this.path, this.type);

        // The total must be set before computePercentages, which divides by it.
        totalBytes = getPicSize() + getMusicSize() + getBookSize() + getApkSize() + getVideoSize() + getFileSize();

        computePercentages(usageByType);

        setLoaded(true);
    }

    private void computePercentages(Map<String, BaseStats> usage) {
        usagePercentages.clear();
        BaseStats usageItem = usage.get("pic://");
        addPercentage(usagePercentages, usageItem);

        usageItem = usage.get("music://");
        addPercentage(usagePercentages, usageItem);

        usageItem = usage.get("video://");
        addPercentage(usagePercentages, usageItem);

        usageItem = usage.get("apk://");
        addPercentage(usagePercentages, usageItem);

        usageItem = usage.get("book://");
        addPercentage(usagePercentages, usageItem);

        usageItem = usage.get("file://");
        addPercentage(usagePercentages, usageItem);
    }

    private void addPercentage(List<Float> list, BaseStats sizeItem) {
        // A zero total yields 0 for every type. For example, 300 bytes of pictures and 100 of
        // music give a total of 400, so the entries are 75.0 and 25.0, then four zeros.
        if (sizeItem == null || totalBytes == 0L) {
            list.add(0.0f);
        } else {
            // The product is a float, so very large sizes lose precision but can't overflow a
            // long.
            list.add(sizeItem.getSize() * 100.0f / totalBytes);
        }
    }

    public boolean enabled = true;
}
