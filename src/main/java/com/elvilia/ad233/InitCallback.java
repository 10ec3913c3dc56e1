/*
 * Two outcome hooks for initialisation; a failure carries a message string.
 */
package com.elvilia.ad233;

public interface InitCallback {

    void onInitSuccess();

    void onInitFailed(String msg);
}
