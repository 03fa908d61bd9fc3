// Stand-in for the PushPole push-notification SDK (not served by the registry): it reaches no push
// server and shows no notifications.
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {

    public static void initialize(Context context, boolean showDialog) {
    }

    public static void setNotificationOff(Context context) {
    }
}
