/*
 * Player control actions; ActionClickListener kind 0 hands one to its ResultHandler.
 */
package com.garratec.android;

public enum PlayerControl {
    CLOSE,
    AUDIO,
    SUBTITLES,
    OPTIONS,
    NEXT,
    ORIENTATION
}
