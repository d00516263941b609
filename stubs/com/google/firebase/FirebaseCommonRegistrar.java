// Stand-in for Firebase's FirebaseCommonRegistrar (safeValue under its shrunk name a): compile-only.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String a(String value) {
        return value;
    }
}
