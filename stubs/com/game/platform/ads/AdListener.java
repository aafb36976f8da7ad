// Stand-in for the maker's services SDK's ad callbacks (com.game.platform.ads.AdListener), called by
// TutorialFlags.
package com.game.platform.ads;

import com.engine.services.util.EventParams;

public interface AdListener {
    void onVideoSkipped();

    void onReturnFromAd();

    void onRewardedVideoComplete();

    void onAdShown();

    void onAdDownloaded(String tag);

    void onAdDownloadFailed(String tag);

    void onAdClicked();

    void onAdEvent(EventParams params);
}
