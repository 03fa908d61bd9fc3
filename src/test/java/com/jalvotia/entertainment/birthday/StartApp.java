/*
 * Launches the activity the manifest marks as launcher under Robolectric, with the http proxy
 * setting aimed at the local ad server. It walks the visible view tree, printing the app's own
 * views and counting the pictures that show, and renders the window to a PNG. It then presses
 * back, waits for the exit dialog and its ad image, and describes and renders the dialog the same
 * way.
 */
package com.jalvotia.entertainment.birthday;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import adservice.AdServiceStub;

/**
 * Starts the app as Android does, from its manifest's launcher, with Robolectric as the host and
 * the ad service stand-in behind the http proxy setting. Draws ActivityMain into
 * target/screens/ActivityMain.png, presses back and draws the exit dialog into
 * target/screens/ExitDialog.png, and prints what shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.install();
        AdServiceStub adService = new AdServiceStub("Tap the picture to see the fruits", "http://www.ads.example/ad.png",
                "package_name:com.jalvotia.entertainment.kids_fruit", 1, "#1565C0", "#FFFFFF");
        adService.useAsHttpProxy();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the component of the launch intent that the package manager
        // resolves; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs main-looper tasks due within 100 ms of simulated time, so work posted after setup
        // is done before the views are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("Launcher: " + launcher.getName());
        // A one-element array serves as a counter that the recursive describe calls can all add
        // to.
        int[] pictures = new int[1];
        describe(activity.getWindow().getDecorView(), pictures);
        System.out.println("Pictures showing: " + pictures[0]);
        save(activity.getWindow().getDecorView(), "ActivityMain");

        activity.onBackPressed();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The ad image arrives asynchronously, so the dialog is read only once its ImageView holds
        // a drawable.
        AppHost.waitFor(() -> ((ImageView) dialog.findViewById(R.id.imgAd)).getDrawable() != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400)); // Picasso fades the image in
        System.out.println("Exit dialog after " + adService.adRequests() + " ad request(s):");
        describe(dialog.getWindow().getDecorView(), pictures);
        save(dialog.getWindow().getDecorView(), "ExitDialog");
        adService.stop();
    }

    private static void describe(View view, int[] pictures) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Ids above zero whose top byte is 0x7f belong to the app's own resources, e.g. 0x7f0a0012
        // >>> 24 is 0x7f. Framework ids and views without an id are not printed, but their
        // children are still visited.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            // Views named like img01 are counted when they hold a drawable instead of being
            // printed; the cast assumes such views are ImageViews.
            if (name.matches("img\\d\\d"))
                pictures[0] += ((ImageView) view).getDrawable() != null ? 1 : 0;
            else
                System.out.println("  visible: " + name + " (" + view.getClass().getSimpleName() + ")");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), pictures);
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already be laid out; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
