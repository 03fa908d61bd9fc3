/*
 * Robolectric tests of the exit dialog that back opens on the main screen. A local ad service acts
 * as the app's HTTP proxy and counts requests. The tests cover the served ad and how its image
 * version is stored, a failed or incomplete answer, market 4, each button's action, and which
 * image and link pairs show the ad area. The ad answer and its image arrive from other threads, so
 * the helpers spin the main looper through AppHost.waitFor until the dialog or image appears.
 * ActivityMain's static ad switch and defaults are restored after each test.
 */
package com.jalvotia.entertainment.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import adservice.AdServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    private static final String AD_IMAGE = "http://www.ads.example/images/ad.png";

    private AdServiceStub adService;
    private ActivityMain activity;
    /**
     * Captured per instance before any test body runs, so that teardown can put back the values
     * market 4 changes.
     */
    private final String[] defaultAd = {ActivityMain.defaultAdText, ActivityMain.defaultAdImageUrl, ActivityMain.defaultAdLink};

    @Before
    public void startAdService() throws Exception {
        AppHost.install();
        // The arguments give the ad text, image URL, link, image version 3, background colour and
        // text colour, as the assertions below read them back.
        adService = new AdServiceStub("Fruits for kids", AD_IMAGE, "package_name:com.example.ad_app", 3, "#1565C0", "#FFFFFF");
        adService.useAsHttpProxy();
    }

    @After
    public void stopAdService() {
        adService.stop();
        // market 4 turns these off for good; the other tests run in the same JVM
        ActivityMain.adsEnabled = true;
        ActivityMain.defaultAdText = defaultAd[0];
        ActivityMain.defaultAdImageUrl = defaultAd[1];
        ActivityMain.defaultAdLink = defaultAd[2];
    }

    private void launch() {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private Dialog pressBack() throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        // The dialog appears only after the ad request settles, so this waits for a dialog other
        // than the previous latest one. That takes at most 250 rounds of a 20 ms sleep and a 50 ms
        // idle.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent storePage(String packageName) {
        return new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(G.context.getString(R.string.store_app_url) + packageName));
    }

    private static void assertStarted(Intent expected) {
        Intent started = nextStarted();
        assertEquals(expected.getAction(), started.getAction());
        // Only the action and data are compared; extras and flags are ignored.
        assertEquals(expected.getData(), started.getData());
    }

    private void waitForAdImage(Dialog dialog) throws InterruptedException {
        ImageView image = dialog.findViewById(R.id.imgAd);
        // The image loads off the main thread, so this waits until the view holds a drawable.
        AppHost.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void backShowsTheServedAdAndCachesItForAWeek() throws Exception {
        launch();
        Dialog dialog = pressBack();
        TextView text = dialog.findViewById(R.id.txtAd);
        View adArea = dialog.findViewById(R.id.lnrAd);
        assertEquals("Fruits for kids", text.getText().toString());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) adArea.getBackground()).getColor());
        assertEquals(View.VISIBLE, adArea.getVisibility());
        waitForAdImage(dialog);
        // The stored image version becomes the served 3, under the key "IMAGEADVERSION" plus the
        // app id in the "AD" preferences.
        AppHost.waitFor(() -> activity.getAdImageVersion(G.appId) == 3);
        assertEquals(3, G.context.getSharedPreferences("AD", Context.MODE_PRIVATE).getInt("IMAGEADVERSION" + G.appId, 0));

        dialog.dismiss();
        waitForAdImage(pressBack());
        // Opening the dialog again makes no new ad request and no new image download, so both
        // counts stay at 1.
        assertEquals(1, adService.adRequests());
        assertEquals(1, adService.imageRequests());

        // Lowering the stored version below the served 3 makes the next opening download the image
        // again.
        G.context.getSharedPreferences("AD", Context.MODE_PRIVATE).edit().putInt("IMAGEADVERSION" + G.appId, 2).commit();
        waitForAdImage(pressBack());
        assertEquals(2, adService.imageRequests());
    }

    @Test
    public void aFailedRequestOrAnAnswerMissingAKeyOpensTheDialogWithoutTheAd() throws Exception {
        // An HTTP 500 answer still opens the dialog, but with the ad area and ad text gone.
        adService.setStatus(500);
        launch();
        Dialog dialog = pressBack();
        assertEquals(View.GONE, dialog.findViewById(R.id.lnrAd).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.txtAd).getVisibility());

        dialog.dismiss();
        adService.stop();
        // An answer with null ad text also hides the ad, although the request itself was made
        // once.
        adService = new AdServiceStub(null, AD_IMAGE, "package_name:com.example.ad_app", 3, "#1565C0", "#FFFFFF");
        adService.useAsHttpProxy();
        dialog = pressBack();
        assertEquals(1, adService.adRequests());
        assertEquals(View.GONE, dialog.findViewById(R.id.lnrAd).getVisibility());
    }

    @Test
    public void market4FetchesNoAdAndHidesTheAdAndThePromo() throws Exception {
        G.marketId = 4;
        launch();
        assertEquals(View.GONE, activity.mainAppLayout.getVisibility());
        Dialog dialog = pressBack();
        assertEquals(View.GONE, dialog.findViewById(R.id.lnrAd).getVisibility());
        // Market 4 makes no ad request at all and hides the promo layout.
        assertEquals(0, adService.adRequests());
    }

    @Test
    public void eachButtonActsAndClosesTheDialog() throws Exception {
        launch();
        // The order matters: exit comes last because it finishes the activity, which is checked
        // after the loop.
        int[] buttons = {R.id.btnVote, R.id.btnShare, R.id.btnInstagram, R.id.btnAboutUs, R.id.btnDirectContact, R.id.btnExit};
        Intent[] expected = new Intent[buttons.length];
        // Vote opens this app's store page and the Instagram button its fixed URL. The null
        // entries are checked by the branches below.
        expected[0] = storePage(G.packageName);
        expected[2] = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(G.context.getString(R.string.instagram_url)));
        for (int i = 0; i < buttons.length; i++) {
            Dialog dialog = pressBack();
            dialog.findViewById(buttons[i]).performClick();
            assertFalse(dialog.isShowing());
            if (expected[i] != null)
                assertStarted(expected[i]);
            else if (buttons[i] == R.id.btnShare) {
                Intent chooser = nextStarted();
                assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
                assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            } else if (buttons[i] == R.id.btnAboutUs)
                assertEquals(ActivityAboutUs.class.getName(), nextStarted().getComponent().getClassName());
            else
                assertNull(nextStarted());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheAdOpensItsLink() throws Exception {
        launch();
        Dialog dialog = pressBack();
        dialog.findViewById(R.id.lnrAd).performClick();
        // A link with the "package_name:" prefix opens the store page for that package, whether
        // the ad area or the text is tapped.
        assertStarted(storePage("com.example.ad_app"));
        dialog.findViewById(R.id.txtAd).performClick();
        assertStarted(storePage("com.example.ad_app"));

        // A web link is opened as given.
        activity.showExitDialog("Visit", AD_IMAGE, "https://www.example.com/ad", "#000000", "#FFFFFF");
        ShadowDialog.getLatestDialog().findViewById(R.id.lnrAd).performClick();
        assertStarted(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.example.com/ad")));
    }

    @Test
    public void theAdAreaShowsOnlyForAnHttpImageWithAWebOrPackageLink() {
        launch();
        // An ftp image or an ftp link hides the ad area. An upper-case HTTPS link is accepted, and
        // so is a package link.
        String[][] ads = {{"ftp://www.ads.example/ad.png", "https://www.example.com"}, {AD_IMAGE, "ftp://www.example.com"},
                {AD_IMAGE, "HTTPS://www.example.com"}, {AD_IMAGE, "package_name:com.example.ad_app"}};
        int[] visibility = {View.GONE, View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < ads.length; i++) {
            activity.showExitDialog("Ad", ads[i][0], ads[i][1], "", "");
            assertEquals(visibility[i], ShadowDialog.getLatestDialog().findViewById(R.id.lnrAd).getVisibility());
        }
    }

    @Test
    public void thePromoOpensTheMainAppsStorePage() {
        launch();
        activity.mainAppLayout.performClick();
        // The promo opens the store page of a fixed package.
        assertStarted(storePage("com.jalvotia.entertainment.kids_animal"));
    }
}
