// Stand-in for a shrunk preconditions helper merged under a Glide name (media3 Assertions / Guava Preconditions).
package com.bumptech.glide;

public final class c_2 {
    private c_2() {
    }

    /** checkState */
    public static void v(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /** checkArgument */
    public static void g(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** checkArgument with a message */
    public static void f(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /** checkArgument with a message template */
    public static void j(boolean expression, String template, Object argument) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(template, argument));
        }
    }
}
