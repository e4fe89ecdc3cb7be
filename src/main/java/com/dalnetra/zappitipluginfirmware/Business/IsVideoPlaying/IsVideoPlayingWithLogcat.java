/*
 * Detects playback by dumping recent logcat entries for one tag and returning true as soon as a
 * matching line appears.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying;

import android.util.Log;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class  IsVideoPlayingWithLogcat extends AbstractIsVideoPlaying {

    @Override
    public boolean execute() {
        return isVideoRunning();
    }

    // A video is considered playing if the RTK_RVSD tag logged during the last 3.5 seconds
    private boolean isVideoRunning() {
        String textToFound = "D/RTK_RVSD";

        Calendar calendar = Calendar.getInstance();
        // Start of the window is now minus 3.5 s; for example, at 10:00:05.000 local time the -t
        // argument becomes the same day's 10:00:01.500 in MM-dd HH:mm:ss.SSS form.
        calendar.add(Calendar.MILLISECOND, -3500);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        String sinceTime = simpleDateFormat.format(calendar.getTime());

        Process process = null;

        try {
            // -s keeps only this tag, -t with a timestamp prints entries since that time and then
            // exits, and -v tag prints lines as "D/RTK_RVSD: ...", the form the prefix test
            // expects.
            String[] cmd = { "logcat", "-s", "RTK_RVSD", "-t", sinceTime, "-v", "tag" };
            process  = Runtime.getRuntime().exec(cmd);

            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                // Only debug-priority lines match this prefix; lines of the same tag at other
                // priorities are ignored.
                if(line.startsWith(textToFound)) {
                    return true;
                }
            }
        } catch (Exception exe) {
            Log.e(CommonHelper.TAG, "IsVideoPlayingWithLogcat exception : "+exe.getMessage());
            exe.printStackTrace();
        } finally {
            // destroy also closes the reader's stream
            if (process != null)
                process.destroy();
        }
        // Reached when no line matched or the command failed, so an error reads as "not playing".
        return false;
    }
}
