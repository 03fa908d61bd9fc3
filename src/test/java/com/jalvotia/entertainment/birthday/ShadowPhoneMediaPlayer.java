package com.jalvotia.entertainment.birthday;

import android.content.Context;
import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Part of the host: Robolectric's MediaPlayer with its invalid-state behaviour set to EMULATE (as a
 * phone: a call in a state that isn't valid leads to the error and then the completion listener),
 * whose create() gives the clip to a player in the idle state, as a phone does. Robolectric's own
 * create() sets the data source in the initialized state, which EMULATE refuses.
 */
@Implements(MediaPlayer.class)
public class ShadowPhoneMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    protected static MediaPlayer create(Context context, int resid) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource("android.resource://" + context.getPackageName() + "/" + resid);
            player.prepare();
        } catch (Exception e) {
            return null;
        }
        return player;
    }
}
