/*
 * Tests the launcher screen Slpash: the launch intent must name it, it must start Main_Activity
 * after a delay and then finish, and a changed packageSuffix must make onCreate throw
 * NullPointerException.
 */
package com.norsaro.dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SlpashTest {

    @Test
    public void launcherOpensMainActivityAfterTheDelayAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Slpash.class.getName(), launch.getComponent().getClassName());

        Slpash splash = Robolectric.buildActivity(Slpash.class, launch).setup().get();
        Intent next = null;
        // Polls at most 100 times at 100 ms, about ten seconds, and stops early once an intent has
        // been seen and the splash is finishing.
        for (int i = 0; i < 100 && (next == null || !splash.isFinishing()); i++) {
            Thread.sleep(100);
            // getNextStartedActivity removes the intent it returns, so it is read only until one
            // is found.
            if (next == null) next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(Main_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void changedPackagePartCrashesOnCreate() {
        ActivityController<Slpash> controller = Robolectric.buildActivity(Slpash.class);
        // Changed before create() so that onCreate runs with the altered value.
        controller.get().packageSuffix = "ngeonz";
        assertThrows(NullPointerException.class, controller::create);
    }
}
