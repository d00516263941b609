/*
 * Holder that just passes its one slide view up to the superclass.
 */
package com.garratec.android;

public final class CardHolder extends c4.b1_2 {
    public CardHolder(android.view.View view) {
        super(view);
    }
}
