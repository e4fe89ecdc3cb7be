/*
 * Receives mount and unmount replies as broadcasts and stores the outcome in two static fields
 * that other code can read. The extras of each reply are copied into a map. The "code" and
 * "mountPath" values are then compared with Bridge.ExpectedMountResult to decide what MountResult
 * and UMountResult hold.
 */
package com.dalnetra.zappitipluginfirmware.Business.Mount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnetra.zappitipluginfirmware.Bridge;
import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.util.HashMap;

public class SmbMountReceiver extends BroadcastReceiver {

    /**
     * Fixed action string kept as a constant; onReceive itself does not check the action of the
     * incoming intent.
     */
    public final static String IntentFilter = "android.rtksmb.resp_code";
    /**
     * Both fields are static and are overwritten by later broadcasts; UMountResult changes only
     * when a matching 935 or 936 code arrives.
     */
    public static String MountResult;
    public static String UMountResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonHelper.log("SMB MOUNT RECEIVED");

        try
        {
            HashMap<String, Object> hash = new HashMap<String, Object>();
            Bundle bundle = intent.getExtras();

            // A broadcast without extras throws here and goes to the catch, which leaves both
            // fields as they were.
            for (String key : bundle.keySet())
            {
                Object value = bundle.get(key);
                hash.put(key, value);
            }

            Integer code = 0;
            String mountPath = "";

            if(hash.containsKey("code"))
            {
                code = (Integer) hash.get("code");
            }
            if(hash.containsKey("mountPath"))
            {
                mountPath = hash.get("mountPath").toString();
            }

            // Example: with expected "/mnt/a", code 935 and mountPath "/mnt/a", MountResult
            // becomes "/mnt/a" through the last branch and UMountResult becomes "Success".
            if(Bridge.ExpectedMountResult != null && mountPath != null && code != null)
            {
                if(code == 933 && mountPath.equals(Bridge.ExpectedMountResult))
                {
                    MountResult = Bridge.ExpectedMountResult;
                }
                else if(code == 934 && mountPath.equals("Device"))
                {
                    MountResult = Bridge.ExpectedMountResult;
                }
                else
                {
                    MountResult = mountPath;
                }

                if(code == 935 && mountPath.equals(Bridge.ExpectedMountResult))
                {
                    UMountResult = "Success";
                }
                else if(code == 936 && mountPath.equals(Bridge.ExpectedMountResult))
                {
                    UMountResult = "Failed";
                }
            }
            else
            {
                // When no expected path is set, any reply sets MountResult to "Failed".
                MountResult = "Failed";
            }
        }
        catch (Exception e)
        {
            // A "code" extra that is not an Integer also lands here; the message is logged with
            // each stack frame on its own line.
            StringBuilder stackTraceBuilder = new StringBuilder();
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements)
            {
                stackTraceBuilder.append(stackTraceElement).append("\n");
            }

            CommonHelper.log("Error on SmbMountReceiver => "+e.getMessage() + stackTraceBuilder);
        }

    }
}
