/*
 * Checks that ScreenOnOffService starts SignalStrengthListener as soon as it is started, then
 * stops and restarts it as screen-off and screen-on broadcasts arrive.
 */
package com.talbevo.avengerbars.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenOnOffServiceTest {

    @Test
    public void signalListenerRunsOnlyWhileScreenIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The start command alone, before any broadcast, must start the listener.
        Robolectric.buildService(ScreenOnOffService.class).create().startCommand(0, 1);
        assertEquals(SignalStrengthListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The registered receiver gets broadcasts on the main looper, so the looper is drained
        // before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignalStrengthListener.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Screen off must stop the listener without also starting it.
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SignalStrengthListener.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
