// Stand-in for a shrunk class merged under a Glide name; kind 5 is androidx.browser's CustomTabsIntent.Builder.
package com.bumptech.glide.manager;

import android.content.Intent;
import android.os.Bundle;

public final class p {
    /** The intent being built (an Intent). */
    public final Object b;

    public p(int kind, boolean unused) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A Custom Tabs intent carries the session extra, here with no session.
        Bundle extras = new Bundle();
        extras.putBinder("android.support.customtabs.extra.SESSION", null);
        intent.putExtras(extras);
        this.b = intent;
    }

    /** build(): the intent and no start animation bundle. */
    public b5.u_2 b() {
        return new b5.u_2(b, null);
    }
}
