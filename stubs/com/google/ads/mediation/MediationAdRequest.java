// Stand-in for the older Google Ads API's MediationAdRequest; no member of it is read here.
package com.google.ads.mediation;

public class MediationAdRequest {
}
