// Stand-in for the Vungle SDK (no ad server here): only what VungleAgent calls.
package com.vungle.warren;

public interface LoadAdCallback {
    void onAdLoad(String placementReferenceId);

    void onError(String placementReferenceId, Throwable throwable);
}
