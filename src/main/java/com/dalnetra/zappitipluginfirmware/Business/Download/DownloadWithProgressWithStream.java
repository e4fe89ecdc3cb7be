/*
 * Downloads a URL into a chosen folder on a background thread and reports progress through the
 * shared static fields. execute sets the status to RUNNING, resets the progress and starts this
 * instance as the thread's Runnable. run takes the file name from the URL path, removes any
 * existing file, then streams the body to disk. Callers poll status, progressPercentage and
 * filePathResult; on COMPLETED, filePathResult holds the saved path.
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
import java.net.URLConnection;

import org.apache.commons.io.FilenameUtils;

public class DownloadWithProgressWithStream extends AbstractDownloadWithProgress {

    private String _downloadUrl;
    private String _downloadFolderDestination;

    public DownloadWithProgressWithStream( String xUrl, String xDownloadFolderDestination){
        _downloadUrl =xUrl;
        _downloadFolderDestination = xDownloadFolderDestination;
    }

    @Override
    public boolean execute() {

        // The status is set before the thread starts, so a poller does not see the previous
        // outcome while the thread is starting.
        status = ProcessStatus.RUNNING;
        progressPercentage = 0;

        try
        {
            // This instance is itself the Runnable, so run uses the URL and folder set by the
            // constructor.
            ThreadHelper.startThread(getOperationName(), this);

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
            // Only the last path segment names the file: a path ending in /fw/update.zip gives
            // update.zip, and a query string is not part of getPath.
            String fileName = FilenameUtils.getName(downloadUrl.getPath());

            File fileDownload = new File(_downloadFolderDestination, fileName);

            CommonHelper.log("Nouveau fichier : " + fileDownload.getPath());

            // A leftover file that cannot be deleted stops the download with FAILED instead of
            // being written over.
            if (checkAndDeleteExistingFile(fileDownload, downloadUrl)) {

                CommonHelper.log("Téléchargement de " + fileDownload.toString());

                downloadFile(fileDownload, downloadUrl);
            } else {
                status = ProcessStatus.FAILED;
            }
        }
        catch (Exception ex)
        {
            saveLog("Erreur dans DownloadWithProgressWithStream, Exception : " + ex.getMessage());
            status = ProcessStatus.FAILED;
            Log.e(CommonHelper.TAG, ex.toString());
        }
    }


    /**
     * Returns true when the target path is free, either because no file existed or because Bridge
     * removed it.
     */
    private boolean checkAndDeleteExistingFile(File xFileToDownload, URL xDownloadUrl){
        // Si le fichier existe déjà, alors on le supprime
        if (xFileToDownload.exists()) {
            if (!Bridge.deleteFile(xFileToDownload.getPath())) {
                saveLog("Impossible de supprimer le fichier existant avant le téléchargement, emplacement : " + xFileToDownload.getPath() + ", url de téléchargement : " + xDownloadUrl);
                return false;
            }
        }

        return true;
    }


    private void downloadFile( File xFileToDownload, URL xDownloadUrl ) throws IOException {

        InputStream input = null;
        OutputStream output = null;
        try {
            // openConnection is used instead of openStream so the header length can be read to
            // compute progress.
            URLConnection connection = xDownloadUrl.openConnection();
            input = new BufferedInputStream(connection.getInputStream());
            output = new FileOutputStream(xFileToDownload);

            byte data[] = new byte[1024];
            long downloadedLength = 0;
            int count;
            // Récupérer la taille du fichier répertorie en en-tête (en octet), -1 si inconnue
            long lenghtOfFile = connection.getContentLengthLong();

            // Progress is updated per chunk: 512 of 2048 bytes gives 25.0. An unknown length
            // leaves it unchanged.
            while ((count = input.read(data)) != -1) {
                downloadedLength += count;
                // Calcul du pourcentage de téléchargement actuel
                if (lenghtOfFile > 0)
                    AbstractDownloadWithProgress.progressPercentage = ((float)downloadedLength / lenghtOfFile) * 100;
                output.write(data, 0, count);

            }

            // The path and COMPLETED are set only after the whole body has been written, so a
            // poller that reads COMPLETED finds the path already set.
            filePathResult = xFileToDownload.getPath();
            status = ProcessStatus.COMPLETED;
        }
        catch (Exception ex)
        {
            String theError = "Erreur lors du téléchargement de " + xDownloadUrl + ", Exception : " + ex.getMessage();
            saveLog(theError);
            Log.e(CommonHelper.TAG, theError);
            status = ProcessStatus.FAILED;
        }
        finally {
            // An IOException from flush or close here propagates to the catch in run, which marks
            // the download FAILED even after COMPLETED was set.
            if (output != null) {
                output.flush();
                output.close();
            }

            if (input != null)
                input.close();

        }
    }
}
