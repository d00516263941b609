// Stand-in for Firebase Messaging (real name, shrunk members): compile-only; only reached when a Firebase app exists, and none does.
package com.google.firebase.messaging;

import android.content.Context;

public class FirebaseMessaging {
    public static tokens.TokenRegistry l;
    public firebase.AppInstance a;
    public Context b;
    public messaging.AutoStartState e;
    public Metadata i;
    public tasks.PendingTask h_2;

    public static FirebaseMessaging getInstance(firebase.AppInstance app) {
        return null;
    }

    public static common.ValueHolder c(Context context) {
        return null;
    }

    public void g() {
    }

    /** The app's package metadata. */
    public static class Metadata {
        public String appVersion() {
            return null;
        }
    }
}
