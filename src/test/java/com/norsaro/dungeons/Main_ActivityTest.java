/*
 * Checks under Robolectric that the list shows eleven packs and that clicking a row starts
 * detail_pack with that row's index as the "position" extra.
 */
package com.norsaro.dungeons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Main_ActivityTest {

    @Test
    public void choosingAPackOpensItsDetailScreen() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        assertEquals(11, main.packList.getAdapter().getCount());

        main.packList.performItemClick(null, 7, 7);
        // Robolectric records the started intent instead of opening detail_pack, so the test can
        // read it back here.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(detail_pack.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("position", -1));
    }
}
