/*
 * One-method callback taking and returning nothing, so a lambda can implement it.
 */
package com.bellatix.ivan.guessconsolegames;

public interface StandartCallback {
    void onCall();
}
