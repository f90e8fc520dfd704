package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A URL as its parts: "smb://host/share/dir" gives ["smb://", "host", "share", "dir"].
 */
public class PathSplitter {

  public static List<String> split(String url) {
    List<String> parts = new ArrayList<>();
    int at = url.indexOf("://");
    parts.add(at < 0 ? "/" : url.substring(0, at + 3));
    for (String part : url.substring(at < 0 ? 0 : at + 3).split("/")) {
      if (!part.isEmpty())
        parts.add(part);
    }
    return parts;
  }

  /**
   * The first depth + 1 parts as a folder path: depth 0 gives "smb://", depth 1 "smb://host/".
   */
  public static String join(List<String> parts, int depth) {
    StringBuilder sb = new StringBuilder(parts.get(0));
    for (int i = 1; i <= depth && i < parts.size(); i++) {
      sb.append(parts.get(i)).append('/');
    }
    return sb.toString();
  }

  /**
   * The key a media folder's pictures are kept under: its bucket id as a folder name.
   */
  public static String toDirectoryKey(String bucketId) {
    return "bucket/" + bucketId;
  }
}
