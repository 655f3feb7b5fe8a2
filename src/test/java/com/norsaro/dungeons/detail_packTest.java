/*
 * Drives detail_pack under Robolectric and always reaches it through Main_Activity's row click, so
 * it gets the same "position" extra as in the app. The tests cover the chosen description and
 * previews, the install copy with its progress dialog, starting the game package only when it is
 * installed, the store-then-web fallback of openAppOrMarket, home and back, and how install spends
 * the two ad placements that each resume loads.
 */
package com.norsaro.dungeons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Supplier;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class detail_packTest {

    /** Opens the pack screen the way the app does: by choosing the pack in Main_Activity. */
    private ActivityController<detail_pack> openPack(int position) {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        main.packList.performItemClick(null, position, position);
        // setup() takes detail_pack through create, start and resume before the controller is
        // returned.
        return Robolectric.buildActivity(detail_pack.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void showsThePacksDescriptionPreviewsAndBanner() {
        // Positions are zero-based while the resource names count from 1, so position 4 expects
        // Full_Description_5.
        detail_pack detail = openPack(4).get();
        assertEquals(detail.getString(R.string.Full_Description_5), detail.descriptionText.getText().toString());

        int[] previews = {R.drawable.e_prev_1, R.drawable.e_prev_2, R.drawable.e_prev_3};
        assertEquals(3, detail.viewPager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View page = (View) detail.viewPager.getAdapter().instantiateItem(detail.viewPager, i);
            ImageView image = page.findViewById(R.id.imageView_pager);
            assertEquals(previews[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        // Expects exactly one child, the single view added when the banner is shown.
        assertEquals(1, ((RelativeLayout) detail.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void installCopiesThePackShowsProgressAndPlay() throws Exception {
        detail_pack detail = openPack(10).get();
        assertEquals(View.GONE, detail.playButton.getVisibility());
        // Each log's time is replaced by the thread it came from, to see where the copy runs.
        ShadowLog.setTimeSupplier(new Supplier<String>() {
            public String get() {
                return Looper.getMainLooper().isCurrentThread() ? "main" : "worker";
            }
        });
        detail.installButton.performClick();

        // Position 10 installs into a folder named pack11, one past the index.
        File world = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/pack11");
        File name = new File(world, "levelname.txt");
        // Waits up to 500 × 20 ms, ten seconds, for levelname.txt to reach 12 bytes: "End Citadel"
        // is 11 one-byte characters, plus the newline.
        for (int i = 0; i < 500 && name.length() < 12; i++)
            Thread.sleep(20);
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("tag"))
            assertEquals(log.msg, "worker", log.timeString);
        assertEquals("End Citadel\n", new String(Files.readAllBytes(name.toPath()), "UTF-8"));
        assertTrue(new File(world, "level.dat").isFile());
        assertFalse(new File(world, "level.dat.jpg").exists());
        assertEquals(View.VISIBLE, detail.playButton.getVisibility());

        assertTrue(detail.downloadDialog.isShowing());
        // The sleep lets progress updates be posted, and idle() then runs them on the main looper;
        // afterwards the text must read N/100, with N at least 1 and no leading zero.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.progressText.getText().toString().matches("[1-9][0-9]*/100"));
        detail.closeButton.performClick();
        assertFalse(detail.downloadDialog.isShowing());
    }

    @Test
    public void playLaunchesMinecraftOnlyWhenInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        detail_pack detail = openPack(0).get();
        detail.playButton.performClick();
        // With no game package installed, Play only shows this toast, and its text is matched word
        // for word.
        assertEquals("MineCraft Not Installing", ShadowToast.getTextOfLatestToast());

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // Registers the package named by minecraft_pe with one activity that has a MAIN/LAUNCHER
        // filter, so the package manager can resolve a launcher activity for it.
        PackageInfo minecraft = new PackageInfo();
        minecraft.packageName = detail.getString(R.string.minecraft_pe);
        packages.installPackage(minecraft);
        ComponentName game = new ComponentName(minecraft.packageName, minecraft.packageName + ".MainActivity");
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);

        detail.playButton.performClick();
        assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void openAppOrMarketOpensTheStoreThenTheWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing is registered and activity checks are off, so the store intent is recorded as
        // started without being resolved.
        detail_pack.openAppOrMarket(app, "com.example.absent");
        assertEquals("market://details?id=com.example.absent", shadowOf(app).getNextStartedActivity().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.example.absent";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // From here on, startActivity throws ActivityNotFoundException for intents that nothing
        // resolves, so the store intent fails and openAppOrMarket must fall back to the web
        // address, which the browser entry added above resolves.
        shadowOf(app).checkActivities(true);
        detail_pack.openAppOrMarket(app, "com.example.absent");
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void homeOpensMainActivityAndFinishes() {
        detail_pack detail = openPack(1).get();
        detail.homeImage.performClick();
        assertEquals(Main_Activity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void backFinishes() {
        detail_pack detail = openPack(3).get();
        detail.backImage.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void eachResumeLoadsBothPlacementsAndInstallShowsPrimaryFirst() {
        // Setup's resume has already loaded both placements of "dungskineons". The first install
        // click spends the primary and the second spends the secondary; pause followed by resume
        // loads both again.
        ActivityController<detail_pack> controller = openPack(2);
        detail_pack detail = controller.get();
        AdManager ads = AdManager.getInstance();
        detail.installButton.performClick();
        assertFalse(ads.isPrimaryReady(detail, "dungskineons"));
        assertTrue(ads.isSecondaryReady(detail, "dungskineons"));
        detail.installButton.performClick();
        assertFalse(ads.isSecondaryReady(detail, "dungskineons"));

        controller.pause().resume();
        assertTrue(ads.isPrimaryReady(detail, "dungskineons"));
        assertTrue(ads.isSecondaryReady(detail, "dungskineons"));
    }
}
