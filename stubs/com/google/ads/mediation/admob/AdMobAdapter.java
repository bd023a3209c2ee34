// Stand-in for AdMob's mediation adapter class (an ad service, not rebuilt): only its class is
// used, as the key of an AdRequest's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
