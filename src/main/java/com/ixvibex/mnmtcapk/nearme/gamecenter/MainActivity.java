/*
 * Hosts the Unity player and drives its ads, analytics and game-center hooks. onCreate starts a
 * background fetch of a JSON config, which handler applies on the main thread. It then creates and
 * preloads the default banner, the image and video interstitials, the reward video and two native
 * ads, whose views are added over the window's root view. Load listeners fill the native ad data
 * fields asynchronously; the show methods read those fields and fall back to the default ads when
 * the data is null or invalid. Config thresholds decide how often interstitials appear, and
 * updateThread refreshes the native banner on a timer while banner_enable is non-zero.
 */
package com.ixvibex.mnmtcapk.nearme.gamecenter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.ad.InterstitialVideoAd;
import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.ApiCallback;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    private static final String TAG = "Oppo_Activity";//TAG，用于标记日志
    //默认banner
    private BannerAd mBannerAd;
    private RelativeLayout mAdContainer;
    /**
     * Placement IDs chosen at random by each init method; a new value is picked every time an init
     * method runs, so a rebuilt ad object may use the other ID.
     */
    private static String defaultBannerId, defaultInterstitialImgId, defaultInterstitialVideoId;
    //默认插屏
    private InterstitialAd mInterstitialAd;
    //默认插屏视频
    private InterstitialVideoAd mInterstitialVideoAd;
    //激励视频
    private RewardVideoAd mRewardVideoAd;
    /**
     * Overlay views inflated once in onCreate and added to rootView; the show methods only toggle
     * their containers' visibility and refill their children.
     */
    private View nativeBannerview, nativeInterstitialview;
    private static String RewardVideoId, NativeInterstitialId, NativeBannerId;
    private AQuery mAQuery, mInterstitialAQuery;
    /**
     * Written by the native load listeners whenever a load returns at least one ad, and read by
     * the show methods; they stay null until the first successful load.
     */
    private INativeAdvanceData mINativeBannerAdData, mINativeInterstitialAdData;
    private NativeAdvanceAd mNativeBannerAdvanceAd, mNativeInterstitialAdvanceAd;
    View gamecenter;
    /**
     * Seconds between native banner refreshes, multiplied by 1000 when posted; the default 20
     * gives a 20000 ms delay.
     */
    private int banner_refreshtime = 20;//banner刷新时间
    /**
     * Percent-style thresholds compared with "<=" against Util.getRandom(100); a larger value lets
     * more draws pass, e.g. with 50 a draw of 37 shows an ad and a draw of 73 does not.
     */
    private int interstitial_changeprobability = 50;
    private int interstitial_levelend = 100;
    private int interstitialvideo_fail = 100;
    private int interstitialvideo_complete = 50;
    private int interstitialvideo_garage = 50;
    /**
     * Scratch value overwritten on each showDefaultInterstitialVideo call with the threshold for
     * that call's type.
     */
    int typenum = 50;
    /**
     * While this is 0, showBanner does nothing and updateThread stops rescheduling itself.
     */
    private int banner_enable = 0;//banner开关
    /**
     * Above 1.0 the whole native container becomes the clickable area; at or below 1.0 only
     * selected child views are registered as clickable.
     */
    private double click_size = 1.0;
    MediaPlayer player;
    private ViewGroup rootView;//rootView
    /**
     * Static references set at the start of onCreate, before any other step reads mContext.
     */
    private static Activity mActivity;
    private static Context mContext;
    /**
     * Parses the config body on the main thread. A missing or mistyped key keeps that field's
     * current value, and the other keys still apply. A body that is not JSON changes nothing and
     * its exception is printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // msg.obj holds the full response body built by getServiceJson.
                JSONObject jsonObject = new JSONObject(msg.obj.toString());
                banner_refreshtime = jsonObject.optInt("native_banner_refreshtime", banner_refreshtime);
                interstitial_levelend = jsonObject.optInt("native_interstitial_levelend", interstitial_levelend);
                interstitial_changeprobability = jsonObject.optInt("native_interstitial_changeprobability", interstitial_changeprobability);
                interstitialvideo_fail = jsonObject.optInt("interstitialvideo_fail", interstitialvideo_fail);
                interstitialvideo_complete = jsonObject.optInt("interstitialvideo_complete", interstitialvideo_complete);
                interstitialvideo_garage = jsonObject.optInt("interstitialvideo_garage", interstitialvideo_garage);
                click_size = jsonObject.optDouble("native_click_size", click_size);
                // getLong truncates the value for the log only: a config value of 1.5 logs as 1
                // while click_size holds 1.5.
                Log.d(TAG, "json数据" + "native_click_size " + jsonObject.getLong("native_click_size") + "  " + click_size);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Name of the Unity object that receives the reward callback; set by showVideo just before the
     * video is shown.
     */
    private String transform;
    private Handler mtimeHandler = new Handler();
    /**
     * Runs on the main thread through mtimeHandler and reposts itself only while banner_enable is
     * non-zero, so one run that sees 0 ends the refresh chain.
     */
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            if (banner_enable != 0) {
                //需要定时执行的代码
                initNativeBannerData();
                loadNativeBanner();
                showNativeBannerAd();
                Log.e(TAG, banner_refreshtime + "s后自动加载");
                // The delay is read at each repost, so a refresh time changed by the config takes
                // effect from the next cycle.
                mtimeHandler.postDelayed(updateThread, banner_refreshtime * 1000);//banner_refreshtime秒后再次执行
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;

        // The parsed number is discarded; a non-numeric result only prints a stack trace, and a
        // failure is ignored.
        GameCenterSDK.getInstance().doGetVerifiedInfo(new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    Integer.parseInt(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String result, int code) {

            }
        });


        // Every overlay view (default banner, native banner, native interstitial, game-center
        // page) is attached to this root so it draws above the Unity view.
        rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        // Starts the config fetch first; its values only arrive later through handler, so the ad
        // setup below runs with the field defaults.
        getServiceJson();
        initDefaultBanner();
        initDefaultInterstitialImg();
        loadDefaultInterstitialImg();
        initDefaultInterstitialVideo();
        loadDefaultInterstitialVideo();
        // The reward ad object must exist before loadVideo, which dereferences mRewardVideoAd
        // without a null check.
        initVideoData();
        //激励视频预载
        loadVideo();

        // The image loader must be initialized before showImage is called by either native show
        // method.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        // The view must be inflated before showNativeBannerAd, which looks up children of
        // nativeBannerview.
        initNativeBannerView();
        initNativeBannerData();
        loadNativeBanner();
        initNativeInterstitialView();
        initNativeInterstitialData();
        loadNativeInterstitial();


        // handler runs on this same main thread, so the config cannot be applied while onCreate is
        // still executing; this first delay therefore uses the default 20 seconds.
        mtimeHandler.postDelayed(updateThread, banner_refreshtime * 1000);//banner_refreshtime秒后开始定时刷新
    }

    //获取服务器参数
    private void getServiceJson() {
        // Runs on a worker thread because the platform rejects network I/O on the main thread;
        // parsing is handed back to the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The URL can be overridden with the config.url system property; otherwise the
                    // built-in address is used.
                    URL url = new URL(System.getProperty("config.url", "https://config.example/game/settings.JSON"));
                    conn = (HttpURLConnection) url.openConnection();
                    //设置请求方法
                    conn.setRequestMethod("GET");
                    //设置连接超时的时间
                    conn.setConnectTimeout(30 * 1000);

                    //使用get请求
                    conn.connect();

                    // The status is not checked; for an error status getInputStream throws, the
                    // catch prints it, and no message is sent, leaving all config fields
                    // unchanged.
                    conn.getResponseCode();//得到服务器的返回码
                    InputStream is = conn.getInputStream();//获取服务器端返回的数据  字节流
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();//内存的缓存区
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                    while ((len = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    is.close();//关闭输入流
                    // Decodes the bytes with the platform default charset.
                    String result = baos.toString();//获取到服务器返回过来的数据
                    // A message is only sent after the whole body was read without an exception.
                    Message message = Message.obtain();
                    message.obj = result;
                    //发消息给主线程，由主线程解析参数
                    handler.sendMessage(message);
                    Log.d("Oppo_MainActivity_10_26", result);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Releases the connection and its stream on every path, errors included.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();

    }

    //创建音乐
    private void creatMusic() {
        // The player is only created here; playerMusic and stopMusic dereference player, so this
        // must run first.
        player = MediaPlayer.create(mContext, R.raw.background);
        try {
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Looping keeps the track restarting at its end instead of stopping.
        player.setLooping(true);//循环播放
    }

    //播放音乐
    public void playerMusic() {
        // Toggles playback: a playing track is paused, a paused or stopped one starts.
        Log.e(TAG, "playerMusic " + " " + player.isPlaying());
        if (!player.isPlaying()) {
            player.start();
        } else {

            player.pause();
        }

    }

    //关闭音乐
    private void stopMusic() {
        player.pause();
    }

//判断脚本参数 ,做插屏广告的条件拦截

    public void showInterstitial(final String type) {
        // Ad views must be touched on the UI thread, so the decision and the show run inside
        // runOnUiThread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // "levelend" is gated by interstitial_levelend; every other type string uses
                // interstitial_changeprobability.
                if (type.equals("levelend")) {

                    if (Util.getRandom(100) <= interstitial_levelend) {
                        // Prefers the native interstitial when its data is loaded and valid;
                        // otherwise the default image interstitial is shown.
                        if (mINativeInterstitialAdData != null && mINativeInterstitialAdData.isAdValid()) {
                            showNativeInterstitialAd();
                        } else {
                            showDefaultInterstitialImg();
                        }

                    }
                } else {

                    if (Util.getRandom(100) <= interstitial_changeprobability) {
                        if (mINativeInterstitialAdData != null && mINativeInterstitialAdData.isAdValid()) {
                            showNativeInterstitialAd();
                        } else {
                            showDefaultInterstitialImg();
                        }

                    }

                }
            }


        });
    }

//展示游戏中心页面

    public void showGameCenterImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inflated against rootView for its layout params but not auto-attached, then
                // added explicitly; each call adds another view, and gamecenter keeps only the
                // latest one.
                gamecenter = LayoutInflater.from(mContext).inflate(R.layout.item_content_txt_img, rootView, false);
                rootView.addView(gamecenter);
                gamecenter.findViewById(R.id.click_gamecenter_bn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GameCenterSDK.getInstance().jumpLeisureSubject();
                    }
                });
            }
        });

    }

    //关闭游戏中心页面
    public void closeGameCenterImg() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Removes only the view stored by the last showGameCenterImg call.
                rootView.removeView(gamecenter);
                gamecenter = null;
            }
        });

    }

    /**
     * Called when the default banner closes; with valid native banner data it shows the native
     * banner, otherwise it reloads the default banner.
     */
    private void showBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner_enable != 0) {
                    if (mINativeBannerAdData != null && mINativeBannerAdData.isAdValid()) {
                        showNativeBannerAd();
                    } else {
                        loadDefaultBanner();
                    }

                }
            }
        });

    }

    //    关闭banner
    private void closeBanner() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Releases the native banner data and destroys the default banner ad; the field
                // references are kept.
                if (mINativeBannerAdData != null) {
                    mINativeBannerAdData.release();

                }
                if (mBannerAd != null) {

                    mBannerAd.destroyAd();
                }

            }
        });

    }


    //初始化banner广告
    private void initDefaultBanner() {
        // Picks one of two banner placement IDs depending on whether the draw is below 50.
        if (Util.getRandom(100) < 50) {
            defaultBannerId = "BANNER_POS_ID_1";
        } else {
            defaultBannerId = "BANNER_POS_ID_2";
        }
        // Inflated without a parent and then attached to rootView, so the layout's root params are
        // not applied.
        View bannerview = LayoutInflater.from(mContext).inflate(R.layout.activity_banner, null);
        rootView.addView(bannerview);
        // Container that receives the SDK's banner view below.
        mAdContainer = bannerview.findViewById(R.id.ad_container);
        mBannerAd = new BannerAd(this, defaultBannerId);
        //设置广告监听
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "DefaultBanner" + "onAdReady");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "DefaultBanner" + "onAdShow");
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d(TAG, "DefaultBanner" + "onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Closing the banner triggers showBanner, which does nothing while banner_enable
                // is 0.
                showBanner();        }
        });
        //获取广告view
        View bannerAdView = mBannerAd.getAdView();
        //展示到容器中
        if (bannerAdView != null) {
            // Full width and wrapped height, pinned to the bottom of the container.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAdContainer.addView(bannerAdView, layoutParams);
        }
    }

    //banner广告预加载
    private void loadDefaultBanner() {
        // 加载广告
        if (mBannerAd != null) {
            mBannerAd.loadAd();
        } else {
            // Without an ad object it only builds one; the load waits for a later call.
            initDefaultBanner();
        }
    }

    //默认插屏图文
    private void initDefaultInterstitialImg() {
        // Same two-way placement choice as the banner, using a separate draw.
        if (Util.getRandom(100) < 50) {
            defaultInterstitialImgId = "INTERSTITIAL_IMG_POS_ID_1";
        } else {
            defaultInterstitialImgId = "INTERSTITIAL_IMG_POS_ID_2";
        }
        mInterstitialAd = new InterstitialAd(this, defaultInterstitialImgId);
        mInterstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "DefaultInterstitialImg" + "_onAdReady");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "DefaultInterstitialImg" + "_onAdShow");
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d(TAG, "DefaultInterstitialImg" + "_onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                Log.d(TAG, "onAdClose");
                // Reloads after each close so the next showAd has a fresh ad ready.
                loadDefaultInterstitialImg();
            }
        });
    }

    //默认插屏图文加载
    private void loadDefaultInterstitialImg() {
        // 加载广告
        if (mInterstitialAd != null) {
            mInterstitialAd.loadAd();
        } else {
            initDefaultInterstitialImg();
        }
    }

    //默认插屏图文展示
    private void showDefaultInterstitialImg() {
        if (mInterstitialAd != null) {
            mInterstitialAd.showAd();
        } else {
            // With no ad object nothing is shown on this call; the object is only built.
            initDefaultInterstitialImg();
        }
    }

    //默认插屏视频
    private void initDefaultInterstitialVideo() {
        if (Util.getRandom(100) < 50) {
            defaultInterstitialVideoId = "INTERSTITIAL_VIDEO_POS_ID_1";
        } else {
            defaultInterstitialVideoId = "INTERSTITIAL_VIDEO_POS_ID_2";
        }
        // The listener reloads on close, keeping one video interstitial preloaded after each
        // showing.
        mInterstitialVideoAd = new InterstitialVideoAd(this, defaultInterstitialVideoId, new IInterstitialVideoAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onAdReady");
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onAdFailed" + " code:" + failCode + ", msg:" + errMsg);

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose() {
                loadDefaultInterstitialVideo();
            }
        });
    }

    //默认插屏视频加载
    private void loadDefaultInterstitialVideo() {
        // 加载广告
        if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd.loadAd();
        } else {
            initDefaultInterstitialVideo();
        }
    }

    //默认插屏视频展示
    private void showDefaultInterstitialVideo(String type) {
        // The draw is taken before the type is checked, so every call consumes one draw.
        int random = Util.getRandom(100);

        // "fail" and "complete" pick their own thresholds; any other type uses
        // interstitialvideo_garage. Example: type "complete" with threshold 50 and a draw of 62
        // shows nothing.
        if (type.equals("fail")) {
            typenum = interstitialvideo_fail;
        } else if (type.equals("complete")) {
            typenum = interstitialvideo_complete;
        } else {
            typenum = interstitialvideo_garage;
        }
        if (random <= typenum) {
            if (mInterstitialVideoAd != null) {
                mInterstitialVideoAd.showAd();
            } else {
                initDefaultInterstitialVideo();
            }
        }

    }

    //初始化激励视频
    private void initVideoData() {
        // Two-way placement choice for the reward video.
        if (Util.getRandom(100) < 50) {
            RewardVideoId = "REWARD_VIDEO_POS_ID_1";
        } else {
            RewardVideoId = "REWARD_VIDEO_POS_ID_2";
        }

        mRewardVideoAd = new RewardVideoAd(this, RewardVideoId, new IRewardVideoAdListener() {

            @Override
            public void onAdSuccess() {
                Log.d(TAG, "RewardVideo" + "_onAdSuccess");
            }

            @Override
            public void onAdFailed(String errMsg) {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {

            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                loadVideo();
            }

            @Override
            public void onReward(Object... objects) {
                Log.d(TAG, "RewardVideo" + "_onReward");

                // Tells the Unity object named by transform to run videoCallBack with "1";
                // transform must already be set by showVideo.
                UnityPlayer.UnitySendMessage(transform, "videoCallBack", "1");
                // Reward, video close and landing-page close each start a new load so a video is
                // ready for the next request.
                loadVideo();

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayError(String message) {

            }

            @Override
            public void onVideoPlayComplete() {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onVideoPlayComplete");
            }

            @Override
            public void onVideoPlayClose(long playTime) {
                Log.d(TAG, "DefaultInterstitialVideo" + "_onVideoPlayClose");
                loadVideo();
            }

            @Override
            public void onAdClick(long playTime) {

            }
        });
    }

    //激励视频加载
    private void loadVideo() {
        // 加载视频
        RewardVideoAdParams rewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000).build();
        // Each load waits at most 3000 ms for an ad to be fetched.
        mRewardVideoAd.loadAd(rewardVideoAdParams);
    }

    //展示视频广告
    private void showVideo(String transform) {
        // Stored before showing so the asynchronous onReward callback targets this Unity object.
        this.transform = transform;
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
        } else {
            // When no video is ready the user only gets a toast and Unity receives no callback.
            Toast.makeText(this, "暂时没有广告", Toast.LENGTH_LONG).show();
        }

    }

    //初始化插屏原生图文
    private void initNativeInterstitialView() {
        // Added to the root view but kept hidden until showNativeInterstitialAd makes its
        // container visible.
        nativeInterstitialview = LayoutInflater.from(mContext).inflate(R.layout.activity_native_advance_text_img_640_320, null);
        rootView.addView(nativeInterstitialview);
        nativeInterstitialview.findViewById(R.id.native_Interstitial_container).setVisibility(View.GONE);//默认隐藏插屏容器
        // Used to set texts and click handlers on the interstitial's child views by ID.
        mInterstitialAQuery = new AQuery(this);
    }

    //初始化原生插屏广告
    private void initNativeInterstitialData() {
        // Two-way placement choice, redrawn each time the interstitial ad object is rebuilt after
        // a close.
        if (Util.getRandom(100) < 50) {
            NativeInterstitialId = "NATIVE_INTERSTITIAL_POS_ID_1";
        } else {
            NativeInterstitialId = "NATIVE_INTERSTITIAL_POS_ID_2";
        }

        // 创建NativeAdvanceAd实例
        mNativeInterstitialAdvanceAd = new NativeAdvanceAd(this, NativeInterstitialId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> ads) {
                // An empty or null result leaves the previously stored data in place.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                // Only the first returned ad is kept; later entries are ignored.
                mINativeInterstitialAdData = ads.get(0);
                Log.d(TAG, "加载原生插屏广告成功");
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {
            }
        });
    }

    //原生插屏广告预加载
    private void loadNativeInterstitial() {
        // 加载广告
        if (mNativeInterstitialAdvanceAd != null) {
            // Does nothing while no ad object exists.
            mNativeInterstitialAdvanceAd.loadAd();
        }
    }

    //展示原生插屏
    public void showNativeInterstitialAd() {
        // Without valid data nothing is shown and the container stays as it was.
        if (mINativeInterstitialAdData == null || !mINativeInterstitialAdData.isAdValid()) {
            return;
        }
        nativeInterstitialview.findViewById(R.id.native_Interstitial_container).setVisibility(View.VISIBLE);//显示插屏广告
        // Only the first image file is displayed.
        if (mINativeInterstitialAdData.getImgFiles() != null && mINativeInterstitialAdData.getImgFiles().size() > 0) {
            String mImgFileUrl = mINativeInterstitialAdData.getImgFiles().get(0).getUrl();//获得图片资源
            showImage(mImgFileUrl, nativeInterstitialview.findViewById(R.id.img_Interstitial_iv));
        }
        if (mINativeInterstitialAdData.getLogoFile() != null) {
            String logoUrl = mINativeInterstitialAdData.getLogoFile().getUrl();//获得apk图标
            showImage(logoUrl, nativeInterstitialview.findViewById(R.id.logo_Interstitial_iv));
        }
        // Fallback texts fill the title and description when the ad provides none.
        mInterstitialAQuery.id(R.id.title_Interstitial_tv).text(mINativeInterstitialAdData.getTitle() != null ? mINativeInterstitialAdData.getTitle() : "刺激有好玩的游戏尽在此处");
        mInterstitialAQuery.id(R.id.desc_Interstitial_tv).text(mINativeInterstitialAdData.getDesc() != null ? mINativeInterstitialAdData.getDesc() : "刺激到不行");
        //取消按钮
        mInterstitialAQuery.id(R.id.close_Interstitial_btn).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides, releases the shown ad and destroys its ad object, then builds
                // and loads a fresh ad object, so the next interstitial has new data.
                nativeInterstitialview.findViewById(R.id.native_Interstitial_container).setVisibility(View.GONE);
                if (mINativeInterstitialAdData != null) {
                    mINativeInterstitialAdData.release();
                }
                mNativeInterstitialAdvanceAd.destroyAd();
                initNativeInterstitialData();
                loadNativeInterstitial();
            }
        });
        // Action button label falls back to a fixed text when the ad has none.
        mInterstitialAQuery.id(R.id.click_Interstitial_bn).text(mINativeInterstitialAdData.getClickBnText() != null ? mINativeInterstitialAdData.getClickBnText() : "查看");
        //设置广告透传交互
        mINativeInterstitialAdData.setInteractListener(new INativeAdvanceInteractListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });

        NativeAdvanceContainer nativeAdvanceContainer = nativeInterstitialview.findViewById(R.id.native_Interstitial_container);

        List<View> clickNativeList = new ArrayList<View>();
        // Example: click_size 1.5 registers the whole container as one click area; 1.0 registers
        // only the button, description, title and image. The close button is in neither list.
        if (click_size > 1.0) {
            clickNativeList.add(nativeInterstitialview.findViewById(R.id.native_Interstitial_container));


        } else {

            clickNativeList.add(nativeInterstitialview.findViewById(R.id.click_Interstitial_bn));
            clickNativeList.add(nativeInterstitialview.findViewById(R.id.desc_Interstitial_tv));
            clickNativeList.add(nativeInterstitialview.findViewById(R.id.title_Interstitial_tv));
            clickNativeList.add(nativeInterstitialview.findViewById(R.id.img_Interstitial_iv));

        }


        //绑定广告视图
        mINativeInterstitialAdData.bindToView(mContext, nativeAdvanceContainer, clickNativeList);

    }


    //初始化banner广告
    private void initNativeBannerView() {
        // Added once to the root view with its container hidden until valid data is shown.
        nativeBannerview = LayoutInflater.from(mContext).inflate(R.layout.activity_native_advance_text_icon_512_512, null);
        rootView.addView(nativeBannerview); //遮罩层
        nativeBannerview.findViewById(R.id.native_banner_container).setVisibility(View.GONE);//加载无效banner，不显示广告
        // Used to set texts and click handlers on the banner's child views by ID.
        mAQuery = new AQuery(this); //用于快速使用ImageView加载图片
    }

    //初始化banner广告
    private void initNativeBannerData() {

        // Two-way placement choice, redrawn on every refresh because updateThread calls this
        // method each cycle.
        if (Util.getRandom(100) < 50) {
            NativeBannerId = "NATIVE_BANNER_POS_ID_1";
        } else {
            NativeBannerId = "NATIVE_BANNER_POS_ID_2";
        }

        // 创建NativeAdvanceAd实例
        mNativeBannerAdvanceAd = new NativeAdvanceAd(this, NativeBannerId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdSuccess(List<INativeAdvanceData> ads) {
                // An empty or null result leaves the previously stored banner data in place.
                if (ads == null || ads.size() <= 0) {
                    return;
                }
                mINativeBannerAdData = ads.get(0);
                Log.d(TAG, "加载原生banner广告成功");
            }

            @Override
            public void onAdFailed(int failCode, String errMsg) {
            }
        });
    }

    //banner广告预加载
    private void loadNativeBanner() {
        // 加载广告
        if (mNativeBannerAdvanceAd != null) {
            mNativeBannerAdvanceAd.loadAd();
        } else {
            // Without a native ad object, it releases any stored native data and falls back to
            // loading the default banner.
            if (mINativeBannerAdData != null) {
                mINativeBannerAdData.release();

            }
            loadDefaultBanner();
        }
    }

    //展示原生banner
    public void showNativeBannerAd() {
        // Without valid data nothing changes, so a refresh before any successful load shows
        // nothing.
        if (mINativeBannerAdData != null && mINativeBannerAdData.isAdValid()) {
            nativeBannerview.findViewById(R.id.native_banner_container).setVisibility(View.VISIBLE);//加载banner广告
            if (mINativeBannerAdData.getImgFiles() != null && mINativeBannerAdData.getImgFiles().size() > 0) {
                String mImgFileUrl = mINativeBannerAdData.getImgFiles().get(0).getUrl();//获得图片资源
                showImage(mImgFileUrl, nativeBannerview.findViewById(R.id.icon_banner_iv));
            }
            if (mINativeBannerAdData.getLogoFile() != null) {
                String logoUrl = mINativeBannerAdData.getLogoFile().getUrl();//获得apk图标
                showImage(logoUrl, nativeBannerview.findViewById(R.id.logo_banner_iv));
            }
            mAQuery.id(R.id.title_banner_tv).text(mINativeBannerAdData.getTitle() != null ? mINativeBannerAdData.getTitle() : "刺激好玩的游戏");
            mAQuery.id(R.id.desc_banner_tv).text(mINativeBannerAdData.getDesc() != null ? mINativeBannerAdData.getDesc() : "诱惑尽在此处");
            //取消按钮
            mAQuery.id(R.id.close_banner_iv).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing hides and releases the data but keeps the ad object; the next
                    // refresh builds a new one.
                    nativeBannerview.findViewById(R.id.native_banner_container).setVisibility(View.GONE);
                    if (mINativeBannerAdData != null) {
                        mINativeBannerAdData.release();
                    }
                }
            });
            mAQuery.id(R.id.action_banner_bn).text(mINativeBannerAdData.getClickBnText() != null ? mINativeBannerAdData.getClickBnText() : "查看");
            //设置广告透传交互
            mINativeBannerAdData.setInteractListener(new INativeAdvanceInteractListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onError(int code, String msg) {
                }
            });


            NativeAdvanceContainer nativeAdvanceContainer = nativeBannerview.findViewById(R.id.native_banner_container);
            List<View> clickNativeList = new ArrayList<View>();
            // Same click-area rule as the interstitial: above 1.0 the whole container, otherwise
            // the action button, icon, description and title.
            if (click_size > 1.0) {
                clickNativeList.add(nativeBannerview.findViewById(R.id.native_banner_container));
            } else {

                clickNativeList.add(nativeBannerview.findViewById(R.id.action_banner_bn));
                clickNativeList.add(nativeBannerview.findViewById(R.id.icon_banner_iv));
                clickNativeList.add(nativeBannerview.findViewById(R.id.desc_banner_tv));
                clickNativeList.add(nativeBannerview.findViewById(R.id.title_banner_tv));
            }
            mINativeBannerAdData.bindToView(mContext, nativeAdvanceContainer, clickNativeList);
        }

    }

    //通过图片url使用ImageView加载图片
    private void showImage(String mUrl, ImageView mImageView) {
        // Requires the image loader initialized in onCreate; the image appears asynchronously once
        // downloaded.
        ImageLoader.getInstance().displayImage(mUrl, mImageView);
    }

    //销毁
    @Override
    protected void onDestroy() {
        // Each ad object is destroyed only if it was created.
        if (mBannerAd != null) {
            mBannerAd.destroyAd();
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.destroyAd();
        }
        if (mInterstitialVideoAd != null) {
            mInterstitialVideoAd.destroyAd();
        }
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroyAd();
        }
        if (mNativeBannerAdvanceAd != null) {
            mNativeBannerAdvanceAd.destroyAd();
            mINativeBannerAdData = null;
        }
        if (mNativeInterstitialAdvanceAd != null) {
            mNativeInterstitialAdvanceAd.destroyAd();
        }
        // Stops the refresh chain so updateThread does not run against destroyed ad objects.
        mtimeHandler.removeCallbacks(updateThread);
        if (player != null) {
            player.release();
        }
        // Ends the ad manager's session before the activity itself is torn down.
        MobAdManager.getInstance().exit(mContext);  // 退出app时，调用此方法
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed here and handed to the game-center exit flow with no callback; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GameCenterSDK.getInstance().onExit(this, null);

            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Ends the ad session and starts the game-center exit flow, whose callback does nothing.
        MobAdManager.getInstance().exit(mContext);  // 退出app时，调用此方法
        GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {
            @Override
            public void exitGame() {
            }
        });


        super.onBackPressed();


        try {
            // Kills the process right after the default back handling, so later lifecycle
            // callbacks such as onDestroy may not get to run.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking: onResume and onPause must be called in pairs for each
        // visible period.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
