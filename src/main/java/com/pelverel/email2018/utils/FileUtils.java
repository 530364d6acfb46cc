/*
 * File helpers for mail attachments and picked media: type checks by extension, readable sizes,
 * storage folders and names, resolving picked uris to names or paths, and video thumbnails.
 * Thumbnails are drawn from a uri or a path and written as JPEG files into the cache folder, and
 * their paths are returned. Failing reads and queries are caught and turned into null or a
 * fallback value, so callers must handle null rather than exceptions.
 */
package com.pelverel.email2018.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.pelverel.email2018.BaseApplication;
import com.pelverel.email2018.model.entity.Attachment;
import com.pelverel.email2018.model.entity.MediaItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

public class FileUtils {
    /**
     * Lower-case only, because hasExtension lower-cases the name before comparing.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv", "avi", "mov", "webm", "m4v"};

    public static boolean isImage(String fileName) {
        return hasExtension(fileName, IMAGE_EXTENSIONS);
    }

    public static boolean isVideo(String fileName) {
        return hasExtension(fileName, VIDEO_EXTENSIONS);
    }

    /**
     * Compares the text after the last dot, so "photo.JPG" is an image, while "archive.jpg.zip"
     * and a name without a dot are not.
     */
    private static boolean hasExtension(String fileName, String[] extensions) {
        if (fileName == null) {
            return false;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
        for (String candidate : extensions) {
            if (candidate.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** Sizes as "512 B", "1.5 KB", "2.0 MB" or "1.2 GB". */
    public static String formatSize(long bytes) {
        // Values below 1024, negatives included, are printed as whole bytes, e.g. 512 gives "512
        // B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Starts in KB and divides by 1024 while the value is still 1024 or more; e.g. 5,000,000
        // gives 4882.8 KB, then 4.77 MB, printed "4.8 MB".
        double value = bytes / 1024.0;
        int unit = 0;
        // Stops at GB, so larger sizes stay in GB, e.g. 2048 GB prints "2048.0 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** Total bytes of picked files (File) or gallery items (MediaItem). */
    public static long getTotalSize(List<?> items) {
        // Items that are neither File nor MediaItem add nothing; a File that does not exist adds
        // 0, since length() returns 0 for it.
        long total = 0;
        for (Object item : items) {
            if (item instanceof File) {
                total += ((File) item).length();
            } else if (item instanceof MediaItem) {
                total += ((MediaItem) item).getSize();
            }
        }
        return total;
    }

    public static String formatTotalSize(List<?> items) {
        return formatSize(getTotalSize(items));
    }

    public static String buildPath(String directory, String fileName) {
        return new File(directory, fileName).getPath();
    }

    /** The folder that downloaded attachments are saved into. */
    public static String getAppDirectory() {
        // The external app folder can be null when shared storage is not available, so the
        // internal files folder is used instead.
        File base = BaseApplication.getAppContext().getExternalFilesDir(null);
        if (base == null) {
            base = BaseApplication.getAppContext().getFilesDir();
        }
        return new File(base, "Attachments").getPath();
    }

    public static String getDownloadDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    /**
     * Where a received attachment is saved under the attachment folder, also the key that
     * AttachmentStorage keeps its path by: its id, which names its mail, else its file name.
     */
    public static String getStoredFileName(Attachment attachment) {
        // An attachment with an id is stored under that id, so two attachments with the same file
        // name but different ids do not overwrite each other.
        return TextUtils.isEmpty(attachment.id) ? getFileName(attachment) : attachment.id;
    }

    /** The attachment's file name. */
    public static String getFileName(Attachment attachment) {
        if (!TextUtils.isEmpty(attachment.getName())) {
            return attachment.getName();
        }
        // Without a name, the last segment of the local path is used; with neither, the result is
        // "".
        return TextUtils.isEmpty(attachment.getPath()) ? "" : new File(attachment.getPath()).getName();
    }

    /** The display name of a picked document or picture. */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Only content uris are asked for a display name; for other schemes, and when the query
        // fails or gives no row, the last path segment is returned.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                // A null cell in the name column also falls through to the path segment.
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
            }
        }
        return uri.getLastPathSegment();
    }

    /** The file path behind a file: or media content: uri, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other uris are asked for the media DATA column; a provider without that column, an empty
        // result or any exception gives null.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** Looks the file up by name in the directory's listing. */
    public static boolean isFileInDir(File directory, String filePath) {
        // list() returns null when the directory does not exist or cannot be read, and that counts
        // as not found.
        String[] names = directory.list();
        if (names == null) {
            return false;
        }
        // Only the name part of filePath is compared, so a file of the same name anywhere else
        // also matches a name in this directory.
        String name = new File(filePath).getName();
        for (String candidate : names) {
            if (candidate.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** A frame of the video, or null when it can't be read. */
    public static Bitmap createVideoThumbnail(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            // Without a time, getFrameAtTime returns a frame chosen by the retriever near the
            // start, or null.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // The retriever is released on every path; an error while releasing is swallowed so it
            // cannot replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Path of a saved thumbnail of the video at the uri, or null. */
    public static String getVideoThumbnail(Context context, Uri uri) {
        // The uri's text is the key of the thumbnail file, so the same uri always writes to the
        // same file.
        return saveThumbnail(createVideoThumbnail(context, uri), uri.toString());
    }

    /** Path of a saved thumbnail of the video file, or null. */
    public static String createVideoThumbnail(String videoPath) {
        if (videoPath == null) {
            return null;
        }
        // MINI_KIND asks for a reduced-size frame; the result is null when the file cannot be
        // decoded, and saveThumbnail then returns null.
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        return saveThumbnail(frame, videoPath);
    }

    private static String saveThumbnail(Bitmap bitmap, String source) {
        if (bitmap == null) {
            return null;
        }
        // The file name comes from the source's hash, so saving again for the same source
        // overwrites the previous thumbnail, and two sources with equal hashes share one file.
        File file = new File(BaseApplication.getAppContext().getCacheDir(),
                "thumb_" + Integer.toHexString(source.hashCode()) + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 85; a write error returns null, although the file may already have
            // been created.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return file.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
