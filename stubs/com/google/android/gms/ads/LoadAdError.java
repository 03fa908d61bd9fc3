// Stand-in for the AdMob SDK's load error (not served by the registry).
package com.google.android.gms.ads;

public class LoadAdError {
}
