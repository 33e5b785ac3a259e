// Stand-in for the Vungle SDK (no ad server here): only what VungleAgent calls.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);
}
