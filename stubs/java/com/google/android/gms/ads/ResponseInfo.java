// Stand-in for the Google Mobile Ads SDK's ResponseInfo: names the adapter that served the ad.
package com.google.android.gms.ads;

public class ResponseInfo {
    private final String mAdapterClassName;

    ResponseInfo(String adapterClassName) {
        mAdapterClassName = adapterClassName;
    }

    public String getMediationAdapterClassName() {
        return mAdapterClassName;
    }
}
