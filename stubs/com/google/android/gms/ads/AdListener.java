// Stand-in for the AdMob SDK's ad listener (not served by the registry): the callbacks the app
// overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void F() {
    }

    public void m() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void p() {
    }

    public void t() {
    }
}
