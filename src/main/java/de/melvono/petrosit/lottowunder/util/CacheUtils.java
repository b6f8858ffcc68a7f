package de.melvono.petrosit.lottowunder.util;

import android.content.Context;
import android.os.Build;

import timber.log.Timber;

import java.io.File;

public final class CacheUtils {

    /**
     * Deletes the application's cache directory, on every API level; below API 19 a failure is
     * just logged.
     */
    public static void clearCache(Context context) {
        // The SDK_INT value from VERSION_CODES KITKAT is 19
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            deleteRecursively(context.getCacheDir());
        } else {
            try {
                deleteRecursively(context.getCacheDir());
            } catch(Exception e) {
                Timber.e(e, "Can't delete cache directory.");
            }
        }
    }

    /**
     * Children are deleted before their directory because a non-empty directory cannot be deleted.
     * Stops at the first failure. Returns false for null or a path that is neither file nor
     * directory.
     */
    private static boolean deleteRecursively(File dir) {
        if( dir!=null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                boolean success = deleteRecursively(new File(dir, child));
                if (!success) return false;
            }
            return dir.delete();

        } else if(dir!=null && dir.isFile()) {
            return dir.delete();
        } else return false;
    }
}
