// Stand-in for the ad SDK, not the SDK: hears a native ad that is bound to views.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {

    void onShow();

    void onClick();

    void onError(int code, String msg);
}
