/*
 * Decides whether to show ads and displays three kinds from the Mobile Ads SDK: banners added into
 * a RelativeLayout, a native ad shown in a full-screen popup, and interstitials. Every display
 * path first checks the static sAdFlag switch. It then compares the manager's level with a
 * threshold: banners use a per-page threshold looked up by simple class name, and native and
 * interstitial ads use LEVEL_MEDIUM. init must run before any banner check, because a page name
 * that was never registered makes the check throw. Native and interstitial ads are loaded ahead of
 * time into fields, and later calls show them from those fields.
 */
package com.evvolin.kiosoft2.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.evvolin.kiosoft2.AnnouncementsActivity;
import com.evvolin.kiosoft2.ConsumerUseHistoryActivity;
import com.evvolin.kiosoft2.HistoryActivity;
import com.evvolin.kiosoft2.MainActivity;
import com.evvolin.kiosoft2.MyServiceRequestActivity;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.RefillHistoryExactechActivity;
import com.evvolin.kiosoft2.RefundHistoryActivity;
import com.evvolin.kiosoft2.RoomStatus.NewRoomStatusActivity;
import com.evvolin.kiosoft2.SignInActivity2;
import com.evvolin.kiosoft2.TransactionHistoryActivity;
import com.evvolin.kiosoft2.UsageHistoryActivity;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.subaccount.NewHistoryBaseActivity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One process-wide instance holds all ad state, so a load started from one activity can be shown
 * from another.
 */
public class AdvertisingManager {

    private static final String TAG = AdvertisingManager.class.getSimpleName();

    /**
     * Higher levels unlock more placements. A banner shows when level >= the page's threshold, so
     * at LEVEL_MEDIUM (2) pages registered as LEVEL_LOW (1) get banners and LEVEL_HIGH (3) pages
     * do not.
     */
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_HIGH = 3;

    /**
     * The annotation has no members and is kept only in source, so setLevel still accepts any int
     * value.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
    }

    /**
     * While the level stays at this default, only LEVEL_LOW pages can get banners, and the native
     * and interstitial paths return early.
     */
    private int level = LEVEL_LOW;

    /**
     * Set by the load callback and cleared when the ad is dismissed or fails to show or load;
     * showInterstitialAd only shows it when it is non-null.
     */
    private InterstitialAd interstitialAd;
    /**
     * The most recently loaded native ad. A replacement destroys the old one first, and the same
     * ad can be shown any number of times until destroyNativeAd or a new load.
     */
    private NativeAd nativeAd;

    /**
     * Maps a simple class name to an Integer threshold level. It is filled only in init and read
     * only by checkBannerAdPermission.
     */
    private Map activityLevels = new HashMap();

    /**
     * The popup that shows the native ad; each showNativeAd call creates a new one and stores it
     * here.
     */
    private PopupWindow popupWindow;

    //是否开启广告
    public static boolean sAdFlag;

    /**
     * The holder class is initialized only on the first getInstance call, and the JVM's
     * class-initialization rules guarantee the instance is created exactly once, even across
     * threads.
     */
    private static class InstanceHolder {
        private final static AdvertisingManager instance = new AdvertisingManager();
    }

    public static AdvertisingManager getInstance() {
        return InstanceHolder.instance;
    }

    private AdvertisingManager() {

    }

    /**
     * Sets the test-device request configuration, registers the banner threshold for each page,
     * then initializes the SDK with sound muted. Call it once before using any other method.
     */
    public void init(@NonNull Context context) {

        //Admob测试设备ID
        List<String> testDeviceIds = Arrays.asList("2B5DE23EF6E272A034AD8BB7FF0CF018","875755777C84FC2E7321B34B966");
        // The configuration is applied before initialize, so requests from the listed devices are
        // treated as test requests from the start.
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Keys must match exactly the className strings callers pass to the banner methods. A
        // second put for the same name would overwrite the first.
        activityLevels.put(SignInActivity2.class.getSimpleName(), LEVEL_HIGH);
        activityLevels.put(MainActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(NewRoomStatusActivity.class.getSimpleName(), LEVEL_HIGH);
        activityLevels.put(HistoryActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(AnnouncementsActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(MyServiceRequestActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(RefundHistoryActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(UsageHistoryActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(RefillHistoryExactechActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(NewHistoryBaseActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(TransactionHistoryActivity.class.getSimpleName(), LEVEL_LOW);
        activityLevels.put(ConsumerUseHistoryActivity.class.getSimpleName(), LEVEL_LOW);

        // Runs after the map is filled, so an SDK failure that is caught and logged here still
        // leaves every page registered.
        try {
            MobileAds.initialize(context);
            // Mutes ad audio app-wide, which matches the muted start set for native video.
            MobileAds.setAppMuted(true);
        } catch (Exception e) {
            Log.e(TAG, "init: " + e.toString());
        }

    }

    /**
     * Has no range check. It only affects later checks: banners already added stay until a banner
     * method runs again for that page.
     */
    public void setLevel(@Level int level) {
        this.level = level;
    }

    /**
     * Checks only the direct children of parent, one by one, and ignores nested views. The add
     * methods put the banner directly under the layout, so this finds it.
     */
    private boolean hasChildWithId(int id, ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            int childId = parent.getChildAt(i).getId();
            if (id == childId) return true;
        }

        return false;
    }

    /**
     * 移除父控件下的指定的广告控件
     */
    public void removeBannerAd(ViewGroup parent, int bannerAdId) {
        // findViewById searches the whole subtree, but removeView works on direct children. The
        // banner is expected to be a direct child, as the add methods place it.
        View adView = parent.findViewById(bannerAdId);
        if (adView != null) {
            parent.removeView(adView);
        }
    }

    /**
     * 是否有广告的权限  true 有  false 没有
     */
    public boolean checkBannerAdPermission(String className) {
        // Returns false at once when sAdFlag is off, so an unregistered name only throws while ads
        // are on. Example: level 2 against SignInActivity2 registered at 3 gives 2 >= 3, which is
        // false.
        boolean  checkBannerAd = false;
        //sAdFlag默认false，为true时才有广告位
        if (!sAdFlag){
            return checkBannerAd;
        }

        // The raw map returns Object, so the value is cast back to the Integer stored in init.
        Integer classLevel = (Integer) activityLevels.get(className);

        if (classLevel != null) {
            checkBannerAd = level >= classLevel.intValue();
        } else {
            //检查页面是否在初始化中注册到 activityLevels 中
            throw new IllegalArgumentException("类名未注册");
        }

        return checkBannerAd;
    }

    /**
     * 展示banner广告到父控件下
     */
    public void addBannerToRelativeLayout(Activity activity, String localClassName, RelativeLayout parent) {

        // Safe to call repeatedly, for example on every resume. It adds a banner when allowed and
        // none exists, keeps an existing banner without reloading it, and removes the banner when
        // it is not allowed.
        boolean checkBannerAdPermission = checkBannerAdPermission(localClassName);

        if (checkBannerAdPermission) {
            // Checking for the shared banner id prevents a second banner from stacking on a
            // repeated call.
            boolean hasChildWithIdBanner = hasChildWithId(R.id.ad_banner, parent);

            if (hasChildWithIdBanner) {
                return;
            } else {
                // 创建banner ad 实例
                AdView adView = new AdView(activity);
                // The fixed id is what lets hasChildWithId and removeBannerAd find this view
                // later.
                adView.setId(R.id.ad_banner);

                //设置广告位ID
                adView.setAdUnitId(activity.getString(R.string.google_banner_ads_id));

                // Full width and content height, centered and pinned to the bottom edge of the
                // parent.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // The view is attached before loading; loadBannerAd then sets the adaptive size
                // that the SDK requires before loadAd.
                parent.addView(adView, layoutParams);

                //加载广告
                loadBannerAd(adView, activity);
            }
        } else {
            removeBannerAd(parent, R.id.ad_banner);
        }
    }

    /**
     * 获取广告内容
     */
    public void loadNativeAd(Activity activity) {

        // Does no sAdFlag or level check; that gating happens in showNativeAd. It only sends a
        // request, and the result arrives asynchronously in the nativeAd field.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                //广告选择标志放在左上角
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                //媒体内容可为任意宽高比
                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY)
                //视频广告默认静音
                .setVideoOptions(videoOptions)
                .build();

        AdLoader.Builder builder = new AdLoader.Builder(activity, activity.getString(R.string.google_native_ads_id));
        AdLoader adLoader = builder
                //当成功加载NativeAd时要调用的回调。
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // Logs every asset, using an empty string for a missing icon or rating so
                        // the log line is built without a null dereference.
                        Log.d(TAG, "onNativeAdLoaded" + nativeAd.toString());
                        Log.d(TAG, "onNativeAdLoaded:" + nativeAd.getHeadline() + "," + (nativeAd.getIcon() == null ? "" : nativeAd.getIcon().getUri().toString()) + ","
                                + "star Rating=" + (nativeAd.getStarRating() == null ? "" : nativeAd.getStarRating()) + ","
                                + "call to action=" + nativeAd.getCallToAction() + "," + nativeAd.getAdvertiser() + ","
                                + nativeAd.getPrice() + "," + nativeAd.getStore() + ","
                                + nativeAd.getBody());

                        //当我们的活动被破坏或处于过渡状态时，我们不想加载广告
                        if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                            // The ad will never be shown on a dying or recreating activity, so it
                            // is released here instead of being stored.
                            nativeAd.destroy();
                            return;
                        }

                        // 确保另一个广告没有被重新加载，所以我们必须提前取消它。
                        if (AdvertisingManager.this.nativeAd != null) {
                            // Destroys the previously held ad so that only one loaded native ad
                            // keeps resources at a time.
                            AdvertisingManager.this.nativeAd.destroy();
                        }

                        // Only stored here; nothing is displayed until showNativeAd is called.
                        AdvertisingManager.this.nativeAd = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load only logs, and any previously loaded nativeAd stays
                        // available to show.
                        Log.d(TAG, "onAdFailedToLoad" + loadAdError.toString() + loadAdError.getMessage());
                        super.onAdFailedToLoad(loadAdError);
                    }
                })
                //指定本机广告的特定加载选项
                .withNativeAdOptions(nativeAdOptions)
                .build();

        //每个广告请求对象仅可用于加载一个广告,每次都需要新的广告请求！！！！！！
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Needs sAdFlag on, level >= LEVEL_MEDIUM and a loaded nativeAd. It inflates the ad layout,
     * fills each asset view, registers those views with the NativeAdView and shows the result in a
     * full-screen popup.
     */
    public void showNativeAd(Activity activity) {
        if (!sAdFlag){
            return;
        }

        //Level
        if (level < LEVEL_MEDIUM) return;
        //是否获取到广告
        if (nativeAd == null) return;

        //show native ad
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflated without a parent because the view becomes the popup's content rather than part
        // of the activity layout.
        View inflate = layoutInflater.inflate(R.layout.layout_interstitial_ad, null);
        NativeAdView adView = inflate.findViewById(R.id.native_ad_view);

        //设置广告标题
        TextView headLineView = inflate.findViewById(R.id.tv_ad_headline);
        headLineView.setText(nativeAd.getHeadline());
        // Registering each asset view with the NativeAdView lets the SDK attribute clicks and
        // impressions to these views.
        adView.setHeadlineView(headLineView);

        //设置广告对象的媒体内容
        MediaView nativeAdView = inflate.findViewById(R.id.ad_media_view);
        nativeAdView.setMediaContent(nativeAd.getMediaContent());
        adView.setMediaView(nativeAdView);

        //设置广告内容
        View bodyContainerView = inflate.findViewById(R.id.v_ad_body_container);
        TextView bodyView = inflate.findViewById(R.id.tv_ad_body);

        // A missing body uses INVISIBLE, which keeps the layout space. A missing icon below uses
        // GONE, which collapses its space.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
            bodyContainerView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyContainerView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        adView.setBodyView(bodyView);

        //设置号召性文本
        Button bt_call_action = inflate.findViewById(R.id.bt_ad_call_to_action);
        if (nativeAd.getCallToAction() == null) {
            bt_call_action.setVisibility(View.INVISIBLE);
        } else {
            bt_call_action.setVisibility(View.VISIBLE);
            bt_call_action.setText(nativeAd.getCallToAction());
        }
        adView.setCallToActionView(bt_call_action);

        //设置图标
        ImageView iconView = inflate.findViewById(R.id.iv_app_icon);
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setIconView(iconView);

        //添加星级
        RatingBar ratingBar = inflate.findViewById(R.id.ad_rating_bar);
        if (nativeAd.getStarRating() == null) {
            ratingBar.setVisibility(View.INVISIBLE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
        }
        adView.setStarRatingView(ratingBar);

        // The action bar hides only when the icon, headline, call to action and rating are all
        // missing; a headline alone keeps it visible.
        View pad = inflate.findViewById(R.id.v_ad_action_bar);
        if (nativeAd.getIcon() == null
                && nativeAd.getHeadline() == null
                && nativeAd.getCallToAction() == null
                && nativeAd.getStarRating() == null) {
            pad.setVisibility(View.INVISIBLE);
        } else {
            pad.setVisibility(View.VISIBLE);
        }

        //为本机广告对象设置Natives广告视图对象
        adView.setNativeAd(nativeAd);

        //获取视频控制器，允许您检查是否有视频资产
        final VideoController vc = nativeAd.getMediaContent() == null ? null : nativeAd.getMediaContent().getVideoController();

        // Callbacks are attached only for video content, and they only log playback events.
        if (vc != null && vc.hasVideoContent()) {
            //只有含视频内容时才设置视频生命周期回调
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                    Log.d(TAG, "onVideoEnd");
                }

                @Override
                public void onVideoMute(boolean b) {
                    super.onVideoMute(b);
                    Log.d(TAG, "onVideoMute" + b);
                }

                @Override
                public void onVideoPause() {
                    super.onVideoPause();
                    Log.d(TAG, "onVideoPause");
                }

                @Override
                public void onVideoPlay() {
                    super.onVideoPlay();
                    Log.d(TAG, "onVideoPlay");
                }

                @Override
                public void onVideoStart() {
                    super.onVideoStart();
                    Log.d(TAG, "onVideoStart");
                }
            });
        }

        // A new popup is created on every call and replaces the stored reference.
        popupWindow = new PopupWindow(activity);
        //关闭弹窗
        inflate.findViewById(R.id.tv_close_1).setOnClickListener(v -> closePopupWindow(v));

        // MATCH_PARENT in both directions makes the popup cover the whole window.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(params.width);
        popupWindow.setHeight(params.height);

        popupWindow.setContentView(inflate);
        //点击弹窗外的位置关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Together with the non-null background set above, focusable and outside-touchable let a
        // tap outside the content or the back key dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Centered with zero offset; the popup fills the window anyway.
        popupWindow.showAtLocation(inflate, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismisses but keeps the reference, so isNativeAdShow then reports false through isShowing
     * rather than a null check.
     */
    private void closePopupWindow(View view) {
        popupWindow.dismiss();
    }

    /**
     * True only while a popup exists and is still on screen.
     */
    public boolean isNativeAdShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Clears the reference only when the popup was showing; an already closed popup is left in
     * place.
     */
    public void dismissNativeAd() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Releases the loaded ad. After this, showNativeAd returns early until loadNativeAd delivers a
     * new ad.
     */
    public void destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }


    /**
     * Converts the screen width from pixels to density-independent units for the adaptive size.
     * Example: 1080 px at density 2.75 gives 392.7, which is cut to 392.
     */
    private AdSize getAdSize(Activity activity) {
        //确定广告的大小
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;

        float widthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * The size must be set before loadAd; a fresh request is built for every load.
     */
    private void loadBannerAd(AdView adView, Activity activity) {

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(getAdSize(activity));
        adView.loadAd(adRequest);
    }

    /**
     * Same flow as addBannerToRelativeLayout, except the banner is placed by a caller-supplied
     * rule. For example, verb RelativeLayout.BELOW with widgetId puts the banner under that
     * widget.
     */
    public void addBannerToRelativeLayoutLocByWidget(Activity activity, String localClassName, RelativeLayout relativeLayout, int widgetId, int verb) {
        boolean checkBannerAdPermission = checkBannerAdPermission(localClassName);

        if (checkBannerAdPermission) {
            boolean hasChildWithIdBanner = hasChildWithId(R.id.ad_banner, relativeLayout);

            if (hasChildWithIdBanner) {
                return;
            } else {
                //创建banner ad 实例
                AdView adView = new AdView(activity);
                adView.setId(R.id.ad_banner);

                //广告位ID
                adView.setAdUnitId(activity.getString(R.string.google_banner_ads_id));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // The two-argument addRule applies verb relative to the view with widgetId as the
                // anchor.
                layoutParams.addRule(verb, widgetId);

                relativeLayout.addView(adView, layoutParams);

                //加载广告
                loadBannerAd(adView, activity);
            }
        } else {
            removeBannerAd(relativeLayout, R.id.ad_banner);
        }

    }

    /**
     * Loads only when ads are on, the build is not the campus build and level >= LEVEL_MEDIUM. The
     * loaded ad arrives later through the callback.
     */
    public void loadInterstitialAd(Context context) {
        //未开启广告或校园版本时不加载广告
        if (!sAdFlag || AppConfig.APP_IS_CAMPUS) return;

        if (level < LEVEL_MEDIUM) return;

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context,
                context.getString(R.string.google_interstitial_ads_id),
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd loadAd) {
                        //interstitial ads loaded
                        interstitialAd = loadAd;

                        Log.d(TAG, "onAdLoaded");

                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // 当用户点击广告后调用
                                Log.d(TAG, "onAdClicked");
                            }

                            // Clearing the field after dismissal means showInterstitialAd does
                            // nothing until loadInterstitialAd delivers a new ad.
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                //当用户关闭全屏内容时调用
                                Log.d(TAG, "onAdDismissedFullScreenContent");
                                //结束全屏广告后，需要显示另一个广告，必须把它设置为null，这样我们你才知道广告已经服务完了。
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                //广告无法显示
                                Log.e(TAG, "Ad failed to show fullscreen content.");
                                //结束全屏广告后，需要显示另一个广告，必须把它设置为null，这样我们你才知道广告已经服务完了。
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdImpression() {
                                //当广告记录了一次印象时调用
                                Log.d(TAG, "onAdImpression");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                //当广告显示全屏内容时调用
                                Log.d(TAG, "onAdShowedFullScreenContent");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        //当广告失败加载时调用
                        Log.d(TAG, "onAdFailedToLoad" + loadAdError.toString());
                        // A failed load leaves no ad, so a later show call does nothing.
                        interstitialAd = null;

                        Log.e(TAG,"onAdFailedToLoad: ");
                    }
                });
    }

    /**
     * Does not recheck APP_IS_CAMPUS. When that flag is set, loadInterstitialAd never assigns
     * interstitialAd, so the null check skips the show. The field is cleared by the dismiss or
     * failure callbacks, not here.
     */
    public void showInterstitialAd(Activity activity) {
        if (!sAdFlag){
            return;
        }
        if (level < LEVEL_MEDIUM) return;

        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }

    }
}
