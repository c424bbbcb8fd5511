// Stand-in for Google Mobile Ads' NetworkExtras: what a mediation network's extras are.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
