/*
 * Final subclass that exposes CustomPlayerView under this package through the Context and
 * AttributeSet constructor that layout inflation calls.
 */
package com.mirevio.bongoplayerlib;

import android.content.Context;
import android.util.AttributeSet;

import app.player2.CustomPlayerView;

public final class BongoPlayerView extends CustomPlayerView {
    public BongoPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
