package com.jalvotia.entertainment.birthday;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric, shared by the start and the tests: media
 * info for the clips (Robolectric's MediaPlayer has no decoder) and Picasso's provider (Robolectric
 * creates no manifest provider).
 */
public final class AppHost {

    /** Every clip in res/raw is a tone of this length. */
    public static final int CLIP_MS = 2000;

    public static void install() {
        // Every clip reports 2000 ms and prepares with no delay, whatever its source.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MS, 0));
        // Frames run only as the clock is advanced, so idling ends while an endless animation runs.
        ShadowChoreographer.setPaused(true);
        // The authority must be the package name plus this suffix, as Picasso's manifest entry
        // declares it. Picasso.get() needs the provider to have run.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.jalvotia.entertainment.birthday.com.squareup.picasso");
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 250 rounds, which is 5 s of sleep and 12.5 s of looper time, without
        // failing, so callers assert afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }
}
