/*
 * Holds up to four untyped slots and a kind tag, and each of its two interface methods casts those
 * slots to the types it needs. get() builds a JSON body from alternating key and value entries and
 * sends it through the activity's ApiClient: kind 0 posts code, username and password to
 * account/deletion/confirm via selectProfile, and any other kind posts email, name and password to
 * register/start via authenticate. h() reads the slots as parameters, a language string, a
 * per-group support array and an optional viewport point, and builds one entry per format of a
 * group, marking which formats fall inside a pixel limit derived from the viewport. Each caller
 * must fill the slots in the layout the method it will call expects, or the casts fail with
 * ClassCastException.
 */
package com.garratec.android;

import android.graphics.Point;
import android.widget.EditText;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest implements JsonSupplier, j2.l_2 {
    /**
     * Chooses the branch in get(): 0 confirms an account deletion and any other value starts a
     * registration. h() never reads it.
     */
    public final int kind;
    public final Object first;
    public final Object third;
    public final Object second;
    public final Object fourth;

    /**
     * Fixes kind to 1 so get() takes the registration branch. The email is kept as a string, while
     * name and password stay as EditText views and are read only when get() runs.
     */
    public AccountRequest(MainActivity activity, String email, EditText nameInput, EditText password) {
        this.kind = 1;
        this.first = activity;
        this.third = email;
        this.second = nameInput;
        this.fourth = password;
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) first;
                // The array alternates key and value, so six slots carry three pairs; the view
                // texts are read at call time, so edits made after construction are sent.
                Object[] values = new Object[6];
                values[0] = "code";
                EditText codeInput = (EditText) second;
                EditText usernameInput = (EditText) fourth;
                // In this branch the password comes from third and the username from fourth, which
                // is the reverse of the registration slot layout.
                EditText passwordInput = (EditText) third;
                values[1] = codeInput.getText().toString();
                values[2] = "username";
                values[3] = usernameInput.getText().toString();
                values[4] = "password";
                values[5] = passwordInput.getText().toString();
                return activity.apiClient.selectProfile("account/deletion/confirm", BerryUtils.jsonOf(values));
            }
            default: {
                MainActivity activity = (MainActivity) first;
                Object[] values = new Object[6];
                values[0] = "email";
                // The email slot is passed through unchanged rather than read from a view, so it
                // is not trimmed or converted here.
                values[1] = third;
                values[2] = "name";
                EditText nameInput = (EditText) second;
                EditText passwordInput = (EditText) fourth;
                values[3] = nameInput.getText().toString();
                values[4] = "password";
                values[5] = passwordInput.getText().toString();
                return activity.apiClient.authenticate("register/start", BerryUtils.jsonOf(values));
            }
        }
    }

    @Override
    public q8.t1_2 h(int groupIndex, l1.h1_2 group, int[] supports) {
        j2.j_2 parameters = (j2.j_2) first;
        String language = (String) second;
        int[] groupSupports = (int[]) fourth;
        Point viewport = (Point) third;
        // groupSupports must have an entry for groupIndex, or this throws
        // ArrayIndexOutOfBoundsException.
        int groupSupport = groupSupports[groupIndex];
        int x;
        // A non-null viewport overrides both sizes from parameters (e and f); with no viewport,
        // both come from parameters.
        if (viewport != null) {
            x = viewport.x;
        } else {
            x = parameters.e;
        }
        int y;
        if (viewport != null) {
            y = viewport.y;
        } else {
            y = parameters.f;
        }
        boolean rotate = parameters.h;
        // Smallest pixel count among entries that still fill about 98% of the viewport
        int maxPixels;
        // Integer.MAX_VALUE in either dimension means there is no size bound, so maxPixels stays
        // unbounded and every format is later marked as within the viewport.
        if (x != Integer.MAX_VALUE && y != Integer.MAX_VALUE) {
            maxPixels = Integer.MAX_VALUE;
            for (int index = 0; index < group.a; index++) {
                l1.u_2 format = group.d[index];
                int width = format.w;
                int height = format.x;
                // Formats with unknown (-1) or zero dimensions are skipped when computing the
                // limit.
                if (width > 0 && height > 0) {
                    int fitHeight;
                    int fitWidth;
                    // When rotation is allowed and the format's orientation differs from the
                    // viewport's, the two axes are swapped. For example, a 1080x1920 format
                    // against a 1920x1080 viewport is fitted into 1080x1920.
                    if (rotate && (width > height ? 1 : 0) != (x > y ? 1 : 0)) {
                        fitHeight = x;
                        fitWidth = y;
                    } else {
                        fitWidth = x;
                        fitHeight = y;
                    }
                    // Cross-multiplying compares aspect ratios without dividing. If
                    // width*fitHeight >= height*fitWidth the format is relatively wider, so it
                    // takes the full fit width. With 1920x1080 in 1280x720 both products are
                    // 1382400, so the first branch is used with x = 1280.
                    int widthProduct = width * fitHeight;
                    int heightProduct = height * fitWidth;
                    Point point;
                    if (widthProduct >= heightProduct) {
                        point = new Point(fitWidth, o1.n0_2.g(heightProduct, width));
                    } else {
                        point = new Point(o1.n0_2.g(widthProduct, height), fitHeight);
                    }
                    int formatWidth = format.w;
                    int pixels = formatWidth * height;
                    // A format qualifies only if it covers at least 98% of the fitted size on both
                    // axes, and the smallest qualifying pixel count is kept. Against a fitted
                    // 1280x720 the thresholds are 1254 and 705, so a 1280x720 format qualifies
                    // with 921600 pixels.
                    if (formatWidth >= (int) (point.x * 0.98F) && height >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                        maxPixels = pixels;
                    }
                }
            }
        } else {
            maxPixels = Integer.MAX_VALUE;
        }
        q8.i0_2 builder = q8.k0_2.i();
        for (int index = 0; index < group.a; index++) {
            l1.u_2 format = group.d[index];
            int width = format.w;
            int height;
            int pixelCount;
            // height is read only when width is known. An unknown dimension gives pixelCount -1,
            // which counts as within the viewport only when there is no bound.
            if (width != -1 && (height = format.x) != -1) {
                pixelCount = width * height;
            } else {
                pixelCount = -1;
            }
            // If no format qualified, maxPixels is still Integer.MAX_VALUE and every format is
            // marked within the viewport.
            boolean withinViewport = maxPixels == Integer.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels;
            // supports must hold at least group.a entries, one per format index.
            builder.c(new j2.n_2(groupIndex, group, index, parameters, supports[index], language, groupSupport,
                    withinViewport));
        }
        return builder.f();
    }

    /**
     * Takes the slots in the order first, second, fourth, third, so callers must pass the fourth
     * slot before the third.
     */
    public AccountRequest(Object first, Object second, Object fourth, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
    }
}
