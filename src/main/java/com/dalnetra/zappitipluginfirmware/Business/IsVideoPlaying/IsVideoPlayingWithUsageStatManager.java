/*
 * Replays the usage events of the past hour in the order the service returns them, keeping only
 * the last foreground or background state of the player activity. Any failure, such as a missing
 * service, leaves the answer false.
 */
package com.dalnetra.zappitipluginfirmware.Business.IsVideoPlaying;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import com.dalnetra.zappitipluginfirmware.Helpers.CommonHelper;

/**
 * A video is playing while the player activity that PlayVideoFromIntent starts was last moved to
 * the foreground and not back since, among the events of the last hour.
 */
public class IsVideoPlayingWithUsageStatManager extends AbstractIsVideoPlaying {

    private static final String VIDEO_PLAYER_ACTIVITY = "com.android.gallery3d.app.MovieActivity";

    private Context _context;

    public IsVideoPlayingWithUsageStatManager(Context context) {
        _context = context;
    }

    @Override
    public boolean execute() {
        boolean playing = false;
        try {
            UsageStatsManager usageStatsManager = (UsageStatsManager) _context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            // The window is 60*60*1000 = 3,600,000 ms, so a player brought forward more than an
            // hour ago with no event since counts as not playing.
            UsageEvents events = usageStatsManager.queryEvents(now - 60 * 60 * 1000, now);
            // One Event object is reused; getNextEvent refills it on each pass.
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.hasNextEvent()) {
                events.getNextEvent(event);
                // Only the class name is compared, so other activities are skipped, and other
                // event types on this activity leave the state as it was. Foreground at now-2000
                // then background at now-1000 ends false; the foreground alone ends true.
                if (VIDEO_PLAYER_ACTIVITY.equals(event.getClassName())) {
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                        playing = true;
                    else if (event.getEventType() == UsageEvents.Event.MOVE_TO_BACKGROUND)
                        playing = false;
                }
            }
        } catch (Exception ex) {
            CommonHelper.log("IsVideoPlayingWithUsageStatManager exception : " + ex.getMessage());
        }
        return playing;
    }
}
