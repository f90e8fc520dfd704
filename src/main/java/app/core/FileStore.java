package app.core;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the category index: the files of one category (the query's flags, the type codes of
 * MediaStatsStore) that match the query's options.
 */
public class FileStore {
    private static FileStore instance;

    public static synchronized FileStore getInstance() {
        if (instance == null) {
            instance = new FileStore();
        }
        return instance;
    }

    private static String viewOf(int type) {
        switch (type) {
            case 1:
                return "imageview";
            case 2:
                return "audioview";
            case 3:
                return "videoview";
            case 4:
            case 5:
                return "textview";
            case 6:
                return "apkview";
            case 7:
                return "encryptview";
            default:
                return "genericview";
        }
    }

    public List<FileEntity> query(QueryOptions options) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        if (options.isSkipNomedia()) {
            where.add("isNomedia = 0");
        }
        if (options.isSkipHidden()) {
            where.add("name not like '.%' and ifnull(folder, '') not like '%/.%'");
        }
        if (options.getGroupName() != null) {
            where.add("groupname = ?");
            args.add(options.getGroupName());
        }
        if (!options.getExtensions().isEmpty()) {
            List<String> marks = new ArrayList<>();
            for (String extension : options.getExtensions()) {
                marks.add("?");
                args.add(extension);
            }
            where.add("extension in (" + TextUtils.join(",", marks) + ")");
        }
        List<FileEntity> result = new ArrayList<>();
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.open();
        try (Cursor cursor = db.queryTable(viewOf(options.getFlags()),
                new String[]{"_id", "folder", "name", "lastmodified", "size", "filetype", "groupname"},
                where.isEmpty() ? null : TextUtils.join(" and ", where), args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                String folder = cursor.getString(1);
                String name = cursor.getString(2);
                FileEntity entity = new FileEntity(cursor.getLong(0), folder == null ? name : folder + "/" + name,
                        name, cursor.getLong(3), cursor.getLong(4));
                entity.setFileType(cursor.getInt(5));
                entity.setGroupName(cursor.getString(6));
                result.add(entity);
            }
        } finally {
            db.close();
        }
        return result;
    }
}
