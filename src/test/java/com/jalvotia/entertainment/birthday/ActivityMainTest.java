package com.jalvotia.entertainment.birthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private ActivityMain activity;

    @Before
    public void launch() {
        AppHost.install();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    static int pictureId(ImageView picture) {
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }

    static ImageView picture(ActivityMain activity, int number) {
        return activity.findViewById(activity.getResources().getIdentifier(String.format("img%02d", number), "id", activity.getPackageName()));
    }

    static DataSource clip(int number) {
        return DataSource.toDataSource("android.resource://" + G.packageName + "/" + G.context.getResources().getIdentifier(String.format("s%02d", number), "raw", G.packageName));
    }

    static int drawable(String name) {
        return G.context.getResources().getIdentifier(name, "drawable", G.packageName);
    }

    @Test
    public void startShowsThePicturesAndMakesAFirstPlayer() {
        for (int number = 1; number <= 27; number++)
            assertEquals(drawable(String.format("p%02d", number)), pictureId(picture(activity, number)));
        assertEquals(View.GONE, activity.seekBarLayout.getVisibility());
        assertEquals(View.GONE, activity.repeatAllSeekBarLayout.getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        assertEquals(clip(1), shadowOf(G.mediaPlayer).getDataSource());
    }
}
