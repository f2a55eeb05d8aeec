/*
 * Two static helpers: one makes sure a folder exists before a file is written into it, the other
 * turns a picture Uri into a file system path.
 */
package cn.bralevik.com.myapplication.headImage;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * File helpers for the picture crop flow.
 */
public class FileUtil {

    /**
     * Creates the folder if needed and returns its path.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        // The result of mkdirs is not checked; the path is returned unchanged either way, trailing
        // slash included.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Path of the file behind a file:// or content:// Uri, or null.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the provider has no such column, which leaves
                    // path null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Any scheme other than file or content, or an empty cursor, ends here with null.
        return path;
    }
}
