/*
 * Three outcome hooks that an ad request reports back through; onClose carries a success flag.
 */
package com.elvilia.ad233;

public interface AdCallback {

    void noSupportAd();

    void onReward();

    void onClose(boolean isSuccess);
}
