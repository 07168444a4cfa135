/*
 * A lazily created singleton that adds up the app's cache folder recursively. When the total is
 * above 20 MB it deletes everything inside the folder but keeps the folder itself. The size is
 * logged before and after.
 */
package bubble.fire.tools;

import android.content.Context;

import com.nortarix.global_module.Logger;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;

public class DataCleaner {
    private static final String TAG = "data_cleaner";
    /**
     * 20 × 1024 × 1024 = 20,971,520 bytes; the L suffix makes the product a long.
     */
    public static final long CACHE_SIZE_LIMIT_BYTES = 20L * 1024 * 1024;
    private static DataCleaner sInstance;

    public static synchronized DataCleaner getInstance() {
        if (sInstance == null) {
            sInstance = new DataCleaner();
        }
        return sInstance;
    }

    /**
     * Runs off the UI thread. Empties the cache folder when it holds more than the limit.
     */
    public void checkCacheSize() {
        // Until the Cocos2dx activity has provided a context, the check does nothing.
        Context context = Cocos2dxActivity.getContext();
        if (context == null) {
            return;
        }
        File cacheDir = context.getCacheDir();
        long size = sizeOf(cacheDir);
        Logger.logmsg(TAG, "Cache size is [%d] bytes, limit [%d]", size, CACHE_SIZE_LIMIT_BYTES);
        // The test is strictly greater, so a cache of exactly 20,971,520 bytes is kept.
        if (size > CACHE_SIZE_LIMIT_BYTES) {
            File[] children = cacheDir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
            Logger.logmsg(TAG, "Cache emptied, [%d] bytes left", sizeOf(cacheDir));
        }
    }

    /**
     * listFiles returns null for a plain file or an unreadable folder, so that node counts as its
     * own length. A folder counts only as the sum of its contents; for example, three 100-byte
     * files give 300.
     */
    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty. Failures are not
     * reported; the size logged afterwards shows what is left.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
