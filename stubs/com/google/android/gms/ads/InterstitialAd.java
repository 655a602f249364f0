// Stand-in for the ad service's full-screen ad, which no registry here serves: it never loads one.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
