/*
 * Runs the app's single screen: a grid of 27 picture slides, each tied to a raw audio clip, with a
 * play button and seek bar, a repeat toggle for one clip, a repeat-all loop that steps through
 * every clip in order, a keypad screen lock, a cycling background color and an exit dialog that
 * carries an ad. Playback runs through the shared G.mediaPlayer. currentSlideId records which
 * picture is selected and currentSlideIndex records the position in the repeat-all loop. Most
 * actions first call resetPlayer, then build or reload a player and let setupPlayerListeners start
 * it and drive the seek bar. When the screen is unlocked, the back key opens the exit dialog,
 * either at once with built-in ad values or after fetchAd asks a remote ad service.
 */
package com.jalvotia.entertainment.birthday;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pushpole.sdk.PushPole;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import webservice.AdRequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state is kept in instance fields and in the shared G fields (player, context, animations,
 * typeface). The static ad fields and the static instance reference belong to the class, so they
 * persist from one instance of the screen to the next.
 */
public class ActivityMain extends Activity {







    /**
     * Layout id of the selected picture, from R.id.img01 to R.id.img27, or 0 before any selection.
     * playSelectedSlide and updateSelectionAnimation switch on this value. With a value that
     * matches no case, no clip is chosen and no picture rotates.
     */
    public int currentSlideId;

    /**
     * The 27 picture cells, bound in bindViews. Cell n shows the drawable named by a prefix plus n
     * as two digits, and tapping it plays clip sNN through setupSlideClickListeners.
     */
    public ImageView pictureView1,pictureView2,pictureView3,pictureView4,pictureView5,pictureView6,pictureView7,pictureView8,pictureView9,pictureView10,pictureView11,pictureView12,pictureView13,pictureView14,pictureView15,pictureView16,pictureView17,pictureView18,pictureView19,pictureView20,pictureView21,pictureView22,pictureView23,pictureView24,pictureView25,pictureView26,pictureView27;
    /**
     * Control icons whose image is swapped to show state: lock or unlock, play or pause, repeat on
     * or off, repeat-all on or off.
     */
    public ImageView changeBackgroundButton,playButton,lockIcon,repeatButton,repeatAllButton;
    private AdView adView;
    /**
     * isLocked is set by a long press on the lock icon and cleared only by a correct code in the
     * lock dialog; while it is true, the back key does nothing. isRepeatOn mirrors repeatCheckBox
     * and is read when a clip completes.
     */
    public boolean isLocked,isRepeatOn;
    /**
     * Reassigned to the "AD" preferences file by getAdImageVersion and by saveAdVersion before
     * each use.
     */
    public SharedPreferences prefs;
    /**
     * Next background theme number; nextPageCounter hands it out and cycles it through 1 to 18.
     */
    int pageCounter = 1;
    /**
     * currentTimeText and durationText together read "position / duration". repeatAllText shows
     * the loop position as "n / 27".
     */
    public TextView currentTimeText,durationText,repeatAllText;
    public SeekBar seekBar,repeatAllSeekBar;
    public CheckBox repeatCheckBox,repeatAllCheckBox;
    public LinearLayout primaryLayout,seekBarLayout,repeatAllSeekBarLayout,mainAppLayout;
    public TextView mainAppText;

    /**
     * When false (onCreate sets it for market 4), the back key skips the remote ad fetch and opens
     * the exit dialog with the default values.
     */
    public static boolean adsEnabled = true;
    /**
     * Cache lifetime passed to AdRequestTask: 604800 seconds is seven days.
     */
    public static int adCacheSeconds = 604800;
    /**
     * These fields are filled from the first row of the ad service response in fetchAd and then
     * passed to showExitDialog. adImageVersion is also compared with the version saved in
     * preferences to decide whether the image caches are bypassed.
     */
    public static String adText;
    public static String adImageUrl;
    public static String adLink;
    public static int adImageVersion;
    public static String adBgColor;
    public static String adTextColor;

    //default ads
    public static String defaultAdText = "جهت نمایش آموزش میوه ها روی تصویر کلیک کنید";
    /**
     * The package_name: prefix marks a link that opens an app page rather than a web address.
     * showExitDialog strips the prefix before calling openAppPage.
     */
    public static String defaultAdLink = "package_name:com.jalvotia.entertainment.kids_fruit";
    public static String defaultAdImageUrl = "http://s12.picofile.com/file/8399615126/fruit_600_300.jpg";

    /**
     * Set in onCreate. The ad callbacks and the share and app-page actions use it to reach the
     * running screen from anonymous classes.
     */
    private static ActivityMain instance;
    /**
     * Set from the text_NN string resource of the picture that was tapped.
     */
    String  currentCaption;
    /**
     * Sets each cell to the drawable named prefix plus its two-digit number, looked up by name at
     * run time. For example, prefix "pa" gives pa01 to pa27. showSlide applies "pa" to the whole
     * grid and then puts the plain "p" image back on one cell; initCheckBoxes and slide taps apply
     * "p" to every cell.
     */
    public void setImagesFromPrefix(String prefixString){

        pictureView1.setImageResource(getResources().getIdentifier(prefixString+"01", "drawable",G.context.getPackageName()));
        pictureView2.setImageResource(getResources().getIdentifier(prefixString+"02", "drawable",G.context.getPackageName()));
        pictureView3.setImageResource(getResources().getIdentifier(prefixString+"03", "drawable",G.context.getPackageName()));
        pictureView4.setImageResource(getResources().getIdentifier(prefixString+"04", "drawable",G.context.getPackageName()));
        pictureView5.setImageResource(getResources().getIdentifier(prefixString+"05", "drawable",G.context.getPackageName()));
        pictureView6.setImageResource(getResources().getIdentifier(prefixString+"06", "drawable", G.context.getPackageName()));
        pictureView7.setImageResource(getResources().getIdentifier(prefixString+"07", "drawable",G.context.getPackageName()));
        pictureView8.setImageResource(getResources().getIdentifier(prefixString+"08", "drawable",G.context.getPackageName()));
        pictureView9.setImageResource(getResources().getIdentifier(prefixString+"09", "drawable",G.context.getPackageName()));
        pictureView10.setImageResource(getResources().getIdentifier(prefixString+"10", "drawable",G.context.getPackageName()));
        pictureView11.setImageResource(getResources().getIdentifier(prefixString+"11", "drawable", G.context.getPackageName()));
        pictureView12.setImageResource(getResources().getIdentifier(prefixString+"12", "drawable",G.context.getPackageName()));
        pictureView13.setImageResource(getResources().getIdentifier(prefixString+"13", "drawable",G.context.getPackageName()));
        pictureView14.setImageResource(getResources().getIdentifier(prefixString+"14", "drawable",G.context.getPackageName()));
        pictureView15.setImageResource(getResources().getIdentifier(prefixString+"15", "drawable",G.context.getPackageName()));
        pictureView16.setImageResource(getResources().getIdentifier(prefixString+"16", "drawable", G.context.getPackageName()));
        pictureView17.setImageResource(getResources().getIdentifier(prefixString+"17", "drawable",G.context.getPackageName()));
        pictureView18.setImageResource(getResources().getIdentifier(prefixString+"18", "drawable",G.context.getPackageName()));
        pictureView19.setImageResource(getResources().getIdentifier(prefixString+"19", "drawable",G.context.getPackageName()));
        pictureView20.setImageResource(getResources().getIdentifier(prefixString+"20", "drawable",G.context.getPackageName()));
        pictureView21.setImageResource(getResources().getIdentifier(prefixString+"21", "drawable", G.context.getPackageName()));
        pictureView22.setImageResource(getResources().getIdentifier(prefixString+"22", "drawable",G.context.getPackageName()));
        pictureView23.setImageResource(getResources().getIdentifier(prefixString+"23", "drawable",G.context.getPackageName()));
        pictureView24.setImageResource(getResources().getIdentifier(prefixString+"24", "drawable",G.context.getPackageName()));
        pictureView25.setImageResource(getResources().getIdentifier(prefixString+"25", "drawable",G.context.getPackageName()));
        pictureView26.setImageResource(getResources().getIdentifier(prefixString+"26", "drawable", G.context.getPackageName()));
        pictureView27.setImageResource(getResources().getIdentifier(prefixString+"27", "drawable",G.context.getPackageName()));

    }
    /**
     * Looks up every view this screen uses. It must run after setContentView, because findViewById
     * searches the current content view and returns null before one is set. Every later method
     * depends on these fields being filled.
     */
    public void bindViews(){
        pictureView1 = findViewById(R.id.img01);
        pictureView2 = findViewById(R.id.img02);
        pictureView3 = findViewById(R.id.img03);
        pictureView4 = findViewById(R.id.img04);
        pictureView5 = findViewById(R.id.img05);
        pictureView6 = findViewById(R.id.img06);
        pictureView7 = findViewById(R.id.img07);
        pictureView8 = findViewById(R.id.img08);
        pictureView9 = findViewById(R.id.img09);
        pictureView10 = findViewById(R.id.img10);
        pictureView11 = findViewById(R.id.img11);
        pictureView12 = findViewById(R.id.img12);
        pictureView13 = findViewById(R.id.img13);
        pictureView14 = findViewById(R.id.img14);
        pictureView15 = findViewById(R.id.img15);
        pictureView16 = findViewById(R.id.img16);
        pictureView17 = findViewById(R.id.img17);
        pictureView18 = findViewById(R.id.img18);
        pictureView19 = findViewById(R.id.img19);
        pictureView20 = findViewById(R.id.img20);
        pictureView21 = findViewById(R.id.img21);
        pictureView22 = findViewById(R.id.img22);
        pictureView23 = findViewById(R.id.img23);
        pictureView24 = findViewById(R.id.img24);
        pictureView25 = findViewById(R.id.img25);
        pictureView26 = findViewById(R.id.img26);
        pictureView27 = findViewById(R.id.img27);

        LinearLayout adLinearLayout = findViewById(R.id.lnrAdmob);

        lockIcon = findViewById(R.id.imgLock);
        ImageView mainApp = findViewById(R.id.imgMainApp);
        playButton = findViewById(R.id.imgPlay);
        repeatButton = findViewById(R.id.imgRepeat);
        repeatAllButton = findViewById(R.id.imgRepeatAll);
        changeBackgroundButton = findViewById(R.id.imgChangeBackGround);
        currentTimeText = findViewById(R.id.txtCurrentTime);
        durationText = findViewById(R.id.txtTimeDuration);
        repeatAllText = findViewById(R.id.txtRepeatAll);
        repeatCheckBox = findViewById(R.id.chkRepeat);
        repeatAllCheckBox = findViewById(R.id.chkRepeatAll);
        primaryLayout = findViewById(R.id.lnrPrimary);
        seekBarLayout = findViewById(R.id.lnrSb);
        repeatAllSeekBarLayout = findViewById(R.id.lnrSbRepeatAll);
        LinearLayout topLayout = findViewById(R.id.lnrTop);
        LinearLayout imageMusicLayout = findViewById(R.id.lnrImgMusic);
        mainAppText = findViewById(R.id.txtMainApp);
        mainAppLayout = findViewById(R.id.lnrMainApp);

        seekBar = findViewById(R.id.sb);
        repeatAllSeekBar = findViewById(R.id.sbRepeatAll);

    }
    /**
     * Maps a theme number to the main layout's background. 1 to 13 and 15 to 18 are solid colors,
     * and any other value, such as 0 or 14, uses the default drawable. The number comes from
     * nextPageCounter, so repeated calls walk through 1 to 18 and wrap.
     */
    public void applyBackgroundTheme(int backgroundTheme){
        switch (backgroundTheme){
            default:
                primaryLayout.setBackgroundResource(R.drawable.shape_bg_main);
                break;
            case 1:
                primaryLayout.setBackgroundColor(Color.WHITE);
                break;
            case 2:
                primaryLayout.setBackgroundColor(Color.rgb(215, 215, 215));
                break;
            case 3:
                primaryLayout.setBackgroundColor(Color.DKGRAY);
                break;
            case 4:
                primaryLayout.setBackgroundColor(Color.BLACK);
                break;
            case 5:
                primaryLayout.setBackgroundColor(Color.rgb(255,247,153));
                break;
            case 6:
                primaryLayout.setBackgroundColor(Color.YELLOW);
                break;
            case 7:
                primaryLayout.setBackgroundColor(Color.rgb(253,198,137));
                break;
            case 8:
                primaryLayout.setBackgroundColor(Color.rgb(249,173,129));
                break;
            case 9:
                primaryLayout.setBackgroundColor(Color.rgb(246,150,121));
                break;
            case 10:
                primaryLayout.setBackgroundColor(Color.rgb(168,100,168));
                break;
            case 11:
                primaryLayout.setBackgroundColor(Color.rgb(133,96,168));
                break;
            case 12:
                primaryLayout.setBackgroundColor(Color.rgb(96,99,168));
                break;
            case 13:
                primaryLayout.setBackgroundColor(Color.rgb(86, 116, 185));
                break;
            case 15:
                primaryLayout.setBackgroundColor(Color.rgb(0, 84, 186));
                break;
            case 16:
                primaryLayout.setBackgroundColor(Color.rgb(163, 211, 156));
                break;
            case 17:
                primaryLayout.setBackgroundColor(Color.rgb(156, 223, 155));
                break;
            case 18:
                primaryLayout.setBackgroundColor(Color.rgb(130, 202, 156));
                break;
        }
    }

    /**
     * Returns the current counter and advances it, wrapping after 18. With pageCounter at 18 it
     * returns 18 and moves to 19. The next call sees 19, returns 1 and stores 2, so the sequence
     * runs 1, 2, ..., 18, 1, 2 and so on.
     */
    public int nextPageCounter(){
        int result;
        if(pageCounter >= 19) {
            pageCounter = 2;
            result = 1;
        }
        else {
            result = pageCounter;
            pageCounter++;
        }
        return result;
    }

    /**
     * Prepares the screen each time it is shown: it sets the fullscreen and keep-screen-on flags,
     * hides the seek bar, shows the plain "p" images and attaches the two checkbox listeners.
     * onCreate calls it and onResume calls it again, so on first launch it runs twice. A checkbox
     * holds only one change listener, so the second call replaces the listeners rather than adding
     * more.
     */
    public void initCheckBoxes(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(!G.packageName.equals("com.jalvotia.entertainment.birthday")){
            for(int i =0;i< 10;i--){
                Toast toast = Toast.makeText(G.context,"",Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        seekBarLayout.setVisibility(View.GONE);
        setImagesFromPrefix("p");
        // The repeat buttons and resetPlayer only change these checkboxes. These listeners turn
        // each change into repeat state, so the checkboxes are the single record of whether repeat
        // and repeat-all are on.
        repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRepeatState();
            }
        });
        repeatAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRepeatAllState();
            }
        });
    }
    /**
     * Reads the ad image version saved for this app id under the key IMAGEADVERSION plus the id in
     * the "AD" preferences, returning 0 when nothing is saved. showExitDialog compares the result
     * with adImageVersion from the server.
     */
    public int getAdImageVersion(int id){
        int savedVersion = 0;
        prefs = G.context.getSharedPreferences(
                "AD", Context.MODE_PRIVATE);
        int restoredImageVersion = prefs.getInt("IMAGEADVERSION"+id, 0);
        if (restoredImageVersion != 0)
            savedVersion = restoredImageVersion;
        return savedVersion;
    }


    /**
     * The back key does not close the screen directly. When unlocked it opens the exit dialog, and
     * only that dialog's exit button calls the superclass handler. With ads disabled, the default
     * ad values go straight in. Otherwise fetchAd asks the ad service and opens the dialog from
     * its callback, whether the request succeeds or fails.
     */
    @Override
    public void onBackPressed() {
        if(!isLocked) {
            if(!adsEnabled){
                showExitDialog(defaultAdText,defaultAdImageUrl,defaultAdLink,"#ffffff","#000000");
            }
            else
                fetchAd();
        }
    }

    /**
     * Raw clips in slide order: index 0 is picture 1 and index 26 is picture 27. The repeat-all
     * loop indexes this array with currentSlideIndex, and onCreate primes the player with the
     * first entry.
     */
    int[] slideSounds = new int[]{
            R.raw.s01,
            R.raw.s02,
            R.raw.s03,
            R.raw.s04,
            R.raw.s05,
            R.raw.s06,
            R.raw.s07,
            R.raw.s08,
            R.raw.s09,
            R.raw.s10,
            R.raw.s11,
            R.raw.s12,
            R.raw.s13,
            R.raw.s14,
            R.raw.s15,
            R.raw.s16,
            R.raw.s17,
            R.raw.s18,
            R.raw.s19,
            R.raw.s20,
            R.raw.s21,
            R.raw.s22,
            R.raw.s23,
            R.raw.s24,
            R.raw.s25,
            R.raw.s26,
            R.raw.s27};

    /**
     * Position in the repeat-all loop, from 0 to lastSlideIndex. It starts at -1 so that the first
     * completion increments it to 0 and shows slide 1.
     */
    int currentSlideIndex = -1;
    /**
     * Highest valid index into slideSounds: 27 clips, so 26. It is also used as the maximum of the
     * repeat-all seek bar.
     */
    int lastSlideIndex = 26;
    /**
     * Highlights one slide by its number, 1 to 27. Every cell is switched to its "pa" image, the
     * chosen cell gets its plain "p" image back, currentSlideId is set to that cell, and
     * updateSelectionAnimation makes it rotate while the others expand. A number outside 1 to 27
     * gives every cell its "pa" image and keeps the previous currentSlideId.
     */
    public void showSlide(int slideNumber){
        setImagesFromPrefix("pa");
        switch (slideNumber){
            default:
                updateSelectionAnimation();
                break;
            case 1:
                pictureView1.setImageResource(getResources().getIdentifier("p01", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img01;
                updateSelectionAnimation();
                break;
            case 2:
                pictureView2.setImageResource(getResources().getIdentifier("p02", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img02;
                updateSelectionAnimation();
                break;
            case 3:
                pictureView3.setImageResource(getResources().getIdentifier("p03", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img03;
                updateSelectionAnimation();
                break;
            case 4:
                pictureView4.setImageResource(getResources().getIdentifier("p04", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img04;
                updateSelectionAnimation();
                break;
            case 5:
                pictureView5.setImageResource(getResources().getIdentifier("p05", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img05;
                updateSelectionAnimation();
                break;
            case 6:
                pictureView6.setImageResource(getResources().getIdentifier("p06", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img06;
                updateSelectionAnimation();
                break;
            case 7:
                pictureView7.setImageResource(getResources().getIdentifier("p07", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img07;
                updateSelectionAnimation();
                break;
            case 8:
                pictureView8.setImageResource(getResources().getIdentifier("p08", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img08;
                updateSelectionAnimation();
                break;
            case 9:
                pictureView9.setImageResource(getResources().getIdentifier("p09", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img09;
                updateSelectionAnimation();
                break;
            case 10:
                pictureView10.setImageResource(getResources().getIdentifier("p10", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img10;
                updateSelectionAnimation();
                break;
            case 11:
                pictureView11.setImageResource(getResources().getIdentifier("p11", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img11;
                updateSelectionAnimation();
                break;
            case 12:
                pictureView12.setImageResource(getResources().getIdentifier("p12", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img12;
                updateSelectionAnimation();
                break;
            case 13:
                pictureView13.setImageResource(getResources().getIdentifier("p13", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img13;
                updateSelectionAnimation();
                break;
            case 14:
                pictureView14.setImageResource(getResources().getIdentifier("p14", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img14;
                updateSelectionAnimation();
                break;
            case 15:
                pictureView15.setImageResource(getResources().getIdentifier("p15", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img15;
                updateSelectionAnimation();
                break;
            case 16:
                pictureView16.setImageResource(getResources().getIdentifier("p16", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img16;
                updateSelectionAnimation();
                break;
            case 17:
                pictureView17.setImageResource(getResources().getIdentifier("p17", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img17;
                updateSelectionAnimation();
                break;
            case 18:
                pictureView18.setImageResource(getResources().getIdentifier("p18", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img18;
                updateSelectionAnimation();
                break;
            case 19:
                pictureView19.setImageResource(getResources().getIdentifier("p19", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img19;
                updateSelectionAnimation();
                break;
            case 20:
                pictureView20.setImageResource(getResources().getIdentifier("p20", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img20;
                updateSelectionAnimation();
                break;
            case 21:
                pictureView21.setImageResource(getResources().getIdentifier("p21", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img21;
                updateSelectionAnimation();
                break;
            case 22:
                pictureView22.setImageResource(getResources().getIdentifier("p22", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img22;
                updateSelectionAnimation();
                break;
            case 23:
                pictureView23.setImageResource(getResources().getIdentifier("p23", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img23;
                updateSelectionAnimation();
                break;
            case 24:
                pictureView24.setImageResource(getResources().getIdentifier("p24", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img24;
                updateSelectionAnimation();
                break;
            case 25:
                pictureView25.setImageResource(getResources().getIdentifier("p25", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img25;
                updateSelectionAnimation();
                break;
            case 26:
                pictureView26.setImageResource(getResources().getIdentifier("p26", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img26;
                updateSelectionAnimation();
                break;
            case 27:
                pictureView27.setImageResource(getResources().getIdentifier("p27", "drawable",G.context.getPackageName()));
                currentSlideId = R.id.img27;
                updateSelectionAnimation();
                break;
        }
    }

    /**
     * Copies repeatCheckBox into isRepeatOn and swaps the repeat icon. The flag takes effect only
     * when the current clip completes: the completion handler in setupPlayerListeners replays the
     * slide only if the flag is set.
     */
    public void updateRepeatState(){

        if(repeatCheckBox.isChecked()) {
            isRepeatOn = true;
            repeatButton.setImageResource(getResources().getIdentifier("repeat_on", "drawable",G.context.getPackageName()));
        }
        else if(!repeatCheckBox.isChecked()){
            isRepeatOn = false;
            repeatButton.setImageResource(getResources().getIdentifier("repeat_off", "drawable", G.context.getPackageName()));
        }
    }

    /**
     * Switches between repeat-all and single-slide mode. When checked, the repeat-all bar replaces
     * the seek bar and playRepeatAllLoop hooks the player's completion. When unchecked, the seek
     * bar is made visible, but resetPlayer then hides it again and stops playback, so it stays
     * hidden until a slide is played. resetPlayer's own setChecked(false) finds the box already
     * unchecked, so this method is not entered again.
     */
    public void updateRepeatAllState(){

        if(repeatAllCheckBox.isChecked()) {
            repeatAllSeekBarLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            playRepeatAllLoop();
            repeatAllButton.setImageResource(getResources().getIdentifier("repeat_all_on", "drawable",G.context.getPackageName()));

        }
        else if(!repeatAllCheckBox.isChecked()){
            repeatAllSeekBarLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
            resetPlayer();
            repeatAllButton.setImageResource(getResources().getIdentifier("repeat_all_off", "drawable",G.context.getPackageName()));
        }
    }

    /**
     * The lock dialog parses the typed digits and passes the number here. Only the fixed value 155
     * unlocks the screen.
     */
    public boolean isUnlockCode(int lockCode){
        return lockCode == 155;
    }

    /**
     * Returns true only for the http and https schemes, compared without regard to case. A string
     * with no scheme, such as "abc", parses to a null scheme and gives false. The package_name:
     * form has its own scheme and also gives false.
     */
    private static boolean isWebLink(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Builds the exit dialog. It stops playback, lays out an ad block below the menu buttons, and
     * wires each button to an action that also dismisses the dialog. The ad image and the ad text
     * open the ad's link on a tap. Each call creates a fresh Dialog, so no state is carried over
     * from a previous dialog.
     */
    public void showExitDialog( final String text, final String imageUrl, final String link, String backgroundColor, String textColor) {
        resetPlayer();


        final Dialog dialog = new Dialog(this);
        // A transparent window background lets the layout's own shape and colors show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_close_program);
        final Button btnExit = dialog.findViewById(R.id.btnExit);
        final Button btnVote = dialog.findViewById(R.id.btnVote);
        final Button btnAboutUs = dialog.findViewById(R.id.btnAboutUs);
        final Button btnCall = dialog.findViewById(R.id.btnDirectContact);
        final Button btnInstagram = dialog.findViewById(R.id.btnInstagram);
        final Button btnShare = dialog.findViewById(R.id.btnShare);
        final TextView txtExitTxt = dialog.findViewById(R.id.txtExitText);


        btnVote.startAnimation(G.highlightAnimation);
        btnExit.setTypeface(G.typeface);
        btnVote.setTypeface(G.typeface);
        btnAboutUs.setTypeface(G.typeface);
        btnCall.setTypeface(G.typeface);
        btnShare.setTypeface(G.typeface);
        btnInstagram.setTypeface(G.typeface);
        final ImageView adImage = dialog.findViewById(R.id.imgAd);
        final TextView adTextView = dialog.findViewById(R.id.txtAd);
        final LinearLayout adLayout = dialog.findViewById(R.id.lnrAd);

        adTextView.setTypeface(G.typeface);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        float screenWidth = outMetrics.widthPixels ;

        // The ad image and its frame take the full screen width and half of it as height. On a
        // 1080-pixel-wide screen both are 1080 by 540.
        adImage.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth,(int)screenWidth/2));
        adLayout.setLayoutParams(new LinearLayout.LayoutParams((int)screenWidth,(int)screenWidth/2));

        // Operator precedence groups this as !hasHttp || (!webLink && !appLink). The ad shows only
        // when the image URL contains "http" and the link is either a web link or carries
        // package_name:. fetchAd's failure path passes values without "http", so it ends up in
        // this branch.
        if(!imageUrl.contains("http")||!isWebLink(link)&&!link.contains("package_name:")){
            adLayout.setVisibility(View.GONE);
            adTextView.setVisibility(View.GONE);
        }else{

            adLayout.setVisibility(View.VISIBLE);
            adTextView.setVisibility(View.VISIBLE);
            adTextView.setText(text);
            // Colors are applied only when the value contains "#", so any other value leaves the
            // layout's own colors in place. Color.parseColor reads forms such as #RRGGBB or
            // #AARRGGBB.
            if(textColor.contains("#"))
                adTextView.setTextColor(Color.parseColor(textColor));
            if(backgroundColor.contains("#")){
                adLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                adTextView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            // When the server's image version differs from the saved one, the image is fetched
            // past Picasso's memory and HTTP caches and the new version is saved, so the next
            // dialog uses the normal cached load. For example, with 3 saved and 4 from the server,
            // the image is loaded fresh and 4 is saved; the next time 4 equals 4 and the cache is
            // used.
            if(getAdImageVersion(G.appId)!=adImageVersion) {
                RequestCreator requestCreator = Picasso.get().load(imageUrl);
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.NO_CACHE);
                requestCreator.into(adImage);
                saveAdVersion(adImageVersion, G.appId);
            }
            else
                Picasso.get().load(imageUrl).into(adImage);

        }
        // The image block and the text both open the link. A package_name: link has its prefix
        // stripped and goes to openAppPage, and a web link opens through an ACTION_VIEW intent.
        // Any other link only plays the click animation.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adImage.startAnimation(G.adClickAnimation);
                if(link.contains("package_name:"))
                    G.appActions.openAppPage(link.replace("package_name:", ""), instance);
                else if(isWebLink(link))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }

        });
        adTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adImage.startAnimation(G.adClickAnimation);
                if(link.contains("package_name:"))
                    G.appActions.openAppPage(link.replace("package_name:", ""), instance);
                else if(isWebLink(link))
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }

        });



        // One listener serves all six buttons: each case runs its action and then the dialog is
        // dismissed. btnDirectContact has no case, so tapping it only closes the dialog.
        View.OnClickListener btnExitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btnInstagram:
                        G.appActions.openInstagram();
                        break;
                    case R.id.btnExit:
                        // Calls the Activity's own back handling rather than this class's
                        // override, so the screen finishes instead of opening the dialog again.
                        ActivityMain.super.onBackPressed();
                        break;
                    case R.id.btnVote:
                        G.appActions.rateApp();
                        break;
                    case R.id.btnAboutUs:
                        startActivity(new Intent(G.context,ActivityAboutUs.class));
                        break;
                    case R.id.btnShare:
                        G.appActions.shareApp(instance);
                        break;

                }
                dialog.dismiss();
            }
        };
        btnExit.setOnClickListener(btnExitListener);
        btnVote.setOnClickListener(btnExitListener);
        btnAboutUs.setOnClickListener(btnExitListener);
        btnCall.setOnClickListener(btnExitListener);
        btnInstagram.setOnClickListener(btnExitListener);
        btnShare.setOnClickListener(btnExitListener);

        dialog.show();
    }
    /**
     * Shows a keypad dialog that stays up until the right code is typed; setCancelable(false)
     * stops the back key and outside taps from closing it. Buttons 1 to 5 append their digit to
     * the result text, a tap on the text clears it, and a watcher checks every new value with
     * isUnlockCode. A seek bar in the dialog sets the window's brightness while the screen is
     * locked.
     */
    public void showLockDialog(){
        final Dialog lockDialog = new Dialog(this);
        lockDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        lockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lockDialog.setContentView(R.layout.activity_lock);
        lockDialog.setCancelable(false);
        lockDialog.show();

        Button btn1,btn2,btn3,btn4,btn5;
        final TextView lockResultText;

        btn1 = lockDialog.findViewById(R.id.btn1);
        btn2 = lockDialog.findViewById(R.id.btn2);
        btn3 = lockDialog.findViewById(R.id.btn3);
        btn4 = lockDialog.findViewById(R.id.btn4);
        btn5 = lockDialog.findViewById(R.id.btn5);

        SeekBar lockScreenSeekBar = lockDialog.findViewById(R.id.sbScreen);

        lockResultText = lockDialog.findViewById(R.id.txtLockResult);


        lockScreenSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Brightness is a fraction of full. Progress 50 gives 0.5, and progress 0 is
                // raised to 1 so that the value never drops below 0.01.
                lp.screenBrightness = ( progress <1?1:progress) / 100.0f;
                getWindow().setAttributes(lp);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Digits are built up as text: pressing 1 and then 2 changes the text from "" to "1" to
        // "12". A tap on the text itself empties it.
        View.OnClickListener lockBtnsListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                switch (v.getId()){
                    case R.id.btn1:
                        lockResultText.setText(lockResultText.getText() + "1");
                        break;
                    case R.id.btn2:
                        lockResultText.setText(lockResultText.getText() + "2");
                        break;
                    case R.id.btn3:
                        lockResultText.setText(lockResultText.getText() + "3");
                        break;
                    case R.id.btn4:
                        lockResultText.setText(lockResultText.getText() + "4");
                        break;
                    case R.id.btn5:
                        lockResultText.setText(lockResultText.getText() + "5");
                        break;
                    case R.id.txtLockResult:
                        lockResultText.setText("");
                        break;

                }
            }
        };
        btn1.setOnClickListener(lockBtnsListener);
        btn2.setOnClickListener(lockBtnsListener);
        btn3.setOnClickListener(lockBtnsListener);
        btn4.setOnClickListener(lockBtnsListener);
        btn5.setOnClickListener(lockBtnsListener);
        lockResultText.setOnClickListener(lockBtnsListener);
        lockResultText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // setText replaces the whole text, so count here is the new length. A fourth digit
                // gives count 4 and the text is cleared, which calls this method again with empty
                // text. With up to three characters the text is parsed, and empty or non-numeric
                // text throws and reaches the catch below.
                if(count > 3){
                    lockResultText.setText("");
                }
                else{
                    try{
                        int resultInt = Integer.parseInt(s + "");
                        // A match clears isLocked, which lets the back key work again, shows the
                        // unlock icon and closes the dialog.
                        if(isUnlockCode(resultInt)){
                            isLocked = false;
                            lockIcon.setImageResource(R.drawable.unlock);
                            WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.screenBrightness = 100;
                            getWindow().setAttributes(lp);
                            lockDialog.dismiss();
                        }
                    }
                    catch(Exception e){
                        // text that is not a number is ignored
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



    }

    /**
     * Order matters here. requestWindowFeature has to come before setContentView, which otherwise
     * throws. bindViews has to follow setContentView, so that every view field is filled before
     * resetPlayer and the listeners use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The push SDK is initialised before the market check, because the market 4 branch turns
        // its notifications off.
        PushPole.initialize(this, false);
        setContentView(R.layout.activity_main);
        bindViews();
        // Market id 4 turns off push notifications and every ad. With adsEnabled false the back
        // key uses the default values, and emptying those values makes showExitDialog hide the ad
        // block. The link to the other app is hidden as well.
        if(G.marketId == 4) {
            PushPole.setNotificationOff(this);
            adsEnabled = false;
            defaultAdLink = defaultAdImageUrl = defaultAdText = "";
            mainAppLayout.setVisibility(View.GONE);
        }

        // Initialises the mobile ads SDK and loads the banner. Every AdListener callback is empty,
        // so the ad's load results have no effect on this screen.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked()
            {
            }

            @Override
            public void onAdClosed()
            {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError)
            {
            }

            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdOpened()
            {
            }
        });
        // Every SDK above Gingerbread gets a permit-all thread policy, so disk or network work on
        // the main thread is not flagged by StrictMode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // instance must be set before anything that can show the exit dialog or pass it to
        // shareApp or openAppPage.
        instance = this;
        // This runs before initCheckBoxes attaches the checkbox listeners, so unchecking the boxes
        // here triggers no repeat logic. Whatever G.mediaPlayer holds at this point, any exception
        // from resetting it is caught inside resetPlayer.
        resetPlayer();
        // Only expandAnimation and rotateAnimation are kept; updateSelectionAnimation applies them
        // to the picture cells.
        expandAnimation = AnimationUtils.loadAnimation(G.context, R.anim.expand_img_clicked);
        AnimationUtils.loadAnimation(G.context, R.anim.expand_big_animation);
        AnimationUtils.loadAnimation(G.context, R.anim.rotate);
        rotateAnimation = AnimationUtils.loadAnimation(G.context, R.anim.rotate_img);
        // Called here after the animations are loaded and before the button listeners, so the
        // checkbox listeners exist by the time any button can toggle the boxes.
        initCheckBoxes();
        mainAppText.setTypeface(G.typeface);
        repeatAllText.setTypeface(G.typeface);
        currentTimeText.setTypeface(G.typeface);
        durationText.setTypeface(G.typeface);

        // Each tap moves the background one step along the 1 to 18 theme cycle.
        changeBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                applyBackgroundTheme(nextPageCounter());
            }
        });
        // Toggling the checkbox runs updateRepeatState through its listener, which sets isRepeatOn
        // and the icon.
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                if(repeatCheckBox.isChecked())
                    repeatCheckBox.setChecked(false);
                else
                    repeatCheckBox.setChecked(true);
            }
        });
        // Repeat-all is toggled; turning it on resets any current playback first. Checking the box
        // starts the repeat-all loop through its listener, unchecking it resets the player.
        repeatAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(repeatAllCheckBox.isChecked())
                    repeatAllCheckBox.setChecked(false);
                else {
                    resetPlayer();
                    repeatAllCheckBox.setChecked(true);
                    updateSelectionAnimation();
                }
            }
        });
        setupSlideClickListeners();

        // Creates the first player from clip 1, so G.mediaPlayer holds a player before any tap.
        // The first slide tap releases this player and replaces it.
        G.mediaPlayer = MediaPlayer.create(this, slideSounds[0]);

        // A short tap only shows a message; locking needs the long press below.
        lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                Toast.makeText(ActivityMain.this, getString(R.string.lock_message), Toast.LENGTH_SHORT).show();
            }
        });
        // Play toggles the shared player. While a clip plays, the tap stops everything through
        // resetPlayer. Otherwise playSelectedSlide rebuilds the player for the selected picture,
        // and the progress updater is scheduled for one second later.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                if(G.mediaPlayer.isPlaying()){
                    playButton.setImageResource(R.drawable.play_pause_on);
                    playButton.clearAnimation();
                    clearAllAnimations();
                    resetPlayer();
                }
                else {
                    playButton.setImageResource(R.drawable.play_pause_off);
                    playSelectedSlide();
                    seekBar.setMax(G.mediaPlayer.getDuration());
                    seekBar.postDelayed(progressUpdater, 1000);
                }
            }
        });

        // A long press locks the screen and opens the keypad dialog. Returning false leaves the
        // event unconsumed, so lifting the finger also delivers the short click and its message.
        lockIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                lockIcon.setImageResource(R.drawable.lock);
                isLocked = true;
                showLockDialog();
                return false;
            }
        });
        // Opens the store page of the other app; onCreate hides this layout for market 4.
        mainAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                G.appActions.openAppPage("com.jalvotia.entertainment.kids_animal",ActivityMain.this);
                mainAppLayout.startAnimation(G.clickAnimation);
            }
        });
    }

    /**
     * Stops playback, removes the pending progress updater so that no queued run reads the player
     * after it is released, and then releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetPlayer();
        // The player goes with the screen; onCreate makes a new one.
        seekBar.removeCallbacks(progressUpdater);
        G.mediaPlayer.release();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * On every return to the foreground this reapplies the window flags, the plain images and the
     * checkbox listeners. It does not touch the player.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initCheckBoxes();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * expandAnimation plays on the cells that are not selected and rotateAnimation on the selected
     * one; both are loaded in onCreate.
     */
    Animation expandAnimation,rotateAnimation;



    /**
     * Turns milliseconds into h:m:ss, with hours shown only when above 0 and minutes not padded.
     * For example, 65000 gives "1:05", and 3725000 gives 1 hour, 2 minutes and 5 seconds, shown as
     * "1:2:05".
     */
    public String formatTime(long time){
        int hours = (int)(time / 3600000);
        int minutes = (int)((time % 3600000) / 60000);
        int seconds = (int) (time % (60*1000)/1000);
        StringBuilder sb = new StringBuilder();
        if(hours > 0)
            sb.append(hours + ":");
        sb.append(minutes + ":");
        if(seconds < 10)
            sb.append("0" + seconds);
        else
            sb.append(seconds + "");
        return sb.toString();
    }
    /**
     * Moves the seek bar and the time text to the player's position, then posts itself again one
     * second later, but only while the player is playing. After a pause, a reset or a completion
     * the chain stops, and onPrepared or the play button starts it again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(seekBar != null) {
                seekBar.setProgress(G.mediaPlayer.getCurrentPosition());
                currentTimeText.setText(formatTime(G.mediaPlayer.getCurrentPosition()) + " / ");
            }
            if (G.mediaPlayer.isPlaying()) {
                seekBar.postDelayed(progressUpdater,1000);
            }
        }
    };

    /**
     * Plays the clip at currentSlideIndex for the repeat-all loop, using the current
     * G.mediaPlayer, which callers reset first because setDataSource is only accepted on an idle
     * player. It highlights slide index plus 1, opens the raw clip's file descriptor, prepares
     * synchronously and starts. For index 4 it shows slide 5 and plays slideSounds[4].
     */
    public void playCurrentRaw(){
        seekBarLayout.setVisibility(View.GONE);

        showSlide(currentSlideIndex + 1);
        if(currentSlideIndex <= slideSounds.length) {
            try {
                AssetFileDescriptor afd = getResources().openRawResourceFd(slideSounds[currentSlideIndex]);

                if (afd != null) {
                    G.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    G.mediaPlayer.prepare();
                    G.mediaPlayer.start();
                }
            } catch (Exception ex) {
                // If opening or preparing the clip fails, the error is printed and the clip does
                // not start.
                ex.printStackTrace();
            }
        }
        else{
            int previousIndex = currentSlideIndex;
            currentSlideIndex = 0;
            if(previousIndex <= slideSounds.length) {
                G.mediaPlayer.release();
                G.mediaPlayer = null;
            }
            else {
                try {
                    AssetFileDescriptor afd = getResources().openRawResourceFd(slideSounds[currentSlideIndex]);

                    if (afd != null) {
                        G.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                        afd.close();
                        G.mediaPlayer.prepare();
                        G.mediaPlayer.start();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
    /**
     * Rebuilds the player for the picture in currentSlideId: the old player is reset, a new one is
     * created from the matching sNN clip, the old one is released, and setupPlayerListeners wires
     * up the new one. It is called by the play button and, when repeat is on, by the completion
     * handler. If currentSlideId matches no picture, it returns before creating a player, leaving
     * the old one reset.
     */
    public void playSelectedSlide(){

        seekBarLayout.setVisibility(View.VISIBLE);
        try {
            // Errors from the reset are swallowed, so a player that cannot be reset does not stop
            // the new one from being created.
            G.mediaPlayer.reset();
        }
        catch(Exception e){
            e.getStackTrace();
        }

        //------------------
        //start slides player
        //------------------

        updateSelectionAnimation();
        // The old reference is held here because every case overwrites G.mediaPlayer. The default
        // case returns before the release, so in that case the old player stays in the field.
        MediaPlayer previousPlayer = G.mediaPlayer;
        switch (currentSlideId){
            case R.id.img01:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s01","raw",G.packageName));
                break;
            case R.id.img02:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s02","raw",G.packageName));
                break;
            case R.id.img03:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s03","raw",G.packageName));
                break;
            case R.id.img04:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s04","raw",G.packageName));
                break;
            case R.id.img05:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s05","raw",G.packageName));
                break;
            case R.id.img06:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s06","raw",G.packageName));
                break;
            case R.id.img07:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s07","raw",G.packageName));
                break;
            case R.id.img08:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s08","raw",G.packageName));
                break;
            case R.id.img09:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s09","raw",G.packageName));
                break;
            case R.id.img10:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s10","raw",G.packageName));
                break;
            case R.id.img11:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s11","raw",G.packageName));
                break;
            case R.id.img12:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s12","raw",G.packageName));
                break;
            case R.id.img13:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s13","raw",G.packageName));
                break;
            case R.id.img14:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s14","raw",G.packageName));
                break;
            case R.id.img15:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s15","raw",G.packageName));
                break;
            case R.id.img16:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s16","raw",G.packageName));
                break;
            case R.id.img17:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s17","raw",G.packageName));
                break;
            case R.id.img18:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s18","raw",G.packageName));
                break;
            case R.id.img19:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s19","raw",G.packageName));
                break;
            case R.id.img20:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s20","raw",G.packageName));
                break;
            case R.id.img21:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s21","raw",G.packageName));
                break;
            case R.id.img22:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s22","raw",G.packageName));
                break;
            case R.id.img23:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s23","raw",G.packageName));
                break;
            case R.id.img24:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s24","raw",G.packageName));
                break;
            case R.id.img25:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s25","raw",G.packageName));
                break;
            case R.id.img26:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s26","raw",G.packageName));
                break;
            case R.id.img27:
                G.mediaPlayer = MediaPlayer.create(G.context, getResources().getIdentifier("s27","raw",G.packageName));
                break;
            default:
                return;
        }
        // The new clip has its own player, so the previous one is released.
        previousPlayer.release();
        setupPlayerListeners();
    }

    /**
     * Attaches the screen to the player now held in G.mediaPlayer: the duration text, a prepared
     * handler that starts playback and the progress updater, seeking by the user, and a completion
     * handler. It must be called for every new player, because these listeners belong to the
     * player object and are lost when a new one is created.
     */
    public void setupPlayerListeners(){
        seekBarLayout.setVisibility(View.VISIBLE);
        durationText.setText(formatTime(G.mediaPlayer.getDuration()));
        // MediaPlayer.create() returns a prepared player, and its prepared event reaches this
        // listener through the main looper afterwards, so playback starts here.
        G.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(G.mediaPlayer.getDuration());
                seekBar.postDelayed(progressUpdater, 1000);
                G.mediaPlayer.start();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek. The setProgress calls from progressUpdater report
                // fromUser as false, so they do not loop back into seekTo.
                if (fromUser)
                    G.mediaPlayer.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With repeat on, the slide is rebuilt with a fresh player and that new player is
                // set to loop, so it repeats inside the player and does not come back to this
                // handler. Otherwise the seek bar is hidden and the highlight is cleared.
                if(isRepeatOn) {
                    playSelectedSlide();
                    G.mediaPlayer.setLooping(true);
                }
                else{
                    seekBarLayout.setVisibility(View.GONE);
                    clearAllAnimations();
                }
            }
        });
    }
    /**
     * Saves the ad image version for this app id 100 ms later, through a Handler on the calling
     * thread's looper (the main thread when showExitDialog calls it). commit writes synchronously,
     * so the value is stored by the time the runnable returns.
     */
    public void saveAdVersion(final int imageVersion, final int id) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                prefs = G.context.getSharedPreferences(
                        "AD", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("IMAGEADVERSION" + id, imageVersion);
                editor.commit();
            }
        }, 100);
    }

    /**
     * Starts the expand animation on all 27 cells, then switches the cell that matches
     * currentSlideId to the rotate animation. When currentSlideId is 0 or matches no cell, every
     * cell expands and none rotates.
     */
    public void updateSelectionAnimation() {
        pictureView1.startAnimation(expandAnimation);
        pictureView2.startAnimation(expandAnimation);
        pictureView3.startAnimation(expandAnimation);
        pictureView4.startAnimation(expandAnimation);
        pictureView5.startAnimation(expandAnimation);
        pictureView6.startAnimation(expandAnimation);
        pictureView7.startAnimation(expandAnimation);
        pictureView8.startAnimation(expandAnimation);
        pictureView9.startAnimation(expandAnimation);
        pictureView10.startAnimation(expandAnimation);
        pictureView11.startAnimation(expandAnimation);
        pictureView12.startAnimation(expandAnimation);
        pictureView13.startAnimation(expandAnimation);
        pictureView14.startAnimation(expandAnimation);
        pictureView15.startAnimation(expandAnimation);
        pictureView16.startAnimation(expandAnimation);
        pictureView17.startAnimation(expandAnimation);
        pictureView18.startAnimation(expandAnimation);
        pictureView19.startAnimation(expandAnimation);
        pictureView20.startAnimation(expandAnimation);
        pictureView21.startAnimation(expandAnimation);
        pictureView22.startAnimation(expandAnimation);
        pictureView23.startAnimation(expandAnimation);
        pictureView24.startAnimation(expandAnimation);
        pictureView25.startAnimation(expandAnimation);
        pictureView26.startAnimation(expandAnimation);
        pictureView27.startAnimation(expandAnimation);
        // clearAnimation comes first so that the rotate animation replaces the expand animation
        // just started on this cell.
        switch (currentSlideId)
        {
            case R.id.img01:
                pictureView1.clearAnimation();
                pictureView1.startAnimation(rotateAnimation);
                break;
            case R.id.img02:
                pictureView2.clearAnimation();
                pictureView2.startAnimation(rotateAnimation);
                break;
            case R.id.img03:
                pictureView3.clearAnimation();
                pictureView3.startAnimation(rotateAnimation);
                break;
            case R.id.img04:
                pictureView4.clearAnimation();
                pictureView4.startAnimation(rotateAnimation);
                break;
            case R.id.img05:
                pictureView5.clearAnimation();
                pictureView5.startAnimation(rotateAnimation);
                break;
            case R.id.img06:
                pictureView6.clearAnimation();
                pictureView6.startAnimation(rotateAnimation);
                break;
            case R.id.img07:
                pictureView7.clearAnimation();
                pictureView7.startAnimation(rotateAnimation);
                break;
            case R.id.img08:
                pictureView8.clearAnimation();
                pictureView8.startAnimation(rotateAnimation);
                break;
            case R.id.img09:
                pictureView9.clearAnimation();
                pictureView9.startAnimation(rotateAnimation);
                break;
            case R.id.img10:
                pictureView10.clearAnimation();
                pictureView10.startAnimation(rotateAnimation);
                break;
            case R.id.img11:
                pictureView11.clearAnimation();
                pictureView11.startAnimation(rotateAnimation);
                break;
            case R.id.img12:
                pictureView12.clearAnimation();
                pictureView12.startAnimation(rotateAnimation);
                break;
            case R.id.img13:
                pictureView13.clearAnimation();
                pictureView13.startAnimation(rotateAnimation);
                break;
            case R.id.img14:
                pictureView14.clearAnimation();
                pictureView14.startAnimation(rotateAnimation);
                break;
            case R.id.img15:
                pictureView15.clearAnimation();
                pictureView15.startAnimation(rotateAnimation);
                break;
            case R.id.img16:
                pictureView16.clearAnimation();
                pictureView16.startAnimation(rotateAnimation);
                break;
            case R.id.img17:
                pictureView17.clearAnimation();
                pictureView17.startAnimation(rotateAnimation);
                break;
            case R.id.img18:
                pictureView18.clearAnimation();
                pictureView18.startAnimation(rotateAnimation);
                break;
            case R.id.img19:
                pictureView19.clearAnimation();
                pictureView19.startAnimation(rotateAnimation);
                break;
            case R.id.img20:
                pictureView20.clearAnimation();
                pictureView20.startAnimation(rotateAnimation);
                break;
            case R.id.img21:
                pictureView21.clearAnimation();
                pictureView21.startAnimation(rotateAnimation);
                break;
            case R.id.img22:
                pictureView22.clearAnimation();
                pictureView22.startAnimation(rotateAnimation);
                break;
            case R.id.img23:
                pictureView23.clearAnimation();
                pictureView23.startAnimation(rotateAnimation);
                break;
            case R.id.img24:
                pictureView24.clearAnimation();
                pictureView24.startAnimation(rotateAnimation);
                break;
            case R.id.img25:
                pictureView25.clearAnimation();
                pictureView25.startAnimation(rotateAnimation);
                break;
            case R.id.img26:
                pictureView26.clearAnimation();
                pictureView26.startAnimation(rotateAnimation);
                break;
            case R.id.img27:
                pictureView27.clearAnimation();
                pictureView27.startAnimation(rotateAnimation);
                break;
        }
    }
    /**
     * Stops the animation on every cell. Playback stops and completions without repeat call it so
     * that no picture stays highlighted.
     */
    public void clearAllAnimations(){
        pictureView1.clearAnimation();
        pictureView2.clearAnimation();
        pictureView3.clearAnimation();
        pictureView4.clearAnimation();
        pictureView5.clearAnimation();
        pictureView6.clearAnimation();
        pictureView7.clearAnimation();
        pictureView8.clearAnimation();
        pictureView9.clearAnimation();
        pictureView10.clearAnimation();
        pictureView11.clearAnimation();
        pictureView12.clearAnimation();
        pictureView13.clearAnimation();
        pictureView14.clearAnimation();
        pictureView15.clearAnimation();
        pictureView16.clearAnimation();
        pictureView17.clearAnimation();
        pictureView18.clearAnimation();
        pictureView19.clearAnimation();
        pictureView20.clearAnimation();
        pictureView21.clearAnimation();
        pictureView22.clearAnimation();
        pictureView23.clearAnimation();
        pictureView24.clearAnimation();
        pictureView25.clearAnimation();
        pictureView26.clearAnimation();
        pictureView27.clearAnimation();
    }

    /**
     * Starts the repeat-all cycle on the current player: it advances the background theme, hooks
     * completion and starts playback. Each completion moves currentSlideIndex on by one, updates
     * the "n / 27" label, highlights slide n and moves the repeat-all bar. It then resets the
     * player and loads the next clip into it with playCurrentRaw.
     */
    public void playRepeatAllLoop(){
        seekBarLayout.setVisibility(View.GONE);
        applyBackgroundTheme(nextPageCounter());
        G.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example: after slide 27 (index 26) completes, the index becomes 27, which is
                // above lastSlideIndex, so it wraps to 0; the label then reads "1 / 27" and slide
                // 1 plays.
                currentSlideIndex++;
                repeatAllSeekBar.setMax(lastSlideIndex);
                if(currentSlideIndex > lastSlideIndex)
                    currentSlideIndex = 0;
                repeatAllText.setText(currentSlideIndex + 1  + " / " + (lastSlideIndex + 1));
                showSlide( currentSlideIndex + 1 );
                repeatAllSeekBar.setProgress(currentSlideIndex);
                // This listener is set again on every completion and replaces the previous one. A
                // drag sets the index to the bar's position and restarts playback at that clip;
                // for example, progress 9 plays slide 10.
                repeatAllSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        currentSlideIndex = progress ;

                        if (currentSlideIndex > lastSlideIndex)
                            currentSlideIndex = 0;
                        repeatAllText.setText(currentSlideIndex + 1 + " / " + (lastSlideIndex + 1));
                        // A drag also reuses the same player, so it is reset to idle before
                        // playCurrentRaw loads the chosen clip.
                        G.mediaPlayer.reset();
                        playCurrentRaw();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) { }
                });

                // The reset returns the player to idle, so playCurrentRaw can load the next clip
                // into it.
                G.mediaPlayer.reset();
                playCurrentRaw();
            }
        });
        G.mediaPlayer.start();
    }
    /**
     * One listener serves all 27 cells. A tap stops the current playback, restores the plain
     * images and advances the background theme. It then records the tapped picture's id and
     * caption, starts its expand animation and creates a new player for its clip. The old player
     * is released, setupPlayerListeners lets the prepared event start playback, and
     * updateSelectionAnimation makes the tapped cell rotate.
     */
    public void setupSlideClickListeners(){
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //------------------
                //start slides player
                //------------------

                resetPlayer();
                // This undoes any "pa" dimming left by showSlide, so the whole grid is plain again
                // before the new selection.
                setImagesFromPrefix("p");
                applyBackgroundTheme(nextPageCounter());

                // Held because each case overwrites G.mediaPlayer with a newly created player. The
                // default case returns before the release.
                MediaPlayer previousPlayer = G.mediaPlayer;
                switch (v.getId()){
                    case R.id.img01:
                        currentSlideId = R.id.img01;
                        pictureView1.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_01);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s01","raw",G.packageName));
                        break;
                    case R.id.img02:
                        currentSlideId = R.id.img02;
                        pictureView2.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_02);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s02","raw",G.packageName));
                        break;
                    case R.id.img03:
                        currentSlideId = R.id.img03;
                        pictureView3.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_03);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s03","raw",G.packageName));
                        break;
                    case R.id.img04:
                        currentSlideId = R.id.img04;
                        pictureView4.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_04);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s04","raw",G.packageName));
                        break;
                    case R.id.img05:
                        currentSlideId = R.id.img05;
                        pictureView5.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_05);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s05","raw",G.packageName));
                        break;
                    case R.id.img06:
                        currentSlideId = R.id.img06;
                        pictureView6.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_06);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s06","raw",G.packageName));
                        break;
                    case R.id.img07:
                        currentSlideId = R.id.img07;
                        pictureView7.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_07);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s07","raw",G.packageName));
                        break;
                    case R.id.img08:
                        currentSlideId = R.id.img08;
                        pictureView8.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_08);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s08","raw",G.packageName));
                        break;
                    case R.id.img09:
                        currentSlideId = R.id.img09;
                        pictureView9.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_09);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s09","raw",G.packageName));
                        break;
                    case R.id.img10:
                        currentSlideId = R.id.img10;
                        pictureView10.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_10);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s10","raw",G.packageName));
                        break;
                    case R.id.img11:
                        currentSlideId = R.id.img11;
                        pictureView11.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_11);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s11","raw",G.packageName));

                        break;
                    case R.id.img12:
                        currentSlideId = R.id.img12;
                        pictureView12.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_12);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s12","raw",G.packageName));
                        break;
                    case R.id.img13:
                        currentSlideId = R.id.img13;
                        pictureView13.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_13);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s13","raw",G.packageName));
                        break;
                    case R.id.img14:
                        currentSlideId = R.id.img14;
                        pictureView14.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_14);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s14","raw",G.packageName));
                        break;
                    case R.id.img15:
                        currentSlideId = R.id.img15;
                        pictureView15.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_15);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s15","raw",G.packageName));
                        break;
                    case R.id.img16:
                        currentSlideId = R.id.img16;
                        pictureView16.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_16);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s16","raw",G.packageName));
                        break;
                    case R.id.img17:
                        currentSlideId = R.id.img17;
                        pictureView17.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_17);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s17","raw",G.packageName));
                        break;
                    case R.id.img18:
                        currentSlideId = R.id.img18;
                        pictureView18.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_18);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s18","raw",G.packageName));
                        break;
                    case R.id.img19:
                        currentSlideId = R.id.img19;
                        pictureView19.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_19);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s19","raw",G.packageName));
                        break;
                    case R.id.img20:
                        currentSlideId = R.id.img20;
                        pictureView20.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_20);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s20","raw",G.packageName));
                        break;
                    case R.id.img21:
                        currentSlideId = R.id.img21;
                        pictureView21.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_21);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s21","raw",G.packageName));
                        break;
                    case R.id.img22:
                        currentSlideId = R.id.img22;
                        pictureView22.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_22);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s22","raw",G.packageName));
                        break;
                    case R.id.img23:
                        currentSlideId = R.id.img23;
                        pictureView23.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_23);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s23","raw",G.packageName));
                        break;
                    case R.id.img24:
                        currentSlideId = R.id.img24;
                        pictureView24.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_24);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s24","raw",G.packageName));
                        break;
                    case R.id.img25:
                        currentSlideId = R.id.img25;
                        pictureView25.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_25);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s25","raw",G.packageName));
                        break;
                    case R.id.img26:
                        currentSlideId = R.id.img26;
                        pictureView26.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_26);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s26","raw",G.packageName));
                        break;
                    case R.id.img27:
                        currentSlideId = R.id.img27;
                        pictureView27.startAnimation(expandAnimation);
                        currentCaption = getString(R.string.text_27);
                        G.mediaPlayer = MediaPlayer.create(G.context, v.getResources().getIdentifier("s27","raw",G.packageName));
                        break;
                    default:
                        // A view that is not one of the 27 cells only refreshes the animations;
                        // the player from resetPlayer stays in place.
                        updateSelectionAnimation();
                        return;
                }
                // The new clip has its own player, so the previous one is released.
                previousPlayer.release();
                setupPlayerListeners();
                // Runs after currentSlideId is set above, so the tapped cell is the one that
                // rotates.
                updateSelectionAnimation();
            }
        };
        pictureView1.setOnClickListener(listener);
        pictureView2.setOnClickListener(listener);
        pictureView3.setOnClickListener(listener);
        pictureView4.setOnClickListener(listener);
        pictureView5.setOnClickListener(listener);
        pictureView6.setOnClickListener(listener);
        pictureView7.setOnClickListener(listener);
        pictureView8.setOnClickListener(listener);
        pictureView9.setOnClickListener(listener);
        pictureView10.setOnClickListener(listener);
        pictureView11.setOnClickListener(listener);
        pictureView12.setOnClickListener(listener);
        pictureView13.setOnClickListener(listener);
        pictureView14.setOnClickListener(listener);
        pictureView15.setOnClickListener(listener);
        pictureView16.setOnClickListener(listener);
        pictureView17.setOnClickListener(listener);
        pictureView18.setOnClickListener(listener);
        pictureView19.setOnClickListener(listener);
        pictureView20.setOnClickListener(listener);
        pictureView21.setOnClickListener(listener);
        pictureView22.setOnClickListener(listener);
        pictureView23.setOnClickListener(listener);
        pictureView24.setOnClickListener(listener);
        pictureView25.setOnClickListener(listener);
        pictureView26.setOnClickListener(listener);
        pictureView27.setOnClickListener(listener);
    }

    /**
     * Asks the ad service for the exit-dialog ad and opens the dialog from the callback.
     * AdRequestTask may answer from its cache for up to adCacheSeconds. Both outcomes move to the
     * main thread with runOnUiThread, which runs the task at once when already on the main thread,
     * because showExitDialog builds views.
     */
    public void fetchAd(){
        AdRequestTask adRequestTask= new AdRequestTask();
        AdRequestTask.Callback callback = new AdRequestTask.Callback() {
            @Override
            public void onFailure(int responseCode) {
                Log.i("ADS", "fail2");
                // A failed request still opens the exit dialog, with blank ad values that hide the
                // ad block, so the user can always exit.
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showExitDialog("","","","","");
                    }
                });
            }

            @Override
            public void onSuccess(String responseText) {
                //parse JSON
                try{

                    final JSONArray jsonArray = new JSONArray(responseText);
                    // Only the first row of the response array is used. A missing key throws; the
                    // error is logged and the dialog opens without the ad, as for a failed request.
                    JSONObject row = jsonArray.getJSONObject(0);

                    // The values go into the static fields, so the runnable below and later calls
                    // read the latest ad.
                    adText = row.getString("text");
                    adImageUrl = row.getString("imageAddress");
                    adLink = row.getString("link");
                    adImageVersion = row.getInt("imageAdVersion");
                    adBgColor = row.getString("bgColor");
                    adTextColor = row.getString("textColor");
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            showExitDialog(adText,adImageUrl,adLink,adBgColor,adTextColor);
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                    Log.i("ADS", "fail1");
                    Log.i("destroy1 ", e.getMessage());
                    // A parse failure reuses the failure path, so the dialog still opens, without
                    // the ad.
                    onFailure(0);
                }
            }
        };
        adRequestTask.setUrl("http://www.ads.example/service/adService.php?action=_readAd");
        adRequestTask.setParams("params_ID");
        adRequestTask.setCallback(callback);
        adRequestTask.setUseCache(true);
        adRequestTask.setCacheSeconds(adCacheSeconds);
        adRequestTask.setCacheMode(2);
        adRequestTask.setCallbackMode(2);
        adRequestTask.execute();
    }


    /**
     * Returns the screen and the player to idle. It unchecks both repeat boxes, which runs their
     * listeners once they are attached, so isRepeatOn becomes false and repeat-all turns off. It
     * also clears the animations, hides both bars, blanks the time texts and resets G.mediaPlayer.
     * If repeat-all was on, its listener calls back into this method once; the inner call finds
     * both boxes already unchecked, so it goes no deeper.
     */
    public void resetPlayer(){
        repeatCheckBox.setChecked(false);
        repeatAllCheckBox.setChecked(false);
        clearAllAnimations();
        seekBarLayout.setVisibility(View.GONE);
        repeatAllSeekBarLayout.setVisibility(View.GONE);
        currentTimeText.setText("");
        durationText.setText("");
        seekBar.setProgress(0);
        try {
            // reset keeps the same player object. Callers that need a new clip either load it into
            // this player (playCurrentRaw) or create a new player. Any exception, such as from a
            // player that is missing or already released, is caught here.
            G.mediaPlayer.reset();
        }
        catch(Exception e){
            e.getStackTrace();
        }
        playButton.clearAnimation();
    }

}
