/*
 * Lists attached USB volumes as "path|label" strings by joining two sources: folder names under a
 * model-dependent mount root and the output of blkid run through su. Each blkid line with a LABEL
 * yields up to two keys, root plus device name and root plus UUID. compareAndFillResults keeps
 * only the keys that also exist as folders. Any failure, including a missing root or empty blkid
 * output, is logged and makes execute return null.
 */
package com.dalnetra.zappitipluginfirmware.Business.IO;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;
import com.dalnetra.zappitipluginfirmware.PlayerModels.PlayerModelsHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlkidGetUsbList extends AbstractGetUsbList {
    /**
     * Mount root shared by the folder listing and by every blkid key, so both sides build
     * identical strings for the contains check.
     */
    private String _internalPath;

    public BlkidGetUsbList() {
        // The 4K model check selects /storage, and every other model reads /mnt/media_rw.
        if (PlayerModelsHandler.Instance().isZappiti4K())
        {
            _internalPath = "/storage";
        }
        else
        {
            _internalPath = "/mnt/media_rw";
        }
    }

    @Override
    public String[] execute() {
        String[] usbList = null;
        Process process = null;
        try {
            CommonHelper.log("Retrieving usb list...");
            File f = new File(_internalPath);
            // listFiles returns null when the root is missing or unreadable, and the loop then
            // throws into the catch.
            File[] files = f.listFiles();

            ArrayList<String> usbFilesList = new ArrayList();
            for (File inFile : files) {
                usbFilesList.add(_internalPath + "/" + inFile.getName());
            }

            String allResult = null;
            // blkid runs as user 0 through su, and its stdout is read to the end before waitFor so
            // the child cannot stall on a full pipe.
            process = Runtime.getRuntime().exec("su 0 blkid");
            InputStream is = process.getInputStream();

            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;

            while ((line = in.readLine()) != null) {
                if (allResult == null)
                    allResult = line;
                else
                    allResult = allResult + "\n" + line;
            }


            in.close();

            process.waitFor();
            process.destroy();

            // allResult is still null when blkid printed nothing, so split throws and execute
            // returns null.
            HashMap<String, String> uuidCache = extractBlkidData(allResult.split("\n"));
            ArrayList<String> comparatif = compareAndFillResults(usbFilesList, uuidCache);

            usbList = comparatif.toArray(new String[0]);
        } catch (Exception ex) {
            CommonHelper.log("Failed to retrieve Usb List => " + ex.getMessage());
            usbList = null;
        } finally {
            // destroy also closes the process's streams
            if (process != null)
                process.destroy();
        }

        return usbList;
    }

    /**
     * Returns "key|label" for each key that names an existing folder, in HashMap iteration order,
     * so the output order is not fixed.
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
     * For a line such as /dev/block/sda1: LABEL="DISK" UUID="1234-ABCD" under /mnt/media_rw,
     * stores /mnt/media_rw/sda1 and /mnt/media_rw/1234-ABCD, both mapped to DISK.
     */
    private HashMap<String, String> extractBlkidData(String[] allResult) {
        Pattern patternLabel = Pattern.compile("LABEL=\"([^\"]+)");
        Pattern patternDevice = Pattern.compile("/dev/block/([^:]+)");
        Pattern patternUuid = Pattern.compile("UUID=\"([^\"]+)");

        HashMap<String, String> uuidCache = new HashMap<>();
        for (String s : allResult) {
            Matcher m1 = patternLabel.matcher(s);
            Matcher m2 = patternDevice.matcher(s);
            Matcher m3 = patternUuid.matcher(s);

            // Lines without a LABEL are skipped, so unlabelled volumes never appear, and on a
            // repeated key the first label is kept.
            if (m1.find()) {
                if (m2.find()) {
                    String device = _internalPath + "/" + m2.group(1);
                    String label = m1.group(1);
                    if (!uuidCache.containsKey(device))
                        uuidCache.put(device, label);
                }
                if (m3.find()) {
                    String uuid = _internalPath + "/" + m3.group(1);
                    String usb = m1.group(1);
                    if (!uuidCache.containsKey(uuid))
                        uuidCache.put(uuid, usb);
                }
            }
        }

        return uuidCache;
    }
}
