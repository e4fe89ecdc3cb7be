/*
 * On any broadcast it receives, starts ZappitiScreenSaverService only when the device passes
 * Util.isValidDevice and the stored active flag is set; the flag defaults to true, so a device
 * with no saved setting starts the service.
 */
package com.eltaria.zappitiscreensaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class InitBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(Util.TAG," ********* InitBroadcastReceiver ********* ");
        if (Util.isValidDevice()) {
            SharedPreferences settings = context.getSharedPreferences(Util.TAG, Context.MODE_MULTI_PROCESS);
            boolean activ = settings.getBoolean(Util.ACTIVE_VALUE, true);
            if (activ) {
                Intent monServiceIntent = new Intent(context, ZappitiScreenSaverService.class);
                context.startService(monServiceIntent);
            }
        }
    }
}
