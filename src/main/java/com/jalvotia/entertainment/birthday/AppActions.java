/*
 * Builds the intents that take the user out of the app: store pages by package name, web pages
 * whose addresses come from string resources, and a share chooser. Methods given an Activity start
 * from it. The others go through view, which starts from the application context stored in G. All
 * of them read strings through G.context, so they need G.onCreate to have run first.
 */
package com.jalvotia.entertainment.birthday;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * What the app opens outside itself: store pages, the maker's pages and the share sheet.
 */
public class AppActions {

    /**
     * The store URL resource is used as a prefix, and the package name is appended to it directly
     * with no separator.
     */
    public void openAppPage(String packageName, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(G.context.getString(R.string.store_app_url) + packageName)));
    }

    public void rateApp() {
        view(G.context.getString(R.string.store_app_url) + G.packageName);
    }

    public void showOtherProducts() {
        view(G.context.getString(R.string.other_products_url));
    }

    public void openInstagram() {
        view(G.context.getString(R.string.instagram_url));
    }

    public void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text has two lines: the app name, then the web store prefix followed by this
        // app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, G.context.getString(R.string.app_name) + "\n" + G.context.getString(R.string.store_web_url) + G.packageName);
        activity.startActivity(Intent.createChooser(intent, G.context.getString(R.string.share)));
    }

    private void view(String address) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // An application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        G.context.startActivity(intent);
    }
}
