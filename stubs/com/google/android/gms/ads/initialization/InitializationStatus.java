// Stand-in for the AdMob SDK's initialisation status (not served by the registry).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
