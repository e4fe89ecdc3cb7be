/*
 * Uses the same USB listing scheme as BlkidGetUsbList, but with a fixed /mnt/media_rw root and
 * blkid run through /system/xbin/su1 via CommonHelper.command. Folder names under the root are
 * matched against keys from labelled blkid lines to form "path|label" strings. Any exception, such
 * as one from an unreadable root or a null command result, is logged and yields null.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlkidSu1GetUsbList extends AbstractGetUsbList {
    /**
     * Marks execute as needing API level 26 (Android O) or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public String[] execute() {
        String[] usbList = null;
        try {
            CommonHelper.log("Retrieving usb list...");
            File f = new File("/mnt/media_rw");
            // A null listing from a missing or unreadable root makes the loop throw, and execute
            // then returns null from the catch.
            File[] files = f.listFiles();

            ArrayList<String> usbFilesList = new ArrayList();
            for (File inFile : files) {
                usbFilesList.add("/mnt/media_rw/" + inFile.getName());
            }

            String allResult = CommonHelper.command("/system/xbin/su1 -c blkid");

            HashMap<String, String> uuidCache = extractBlkidData(allResult.split("\n"));
            ArrayList<String> comparatif = compareAndFillResults(usbFilesList, uuidCache);

            usbList = comparatif.toArray(new String[0]);
        } catch (Exception ex) {
            CommonHelper.log("Failed to retrieve Usb List => " + ex.getMessage());
            usbList = null;
        }

        return usbList;
    }

    /**
     * Returns "key|label" for each key that matches a folder path, in HashMap iteration order.
     */
    private ArrayList<String> compareAndFillResults(ArrayList<String> usbFilesList, HashMap<String, String> uuidCache) {
        ArrayList<String> comparatif = new ArrayList<>();
        Iterator it = uuidCache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry)it.next();
            if( usbFilesList.contains(pair.getKey()) ) {
                comparatif.add(pair.getKey() + "|" + pair.getValue());
            }
            it.remove(); // drops each entry from the cache once checked
        }

        return comparatif;
    }

    /**
     * Each named group is its pattern's only group, so group(1) reads it. A labelled line yields a
     * device key and a UUID key under /mnt/media_rw, with the first label winning on duplicates.
     * Unlabelled lines are dropped.
     */
    private HashMap<String, String> extractBlkidData(String[] allResult) {
        Pattern patternLabel = Pattern.compile("LABEL=\"(?<Label>[^\"]+)");
        Pattern patternDevice = Pattern.compile("/dev/block/(?<Device>[^:]+)");
        Pattern patternUuid = Pattern.compile("UUID=\"(?<UUID>[^\"]+)");

        HashMap<String, String> uuidCache = new HashMap<>();
        for (String s : allResult) {
            Matcher m1 = patternLabel.matcher(s);
            Matcher m2 = patternDevice.matcher(s);
            Matcher m3 = patternUuid.matcher(s);
            if (m1.find()) {
                if (m2.find()) {
                    String device = "/mnt/media_rw/" + m2.group(1);
                    String label = m1.group(1);
                    if (!uuidCache.containsKey(device))
                        uuidCache.put(device, label);
                }
                if (m3.find()) {
                    String uuid = "/mnt/media_rw/" + m3.group(1);
                    String usb = m1.group(1);
                    if (!uuidCache.containsKey(uuid))
                        uuidCache.put(uuid, usb);
                }
            }
        }

        return uuidCache;
    }
}
