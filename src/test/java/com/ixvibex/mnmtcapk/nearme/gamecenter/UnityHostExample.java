/*
 * Launches MainActivity the way its launcher would and plays Unity's calls into it. It serves as a
 * standalone test driven by -Dcalls and as the helper behind MainActivityTest. launch starts a
 * config server on a folder, points config.url at it, registers media for the background track,
 * builds the activity through resume and waits for the config to be handed on. play then takes
 * each call in turn, sends it by reflection or to the window on top, and idles the main looper
 * after each one so posted answers run before the next call. The static server is shared: each
 * launch stops the previous one, and run stops the last.
 */
package com.ixvibex.mnmtcapk.nearme.gamecenter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import config.ConfigServer;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Plays Unity's part, and no more: starts the game with the config stand-in server, then makes
 * the calls given in -Dcalls, separated by ';'. "name arg" calls the activity's method of that
 * name with the string argument if one is given, "name=value" sets its int field, "wait N" lets
 * N seconds pass, "back" presses the back key on the window on top and "tap NAME" clicks the
 * view with that id name there.
 * mvn test -Dtest=UnityHostExample -Dcalls="showInterstitial levelend;showVideo Player"
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    /**
     * The one server in use; launch replaces it, and run stops it and clears it.
     */
    static HttpServer server;

    @Test
    public void run() throws Exception {
        // Prints every log line to standard output so a run by hand can be followed.
        ShadowLog.stream = System.out;
        // Resolved against the working directory, so run this from the project root.
        ActivityController<MainActivity> controller = launch(Paths.get("stubs/config"));
        // With no calls given, the split yields one empty word and nothing is called.
        play(controller.get(), System.getProperty("calls", ""));
        controller.pause().stop().destroy();
        server.stop(0);
        server = null;
    }

    /** Starts the config server on the folder and the game as its launcher starts it. */
    static ActivityController<MainActivity> launch(Path configFolder) throws Exception {
        if (server != null) {
            server.stop(0);
        }
        server = ConfigServer.start(configFolder);
        // The port comes from the server just started, so each launch points at its own server.
        System.setProperty("config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/game/settings.JSON");
        // An hour long: Robolectric's player spins at the end of a looping track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.background),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // Counts the config logs made before this launch, so the wait below sees only a new one
        // even when an earlier launch in the same test logged.
        int configs = ShadowLog.getLogsForTag("Oppo_MainActivity_10_26").size();
        // setup runs create, start, postCreate, resume and visible in turn.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The config arrives from a thread of its own; its body is logged once it is handed on.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("Oppo_MainActivity_10_26").size() == configs; i++) {
            // Each round sleeps 20 ms, for at most 250 rounds = 5 s; after that launch goes on
            // whether or not the config came.
            Thread.sleep(20);
        }
        // Runs whatever was posted to the main looper when the config was handed on.
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    static void play(MainActivity activity, String calls) throws Exception {
        for (String call : calls.split(";")) {
            // Splits at the first space or '=' only, so "banner_enable=1" gives banner_enable and
            // 1, "showVideo Player" gives showVideo and Player, and "playerMusic" gives one word.
            String[] words = call.trim().split("[ =]", 2);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The window is chosen before the call, from the latest dialog if it is showing, so
            // back and tap reach an open ad rather than the activity behind it.
            View window = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
            // Tested on the whole call, so any call holding '=' is taken as a field write.
            if (call.contains("=")) {
                java.lang.reflect.Field field = MainActivity.class.getDeclaredField(words[0]);
                field.setAccessible(true);
                // setInt works only on int fields, and the value must parse as an int.
                field.setInt(activity, Integer.parseInt(words[1]));
            } else if (words[0].equals("wait")) {
                // Advances the main looper's clock, running every timer that falls due within
                // those seconds.
                shadowOf(getMainLooper()).idleFor(Long.parseLong(words[1]), TimeUnit.SECONDS);
            } else if (words[0].equals("back")) {
                // Both down and up are sent, as a real key press would send them.
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (words[0].equals("tap")) {
                // The id is looked up by name in this app's resources, and the click runs on the
                // view in the chosen window.
                window.findViewById(activity.getResources().getIdentifier(words[1], "id", activity.getPackageName())).performClick();
            } else if (!words[0].isEmpty()) {
                // Every declared method with that name and as many parameters as given arguments
                // is invoked; one word calls a no-argument method, two words a one-String method.
                for (Method method : MainActivity.class.getDeclaredMethods()) {
                    if (method.getName().equals(words[0]) && method.getParameterCount() == words.length - 1) {
                        method.setAccessible(true);
                        method.invoke(activity, (Object[]) java.util.Arrays.copyOfRange(words, 1, words.length));
                    }
                }
            }
            // Idling after each call lets answers posted to the main looper run before the next
            // call.
            shadowOf(getMainLooper()).idle();
        }
    }
}
