/*
 * Works out a type tag and a display name from the fragment's current items and passes both to
 * MainActivity.updateSelectionInfo. For one item, a directory gets "all" and its raw name, while a
 * file is classified by Checksums with the fragment's class taking priority. For several items,
 * the names are joined with spaces and the type comes from the fragment's class and path. An empty
 * list reports nothing.
 */
package app.core;

import com.pelsarel.filecontrolmanager.MainActivity;

import java.util.List;

/**
 * 根据选中的文件确定类型与名称，并交给 MainActivity。
 */
public class OpenSelectionHelper {

    public static void openSelection(final MainActivity activity, final BaseFragment fragment) {
        final List<FileItem> items = fragment.getItems();
        final int count = items.size();
        // With no items updateSelectionInfo is not called, so the activity keeps its previous
        // info.
        if (count > 0) {
            String type = "all";
            String name = "";

            //Set type
            if (count == 1) {
                FileItem item = items.get(0);
                if (item.getFileKind().isDirectory()) {
                    type = "all";
                    name = item.getName();
                } else {
                    int classType = Checksums.classify(item.getPath());
                    // Order matters: an unknown classification or an app category fragment yields
                    // "apk" before the image check runs, so a picture listed in
                    // AppCategoryFragment reports "apk".
                    if (Checksums.isUnknown(classType) || fragment instanceof AppCategoryFragment) {
                        type = "apk";
                    } else if (Checksums.isImage(classType) || fragment instanceof PagedFileFragment) {
                        type = "image";
                    } else if (Checksums.isAudio(classType)) {
                        type = "music";
                    } else if (Checksums.isVideo(classType)) {
                        type = "video";
                    } else if (Checksums.isArchive(classType) || Checksums.isTextFile(item.getPath())) {
                        type = "document";
                    } else {
                        type = "all";
                    }
                    name = PathUtils4.displayName(item.getName());
                }
            } else {
                // Items "a", "b" and "c" give "a b c"; the last name is appended after the loop so
                // no trailing space is added.
                for (int i = 0; i < count - 1; i++) {
                    name += PathUtils4.displayName(items.get(i).getName()) + " ";
                }
                name += PathUtils4.displayName(items.get(count - 1).getName());
                name = name.trim();

                if (fragment instanceof AppCategoryFragment) {
                    type = "apk";
                } else if (fragment instanceof PagedFileFragment) {
                    type = "image";
                } else if (PathUtils4.isAudioPath(fragment.getPath()) || PathUtils4.isAudioFile(fragment.getPath())) {
                    type = "music";
                } else if (PathUtils4.isVideoPath(fragment.getPath()) || PathUtils4.isVideoFile(fragment.getPath())) {
                    type = "video";
                } else if (PathUtils4.isDocumentPath(fragment.getPath())) {
                    type = "document";
                } else {
                    type = "all";
                }
            }

            // The name is capped at 38 characters; a 50-character joined name keeps only its first
            // 38.
            if (name.length() > 38) {
                name = name.substring(0, 38);
            }
            activity.updateSelectionInfo(type, name);
        }
    }
}
