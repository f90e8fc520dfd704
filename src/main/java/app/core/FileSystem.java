/*
 * Declares path-based file operations: lookups, existence and type checks, size, filtered listing,
 * creating, deleting, copying and making directory trees. Only makeDirectories declares the
 * checked FileProviderException; the other methods report failure through their return values.
 */
package app.core;

import android.content.Context;

import com.pelsarel.filecontrolmanager.utils.entity.TypeValueMap;
import com.pelsarel.filecontrolprovider.error.FileProviderException;

import java.util.List;

public interface FileSystem {

  boolean makeDirectories(String path) throws FileProviderException;

  FileEntry2 getItem(String path);

  boolean delete(Context context, String path);

  boolean create(String path, boolean directory, boolean scan);

  FileMetadata2 getFile(String path);

  boolean exists(String path);

  boolean copyFile(String src, String dst, boolean move);

  boolean isDirectory(String path);

  List<FileItem> listFiles(String path, FileFilter2 filter, TypeValueMap params);

  long getLength(String path);

  FileMetadata2 getDetails(String path);
}
