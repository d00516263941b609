// Stand-in for a shrunk helper merged under a Glide name: WorkManager Data's serialize step of Data.Builder.build(), whose result the callers drop.
package com.bumptech.glide;

public final class d_2 {
    private d_2() {
    }

    /** The input stand-in keeps its values in memory, so there is nothing to serialize. */
    public static void x(Object data) {
    }
}
