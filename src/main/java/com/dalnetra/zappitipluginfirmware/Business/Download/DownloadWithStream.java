/*
 * Downloads a URL into the default download folder on a background thread, without progress
 * reporting. execute marks the shared status RUNNING and starts a fresh instance built from the
 * same URL as the thread's Runnable. That instance's run names the file after the URL's last path
 * segment, removes any existing copy and copies the stream to disk. The outcome goes into the
 * static status and filePathResult, which any caller can read.
 */
package com.dalnetra.zappitipluginfirmware.Business.Download;

import android.util.Log;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.Helpers.ThreadHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

public class DownloadWithStream  extends AbstractDownload {

        public DownloadWithStream( String xUrl) {
            super(xUrl);
        }

        @Override
        public boolean execute() {

            status = ProcessStatus.RUNNING;

            try
            {
                // The thread runs a new instance rather than this one; only the URL is carried
                // over, and results still reach callers because status and path are static.
                ThreadHelper.startThread(getOperationName(), new DownloadWithStream(_downloadUrl));

                return true;
            }
            catch ( Exception ex )
            {
                saveLog("Erreur lors du lancement de DownloadWithStream, Exception : " + ex.getMessage());
                status = ProcessStatus.FAILED;
            }

            return false;
        }


        @Override
        public void run() {
            try
            {
                URL downloadUrl = new URL(_downloadUrl);
                String fileName = FilenameUtils.getName(downloadUrl.getPath());

                // The folder is fixed, so two URLs that end in the same file name write to the
                // same file.
                File fileDownload = new File(AbstractDownload.DEFAULT_DOWNLOAD_PATH, fileName);

                CommonHelper.log(fileDownload.getPath());

                // If an existing file cannot be removed, the download is skipped and marked
                // FAILED.
                if (checkAndDeleteExistingFile(fileDownload, downloadUrl)) {

                    CommonHelper.log("Downloading " + fileDownload.toString());

                    downloadFile(fileDownload, downloadUrl);
                } else {
                    status = ProcessStatus.FAILED;
                }
            }
            catch (Exception ex)
            {
                saveLog("Erreur dans DownloadWithStream, Exception : " + ex.getMessage());
                status = ProcessStatus.FAILED;
                Log.e(CommonHelper.TAG, ex.toString());
            }
        }

        /**
         * True means the target path is free: the file did not exist, or Bridge deleted it.
         */
        private boolean checkAndDeleteExistingFile(File xFileToDownload, URL xDownloadUrl){
            // Si le fichier existe déjà, alors on le supprime
            if (xFileToDownload.exists()) {
                if (!Bridge.deleteFile(xFileToDownload.getPath())) {
                    saveLog("Impossible de supprimer le fichier existant avznt le téléchargement, path :" + xFileToDownload.getPath() + ", url de téléchargement : " + xDownloadUrl);
                    return false;
                }
            }

            return true;
        }

        private void downloadFile( File xFileToDownload, URL xDownloadUrl ) throws IOException {

            InputStream input = null;
            OutputStream output = null;

            try {
                // openStream is enough here because no length is needed; the data is copied in
                // 1024-byte chunks until read returns -1.
                input = new BufferedInputStream(xDownloadUrl.openStream());
                output = new FileOutputStream(xFileToDownload);

                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                // Set only after the loop ends, so COMPLETED is never seen before the path is set.
                filePathResult = xFileToDownload.getPath();
                status= ProcessStatus.COMPLETED;
            }
            catch (Exception ex)
            {
                saveLog("Erreur lors du téléchargement de " + xDownloadUrl + ", Exception : " + ex.getMessage());
                String theError = "Erreur lors du téléchargement de " + xDownloadUrl;
                Log.e(CommonHelper.TAG, theError);
                Log.e(CommonHelper.TAG, ex.getMessage());
                status=ProcessStatus.FAILED;
            }
            finally {
                // An exception from flush or close escapes to the catch in run and turns the
                // status to FAILED.
                if (output != null) {
                    output.flush();
                    output.close();
                }
                if (input != null)
                    input.close();
            }
        }
}
