// Stand-in for Yandex Mobile Ads' ImpressionData.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
    String getRawData();
}
