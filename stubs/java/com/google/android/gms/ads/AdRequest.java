// Stand-in for AdMob's AdRequest: a request carries nothing in the stand-in SDK.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
