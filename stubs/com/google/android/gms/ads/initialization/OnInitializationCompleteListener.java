// Stand-in for the AdMob SDK's initialisation listener (not served by the registry).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
