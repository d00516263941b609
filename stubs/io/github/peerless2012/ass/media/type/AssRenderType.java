// Stand-in for the ASS subtitle library's AssRenderType.
package io.github.peerless2012.ass.media.type;

public enum AssRenderType {
    CUES, EFFECTS_CANVAS, EFFECTS_OPEN_GL, OVERLAY_CANVAS, OVERLAY_OPEN_GL
}
