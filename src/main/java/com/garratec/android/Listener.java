package com.garratec.android;

/**
 * The player listener as the track sheet hands it to the player and takes it back on dismiss
 * (DismissListener kind 0 passes it to P).
 */
public interface Listener extends l1.y0 {
}
