// Stand-in for Yandex Mobile Ads' AdRequest: a request carries nothing in the stand-in SDK.
package com.yandex.mobile.ads.common;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
