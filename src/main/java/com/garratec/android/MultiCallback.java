/*
 * Adapter that implements three callback interfaces at once, with target and index holding
 * whatever the chosen use needs. a() forwards to a listener, picking the method by kind; c() and
 * get() ignore kind and assume target is a SideSheetBehavior or a MainActivity respectively, so
 * using one instance for another purpose fails with ClassCastException.
 */
package com.garratec.android;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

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

public final class MultiCallback implements JsonSupplier, p0.q, o1.q {
    public final int kind;
    public final Object target;
    public final int index;

    public MultiCallback(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public void a(Object listener) {
        switch (this.kind) {
            case 2 -> {
                // Kind 2 passes the target's a field and index to onTimelineChanged; every other
                // kind passes the target itself to onMediaItemTransition.
                u1.z0_2 info = (u1.z0_2) this.target;
                ((l1.y0) listener).onTimelineChanged(info.a, this.index);
            }
            default -> {
                ((l1.y0) listener).onMediaItemTransition((l1.k0_2) this.target, this.index);
            }
        }
    }

    @Override
    public boolean c(View v) {
        ((SideSheetBehavior) this.target).v(this.index);
        return true;
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // index is the library page, e.g. 3 requests "library?page=3&take=24", so every page asks
        // for 24 items.
        return ((MainActivity) this.target).apiClient.getRequest("library?page=" + this.index + "&take=24");
    }
}
