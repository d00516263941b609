/*
 * Packs two untyped values and an int for three unrelated callbacks, and each callback casts the
 * fields to its own types. Each instance is therefore usable only through the method its field
 * contents fit. get fetches one page of onboarding assets, a forwards a position change to a
 * listener, and f passes a callback on with the int plus one.
 */
package com.garratec.android;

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

import org.json.JSONObject;

public final class OnboardingAssetLoader implements JsonSupplier,
        p6.b_2,
        o1.q {
    public final Object first;
    public final Object second;
    public final int variant;

    public OnboardingAssetLoader(int variant, Object first, Object second) {
        this.first = first;
        this.second = second;
        this.variant = variant;
    }

    @Override
    public void a(Object event) {
        l1.z0_2 previous = (l1.z0_2) this.first;
        l1.z0_2 current = (l1.z0_2) this.second;
        l1.y0 playerListener = (l1.y0) event;
        int reason = this.variant;
        // Both overloads get the same reason, and the single-argument one is called first.
        playerListener.onPositionDiscontinuity(reason);
        playerListener.onPositionDiscontinuity(previous, current, reason);
    }

    @Override
    public Object f() {
        n6.g_2 owner = (n6.g_2) this.first;
        h6.i callback = (h6.i) this.second;
        // The int is shifted by one before it is passed, so variant 0 becomes 1.
        owner.d.K(callback, this.variant + 1, false);
        return null;
    }

    public OnboardingAssetLoader(l1.z0_2 previous, l1.z0_2 current, int position) {
        this.variant = position;
        this.first = previous;
        this.second = current;
    }

    @Override
    public JSONObject get()
            throws IOException,
            InvalidAlgorithmParameterException,
            InvalidKeyException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            UnrecoverableKeyException,
            CertificateException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        u9.c_2 context = (u9.c_2) this.first;
        String assetType = (String) this.second;
        // The int serves as the page number with a fixed size of 12; type AVATAR and variant 2
        // give onboarding/assets?type=AVATAR&take=12&page=2.
        return ((MainActivity) context.o).apiClient.getRequest(
                "onboarding/assets?type=" + assetType + "&take=12&page=" + this.variant);
    }
}
