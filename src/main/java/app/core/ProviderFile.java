/*
 * Wraps a document-provider entry as a file item. The constructor copies the name, size and time
 * from a ProviderEntry, sets hidden and pinned flags, and for a directory may store a child count
 * in the child_count extra. Child counting and exists() both query a children listing through
 * SafFileProvider and walk the cursor, skipping rows that fail to read. getUri rebuilds a URI from
 * the stored path through StorageRoots, while exists() uses the entry's own URI.
 */
package app.core;

import android.database.Cursor;
import android.net.Uri;

import com.pelsarel.filecontrolmanager.module.activity.FMSettingActivity;

import java.io.File;
import java.net.Socket;

public class ProviderFile extends FileEntry2 {
    private final ProviderEntry entry;

    /**
     * Holds one provider row; the static accessors read its fields for the outer class.
     */
    public static class ProviderEntry {
        private final Uri uri;
        private final String name;
        private final long lastModified;
        private final String mimeType;
        private final long size;
        private int flags;

        public ProviderEntry(Uri uri, String name, long lastModified, String mimeType, long size, int flags) {
            this.uri = uri;
            this.name = name;
            this.lastModified = lastModified;
            this.mimeType = mimeType;
            this.size = size;
            this.flags = flags;
        }

        static String getName(ProviderEntry entry) {
            return entry.name;
        }

        static long getLastModified(ProviderEntry entry) {
            return entry.lastModified;
        }

        static String getMimeType(ProviderEntry entry) {
            return entry.mimeType;
        }

        static Uri getUri(ProviderEntry entry) {
            return entry.uri;
        }

        static long getSize(ProviderEntry entry) {
            return entry.size;
        }
    }

    public ProviderFile(Socket socket, String str, ProviderEntry entry, boolean z) {
        // The parent path gets one separator before the name: "/docs" or "/docs/" with the name
        // "a.txt" both give "/docs/a.txt". A null name gives "/docs/".
        super(new File(((str.endsWith("/") ? str : str + "/") + (ProviderEntry.getName(entry) == null ? "" : ProviderEntry.getName(entry)))));
        this.entry = entry;
        setName(ProviderEntry.getName(entry));
        this.length = ProviderEntry.getSize(entry);
        this.lastModified = ProviderEntry.getLastModified(entry);
        this.cachedModified = -1L;
        this.hidden = false;
        // Hidden status is looked up only when a socket is given, and any lookup failure counts as
        // not hidden.
        if (socket != null) {
            try {
                this.hidden = NetworkUtils.isHidden(getIdentifier());
            } catch (Exception unused) {
                this.hidden = false;
            }
        }
        // A pinned identifier gets the path_pin extra set to true.
        if (PinManager.getInstance().isPinned(getIdentifier())) {
            putExtra("path_pin", true);
        }
        // Only the provider's directory MIME type makes a folder; any other type, including null,
        // makes a plain file.
        if ("vnd.android.document/directory".equals(ProviderEntry.getMimeType(entry))) {
            this.fileKind = ServerType.FOLDER;
            // Children are counted only when z is true and no count is already in the extras.
            // countChildren never returns a negative value, so its result is always stored.
            if (getExtra("child_count") == null && z) {
                int countChildren = countChildren();
                if (countChildren >= 0) {
                    putExtra("child_count", Integer.valueOf(countChildren));
                    return;
                }
                return;
            }
            return;
        }
        this.fileKind = ServerType.FILE;
    }

    private int countChildren() {
        int i = 0;
        // The children URI is built from this file's path plus a "children" segment, and only
        // display names are requested.
        Cursor queryDocuments = SafFileProvider.queryDocuments(Uri.parse(StorageRoots.toUriString(this.path)).buildUpon().appendPath("children").build(), new String[]{"_display_name"});
        if (queryDocuments != null) {
            while (queryDocuments.moveToNext()) {
                try {
                    String string = queryDocuments.getString(queryDocuments.getColumnIndexOrThrow("_display_name"));
                    // Dot-prefixed names count only when hidden files are shown. When they are not
                    // shown, a null name throws here, and the catch skips that row.
                    if (FMSettingActivity.isShowHiddenFiles() || !string.startsWith(".")) {
                        i++;
                    }
                } catch (Exception unused) {
                }
            }
            // A null cursor skips the loop and gives 0 children.
            queryDocuments.close();
        }
        return i;
    }

    @Override
    public boolean exists() {
        // Scans the children listing of the entry's URI for a row whose display name and MIME type
        // both equal this entry's. No match, or a null cursor, gives false.
        Cursor queryDocuments = SafFileProvider.queryDocuments(ProviderEntry.getUri(this.entry).buildUpon().appendPath("children").build(), new String[]{"_display_name", "mime_type"});
        boolean z = false;
        if (queryDocuments != null) {
            while (queryDocuments.moveToNext()) {
                try {
                    int columnIndexOrThrow = queryDocuments.getColumnIndexOrThrow("_display_name");
                    int columnIndexOrThrow2 = queryDocuments.getColumnIndexOrThrow("mime_type");
                    String string = queryDocuments.getString(columnIndexOrThrow);
                    String string2 = queryDocuments.getString(columnIndexOrThrow2);
                    // A null name or MIME type on the entry throws here, and the catch treats it
                    // as a non-match for that row.
                    if (ProviderEntry.getName(this.entry).equals(string) && ProviderEntry.getMimeType(this.entry).equals(string2)) {
                        z = true;
                        break;
                    }
                } catch (Exception unused) {
                }
            }
            queryDocuments.close();
        }
        return z;
    }

    @Override
    protected boolean canDelete() {
        return true;
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return true;
    }

    public Uri getUri() {
        return Uri.parse(StorageRoots.toUriString(this.path));
    }
}
