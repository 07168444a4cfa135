// Stand-in for the Google Mobile Ads SDK's OnPaidEventListener (the stand-in's ads earn nothing).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
}
