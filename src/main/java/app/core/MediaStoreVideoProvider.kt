/*
 * Implements video storage operations over the MediaStore external video table: listing folders
 * (buckets), listing the videos in one bucket, renaming and deleting. listBuckets groups rows by
 * BUCKET_ID, corrects the counts for excluded entries, and calls listVideos on each bucket to take
 * its newest video as the cover and the bucket's modification time. listVideos hides entries from
 * the StoragePaths exclude tree, either through SQL conditions or through an in-memory set of
 * names. Deletes run through deleteFileTracked, which reports progress to the current
 * AppController before MediaStore rows or thumbnail entries are removed. Each rename or delete
 * method returns false at once when external storage is not mounted.
 */
package app.core

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.os.Environment
import android.provider.MediaStore
import com.pelsarel.filecontrolmanager.FMApplication
import com.pelsarel.filecontrolprovider.error.NativeFileProviderException
import org.apache.commons.lang3.StringUtils
import java.io.File
import java.util.LinkedList

class MediaStoreVideoProvider(mContentResolver: ContentResolver) : MediaProvider() {
    private val mResolver: ContentResolver = mContentResolver

    /**
     * Deletes the file if it still exists and reports the deletion to the running task.
     */
    @Throws(NativeFileProviderException::class)
    private fun deleteFileTracked(filePath: String): Boolean {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return false
        }
        val file = File(filePath)
        // The length is read before deletion, because it is needed for the size report afterwards;
        // a missing file gives 0, and then no size is reported.
        val videoSize = file.length()
        val controller: AppController? = AppController.getCurrent()
        var result: Boolean
        // A file that is already gone counts as deleted, so it is still reported and callers can
        // remove its MediaStore row.
        if (!file.exists()) {
            result = true
        } else {
            result = FileProviderRouter.deleteItem(FMApplication.getInstance(), filePath)
        }
        // Reports are sent only on success and only when a controller is running: code 1 with a
        // count of 1, then code 2 with the byte size when it is positive.
        if (result && controller != null) {
            controller.report(1, 1L, filePath)
            if (videoSize > 0) {
                controller.report(2, videoSize, filePath)
            }
        }
        return result
    }

    /**
     * Looks up the data path of a video by its MediaStore id.
     */
    private fun queryPathById(videoId: String): String? {
        // Only the DATA column is requested, so index 0 is the file path; with no matching row or
        // a null cursor the result is null.
        val cur: Cursor? = mResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf<String>(MediaStore.Video.Media.DATA), MediaStore.Video.Media._ID + "=?",
            arrayOf(videoId), null
        )
        if (cur == null) {
            return null
        }
        var result: String? = null
        if (cur.moveToNext()) {
            result = cur.getString(0)
        }
        cur.close()
        return result
    }

    private fun bucketUri(bucketId: String?): String {
        return String.format("gallery://video/buckets/%s", bucketId)
    }

    /**
     * Produces the selection arguments for a single placeholder; a null argument gives an empty
     * array.
     */
    private fun singletonArgs(arg: String?): Array<String> {
        if (arg != null) {
            return arrayOf(arg)
        }
        return arrayOf()
    }

    override fun renameItem(id: String, newName: String?): Boolean {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return false
        }
        val oldPath = queryPathById(id)
        if (StringUtils.isEmpty(oldPath)) {
            return false
        }

        val oldFile = File(oldPath!!)
        // The new name is resolved against the old file's folder, so the video is renamed in
        // place. For example, /sdcard/Movies/a.mp4 with newName b.mp4 becomes
        // /sdcard/Movies/b.mp4.
        val newFile = File(oldFile.parentFile, newName)
        // When the old file no longer exists, nothing is moved and only the MediaStore row is
        // rewritten.
        if (oldFile.exists()) {
            val result = FileProviderRouter.moveFile(oldPath, newFile.path, true)
            if (!result) {
                return false
            }
        }

        // The MediaStore row is rewritten with the new title and path; the number of rows updated
        // is not checked, and true is returned.
        val where = MediaStore.Video.VideoColumns._ID + "=?"
        val values = ContentValues()
        values.put(MediaStore.Video.VideoColumns.TITLE, FileNames.getBaseName(newName))
        values.put(MediaStore.Video.VideoColumns.DATA, newFile.absolutePath)
        mResolver.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, where, arrayOf(id))
        return true
    }

    @Throws(NativeFileProviderException::class)
    override fun deleteBucket(targetDir: String?, dbTargetDir: String?): Boolean {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return false
        }
        // A maxCount of -1 lists every video in the bucket, with no limit; targetDir is used as
        // the bucket id and dbTargetDir as its folder path.
        val files = listVideos(targetDir!!, 0, -1, dbTargetDir!!)
        val pathList = LinkedList<String>()
        var result = true
        for (fi in files) {
            val filePath = fi.getPath()!!
            // The non-short-circuit and keeps deleting the remaining files after a failure, while
            // result remembers that one failed.
            result = result and deleteFileTracked(filePath)
            pathList.add(filePath)
        }
        // MediaStore entries are removed only when every file was deleted; if one failed, no entry
        // is removed and false is returned.
        if (result) {
            pathList.forEach { MediaStoreHelper.removeEntry(it) }
            return true
        }
        return false
    }

    @Throws(NativeFileProviderException::class)
    override fun deleteFile(videoId: String?): Boolean {
        if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()) {
            return false
        }
        val filePath = queryPathById(videoId!!)
        if (StringUtils.isEmpty(filePath)) {
            return false
        }
        // Success also requires removing the thumbnail cache entry to return a value of 0 or more;
        // the thumbnail step runs only after the file delete succeeded.
        return deleteFileTracked(filePath!!) && ImageThumbnailCache.getInstance().removeEntry(filePath) >= 0
    }

    override fun listBuckets(): MutableList<FileItem>? {
        val pathList = StoragePaths.getExcludedEntries()
        // The exclusion fragment is appended after the constant (1=1) condition, which gives it a
        // valid expression to follow even when no other condition is present.
        val excludeDir: String? = BucketQuery.buildExcludeWhere(pathList)
        val bucketMap = LinkedHashMap<String, BucketQuery.BucketInfo>()
        val buckets = LinkedList<FileItem>()
        val where = StringBuilder()
        where.append("(1=1) ")
        if (excludeDir != null && excludeDir.length != 0) {
            where.append(excludeDir)
            where.append(" ")
        }
        val columns = arrayOf(
            MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Video.VideoColumns.BUCKET_ID,
            MediaStore.Video.Media.DATA
        )
        // Rows are ordered by TITLE, so the first row seen for each bucket, whose path names the
        // bucket folder, is the one with the lowest title.
        val cursor = mResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, where.toString(), null, MediaStore.Video.Media.TITLE
        )
            ?: return null

        cursor.use { cursor ->
            val controller = AppController.getCurrent()
            val bucketNameIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)
            val bucketIdIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_ID)
            val bucketDataIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)
            while (cursor.moveToNext()) {
                val bucketId = cursor.getString(bucketIdIdx)
                val bucketName = cursor.getString(bucketNameIdx)
                val bucketData = cursor.getString(bucketDataIdx)
                // Later rows of a known bucket only raise its count; the cancellation check below
                // is reached only when a new bucket is met.
                if (bucketMap.containsKey(bucketId)) {
                    val bi = bucketMap[bucketId]
                    if (bi != null) {
                        bi.count++
                        bucketMap[bucketId] = bi
                    }
                    continue
                }
                if (controller != null) {
                    // On cancellation the scan stops, but the buckets collected so far are still
                    // turned into items below.
                    if (controller.isCancelled()) {
                        break
                    }
                }
                val bi = BucketQuery.BucketInfo()
                bi.bucketId = bucketId
                bi.displayName = bucketName
                bi.dataPath = bucketData
                bucketMap[bucketId] = bi
            }

            for ((key, value) in bucketMap.entries) {
                val parentPath = PathUtils4.getParentPath(value.dataPath)
                if (StringUtils.isEmpty(parentPath) || value.count <= 0) {
                    continue
                }
                // With more than 500 excluded entries, the SQL exclusion is not used for counting,
                // so the count is corrected here instead. Each child of the bucket folder's
                // exclude tree whose name looks like a video is subtracted. For example, a count
                // of 10 with 3 such names gives 7, and if all 10 are excluded the bucket is
                // skipped.
                if (pathList.size > 500) {
                    val parentDir: StoragePaths.FileTree? =
                        StoragePaths.getExcludeTree(parentPath, Int.MAX_VALUE)
                    var ignoreCount = 0
                    if (parentDir?.children != null && parentDir.children.size > 0) {
                        val size = parentDir.children.size
                        for (i in 0..size - 1) {
                            if (FileTypeUtils.isVideoFile(parentDir.children[i].name)) {
                                ignoreCount++
                            }
                        }
                    }
                    value.count = value.count - ignoreCount
                }
                if (value.count <= 0) {
                    continue
                }
                var displayName = value.displayName
                // Without a MediaStore display name, the bucket is named after its folder.
                if (displayName == null) {
                    displayName = PathUtils4.getFileName(parentPath)
                }
                val item = FileRequest(bucketUri(key), parentPath, ServerType.FOLDER, displayName)
                item.putExtra("item_count", value.count)
                // firstVideo
                val subList = listVideos(key, 0, 2, parentPath!!)
                if (subList.size > 0) {
                    val firstV = subList[0]
                    item.setLastModified(firstV.lastModified())
                    MimeUtils.setFolderCover(parentPath, 3, firstV)
                }
                buckets.add(item)
            }
        }
        return buckets
    }

    override fun listVideos(bucketId: String, start: Int, maxCount: Int, bucketPath: String): MutableList<FileItem> {
        // The exclude tree of the bucket folder decides how hidden entries are filtered: up to 500
        // children become SQL conditions, and more than 500 become a set of names checked row by
        // row.
        val dirTree: StoragePaths.FileTree? = StoragePaths.getExcludeTree(bucketPath, Int.MAX_VALUE)
        var ignoreWhere: String? = null
        var ignoreSet: MutableSet<String>? = null
        if (dirTree?.children != null && !dirTree.children.isEmpty()) {
            if (dirTree.children.size > 500) {
                // The set holds bare names, so any video in the bucket whose file name equals an
                // excluded child's name is dropped, whatever folder it sits in.
                ignoreSet = HashSet<String>()
                val size = dirTree.children.size
                for (i in 0..size - 1) {
                    ignoreSet.add(dirTree.children[i].name)
                }
            } else {
                val parentPath = PathUtils4.normalizePath(bucketPath)!!
                val parentPathTmp: String
                // A trailing slash is ensured so that each child name can be appended directly to
                // form a full path.
                if (!parentPath.endsWith("/")) {
                    parentPathTmp = "$parentPath/"
                } else {
                    parentPathTmp = parentPath
                }
                val builder = StringBuilder()
                // 分类跳过的文件列表
                val size = dirTree.children.size
                for (i in 0..size - 1) {
                    // An excluded folder hides both its own path and everything below it. For
                    // child x under /s/Movies this adds: and DATA!='/s/Movies/x' and DATA not like
                    // '/s/Movies/x/%'. An excluded file adds only the exact-path inequality. Each
                    // value is quoted with sqlEscapeString.
                    if (dirTree.children[i].isDirectory) {
                        var ignorePath = parentPathTmp + dirTree.children[i].name
                        if (ignorePath.endsWith("/")) {
                            ignorePath = ignorePath.substring(0, ignorePath.length - 1)
                        }
                        builder.append(" and ")
                        builder.append(MediaStore.Video.VideoColumns.DATA)
                        builder.append("!=")
                        builder.append(DatabaseUtils.sqlEscapeString(ignorePath))
                        builder.append(" and ")
                        builder.append(MediaStore.Video.VideoColumns.DATA)
                        builder.append(" not like ")
                        builder.append(DatabaseUtils.sqlEscapeString("$ignorePath/%"))
                    } else {
                        builder.append(" and ")
                        builder.append(MediaStore.Video.VideoColumns.DATA)
                        builder.append("!=")
                        builder.append(DatabaseUtils.sqlEscapeString(parentPathTmp + dirTree.children[i].name))
                    }
                }
                ignoreWhere = builder.toString()
            }
        }
        val audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        // The optional exclusion conditions each begin with and, so they are concatenated directly
        // after the bucket id condition.
        val bucketWhere = MediaStore.Video.VideoColumns.BUCKET_ID + " = ?" + (if (ignoreWhere == null) "" else ignoreWhere)
        val videoCursor = mResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, sProjection, bucketWhere, singletonArgs(bucketId),
            MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC"
        )
        val videos = LinkedList<FileItem>()
        // A null cursor gives an empty list rather than null, so callers such as deleteBucket can
        // iterate over the result without a check.
        if (videoCursor == null) {
            return videos
        }
        videoCursor.use { cursor ->
            val idIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID)
            val sizeIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE)
            val dateIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_MODIFIED)
            val pathIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)
            val widthIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH)
            val heightIdx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT)
            val durationIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)
            val takenDateIdx = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_TAKEN)
            // Rows before start are skipped, and the loop stops after maxCount rows. Rows dropped
            // by the name set still advance i.
            var i = 0
            while (cursor.moveToNext()) {
                i++
                if (i <= start) {
                    continue
                }
                // With start 2 and maxCount 3, rows 3, 4 and 5 are returned and the loop stops at
                // row 6; a maxCount of -1 disables the stop.
                if (maxCount != -1 && i > start + maxCount) {
                    break
                }
                val _id = cursor.getString(idIdx)
                val uri = String.format("gallery://video/buckets/%s/%s", bucketId, _id)
                val dataPath = cursor.getString(pathIdx)
                if (dirTree?.children != null) {
                    if (dirTree.children.size > 500) {
                        if (ignoreSet != null && ignoreSet.contains(PathUtils4.getFileName(dataPath))) {
                            continue
                        }
                    }
                }
                val videoUri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, _id!!.toLong()
                )
                val videoName = PathUtils4.getFileName(dataPath)
                val videoSize = cursor.getLong(sizeIdx)
                val videoTime = cursor.getLong(dateIdx)
                val takenDate = cursor.getLong(takenDateIdx)
                val width = cursor.getInt(widthIdx)
                val height = cursor.getInt(heightIdx)
                val duration = cursor.getLong(durationIdx)
                val item = VideoItem(
                    _id, uri, dataPath, videoName, videoSize, 1000 * videoTime, width, height, duration,
                    videoUri
                )
                item.putExtra("video-duration", duration)
                item.setDateTaken(takenDate)
                videos.add(item)
            }
        }
        return videos
    }

    companion object {
        /**
         * Every column read by index in listVideos must be listed here, because
         * getColumnIndexOrThrow fails on a column that is not projected.
         */
        private val sProjection = arrayOf<String>(
            MediaStore.Video.VideoColumns._ID,
            MediaStore.Video.VideoColumns.TITLE,
            MediaStore.Video.VideoColumns.DATA,
            MediaStore.Video.VideoColumns.SIZE,
            MediaStore.Video.VideoColumns.DATE_MODIFIED,
            MediaStore.Video.VideoColumns.MIME_TYPE,
            MediaStore.Video.VideoColumns.DATE_TAKEN,
            MediaStore.Video.VideoColumns.WIDTH,
            MediaStore.Video.VideoColumns.HEIGHT,
            MediaStore.Video.VideoColumns.DURATION
        )
    }
}
