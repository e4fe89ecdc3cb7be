/*
 * Wraps calls to the static Bridge class so callers use one instance API for downloads, file moves
 * and deletion, free space, model name and playback checks. The download path starts a transfer,
 * then polls its task status by the name downloadWithProgress until it leaves the not-started and
 * running states.
 */
package com.eltaria.zappitiscreensaver;

import android.content.Context;
import android.util.Log;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Enums.ProcessStatus;

public class PluginFirmwareBridge {

    /**
     * Blocks the calling thread: polls every 500 ms and runs the optional callback after each
     * poll, for example to read getProgressPercentage. Returns the path from
     * downloadWithProgressResult only when the final status is COMPLETED, otherwise null; any
     * exception also yields null.
     */
    public String downloadAndWaitForResult(String uri, String localPath, Runnable runnable) {
        String resultPath = null;

        try {
            Bridge.downloadWithProgress(uri, localPath);

            String status = ProcessStatus.NOT_STARTED.name();
            while (status == ProcessStatus.NOT_STARTED.name() || status == ProcessStatus.RUNNING.name()) {
                Thread.sleep(500);
                status = Bridge.getTaskStatus("downloadWithProgress");
                if(runnable != null){
                    runnable.run();
                }
            }
            Log.e(Util.TAG, "status string : " + status);
            if (status == ProcessStatus.COMPLETED.name()) {
                resultPath = Bridge.downloadWithProgressResult();
            } else {
                Log.e(Util.TAG, "Erreur lors du telechargement, PluginFirmwareBridge");
            }
        } catch (Exception e) {
            Log.e(Util.TAG, "Erreur lors du telechargement, PluginFirmwareBridge, ex : " + e.getMessage());
        }
        return resultPath;
    }

    public void deleteFile(String filepath) {
        Bridge.deleteFile(filepath);
    }

    public long getAvailableSpace() {
        return Bridge.getAvailableSpace();
    }

    public float getProgressPercentage() {
        return Bridge.getTaskPercentage("downloadWithProgress");
    }

    public String getModelName(){
        return Bridge.getModelName();
    }

    public boolean moveFile(String currentPath, String newPath){
        return Bridge.moveFile(currentPath,newPath);
    }

    public boolean isHdrPlayer(){
        return Bridge.isZappiti4KHdr() || Bridge.isDolbyVision();
    }

    public boolean isVideoPlaying(Context context) {
        return Bridge.isVideoPlaying(context);
    }

}
