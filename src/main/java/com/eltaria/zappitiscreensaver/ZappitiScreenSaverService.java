/*
 * A foreground Android service that starts a screensaver activity after a set idle time, and keeps
 * a local folder of videos in step with a remote list. onStartCommand reads the "timer" minutes
 * and the "personnal video" flag from shared preferences. It posts mLaunchScreenSaver on a Handler
 * and starts a watcher thread that polls "dumpsys input" every 5 s for the newest input event age.
 * It also starts a download thread. The watcher and the binder calls reschedule the pending launch
 * through resetTime, which shares mInterval, mHandler and serviceRunning. The download thread
 * reports downloadProgress and fileBeingDownloaded, which binder clients poll; -1 and null mean
 * nothing is downloading.
 */
package com.eltaria.zappitiscreensaver;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZappitiScreenSaverService extends Service {

    /**
     * Shell command run through Runtime.exec; its output is scanned for " age=" entries to measure
     * idle time.
     */
    private static final String DumpsysKeyEvent = "dumpsys input";

    private Handler mHandler;
    /**
     * Idle time in milliseconds before the screensaver starts, built from minutes × 60 × 1000, so
     * a timer of "10" gives 600000.
     */
    private int mInterval;
    private String videoPath = null;
    private boolean serviceRunning;
    /**
     * Set when mLaunchScreenSaver fires but input came more recently than mInterval. The watcher
     * thread sees it on its next poll and posts a new launch.
     */
    private boolean isLaunchScreenSaverAborted = false;
    private Thread downloadThread;
    private Thread keyEventReader;
    /**
     * -1 when no download is running; otherwise the percentage of the current file, reset to 0 as
     * each file starts.
     */
    private int downloadProgress;
    private String fileBeingDownloaded;

    Runnable mLaunchScreenSaver = new Runnable() {
        @Override
        public void run() {
            try {
                // GetLastActivityTimeMs is the time since the last input. With mInterval 600000
                // and 650000 ms idle the difference is -50000, so the launch is tried. With 120000
                // ms idle it is not tried, and the watcher reschedules it instead.
                if (mInterval - GetLastActivityTimeMs() <= 0) {
                    if (!LaunchScreenSaver())
                        mHandler.postDelayed(mLaunchScreenSaver, mInterval);
                } else
                    isLaunchScreenSaverAborted = true;
            } catch (IOException e) {
                Log.e("ZappitiScreenSaver", "error GetLastActivityTimeMs : " + e.getMessage());
                e.printStackTrace();
            }
        }
    };

    /**
     * Binder interface for other processes. Its methods run on binder threads and change the same
     * fields that the main thread and the worker threads use.
     */
    private final IRemoteZappitiScreenSaverService.Stub mBinder = new IRemoteZappitiScreenSaverService.Stub() {

        @Override
        public int getPid() {
            return android.os.Process.myPid();
        }

        @Override
        public void resetTimerWithNewTimer(int newTimer) {
            resetWithNewTimer(newTimer);
        }

        @Override
        public void setPersonnalVideoValueSharedPreference(boolean personnalVideoValue) {
            setPersonnalVideoValue(personnalVideoValue);
        }


        @Override
        public void resetTimer() {
            // Passing 0 as the time since the last input reschedules the launch a full mInterval
            // from now.
            resetTime(0);
        }


        @Override
        public void startDownload(boolean launchPersonnal) {
            // Only one download thread is kept. The overridden interrupt on the old thread clears
            // the progress fields before the new thread takes over.
            if(downloadThread != null) {
                downloadThread.interrupt();
            }
            downloadThread = new DownloadVideosFiles(launchPersonnal);
            downloadThread.start();
        }

        @Override
        public int downloadIsInProgress() {
            return downloadProgress;
        }

        @Override
        public String fileBeingDownloaded() {
            return fileBeingDownloaded;
        }

    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs the service in the foreground under notification id 1338.
        startForeground(1338, new Notification());
    }

    @Override
    public void onDestroy() {
        // Drops the pending launch and stops the watcher. The download loop also stops before its
        // next file, because it checks serviceRunning.
        if (mHandler != null && mLaunchScreenSaver != null)
            mHandler.removeCallbacks(mLaunchScreenSaver);
        if (keyEventReader != null)
            keyEventReader.interrupt();

        serviceRunning = false;
        Log.d("ZappitiScreenSaver", "Stop service");
    }

    public void setPersonnalVideoValue(boolean isChecked) {
        SharedPreferences settings = getSharedPreferences("ZappitiScreenSaver", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // This key is read again by launchDownloadThread, LaunchScreenSaver and
        // checkIfPersonalVideoIsAvailable. apply() writes it to disk in the background.
        editor.putBoolean("personnal video", isChecked);
        editor.apply();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When Util.isValidDevice() returns false, the service stops itself and asks the system
        // not to restart it.
        if (!Util.isValidDevice()) {
            stopSelf();
            return START_NOT_STICKY;
        } else {
            serviceRunning = true;
            // The download thread and checkIfVideoIsAvailable use this as the folder for the
            // standard videos, so it must be set before either runs.
            videoPath = getApplicationInfo().dataDir + "/videos";

            SharedPreferences settings = getSharedPreferences("ZappitiScreenSaver", MODE_PRIVATE);
            // Each start command replaces the watcher thread; the previous one is interrupted.
            if (keyEventReader != null)
                keyEventReader.interrupt();
            keyEventReader = new ReadLoggerKeyEventThread();
            keyEventReader.start();

            // Sets mInterval and mHandler, which resetTime and the watcher thread depend on.
            launchTimerForSaveScreen(settings);
            launchDownloadThread(settings);

            // START_STICKY asks the system to recreate the service if it is killed.
            return START_STICKY;
        }
    }

    private Long GetLastActivityTimeMs() throws IOException {
        StringBuilder dumpsys = GetContentFromDumpsys();
        return GetLastActivityTimeFromDumpsys(dumpsys);
    }

    // Smallest event age reported by "dumpsys input", i.e. time since the last input event
    private Long GetLastActivityTimeFromDumpsys(StringBuilder dumpsys) throws IOException {
        // The lazy digit group stops at the first dot, so only the whole part of each age value is
        // captured, for example 1234 from " age=1234.".
        Pattern p = Pattern.compile(" age=([0-9]+?)\\.");
        Matcher m = p.matcher(dumpsys.toString());
        List<Long> allMatches = new ArrayList<>();

        while (m.find())
            allMatches.add(Long.parseLong(m.group(1)));

        // No age entries means no input since boot, so the box has been idle since boot.
        if (allMatches.isEmpty())
            return SystemClock.uptimeMillis();
        // The smallest age belongs to the most recent input event, so it is the time since the
        // last activity.
        return Collections.min(allMatches);
    }

    private StringBuilder GetContentFromDumpsys() {
        String line;
        StringBuilder allLines = new StringBuilder();

        try {
            Process process = Runtime.getRuntime().exec(ZappitiScreenSaverService.DumpsysKeyEvent);
            java.io.BufferedReader br = new java.io.BufferedReader(new InputStreamReader(process.getInputStream()));

            // Lines are joined without separators, and reading stops at the first line containing
            // "PendingEvent", so only the text before it is scanned.
            for (line = br.readLine(); line != null; line = br.readLine()) {
                allLines.append(line);
                if (line.contains("PendingEvent"))
                    break;
            }
            // Ends the dumpsys process, because reading may stop before its output is finished.
            process.destroy();
        } catch (java.io.IOException e) {
            Log.e("ZappitiScreenSaver", "error getcontentfromdumpsys : " + e.getMessage());
            e.printStackTrace();
            // On an IOException the method returns null instead of a partial buffer.
            allLines = null;
        }

        return allLines;
    }

    private class ReadLoggerKeyEventThread extends Thread {
        @Override
        public void run() {

            try {
                Long previousTimeLeft = 0L;
                // Polls every 5 seconds until the thread is interrupted. onDestroy and each new
                // start command interrupt it.
                while (!this.isInterrupted()) {
                    Long lastTime = GetLastActivityTimeMs();
                    Long actualTimeLeft = mInterval - lastTime;
                    // Reschedules when the launch was aborted, or when time left grew since the
                    // last poll, which means new input. Example: interval 600000, previous time
                    // left 100000, then input 120000 ms ago gives 480000 > 100000, so the launch
                    // moves to 480000 ms from now.
                    if (isLaunchScreenSaverAborted || lastTime < mInterval && previousTimeLeft < actualTimeLeft) {
                        isLaunchScreenSaverAborted = false;
                        resetTime(lastTime.intValue());
                    }
                    // Kept for the next poll, so a rise in time left can be spotted.
                    previousTimeLeft = mInterval - lastTime;
                    Thread.sleep(5000);
                }
            } catch (IOException | InterruptedException e) {
                Log.e("ZappitiScreenSaver", "error ReadLoggerKeyEventThread");
                e.printStackTrace();
            }
        }
    }

    private void launchTimerForSaveScreen(SharedPreferences settings) {
        String timer = settings.getString("timer", "10");
        Log.d("ZappitiScreenSaver", "SaveScreen time = " + timer + " minutes");
        // Integer.parseInt throws NumberFormatException if the stored timer is not a whole number.
        mInterval = Integer.parseInt(timer) * 60 * 1000;

        // A launch still pending from an earlier start command is dropped.
        if (mHandler != null)
            mHandler.removeCallbacks(mLaunchScreenSaver);
        // new Handler() binds to the looper of the calling thread; onStartCommand runs on the main
        // thread, so launches run there.
        mHandler = new Handler();
        mHandler.postDelayed(mLaunchScreenSaver, mInterval);
    }

    private void launchDownloadThread(SharedPreferences settings) {
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        downloadThread = new DownloadVideosFiles(settings.getBoolean("personnal video", false));
        downloadThread.start();
    }

    public void resetWithNewTimer(int newTimer) {
        Log.d("ZappitiScreenSaver", "reset timer via aidl = " + newTimer + " minutes");
        // newTimer is in minutes; for example 5 becomes 300000 ms, and the launch is then
        // rescheduled a full interval ahead.
        mInterval = newTimer * 60 * 1000;
        resetTime(0);
    }

    /**
     * lastKeyEventTime is milliseconds since the last input. The launch is posted for the rest of
     * the interval: 600000 − 120000 = 480000. Values past the interval are clamped to 0, which
     * means launch at once.
     */
    private void resetTime(int lastKeyEventTime) {
        try {
            mHandler.removeCallbacks(mLaunchScreenSaver);

            int nextTime = mInterval - lastKeyEventTime;
            if (nextTime < 0)
                nextTime = 0;

            // Once onDestroy has cleared serviceRunning, nothing new is posted.
            if (serviceRunning)
                mHandler.postDelayed(mLaunchScreenSaver, nextTime);
        } catch (Exception ex) {
            Log.e("ZappitiScreenSaver", "resetTime ex : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private boolean LaunchScreenSaver() {
        boolean launched = false;

        SharedPreferences settings = getSharedPreferences("ZappitiScreenSaver", MODE_PRIVATE);
        // && binds tighter than ||, so personal videos count only when the setting is on. Standard
        // videos count whatever the setting.
        if (foregroundIsInWhiteListAndNoMusicRunning(getApplicationContext()) &&
                (checkIfVideoIsAvailable() || checkIfPersonalVideoIsAvailable() && settings.getBoolean("personnal video", false)) ) {
            Intent intent = new Intent(getBaseContext(), ZappitiScreenSaver.class);
            // FLAG_ACTIVITY_NEW_TASK is required when a Service context starts an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            startActivity(intent);
            launched = true;
        }
        return launched;
    }

    private boolean foregroundIsInWhiteListAndNoMusicRunning(Context context) {
        boolean goodToLaunchScreenSaver = false;
        PluginFirmwareBridge pluginFirmwareBridge = new PluginFirmwareBridge();

        // The foreground app is checked only when the shared lock file is free, meaning no other
        // process holds it.
        if(tryGetFileLock()){
            String result = Util.getForeground(context);

            if (result != null && Util.SCREENSAVER_WHITELIST.contains(result) && !pluginFirmwareBridge.isVideoPlaying(context))
                goodToLaunchScreenSaver = true;
        }
        return goodToLaunchScreenSaver;
    }

    private boolean tryGetFileLock() {
        boolean fileIsUnlock;

        // createNewFile does nothing if the file already exists. A failure is only logged, and the
        // lock attempt below decides the result.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.eltaria.global/LockFile");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            // tryLock returns null when another process holds the lock. The lock is only a test,
            // so it is released at once.
            FileLock lock = randomAccessFile.getChannel().tryLock();
            if (lock == null) {
                randomAccessFile.close();
                fileIsUnlock = false;
            } else {
                lock.release();
                randomAccessFile.close();
                fileIsUnlock = true;
            }
        } catch (FileNotFoundException ex) {
            // A file that cannot be opened, for example because its folder is missing, is treated
            // as locked.
            fileIsUnlock = false;
        } catch (IOException e) {
            e.printStackTrace();
            fileIsUnlock = false;
        }

        return fileIsUnlock;
    }

    private String getPersonnalVideoListAddress(File personnalFolder) {
        if(personnalFolder == null)
            return null;

        // Finds videos.txt by a case-insensitive name match and returns its first line, the
        // address of the video list.
        for (File file : personnalFolder.listFiles()) {
            if (file.getName().toLowerCase().equals("videos.txt")) {
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    return br.readLine();
                } catch (IOException e) {
                    Log.d("ZappitiScreenSaver", "error while reading the personal video list");
                }
            }
        }

        return null;
    }

    /**
     * Deletes every file in the folder whose name is not in the current list. A missing folder
     * makes listFiles return null, and then nothing is deleted.
     */
    private void removeOldVideo(List<String> actualVideo, String folderPath){
        File folder = new File(folderPath);
        File[] listFile = folder.listFiles();

        if(listFile == null)
            return;

        for(File file : listFile){
            String name = file.getName();
            if(!actualVideo.contains(name)){
                Log.d("ZappitiScreenSaver", "remove old file : " + name);
                PluginFirmwareBridge pluginFirmwareBridge = new PluginFirmwareBridge();
                pluginFirmwareBridge.deleteFile(file.getPath());
            }
        }
    }

    private boolean checkIfVideoIsAvailable() {
        File folder = new File(videoPath);
        File[] listFile = folder.listFiles();

        // Any entry counts, including subfolders.
        if (listFile != null && listFile.length > 0) {
            Log.d("ZappitiScreenSaver", "classic videos available");
            return true;
        } else {
            Log.d("ZappitiScreenSaver", "No classic videos available");
            return false;
        }
    }

    private boolean checkIfPersonalVideoIsAvailable() {
        SharedPreferences settings = getSharedPreferences("ZappitiScreenSaver", MODE_PRIVATE);
        if (settings.getBoolean("personnal video", false)) {
            File personalFolder = Util.getPersonalFolder();
            if(personalFolder != null) {
                for (File video : personalFolder.listFiles()) {
                    // Any file whose path does not end in "txt" counts as an available video.
                    if (video.isFile() && !video.getAbsolutePath().toLowerCase().endsWith("txt")){
                        Log.d("ZappitiScreenSaver", "personal videos available");
                        return true;
                    }
                    else if (video.getName().toLowerCase().equals(".downloadedvideo")) {
                        File[] files = video.listFiles();
                        for(File file : files){
                            return true;
                        }
                    }
                }
            }
            Log.d("ZappitiScreenSaver", "No personal videos available");
        }

        return false;
    }

    /**
     * Worker thread that syncs one folder with one remote list: standard videos into videoPath, or
     * personal videos into the personal folder.
     */
    private class DownloadVideosFiles extends Thread{
        boolean launchPersonnal;
        /**
         * A separate flag set by the overridden interrupt(). The loop and the progress callback
         * check it so that an interrupted thread stops writing the shared progress fields.
         */
        boolean isInterupted = false;

        private DownloadVideosFiles(boolean launchForPersonnal){
            this.launchPersonnal = launchForPersonnal;
        }

        @Override
        public void interrupt() {
            super.interrupt();
            // Resetting here lets a new download thread start from an idle state.
            downloadProgress = -1;
            fileBeingDownloaded = null;
            isInterupted = true;
        }

        @Override
        public void run() {
            Log.d("ZappitiScreenSaver", "start download");
            String folderPath = null;
            List<String> actualVideo = null;
            String localURL = null;

            if(launchPersonnal) {
                File personnalFolder = Util.getPersonalFolder();
                if(personnalFolder != null) {
                    // Personal downloads go into ".downloadedVideo" under the personal folder, the
                    // same folder that checkIfPersonalVideoIsAvailable checks.
                    folderPath = personnalFolder.getPath() + "/.downloadedVideo";
                    String personnalVideoListAdress = getPersonnalVideoListAddress(personnalFolder);
                    if(personnalVideoListAdress != null){
                        localURL = personnalVideoListAdress.substring(0,personnalVideoListAdress.lastIndexOf('/'));
                        actualVideo = Util.getActualListVideoFromUri(personnalVideoListAdress);
                    }
                }
            }
            else {
                folderPath = videoPath;
                actualVideo = Util.getActualListVideoFromUri("http://storage.example/screensavers/list.txt");
                localURL = "http://cdn.example/screensavers";
            }

            // If the list, folder or base address is null, there is nothing to sync, and the
            // thread only resets the progress fields.
            if(actualVideo != null && folderPath != null && localURL != null) {
                removeOldVideo(actualVideo, folderPath);
                // Stops before the next file on interrupt or when the service stops. A file
                // already downloading is not cut off by these checks.
                for (int i = 0; !isInterupted && serviceRunning && i < actualVideo.size(); i++) {
                    String currentVideoToCheck = actualVideo.get(i);
                    if (!Util.videoAlreadyExistInFolder(currentVideoToCheck, folderPath)) {
                        downloadProgress = 0;
                        fileBeingDownloaded = currentVideoToCheck;
                        downloadVideoFile(currentVideoToCheck, localURL, folderPath, launchPersonnal);
                    }
                }
            }

            // An interrupted thread leaves progress to the download that replaced it.
            if (!isInterupted) {
                downloadProgress = -1;
                fileBeingDownloaded = null;
            }
            Log.d("ZappitiScreenSaver", "end download");
        }

        private void downloadVideoFile(String fileName, String localURL, String folderPath, boolean launchPersonnal) {
            try {
                Log.d("ZappitiScreenSaver", "download file : " + fileName);
                if (!isInsideFolder(new File(folderPath, fileName), folderPath)) {
                    Log.d("ZappitiScreenSaver", "invalid file name : " + fileName);
                    return;
                }
                URL url = getUrlFromFileName(fileName, localURL);

                URLConnection urlConnection = url.openConnection();
                // getContentLength returns -1 when the length is unknown, and -1 / 1048576 is 0,
                // so only the 500 MB margin is then needed. A 300 MB file needs 800 MB free.
                int totalLength = urlConnection.getContentLength();
                long availableMemory = Util.getAvailableInternalMemorySizeInMega();

                // Keep a 500 MB margin on top of the file size
                if (availableMemory < totalLength / 1048576 + 500) {
                    Log.d("ZappitiScreenSaver", "not enough space for file " + fileName + " available memory : " + availableMemory);
                } else {
                    PluginFirmwareBridge pluginFirmwareBridge = new PluginFirmwareBridge();
                    Log.d("LogDebug", "Url : " + url.toString());
                    // Downloads into the app cache directory. The callback copies the bridge's
                    // percentage into downloadProgress unless this thread was interrupted.
                    String filePath = pluginFirmwareBridge.downloadAndWaitForResult(url.toString(), getCacheDir().getPath(), new Runnable() {
                        @Override
                        public void run() {
                            if (!isInterupted)
                                downloadProgress = (int) pluginFirmwareBridge.getProgressPercentage();
                        }
                    });
                    if (filePath != null && !filePath.isEmpty()) {
                        // A file is moved into the target folder only when a non-empty path comes
                        // back.
                        moveFile(filePath, folderPath + "/" + fileName, launchPersonnal);
                        Log.d("ZappitiScreenSaver", "Download finish for : " + fileName);
                    }
                }
            } catch (FileNotFoundException e) {
                Log.d("ZappitiScreenSaver", "File not found for download");
            } catch (IOException e) {
                Log.d("ZappitiScreenSaver", "Error when read or write file");
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        private boolean isInsideFolder(File file, String folderPath) throws IOException {
            String base = new File(folderPath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Adding the separator stops a sibling such as "/data/videos2/x" from matching the
            // base "/data/videos".
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }

        private void moveFile(String inputPath, String outputPath, boolean launchPersonnal) {
            // Personal videos are moved through the bridge; standard videos are renamed from the
            // cache path with File.renameTo.
            if(launchPersonnal) {
                PluginFirmwareBridge pluginFirmwareBridge = new PluginFirmwareBridge();
                pluginFirmwareBridge.moveFile(inputPath, outputPath);
            }
            else{
                File tempFile = new File(inputPath);
                tempFile.renameTo(new File(outputPath));
            }
        }

        // Rebuilds the URL through URI so that special characters in the file name get escaped
        @NonNull
        private URL getUrlFromFileName(String fileName, String localURL) throws MalformedURLException, URISyntaxException {
            // The file name is joined to the base with "/", then parsed into URL parts so the URI
            // constructor below can quote them.
            String uriString = localURL + "/" + fileName;
            URL url = new URL(uriString);
            URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(), url.getQuery(), url.getRef());
            url = uri.toURL();
            return url;
        }
    }
}
