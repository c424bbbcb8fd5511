// Stand-in for the InMobi mediation adapter's extras.
package com.google.ads.mediation.inmobi;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class InMobiAdapterExtras implements NetworkExtras {
	private int income;

	public void setIncome(int income) {
		this.income = income;
	}
}
