/*
 * Checks that a boot-completed broadcast starts the screensaver service only when the model and
 * licence pass and the stored active flag is not off. Each case sends the broadcast, lets the
 * receiver run on the main looper, and reads the next service start that Robolectric recorded.
 * Box.clean after each test resets what Box set up.
 */
package com.eltaria.zappitiscreensaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InitBroadcastReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Box.clean();
    }

    private Intent serviceStartedAtBoot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered on the main looper, so without this idle the receiver would
        // not have run and no start would be recorded.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsTheServiceOnALicensedBox() throws Exception {
        Box.licensed("Zappiti Player Neo");

        assertEquals(new ComponentName(app, ZappitiScreenSaverService.class), serviceStartedAtBoot().getComponent());
    }

    @Test
    public void bootLeavesTheServiceWhenInactiveOrUnlicensed() throws Exception {
        Box.licensed("Zappiti 4K HDR");
        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.ACTIVE_VALUE, false).commit();
        assertNull(serviceStartedAtBoot());

        app.getSharedPreferences(Util.TAG, Context.MODE_PRIVATE).edit().putBoolean(Util.ACTIVE_VALUE, true).commit();
        // The active flag is back on here, so only the missing licence can block this start.
        Box.LICENCE.delete();
        assertNull(serviceStartedAtBoot());

        // a licence on a 4K box without HDR doesn't count
        Box.licensed("ZAP005");
        assertNull(serviceStartedAtBoot());
    }
}
