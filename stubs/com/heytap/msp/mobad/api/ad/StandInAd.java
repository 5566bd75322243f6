// Stand-in for the ad SDK, not the SDK: what its ads share here. An ad logs each call it gets,
// answers on the main looper after the call that asked, never inside it, and answers nothing
// once destroyAd was called. A shown ad is a plain dialog naming its position id; dismissing
// it is the player's close, and the ad must be loaded again before the next show.
package com.heytap.msp.mobad.api.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.function.BiConsumer;
import java.util.function.LongConsumer;

abstract class StandInAd<L> {

    static final int NOT_LOADED = 10001;
    final Context context;
    final String posId;
    L listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private boolean loaded;

    StandInAd(Context context, String posId, L listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        log("new");
    }

    public void setAdListener(L listener) {
        log("setAdListener");
        this.listener = listener;
    }

    void log(String call) {
        Log.d("AdSdkStandIn", getClass().getSimpleName() + " " + posId + ": " + call);
    }

    void answer(Runnable answer) {
        mainHandler.post(() -> {
            if (!destroyed) {
                answer.run();
            }
        });
    }

    void load(Runnable ready) {
        log("loadAd");
        answer(() -> {
            loaded = true;
            ready.run();
        });
    }

    boolean isLoaded() {
        return loaded;
    }

    void show(Runnable shown, BiConsumer<Integer, String> failed, LongConsumer closed) {
        log("showAd");
        if (!loaded) {
            answer(() -> failed.accept(NOT_LOADED, "ad not loaded"));
            return;
        }
        loaded = false;
        long start = SystemClock.uptimeMillis();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(getClass().getSimpleName() + " " + posId).create();
        dialog.setOnDismissListener(d -> answer(() -> closed.accept(SystemClock.uptimeMillis() - start)));
        dialog.show();
        answer(shown);
    }

    public void destroyAd() {
        log("destroyAd");
        destroyed = true;
    }
}
