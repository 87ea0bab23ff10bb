/*
 * Writes a string to a file, creating any missing parent directories first, and reports success as
 * a boolean instead of throwing.
 */
package com.lanvafen.locker.system;

import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {


    /**
     * Returns false for a null file, null or empty content, a failed directory creation, or an
     * IOException while opening or writing; an existing file is overwritten, not appended to.
     */
    public static boolean writeFile(File file, String content) {
        if (file == null || TextUtils.isEmpty(content)) {
            return false;
        }

        boolean ret = false;
        FileWriter writer = null;

        assert file != null;
        final File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            if (!parent.mkdirs()) {
                return false;
            }
        }

        try {
            writer = new FileWriter(file);
            writer.write(content);
            ret = true;
        } catch (IOException e) {

        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }


}
