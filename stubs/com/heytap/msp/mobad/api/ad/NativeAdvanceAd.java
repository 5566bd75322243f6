// Stand-in for the ad SDK's native ads, not the SDK: a load gives one ad whose title and text
// name its position id, with no button word, and whose image and logo are framework drawables.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd extends StandInAd<INativeAdvanceLoadListener> {

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        super(context, posId, listener);
    }

    public void loadAd() {
        load(() -> listener.onAdSuccess(Collections.singletonList(new NativeData())));
    }

    private class NativeData implements INativeAdvanceData {

        private INativeAdvanceInteractListener interactListener;
        private boolean released;

        @Override
        public boolean isAdValid() {
            return !released;
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return Collections.singletonList(() -> "drawable://" + android.R.drawable.ic_dialog_info);
        }

        @Override
        public INativeAdFile getLogoFile() {
            return () -> "drawable://" + android.R.drawable.star_on;
        }

        @Override
        public String getTitle() {
            return "Native ad " + posId;
        }

        @Override
        public String getDesc() {
            return "Text of native ad " + posId;
        }

        @Override
        public String getClickBnText() {
            return null;
        }

        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            log("setInteractListener");
            interactListener = listener;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            log("bindToView " + clickViews.size() + " click views");
            answer(interactListener::onShow);
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    log("click");
                    interactListener.onClick();
                });
            }
        }

        @Override
        public void release() {
            log("release");
            released = true;
        }
    }
}
