package com.jalvotia.entertainment.birthday;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Part of the host: Robolectric's MediaPlayer, run with its invalid-state behaviour set to EMULATE
 * (a call in a state that isn't valid leads to the error and, unhandled, to the completion
 * listener), made to act as a phone does in two places the app relies on:
 * - create() gives the clip to a player in the idle state; Robolectric's sets the data source in
 *   the initialized state, which EMULATE refuses;
 * - after an unhandled error, what the completion listener does to the player (reset it, play a
 *   clip) stands; Robolectric's puts the player back into the error state.
 */
@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @RealObject
    private MediaPlayer player;
    private MediaPlayer.OnErrorListener errorListener;

    /**
     * As on a phone, a clip that can't be set or prepared gives null rather than an exception.
     */
    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        MediaPlayer player = new MediaPlayer();
        try {
            // Same form as the test's clip(), so the data sources compare equal.
            player.setDataSource("android.resource://" + context.getPackageName() + "/" + resid);
            // Prepared before returning, since create() hands back a ready player.
            player.prepare();
        } catch (Exception e) {
            return null;
        }
        return player;
    }

    @Implementation
    @Override
    protected void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void invokeErrorListener(int what, int extra) {
        // Stop, then ERROR, then the listeners, so nothing after them undoes what the completion
        // listener sets.
        doStop();
        setState(State.ERROR);
        // As on the platform, completion follows only when no error listener handles the error.
        if ((errorListener == null || !errorListener.onError(player, what, extra)) && getOnCompletionListener() != null)
            getOnCompletionListener().onCompletion(player);
    }
}
