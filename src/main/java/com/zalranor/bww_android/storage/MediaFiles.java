package com.zalranor.bww_android.storage;

import android.content.Context;
import android.os.Environment;

import com.zalranor.bww_android.MainActivity;

import java.io.File;

/**
 * One folder for all media: the app's external files Download folder, where DownloadManager
 * writes each download under its own name.
 */
public class MediaFiles {

    public static String toStorageName(String name) {
        return name;
    }

    public static File getDownloadFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    public static File getMediaFile(Context context, String name) {
        return new File(getDownloadFolder(context), toStorageName(name));
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    public static String getDownloadFolderPath() {
        return MainActivity.bwwDirectory;
    }

    /**
     * A finished audio download is already in place under its own name, so what it leaves to be
     * moved is the folder itself; moving the folder into itself fails and the file stays.
     */
    public static File getDownloadFile(Context context) {
        return getDownloadFolder(context);
    }

    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
