package com.jalvotia.entertainment.birthday;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The application: holds the state and resources that the screens share.
 */
public class G extends Application {

    /**
     * The application context lives as long as the process, so holding it statically keeps no
     * screen alive.
     */
    public static Context context;
    public static String packageName;
    public static MediaPlayer mediaPlayer;
    public static Typeface typeface;
    public static Animation clickAnimation, highlightAnimation, adClickAnimation;
    public static AppActions appActions;
    /**
     * The app's id at the ad service; the stored ad image version is kept per id.
     */
    public static int appId;
    /**
     * The market the build is published in; market 4 runs without push notifications and ads.
     */
    public static int marketId;
    /**
     * Above 2 the about page hides the share icon; 4 also hides other products.
     */
    public static int mode;

    /**
     * Runs before any activity, so the statics are set by the time a screen reads them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        packageName = getPackageName();
        typeface = Typeface.DEFAULT;
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.expand_img_clicked);
        highlightAnimation = AnimationUtils.loadAnimation(context, R.anim.expand_big_animation);
        adClickAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
        appActions = new AppActions();
        // A value of 1 for all three gives the full app: ads and push on, share icon and other
        // products shown. Each new application starts from these values again.
        appId = 1;
        marketId = 1;
        mode = 1;
    }
}
