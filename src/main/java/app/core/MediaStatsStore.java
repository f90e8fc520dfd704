/*
 * Reports file counts and total sizes from the media database, and size totals for storage paths.
 * The constructor opens the shared DatabaseHelper and maps integer type codes to view names. The
 * count methods run count(*) and sum(size) against one view with an optional where clause.
 * countsByCategory runs one union query that gives a pair for each category scheme, and totalCount
 * adds those pairs up. close marks the store closed and closes the database, after which
 * countsByCategory returns an empty map.
 */
package app.core;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

class MediaStatsStore {
  private final DatabaseHelper database;
  private final HashMap<Integer, String> viewTypes;
  private boolean closed = false;

  public MediaStatsStore() {
    this.database = DatabaseHelper.getInstance();
    // The database is opened here, and only close() closes it.
    this.database.open();
    this.closed = false;

    // Codes 4 and 5 share textview. An unlisted code such as 0 has no name, so countForTypeWhere
    // returns (0, 0) without querying.
    viewTypes = new HashMap<Integer, String>();
    viewTypes.put(1, "imageview");
    viewTypes.put(2, "audioview");
    viewTypes.put(3, "videoview");
    viewTypes.put(4, "textview");
    viewTypes.put(5, "textview");
    viewTypes.put(6, "apkview");
    viewTypes.put(7, "encryptview");
    viewTypes.put(100, "genericview");
  }

  /**
   * Returns 0 for a null or empty path, and for a path that is neither an aggregate path nor
   * absolute.
   */
  public static long totalSize(String currentPath) {
    if (TextUtils.isEmpty(currentPath)) {
      return 0L;
    }
    long total = 0L;
    if (StoragePaths.isAggregatePath(currentPath)) {
      // For each mount point this adds (stats[0] - stats[1]) * stats[2]. For example, stats {1000,
      // 200, 4096} add (1000 - 200) * 4096 = 3,276,800.
      for (String path : StoragePaths.getMountPoints()) {
        long[] pSpec = FileNames.getBlockStats(path);
        total += (pSpec[0] - pSpec[1]) * pSpec[2];
      }
    } else if (currentPath.startsWith("/")) {
      long[] pSpec = FileNames.getBlockStats(currentPath);
      total = (pSpec[0] - pSpec[1]) * pSpec[2];
    }
    return total;
  }

  /**
   * Reads the first row as a (count, size) pair. If the cursor is null or has no row, the pair
   * stays (0, 0).
   */
  private Pair<Integer, Long> queryCountAndSize(String view, String where) {
    System.currentTimeMillis();
    int count = 0;
    long size = 0;
    Cursor cursor = null;
    try {
      cursor =
          database.queryTable(
              view, new String[] {"count(*)", "sum(size)"}, where, null);
      if ((cursor != null) && cursor.moveToFirst()) {
        count = cursor.getInt(0);
        size = cursor.getLong(1);
      }
    } catch (Exception error) {
      throw new RuntimeException(error);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    System.currentTimeMillis();
    return new Pair<Integer, Long>(count, size);
  }

  /**
   * A null where clause counts every row of the mapped view.
   */
  public Pair<Integer, Long> countForType(int type) {
    return countForTypeWhere(type, null);
  }

  public Pair<Integer, Long> countForTypeWhere(int type, String where) {
    String name = viewTypes.get(type);
    if (TextUtils.isEmpty(name)) {
      return new Pair<Integer, Long>(0, 0L);
    }
    return queryCountAndSize(name, where);
  }

  public Pair<Integer, Long> countGenericView() {
    return countGenericViewWhere(null);
  }

  /**
   * Generic counts always use the view registered under code 100.
   */
  public Pair<Integer, Long> countGenericViewWhere(String where) {
    return queryCountAndSize(viewTypes.get(100), where);
  }

  /**
   * Setting closed makes a later countsByCategory skip its query, and any row delivered after this
   * point is dropped by the callback.
   */
  public void close() {
    this.closed = true;
    this.database.close();
  }

  public Map<String, Pair<Integer, Long>> countsByCategory(String where) {
    System.currentTimeMillis();
    final Map<String, Pair<Integer, Long>> result = new HashMap<String, Pair<Integer, Long>>();
    DatabaseHelper.RowCallback callback =
        new DatabaseHelper.RowCallback() {

          @Override
          public void onRow(Cursor cursor) {
            // Rows that arrive after close are ignored instead of being added.
            if (closed) return;
            String category = cursor.getString(0);
            int count = cursor.getInt(1);
            long size = cursor.getLong(2);
            Pair<Integer, Long> val = new Pair<Integer, Long>(count, size);
            result.put(category, val);
          }

          @Override
          public void onBegin(Cursor cursor) {}
        };

    // Without a filter the query reads the base tables. With one it reads the matching view names
    // and pastes the same where text into all eight branches, so that text must be a valid
    // condition in every view. Each branch starts with a different scheme literal, so UNION never
    // merges two categories into one row.
    String view =
        TextUtils.isEmpty(where)
            ? "select 'pic://', count(*), sum(size) from image "
                + "union select 'apk://', count(*), sum(size) from apk "
                + "union select 'music://', count(*), sum(size) from audio "
                + "union select 'book://', count(*), sum(size) from text "
                + "union select 'file://', count(*), sum(size) from generic "
                + "union select 'cmpn://', count(*), sum(size) from zip "
                + "union select 'encrypt://', count(*), sum(size) from encrypt "
                + "union select 'video://', count(*), sum(size) from video"
            : "select 'pic://', count(*), sum(size) from imageview where "
                + where
                + " union select 'apk://', count(*), sum(size) from apkview where "
                + where
                + " union select 'music://', count(*), sum(size) from audioview where "
                + where
                + " union select 'book://', count(*), sum(size) from textview where "
                + where
                + " union select 'file://', count(*), sum(size) from genericview where "
                + where
                + " union select 'cmpn://', count(*), sum(size) from zipview where "
                + where
                + " union select 'encrypt://', count(*), sum(size) from encryptview where "
                + where
                + " union select 'video://', count(*), sum(size) from videoview where "
                + where;
    if (!closed) {
      // No bind arguments are passed, because any filter is already part of the SQL text.
      database.forEachRow(callback, view, new String[0]);
    }

    return result;
  }

  /**
   * Adds up every category pair. For example, pic (2, 100) and video (1, 50), with the others at
   * zero, give (3, 150). After close the map is empty and the result is (0, 0).
   */
  public Pair<Integer, Long> totalCount(String where) {
    int count = 0;
    long size = 0;
    Map<String, Pair<Integer, Long>> items = countsByCategory(where);
    for (Map.Entry<String, Pair<Integer, Long>> it : items.entrySet()) {
      Pair<Integer, Long> val = it.getValue();
      count += val.first;
      size += val.second;
    }
    return new Pair<Integer, Long>(count, size);
  }

}
