/*
 * Robolectric tests of the about screen. They check its header text and its ad view, check that
 * the share icon and the other-products button start the expected intents, and check that G.mode
 * above 2 hides both controls. Started intents are taken one at a time from the shadow
 * application's queue, in the order the clicks ran.
 */
package com.jalvotia.entertainment.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutUsTest {

    private static Intent nextStarted() {
        // Each call removes and returns the oldest started intent not yet read, or null once none
        // remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aboutPageShowsTheVersionAndSharesTheApp() {
        ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
        // The header is the version string, then " 37", a newline and a fixed title.
        assertEquals(about.getString(R.string.version) + " 37\n\u062a\u0631\u0627\u0646\u0647 \u062a\u0648\u0644\u062f", about.headerText.getText().toString());
        assertNotNull(about.findViewById(R.id.adView));

        about.shareImage.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the tail of the shared text is checked, because the app name and store prefix come
        // from resources.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(G.packageName));

        about.otherProductButton.performClick();
        Intent other = nextStarted();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals(Uri.parse(about.getString(R.string.other_products_url)), other.getData());
    }

    @Test
    public void modesAbove2HideOtherProductsAndTheShareIcon() {
        // Each pass sets the static G.mode and then builds a fresh activity, so the visibilities
        // reflect that value.
        for (int mode : new int[]{3, 4}) {
            G.mode = mode;
            ActivityAboutUs about = Robolectric.buildActivity(ActivityAboutUs.class).setup().get();
            assertEquals(View.GONE, about.otherProductButton.getVisibility());
            // The share icon becomes INVISIBLE and keeps its space, while the button becomes GONE.
            assertEquals(View.INVISIBLE, about.shareImage.getVisibility());
        }
    }
}
