package app.core;

import java.util.Calendar;

/**
 * One line of a FlashAir card's file list (command.cgi?op=100): "folder,name,size,attribute,date,
 * time", the date and time packed as in FAT.
 */
public class FlashAirEntry {
    public String folder;
    public String name;
    public String sizeText;
    public int attribute;
    public Calendar timestamp;

    /**
     * Null for a line that is no entry (the list's header or a blank line).
     */
    public static FlashAirEntry parse(String line) {
        String[] parts = line.split(",");
        if (parts.length < 6) {
            return null;
        }
        // a name may hold commas: the last four fields are fixed
        int n = parts.length;
        FlashAirEntry entry = new FlashAirEntry();
        entry.folder = parts[0];
        entry.name = line.substring(parts[0].length() + 1, line.length() - (parts[n - 4].length() + parts[n - 3].length() + parts[n - 2].length() + parts[n - 1].length() + 4));
        entry.sizeText = parts[n - 4];
        try {
            entry.attribute = Integer.parseInt(parts[n - 3].trim());
            int date = Integer.parseInt(parts[n - 2].trim());
            int time = Integer.parseInt(parts[n - 1].trim());
            entry.timestamp = Calendar.getInstance();
            entry.timestamp.clear();
            entry.timestamp.set(((date >> 9) & 0x7f) + 1980, ((date >> 5) & 0xf) - 1, date & 0x1f,
                    (time >> 11) & 0x1f, (time >> 5) & 0x3f, (time & 0x1f) * 2);
        } catch (NumberFormatException e) {
            return null;
        }
        return entry;
    }

    /**
     * The directory bit (0x10) of the attribute.
     */
    public boolean isDirectory() {
        return (attribute & 0x10) != 0;
    }
}
