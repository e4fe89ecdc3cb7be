/*
 * Opens a local file in another app through an ACTION_VIEW intent. The intent carries a content
 * URI built by androidx FileProvider under Bridge.FileProviderAuthority, with a MIME type guessed
 * from the file extension. execute returns true only after startActivity has been called. An empty
 * path, a missing file or any exception returns false, and an exception is also logged.
 */
package com.dalnetra.zappitipluginfirmware.Business.FileOperation.OpenFile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;

public class OpenFileWithFileProvider  extends AbstractOpenFile {

    private Activity _activity;
    private String _filePath;

    public OpenFileWithFileProvider(Activity activity, String filePath) {
        _activity = activity;
        _filePath = filePath;
    }

    @Override
    public boolean execute() {
        boolean success = false;
        try {
            if (_filePath == null || _filePath.length() == 0) return false;

            MimeTypeMap myMime = MimeTypeMap.getSingleton();
            Intent newIntent = new Intent(Intent.ACTION_VIEW);
            String extension= MimeTypeMap.getFileExtensionFromUrl(_filePath);
            if (extension != null) {
                // getMimeTypeFromExtension returns null for an unknown extension, and the intent
                // is then sent with a null type.
                String mimeType = myMime.getMimeTypeFromExtension(extension);
                File fileToOpen = new File(_filePath);
                if (fileToOpen.exists()){
                    // getUriForFile throws when the path lies outside the provider's configured
                    // roots, and that exception ends in the catch with false.
                    Uri uri = FileProvider.getUriForFile(_activity, Bridge.FileProviderAuthority, new File(_filePath));
                    newIntent.setDataAndType(uri, mimeType);
                    // The read grant lets the receiving app open the content URI, and NEW_TASK
                    // lets the activity be started from this context.
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    _activity.startActivity(newIntent);
                    success = true;
                }
            }
        }
        catch (Exception e) {
            CommonHelper.log("Open file Error : " + e.toString());
        }

        return success;
    }

}
