/*
 * Lists imageDir and deletes each entry whose name differs from keepName, as a Runnable for
 * whatever thread runs it.
 */
package app.launcher.core.util;

import java.io.File;

/**
 * Deletes every file in the image folder except the one just cropped.
 */
public class CleanImagesRunnable implements Runnable {
    public final String imageDir;
    public final String keepName;

    public CleanImagesRunnable(String imageDir, String keepName) {
        this.imageDir = imageDir;
        this.keepName = keepName;
    }

    @Override
    public void run() {
        File[] files = new File(imageDir).listFiles();
        // listFiles returns null when the folder is missing or cannot be read; a null keepName
        // also stops the pass, so nothing is deleted.
        if (files == null || keepName == null) {
            return;
        }
        for (File file : files) {
            if (!file.getName().equals(keepName)) {
                // The result is ignored: an entry that cannot be deleted, such as a non-empty
                // subfolder, stays and the loop goes on.
                file.delete();
            }
        }
    }
}
