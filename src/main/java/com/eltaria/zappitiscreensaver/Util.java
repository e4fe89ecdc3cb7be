/*
 * Shared constants and static helpers: preference keys, device validation through the firmware
 * bridge and a licence file, foreground-process lookup, a search of storage volumes for a personal
 * video folder, free-space reporting, download of a text list of videos, and a check whether a
 * named file exists in a folder. Every helper is static with no mutable state of its own;
 * isValidDevice and getAvailableInternalMemorySizeInMega each create a fresh PluginFirmwareBridge
 * per call.
 */
package com.eltaria.zappitiscreensaver;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class Util {
    public static final String TAG = "ZappitiScreenSaver";
    public static final String ACTIVE_VALUE = "active";
    public static final String PERSONNAL_VIDEO_VALUE = "personnal video";
    public static final String TIMER_VALUE = "timer";
    /**
     * Absolute paths under /storage that getPersonalFolder skips; they are compared with
     * getAbsolutePath, so entries must have no trailing slash.
     */
    public static final HashSet<String> SYSTEM_FOLDER = new HashSet<>(Arrays.asList("/storage/ls", "/storage/emulated", "/storage/self"));
    public static final List<String> SCREENSAVER_WHITELIST = Arrays.asList("com.dunehd.shell", "com.zappiti.launcher", "com.eltaria.zappitiexplorer", "com.eltaria.zmc4k", "com.eltaria.zappitiscreensaver");

    private static final String LICENCE_PATH = "/sdcard/Android/data/com.eltaria.global/deviceLicence.xml";

    /**
     * vérifie que ce soit bien un player hdr et avec le global
     */
    public static boolean isValidDevice() {
        PluginFirmwareBridge plugBridge = new PluginFirmwareBridge();
        // A device is valid only when isHdrPlayer is true and the licence file also exists.
        if (plugBridge.isHdrPlayer()) {
            File licence = new File(LICENCE_PATH);
            return licence.exists();
        } else {
            return false;
        }
    }


    /*
    * Interroge le processus de visibion pour retourner le nom du processus qui s'execute.
    */
    public static String getForeground(Context context) {
        ActivityManager.RunningAppProcessInfo currentInfo = null;
        Field field = null;
        try {
            // processState is read by reflection; if this lookup fails, field stays null, the
            // getInt below throws inside its own try and state stays null, so no process is
            // chosen.
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception ignored) {
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo app : appList) {
            // Only foreground processes with REASON_UNKNOWN are considered. A process whose state
            // reads 1 is taken at once and ends the search; one reading 2 is kept as a candidate
            // that a later 2 overwrites or a later 1 replaces. The result is that process's name,
            // or null when none matched.
            if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && app.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                Integer state = null;
                try {
                    state = field.getInt(app);
                } catch (Exception ignored) {
                }
                if (state != null && state == 1) {
                    currentInfo = app;
                    break;
                }
                if (state != null && state == 2) {
                    currentInfo = app;
                }
            }
        }
        if (currentInfo != null) {
            Log.e(Util.TAG, "foreground activity : " + currentInfo.processName);
            return currentInfo.processName;
        } else {
            Log.d(Util.TAG, "no foreground activity");
            return null;
        }
    }

    /**
     * Retourne l'objet FILE du dossier de video perso
     */
    public static File getPersonalFolder() {
        Log.d(Util.TAG, "search personnal folder");
        // Scans each entry under /storage except those in SYSTEM_FOLDER, one level deep, and
        // returns the first child named savescreen in any letter case, else null.
        File rootFolder = new File("/storage");
        File[] listDevice = rootFolder.listFiles();
        for (File device : listDevice) {
            if (!SYSTEM_FOLDER.contains(device.getAbsolutePath())) {
                File[] listFolderInDevice = device.listFiles();
                // An entry that is no readable folder has nothing to search.
                if (listFolderInDevice == null)
                    continue;
                for (File file : listFolderInDevice) {
                    if (file.getName().toLowerCase().equals("savescreen")) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    public static long getAvailableInternalMemorySizeInMega() {
        PluginFirmwareBridge firmwareBridge = new PluginFirmwareBridge();
        // Integer division by bytes per MiB: for example 1,610,612,736 bytes gives 1536, and any
        // remainder under 1 MiB is dropped.
        return firmwareBridge.getAvailableSpace() / (1024 * 1024);
    }


    /**
     * Reads the resource at the URI line by line, one list entry per line with empty lines
     * included; any IOException, a malformed URL among them, returns null rather than a partial
     * list.
     */
    public static List<String> getActualListVideoFromUri(String uri) {
        List<String> listVideo = null;
        try {
            listVideo = new ArrayList<>();

            URL url = new URL(uri);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));

            String inputLine;
            try {
                while ((inputLine = in.readLine()) != null) {
                    listVideo.add(inputLine);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            listVideo = null;
        }
        return listVideo;
    }

    /**
     * Creates the folder when it does not exist; returns true only for an exact, case-sensitive
     * name match among its direct entries, and false when the folder neither exists nor can be
     * created.
     */
    public static boolean videoAlreadyExistInFolder(String videoName, String downloadPath) {
        boolean videoAlreadExist = false;
        File videoDirPath = new File(downloadPath);
        if (videoDirPath.exists() || videoDirPath.mkdir()) {
            File[] listFichier = videoDirPath.listFiles();
            List<String> listFileName = new ArrayList<>();
            for (File videoPath : listFichier) {
                listFileName.add(videoPath.getName());
            }
            if (listFileName.contains(videoName)) {
                videoAlreadExist = true;
            }
        }
        return videoAlreadExist;
    }
}
