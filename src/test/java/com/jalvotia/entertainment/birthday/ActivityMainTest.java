/*
 * Robolectric tests of the main screen. It has 27 slide pictures, each tied to a raw clip, plus a
 * play button, repeat and repeat-all modes with their seek bars, background themes, a lock dialog
 * with a code pad and brightness bar, and time formatting. Each test first installs AppHost's
 * media info, under which every clip lasts 2000 ms, and a paused choreographer, then builds the
 * activity through setup. Time moves only when a test idles the main looper, so playback progress,
 * completions and posted events land at exact clock steps. Pictures and buttons are told apart by
 * the drawable resource they were created from.
 */
package com.jalvotia.entertainment.birthday;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Kept so that tests can drive later lifecycle steps such as pause, resume and destroy.
     */
    private ActivityController<ActivityMain> controller;
    private ActivityMain activity;

    @Before
    public void launch() {
        AppHost.install();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        activity = controller.get();
    }

    private static int pictureId(ImageView picture) {
        // Yields the resource id the current drawable was inflated from, so a picture can be
        // compared against a named drawable.
        return shadowOf(picture.getDrawable()).getCreatedFromResId();
    }

    private static ImageView picture(ActivityMain activity, int number) {
        // Picture views are found by id name, img01 to img27, zero-padded to two digits; for
        // example, 3 gives "img03".
        return activity.findViewById(activity.getResources().getIdentifier(String.format("img%02d", number), "id", activity.getPackageName()));
    }

    private static DataSource clip(int number) {
        // Matches the data source that ShadowPhoneMediaPlayer.create gives a player for raw clip
        // sNN: the android.resource scheme, the package, then the numeric resource id.
        return DataSource.toDataSource("android.resource://" + G.packageName + "/" + G.context.getResources().getIdentifier(String.format("s%02d", number), "raw", G.packageName));
    }

    private static int drawable(String name) {
        // Resolves a drawable's id by name; a name with no resource gives 0.
        return G.context.getResources().getIdentifier(name, "drawable", G.packageName);
    }

    /** Idling this long lets the next frame run, after which posted events such as prepared arrive. */
    private static final int MOMENT = 50;

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock, running every task and frame that falls due
        // within it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The picture of slide `current` in the "p" set, all others in the `others` set. */
    private void assertPictures(String others, int current) {
        // With others "pa" and current 2, slide 2 must show p02 and every other slide paNN. A
        // current of 0 matches no slide, so all 27 show the others set.
        for (int number = 1; number <= 27; number++)
            assertEquals(drawable((number == current ? "p" : others) + String.format("%02d", number)), pictureId(picture(activity, number)));
    }

    private static void drag(SeekBar bar, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Aims at the given fraction of the track between the paddings, so 0.75 lands three
        // quarters of the way along the usable bar.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        // A down and an up at the same point and time act as a tap that moves the thumb there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void startShowsThePicturesAndMakesAFirstPlayer() {
        assertPictures("p", 0);
        assertEquals(View.GONE, activity.seekBarLayout.getVisibility());
        assertEquals(View.GONE, activity.repeatAllSeekBarLayout.getVisibility());
        assertNotNull(activity.findViewById(R.id.adView));
        // A player for clip 1 already exists right after setup, before any slide is picked.
        assertEquals(clip(1), shadowOf(G.mediaPlayer).getDataSource());
    }

    @Test
    public void pickingASlidePlaysItsClip() {
        MediaPlayer first = G.mediaPlayer;
        picture(activity, 3).performClick();
        // Idling lets the new player's prepared event arrive so that it starts.
        idleFor(MOMENT);
        // Picking a slide releases the previous player (END) rather than just stopping it.
        assertEquals(State.END, shadowOf(first).getState());
        assertEquals(clip(3), shadowOf(G.mediaPlayer).getDataSource());
        assertTrue(G.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.seekBarLayout.getVisibility());
        // The 2000 ms duration appears as 0:02.
        assertEquals("0:02", activity.durationText.getText().toString());
        assertSame(activity.rotateAnimation, picture(activity, 3).getAnimation());
        assertEquals(Color.WHITE, ((ColorDrawable) activity.primaryLayout.getBackground()).getColor());

        MediaPlayer last = G.mediaPlayer;
        // After destroy, one second of idling confirms the last player was released as well.
        controller.pause().stop().destroy();
        idleFor(1000);
        assertEquals(State.END, shadowOf(last).getState());
    }

    @Test
    public void playStopsAPlayingClipAndOtherwisePlaysThePickedOne() {
        picture(activity, 3).performClick();
        idleFor(MOMENT);
        // Pressing play while a clip plays stops it and hides the seek bar.
        activity.playButton.performClick();
        assertFalse(G.mediaPlayer.isPlaying());
        assertEquals(View.GONE, activity.seekBarLayout.getVisibility());
        assertEquals(drawable("play_pause_on"), pictureId(activity.playButton));

        MediaPlayer picked = G.mediaPlayer;
        // Pressing play with nothing playing makes a new player for the last picked slide, 3, and
        // releases the stopped one.
        activity.playButton.performClick();
        idleFor(MOMENT);
        assertEquals(State.END, shadowOf(picked).getState());
        assertTrue(G.mediaPlayer.isPlaying());
        assertEquals(clip(3), shadowOf(G.mediaPlayer).getDataSource());
        // The seek bar's maximum is the clip duration in milliseconds.
        assertEquals(AppHost.CLIP_MS, activity.seekBar.getMax());
        assertEquals(drawable("play_pause_off"), pictureId(activity.playButton));
        idleFor(1000);
        // One second in, the current time reads 0:01 followed by the " / " that precedes the
        // duration text.
        assertEquals("0:01 / ", activity.currentTimeText.getText().toString());

        drag(activity.seekBar, 0.75f);
        idleFor(MOMENT);
        // 0.75 of 2000 is 1500. The check only asks for more than 1200 to allow for padding and
        // thumb placement.
        assertTrue(activity.seekBar.getProgress() > 1200);
        // The player's position must follow the seek bar to within MOMENT ms, the time idled after
        // the drag.
        assertEquals(activity.seekBar.getProgress(), G.mediaPlayer.getCurrentPosition(), MOMENT);
    }

    @Test
    public void theEndOfAClipHidesTheSeekBarOrWithRepeatOnLoopsTheClip() {
        picture(activity, 3).performClick();
        idleFor(MOMENT);
        // Idling a full clip length reaches the clip's completion.
        idleFor(AppHost.CLIP_MS);
        assertEquals(View.GONE, activity.seekBarLayout.getVisibility());

        // With repeat on before play, the same clip is still playing, looping and showing its seek
        // bar after a whole clip length has passed.
        activity.repeatButton.performClick();
        activity.playButton.performClick();
        idleFor(MOMENT);
        idleFor(AppHost.CLIP_MS);
        idleFor(MOMENT);
        assertEquals(clip(3), shadowOf(G.mediaPlayer).getDataSource());
        assertTrue(G.mediaPlayer.isPlaying());
        assertTrue(G.mediaPlayer.isLooping());
        assertEquals(View.VISIBLE, activity.seekBarLayout.getVisibility());
    }

    @Test
    public void repeatButtonTogglesRepeat() {
        activity.repeatButton.performClick();
        assertTrue(activity.repeatCheckBox.isChecked());
        assertTrue(activity.isRepeatOn);
        assertEquals(drawable("repeat_on"), pictureId(activity.repeatButton));
        activity.repeatButton.performClick();
        assertFalse(activity.repeatCheckBox.isChecked());
        assertFalse(activity.isRepeatOn);
        assertEquals(drawable("repeat_off"), pictureId(activity.repeatButton));
    }

    @Test
    public void repeatAllPlaysTheClipsInOrderAndWraps() {
        // Starting repeat-all plays clip 1 at once and shows its own seek bar at "1 / 27".
        activity.repeatAllButton.performClick();
        idleFor(MOMENT);
        assertEquals(View.VISIBLE, activity.repeatAllSeekBarLayout.getVisibility());
        assertEquals("1 / 27", activity.repeatAllText.getText().toString());
        assertTrue(G.mediaPlayer.isPlaying());
        assertPictures("pa", 1);
        assertEquals(drawable("repeat_all_on"), pictureId(activity.repeatAllButton));

        idleFor(AppHost.CLIP_MS);
        assertEquals("2 / 27", activity.repeatAllText.getText().toString());
        assertPictures("pa", 2);
        // These 26 clip lengths move from clip 2 through 27 and then wrap back to clip 1.
        for (int clip = 3; clip <= 28; clip++)
            idleFor(AppHost.CLIP_MS);
        assertEquals("1 / 27", activity.repeatAllText.getText().toString());
        assertPictures("pa", 1);
        assertTrue(G.mediaPlayer.isPlaying());

        // Progress is zero-based, so 9 selects slide 10 and updates the pictures immediately.
        activity.repeatAllSeekBar.setProgress(9);
        assertEquals("10 / 27", activity.repeatAllText.getText().toString());
        assertPictures("pa", 10);

        // Turning repeat-all off hides its bar and stops playback.
        activity.repeatAllButton.performClick();
        assertFalse(activity.repeatAllCheckBox.isChecked());
        assertEquals(View.GONE, activity.repeatAllSeekBarLayout.getVisibility());
        assertEquals(drawable("repeat_all_off"), pictureId(activity.repeatAllButton));
        assertFalse(G.mediaPlayer.isPlaying());
    }

    @Test
    public void changeBackgroundCyclesTheEighteenThemes() {
        List<Integer> colours = new ArrayList<>();
        // In 20 presses, press 14 gives a shape drawable and every other press a colour, so 19
        // colours are collected.
        for (int press = 1; press <= 20; press++) {
            activity.changeBackgroundButton.performClick();
            Drawable background = activity.primaryLayout.getBackground();
            if (press == 14)
                assertEquals(R.drawable.shape_bg_main, shadowOf(background).getCreatedFromResId());
            else
                colours.add(((ColorDrawable) background).getColor());
        }
        assertEquals(Color.WHITE, (int) colours.get(0));
        // Indices 0 to 16 are presses 1–13 and 15–18, which must give 17 distinct colours.
        assertEquals(17, new HashSet<>(colours.subList(0, 17)).size());
        // Index 17 is press 19 and index 18 is press 20, so the cycle repeats after 18 presses: 17
        // colours and one shape.
        assertEquals(colours.get(0), colours.get(17));
        assertEquals(colours.get(1), colours.get(18));
    }

    @Test
    public void lockTakesTheCodeAndSetsTheBrightness() {
        // A short click only shows the lock message; it takes a long click to lock.
        activity.lockIcon.performClick();
        assertEquals(activity.getString(R.string.lock_message), ShadowToast.getTextOfLatestToast());

        activity.lockIcon.performLongClick();
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(activity.isLocked);
        assertTrue(lock.isShowing());
        assertFalse(shadowOf(lock).isCancelable());
        assertEquals(drawable("lock"), pictureId(activity.lockIcon));
        // The dialog is not cancelable, so back neither closes nor replaces it.
        activity.onBackPressed();
        assertSame(lock, ShadowDialog.getLatestDialog());

        TextView code = lock.findViewById(R.id.txtLockResult);
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4})
            lock.findViewById(id).performClick();
        assertEquals("", code.getText().toString());
        lock.findViewById(R.id.btn1).performClick();
        // Tapping the display after a digit empties it.
        code.performClick();
        assertEquals("", code.getText().toString());

        SeekBar brightness = lock.findViewById(R.id.sbScreen);
        // Progress 0 gives 0.01 rather than 0, while 50 gives 0.5.
        brightness.setProgress(0);
        assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        brightness.setProgress(50);
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0.0001f);

        // The presses 1, 5, 5 unlock: the dialog closes, the icon turns back to unlock and the
        // window brightness is left at 100.
        for (int id : new int[]{R.id.btn1, R.id.btn5, R.id.btn5})
            ((Button) lock.findViewById(id)).performClick();
        assertFalse(activity.isLocked);
        assertFalse(lock.isShowing());
        assertEquals(drawable("unlock"), pictureId(activity.lockIcon));
        assertEquals(100f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void resumeRestoresThePicturesAndHidesTheSeekBar() {
        activity.repeatAllButton.performClick();
        idleFor(MOMENT);
        activity.playButton.performClick();
        // The first press stops the repeat-all clip and the second plays the picked slide again,
        // so the seek bar shows.
        activity.playButton.performClick();
        assertEquals(View.VISIBLE, activity.seekBarLayout.getVisibility());
        assertPictures("pa", 1);

        // Pausing and resuming puts every picture back in the p set and hides the seek bar.
        controller.pause().resume();
        assertPictures("p", 0);
        assertEquals(View.GONE, activity.seekBarLayout.getVisibility());
    }

    @Test
    public void formatTimeShowsHoursOnlyWhenThereAreAny() {
        // 3725000 ms is 1 h 2 min 5 s. Minutes are not padded when hours show, seconds always take
        // two digits, and hours appear only when there are any.
        assertEquals("1:2:05", activity.formatTime(3725000));
        assertEquals("2:05", activity.formatTime(125000));
        assertEquals("0:59", activity.formatTime(59000));
    }
}
