/*
 * Robolectric tests of MainActivity. Each test writes a settings file into a temporary folder,
 * launches the activity through UnityHostExample.launch and replays Unity's calls with
 * UnityHostExample.play. Results are read from four places: log lines that the ad and game-center
 * classes write, counted by regex; view visibility and text; the latest dialog and toast; and
 * private fields read by reflection. Log counts carry over across every start within one test, so
 * later numbers include what was logged at start-up. Each test must call start first, because
 * activity and controller are only set there.
 */
package com.ixvibex.mnmtcapk.nearme.gamecenter;

import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Drives MainActivity as Unity does, through UnityHostExample, with the stand-ins of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Tag of every ad log line. The message reads class name, position id, a colon and the call,
     * so a pattern like "InterstitialAd .*: showAd" picks one ad type and one call.
     */
    private static final String ADS = "AdSdkStandIn";
    /**
     * Settings file body with six int keys and the click size as raw text. For example,
     * String.format(CONFIG, 5, 1, 2, 3, 4, 6, "2.5") gives banner_refreshtime 5 and
     * native_click_size 2.5.
     */
    private static final String CONFIG = "{\"native_banner_refreshtime\":%d,\"native_interstitial_levelend\":%d,"
            + "\"native_interstitial_changeprobability\":%d,\"interstitialvideo_fail\":%d,"
            + "\"interstitialvideo_complete\":%d,\"interstitialvideo_garage\":%d,\"native_click_size\":%s}";
    /** Banner every 5 s, interstitial at every level's end and never on a change, clicks on parts. */
    private static final String TEST_CONFIG = String.format(CONFIG, 5, 100, -1, 100, -1, -1, "1.0");

    /**
     * A fresh root for each test; start writes game/settings.JSON under it, and launch is given
     * this root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Replaces the settings file, or with null leaves none, then launches a new activity. A test
     * may call it more than once, and each call gives a new activity and a new server.
     */
    private void start(String config) throws Exception {
        Path file = folder.getRoot().toPath().resolve("game/settings.JSON");
        Files.createDirectories(file.getParent());
        // Deleting first matters for a second start in one test: with a null config, the file left
        // by the earlier start must not be served.
        Files.deleteIfExists(file);
        if (config != null) {
            Files.write(file, config.getBytes(UTF_8));
        }
        controller = UnityHostExample.launch(folder.getRoot().toPath());
        activity = controller.get();
    }

    private void play(String calls) throws Exception {
        UnityHostExample.play(activity, calls);
    }

    /**
     * String.matches needs the whole message to match, so a bare word matches only that exact
     * message, and patterns end in .* wherever more text follows.
     */
    private long count(String tag, String regex) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.matches(regex)).count();
    }

    /** Reads a field as Unity's AndroidJavaObject.Get does. */
    private Object get(String name) throws Exception {
        // Fields come back boxed, so assertEquals(5, get(...)) holds only for an int field holding
        // 5, and 2.5 only for a double. A renamed field fails here with NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Only the most recent dialog is looked at; an earlier one still open does not count.
     */
    private boolean dialogShowing() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void startUpCreatesAndLoadsTheAdsAndHidesTheNativeOverlays() throws Exception {
        start(TEST_CONFIG);
        assertEquals(1, count("GameCenterStandIn", "doGetVerifiedInfo"));
        // The default banner's view sits in ad_container from start-up, although no BannerAd load
        // happens until an enabled showBanner.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildCount());
        for (String ad : new String[]{"InterstitialAd", "InterstitialVideoAd", "RewardVideoAd",
                "NativeAdvanceAd NATIVE_BANNER", "NativeAdvanceAd NATIVE_INTERSTITIAL"}) {
            // Exactly one load per ad at start-up; the two native ads are told apart by the start
            // of their position ids.
            assertEquals(ad, 1, count(ADS, ad + ".*: loadAd"));
        }
        assertEquals(View.GONE, visibility(R.id.native_banner_container));
        assertEquals(View.GONE, visibility(R.id.native_Interstitial_container));
        // Comes from TEST_CONFIG, which shows the settings file was applied before launch
        // returned.
        assertEquals(5, get("banner_refreshtime"));
    }

    /**
     * values follow the order of names. Give ints as ints and click_size as a double, since
     * assertEquals compares boxed objects.
     */
    private void assertFields(Object... values) throws Exception {
        String[] names = {"banner_refreshtime", "interstitial_levelend", "interstitial_changeprobability",
                "interstitialvideo_fail", "interstitialvideo_complete", "interstitialvideo_garage", "click_size"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], values[i], get(names[i]));
        }
    }

    @Test
    public void remoteConfigSetsEachKeyItHasAndKeepsTheRest() throws Exception {
        start(String.format(CONFIG, 5, 1, 2, 3, 4, 6, "2.5"));
        assertFields(5, 1, 2, 3, 4, 6, 2.5);
        // Keys absent from this file keep their defaults: 50 for the change probability and for
        // the complete and garage thresholds, 1.0 for the click size.
        start("{\"native_banner_refreshtime\":5,\"native_interstitial_levelend\":1,\"interstitialvideo_fail\":3}");
        assertFields(5, 1, 50, 3, 50, 50, 1.0);
        // No file at all: every field keeps its default, as 20, 100, 50, 100, 50, 50 and 1.0 show.
        start(null);
        assertFields(20, 100, 50, 100, 50, 50, 1.0);
    }

    @Test
    public void interstitialPrefersTheNativeAdAndFallsBackToTheDefaultUntilANewOneLoads() throws Exception {
        start(TEST_CONFIG);
        // With the change probability at -1 in TEST_CONFIG, the garage call brings up no native
        // interstitial.
        play("showInterstitial garage");
        assertEquals(View.GONE, visibility(R.id.native_Interstitial_container));
        // levelend at 100 shows the loaded native ad in its own container rather than as a dialog.
        play("showInterstitial levelend");
        assertEquals(View.VISIBLE, visibility(R.id.native_Interstitial_container));
        assertFalse(dialogShowing());

        // performClick does not idle the looper. So the reload that the close asks for has not
        // answered when the next call runs, and the default InterstitialAd is shown as a dialog
        // instead.
        activity.findViewById(R.id.close_Interstitial_btn).performClick();
        play("showInterstitial levelend");
        assertEquals(View.GONE, visibility(R.id.native_Interstitial_container));
        assertTrue(dialogShowing());
        assertEquals(1, count(ADS, "InterstitialAd .*: showAd"));
    }

    @Test
    public void nativeInterstitialShowsTheAdAndItsCloseLoadsANewOne() throws Exception {
        start(TEST_CONFIG);
        play("showInterstitial levelend");
        assertTrue(text(R.id.title_Interstitial_tv).startsWith("Native ad NATIVE_INTERSTITIAL_POS_ID_"));
        assertTrue(text(R.id.desc_Interstitial_tv).startsWith("Text of native ad NATIVE_INTERSTITIAL_POS_ID_"));
        // The ad gives no button text, so the activity's own word appears.
        assertEquals("查看", text(R.id.click_Interstitial_bn));
        ImageView image = activity.findViewById(R.id.img_Interstitial_iv);
        // The image appears later than the text. Poll up to 250 × 20 ms = 5 s, idling the main
        // looper each round so that a result posted to it is applied.
        for (int i = 0; i < 250 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());

        // Unlike performClick above, play idles afterwards, so both the release and the new load
        // are logged: one release, and two loads counting the one from start-up.
        play("tap close_Interstitial_btn");
        assertEquals(View.GONE, visibility(R.id.native_Interstitial_container));
        assertEquals(1, count(ADS, "NativeAdvanceAd NATIVE_INTERSTITIAL.*: release"));
        assertEquals(2, count(ADS, "NativeAdvanceAd NATIVE_INTERSTITIAL.*: loadAd"));
    }

    @Test
    public void clickSizeAboveOneMakesTheWholeContainerTheClickTarget() throws Exception {
        int[] parts = {R.id.click_Interstitial_bn, R.id.title_Interstitial_tv, R.id.desc_Interstitial_tv,
                R.id.img_Interstitial_iv, R.id.action_banner_bn, R.id.icon_banner_iv, R.id.title_banner_tv,
                R.id.desc_banner_tv};
        // Two launches: 1.0 binds clicks to each part, while 1.5 binds them to the whole
        // container, for both the interstitial and the banner.
        for (String size : new String[]{"1.0", "1.5"}) {
            start(String.format(CONFIG, 5, 100, -1, 100, -1, -1, size));
            play("showInterstitial levelend;banner_enable=1;showBanner");
            boolean whole = size.equals("1.5");
            assertEquals(whole, activity.findViewById(R.id.native_Interstitial_container).hasOnClickListeners());
            assertEquals(whole, activity.findViewById(R.id.native_banner_container).hasOnClickListeners());
            for (int part : parts) {
                assertEquals(!whole, activity.findViewById(part).hasOnClickListeners());
            }
        }
    }

    @Test
    public void interstitialVideoDrawsEachTypeAgainstItsOwnThresholdAndReloadsOnClose() throws Exception {
        start(TEST_CONFIG);
        String[] thresholds = {"interstitialvideo_fail", "interstitialvideo_complete", "interstitialvideo_garage"};
        for (int i = 0; i < thresholds.length; i++) {
            // Sets all three thresholds to -1, then the one under test to 100. For i = 1 that is
            // fail=-1, complete=-1, garage=-1, complete=100, and the last write wins.
            play(String.join("=-1;", thresholds) + "=-1;" + thresholds[i] + "=100");
            play("showDefaultInterstitialVideo fail;showDefaultInterstitialVideo complete;"
                    + "showDefaultInterstitialVideo garage");
            // Shows add up across rounds: exactly one of the three calls shows each round, so i +
            // 1 in all.
            assertEquals(thresholds[i], i + 1, count(ADS, "InterstitialVideoAd .*: showAd"));
            // back goes to the ad's dialog, the window on top. Its close asks for a new load, so
            // the count is start-up's load plus one per round, i + 2, and the next round's show
            // finds the ad loaded.
            play("back");
            assertEquals(i + 2, count(ADS, "InterstitialVideoAd .*: loadAd"));
        }
    }

    @Test
    public void rewardVideoRewardsTheLastGameObjectAndLoadsTheNext() throws Exception {
        start(TEST_CONFIG);
        // The first call shows the video. The second finds none ready, since a shown ad must be
        // loaded again, and shows a toast instead.
        play("showVideo Garage;showVideo Player");
        assertEquals("暂时没有广告", ShadowToast.getTextOfLatestToast());
        // Nothing reaches Unity while the video is still open.
        assertEquals(0, count("UnityStandIn", ".*"));

        // Closing the video rewards Player, the object named by the latest call, not Garage, whose
        // video it was.
        play("back");
        assertEquals(1, count("UnityStandIn", "UnitySendMessage Player.videoCallBack\\(1\\)"));
        play("showVideo Player");
        // Two shows in all: the reload after the close made the ad ready again.
        assertEquals(2, count(ADS, "RewardVideoAd .*: showAd"));
    }

    @Test
    public void bannerSwitchedOffShowsNothingAndEndsTheTimer() throws Exception {
        start(TEST_CONFIG);
        // showBanner while banner_enable is still at its default does nothing, and setting the
        // field afterwards starts nothing either. Over 50 s at a 5 s refresh there is no BannerAd
        // load and no native banner beyond the one from start-up.
        play("showBanner;wait 20;banner_enable=1;wait 30");
        assertEquals(0, count(ADS, "BannerAd .*: loadAd"));
        assertEquals(1, count(ADS, "NativeAdvanceAd NATIVE_BANNER.*: new"));
        assertEquals(View.GONE, visibility(R.id.native_banner_container));
    }

    @Test
    public void bannerShowsNativeOrDefaultAndRefreshesOnTheTimer() throws Exception {
        start(TEST_CONFIG);
        play("banner_enable=1;showBanner");
        assertEquals(View.VISIBLE, visibility(R.id.native_banner_container));
        assertTrue(text(R.id.title_banner_tv).startsWith("Native ad NATIVE_BANNER_POS_ID_"));
        assertEquals("查看", text(R.id.action_banner_bn));
        // tap finds the close view by its id name and clicks it in the window on top, here the
        // activity's.
        play("tap close_banner_iv");
        assertEquals(View.GONE, visibility(R.id.native_banner_container));

        // The default banner's view is ad_container's only child; it shows the position id once a
        // load has answered.
        TextView banner = (TextView) ((ViewGroup) activity.findViewById(R.id.ad_container)).getChildAt(0);
        banner.performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(banner.getText().toString().startsWith("Banner BANNER_POS_ID_"));

        // closeBanner destroys the BannerAd and showBanner loads one again, so loads count two,
        // together with the one from the first enabled showBanner.
        play("closeBanner;showBanner");
        assertEquals(1, count(ADS, "BannerAd .*: destroyAd"));
        assertEquals(2, count(ADS, "BannerAd .*: loadAd"));

        // After the close, the refresh timer makes a new native banner (2 with start-up's) but
        // keeps it hidden; 5 s more make a third, which is shown.
        play("wait 20");
        assertEquals(2, count(ADS, "NativeAdvanceAd NATIVE_BANNER.*: new"));
        assertEquals(View.GONE, visibility(R.id.native_banner_container));
        play("wait 5");
        assertEquals(3, count(ADS, "NativeAdvanceAd NATIVE_BANNER.*: new"));
        assertEquals(View.VISIBLE, visibility(R.id.native_banner_container));
    }

    @Test
    public void gameCenterPageOpensTheLeisurePageAndCloses() throws Exception {
        start(TEST_CONFIG);
        // tap runs the button's click, which asks the game center for its leisure page.
        play("showGameCenterImg;tap click_gamecenter_bn");
        assertEquals(1, count("GameCenterStandIn", "jumpLeisureSubject.*"));
        play("closeGameCenterImg");
        // Closing removes the page from the view tree rather than only hiding it.
        assertNull(activity.findViewById(R.id.click_gamecenter_bn));
    }

    @Test
    public void musicLoopsAndPlayerMusicTogglesIt() throws Exception {
        start(TEST_CONFIG);
        // The player is Robolectric's, with the hour-long track that launch registers, so it is
        // still playing when checked.
        play("creatMusic;playerMusic");
        MediaPlayer player = (MediaPlayer) get("player");
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        play("playerMusic");
        assertFalse(player.isPlaying());
        // Toggled back on, then stopMusic stops it whatever the toggle state.
        play("playerMusic;stopMusic");
        assertFalse(player.isPlaying());
    }

    @Test
    public void backKeyRunsTheExitFlowAndOnBackPressedLeaves() throws Exception {
        start(TEST_CONFIG);
        // The back key runs the game center's exit without a callback, so the activity stays.
        play("back");
        assertEquals(1, count("GameCenterStandIn", "onExit without callback"));
        assertFalse(activity.isFinishing());

        // onBackPressed passes a callback, which the game center calls at once. This leads to the
        // ad manager's exit, finish and a killed process, as ShadowProcess records.
        activity.onBackPressed();
        assertEquals(1, count(ADS, "MobAdManager: exit"));
        assertEquals(1, count("GameCenterStandIn", "onExit with callback"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** Records what reaches the analytics package, which keeps the first test's context. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static, and it outlives a single test, so the test that uses it clears it first.
         */
        static final List<String> reports = new ArrayList<>();

        @Implementation
        protected static void onResume(Context context) {
            reports.add("onResume");
        }

        @Implementation
        protected static void onPause(Context context) {
            reports.add("onPause");
        }
    }

    @Test
    @Config(shadows = ShadowMobclickAgent.class)
    public void analyticsHearsResumeAndPauseAndDestroyReleasesEverything() throws Exception {
        ShadowMobclickAgent.reports.clear();
        start(TEST_CONFIG);
        play("creatMusic");
        // setup already resumed once, so after pause the list holds exactly onResume and onPause.
        controller.pause();
        assertEquals(Arrays.asList("onResume", "onPause"), ShadowMobclickAgent.reports);

        controller.stop().destroy();
        // Six ad objects exist after start-up: the banner, two interstitials, the reward video and
        // two native ads, each destroyed once.
        assertEquals(6, count(ADS, ".*: destroyAd"));
        assertEquals(1, count(ADS, "MobAdManager: exit"));
        ShadowMediaPlayer player = shadowOf((MediaPlayer) get("player"));
        // Robolectric's player reaches END only once it has been released.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void getRandomStaysWithinZeroToNMinusOneAndReachesBothEnds() {
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 1000; i++) {
            // With 1000 draws from three values, the chance of missing one is about 3 ×
            // (2/3)^1000. An index outside 0..2 would throw here.
            seen[Util.getRandom(3)] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
    }
}
