/*
 * Copies one file byte for byte through plain streams, with both paths fixed at construction;
 * execute returns true once the whole source is written, and false after logging any failure.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.CopyFile;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFileWithStream extends AbstractCopyFile {

    private String _sourceFilePath;
    private String _targetFilePath;

    public CopyFileWithStream(String sourceFilePath, String targetFilePath) {
        _sourceFilePath = sourceFilePath;
        _targetFilePath = targetFilePath;
    }

    /**
     * False when the source can't be read or the target can't be written.
     */
    @Override
    public boolean execute() {
        // Try-with-resources closes both streams on every path. An existing target is truncated
        // and overwritten, and a missing target folder fails here.
        try (InputStream input = new FileInputStream(_sourceFilePath);
             OutputStream output = new FileOutputStream(_targetFilePath)) {
            byte[] data = new byte[1024];
            int count;
            // read returns how many bytes it filled, up to 1024, so only count bytes are written;
            // -1 marks the end.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            return true;
        } catch (Exception ex) {
            saveLog("Erreur lors de la copie de " + _sourceFilePath + " vers " + _targetFilePath + ", Exception : " + ex.getMessage());
            CommonHelper.log("Failed to copy file => " + ex.getMessage());
        }
        return false;
    }
}
