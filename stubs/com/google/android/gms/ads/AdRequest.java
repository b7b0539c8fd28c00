// Stand-in for the Google Mobile Ads SDK: no ad is ever served here.
package com.google.android.gms.ads;

/** A request for an ad; it carries nothing, as no ad server is asked. */
public class AdRequest {
}
