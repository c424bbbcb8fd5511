// Stand-in for the nend mediation adapter's extras.
package com.google.ads.mediation.nend;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class NendAdapterExtras implements NetworkExtras {
}
