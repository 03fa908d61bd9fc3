/*
 * Shows a full-screen, portrait, keep-awake about page whose header holds a version line, with a
 * banner ad, an other-products button and a share icon. onCreate sets window flags, inflates the
 * layout, finds the views through initViews, hides controls by G.mode, and wires clicks that play
 * G.clickAnimation before calling G.appActions.
 */
package com.jalvotia.entertainment.birthday;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ActivityAboutUs extends AppCompatActivity {

    public TextView headerText;
    public ImageView shareImage;
    public Button otherProductButton;
    private AdView adView;

    /**
     * Must run after setContentView, otherwise findViewById returns null here and the later
     * setText and setVisibility calls throw.
     */
    public void initViews() {
        otherProductButton = findViewById(R.id.btnOtherProduct);
        headerText = findViewById(R.id.txtHeader);
        shareImage = findViewById(R.id.imgShare);
        LinearLayout admobContainer = findViewById(R.id.lnrAdmob);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, since Android rejects them once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_about_us);
        initViews();
        if (G.mode == 4) {
            otherProductButton.setVisibility(View.GONE);
        }

        adView=findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // All ad callbacks are intentionally left empty
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });

        // The header is the version string resource plus " 37", a newline, then a fixed second
        // line; a resource value "Version" gives "Version 37" on the first line.
        String sVersion = getString(R.string.version) + " 37";
        headerText.setText(sVersion+"\n\u062a\u0631\u0627\u0646\u0647 \u062a\u0648\u0644\u062f");

        // Any mode above 2 hides the button and makes the share icon INVISIBLE, which unlike GONE
        // keeps its space in the layout.
        if (G.mode > 2) {
            otherProductButton.setVisibility(View.GONE);
            shareImage.setVisibility(View.INVISIBLE);
        }

        otherProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The animation starts on the tapped view before the action is called.
                v.startAnimation(G.clickAnimation);
                G.appActions.showOtherProducts();
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(G.clickAnimation);
                // ActivityAboutUs.this passes the activity rather than the anonymous listener.
                G.appActions.shareApp(ActivityAboutUs.this);
            }
        });
    }
}
