/*
 * Calls the SDK makes on the game when its cover view is shown and dismissed.
 */
package com.android.sns.sdk.decompose;

public interface IDecomposeGameInterface {
    void onCoverViewShown();

    void onCoverViewDismiss();
}
