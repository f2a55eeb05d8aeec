package utils.formatUtils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表缓存: a list is serialized to a file named by its key in the app's cache dir.
 */
public class CacheUtils {

    /**
     * The list saved under key, or an empty list when none was saved or it can't be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T loadListCache(Context context, String key) {
        // The key must be usable as a file name inside the cache directory.
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return (T) new ArrayList<>();
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast is unchecked, so a wrong T only fails where the caller uses the result.
            return (T) in.readObject();
        } catch (Exception e) {
            // Any read failure, such as a damaged file or changed classes, yields an empty list,
            // and the file is left in place.
            e.printStackTrace();
            return (T) new ArrayList<>();
        }
    }

    /**
     * Saves the list (its items must be Serializable) under key, replacing any earlier one.
     */
    public static void saveListCache(Context context, List<?> list, String key) {
        File file = new File(context.getCacheDir(), key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // Copying means an ArrayList is always what gets written, whatever list type is passed
            // in. A failed write is only printed and may leave a file that later loads as an empty
            // list.
            out.writeObject(new ArrayList<>(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
