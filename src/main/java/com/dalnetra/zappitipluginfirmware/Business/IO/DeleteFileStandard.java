/*
 * Deletes a path only when it names a regular file, so directories and missing paths return false.
 * The result of File.delete is returned, and any exception, such as one from a null path, yields
 * false.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import java.io.File;

public class DeleteFileStandard extends AbstractDeleteFile {
    @Override
    public boolean execute(String filePath) {
        boolean deleted = false;
        try {
            File file = new File(filePath);
            if (file.isFile()) {
                deleted = file.delete();
            }
        } catch (Exception ex) {
            /* Nothing to do */
        }

        return deleted;
    }
}
