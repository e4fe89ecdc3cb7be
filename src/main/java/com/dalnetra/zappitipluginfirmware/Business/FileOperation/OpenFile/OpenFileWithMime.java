/*
 * Opens a local file through an ACTION_VIEW intent that carries a plain file URI and a MIME type
 * guessed from the file extension. Before anything else it requires Bridge.FileProviderAuthority
 * to be non-blank, and otherwise it logs and returns false. execute returns true only once
 * startActivity is called. An empty path, a missing file or an exception yields false.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class OpenFileWithMime extends AbstractOpenFile {

    private Activity _activity;
    private String _filePath;

    public OpenFileWithMime(Activity activity, String filePath) {
        _activity = activity;
        _filePath = filePath;
    }

    @Override
    public boolean execute() {
        boolean success = false;
        try {
            if (_filePath == null || _filePath.length() == 0) return false;
            // trim makes an authority made only of whitespace count as undefined.
            if (Bridge.FileProviderAuthority != null && !Bridge.FileProviderAuthority.trim().isEmpty()) {
                MimeTypeMap myMime = MimeTypeMap.getSingleton();
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String extension = MimeTypeMap.getFileExtensionFromUrl(_filePath);
                if (extension != null) {
                    String mimeType = myMime.getMimeTypeFromExtension(extension);
                    File fileToOpen = new File(_filePath);
                    if (fileToOpen.exists()) {
                        // Uri.fromFile gives a direct file URI, so unlike the FileProvider variant
                        // no read-permission flag is added, only NEW_TASK.
                        newIntent.setDataAndType(Uri.fromFile(fileToOpen), mimeType);
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        _activity.startActivity(newIntent);
                        success = true;
                    }
                }
            } else {
                CommonHelper.log("The file provider authority is not defined. Aborting play video...");
            }
        }
        catch (Exception e) {
            CommonHelper.log("Open file Error : " + e.toString());
        }

        return success;
    }

}
