package tasks;

import android.content.Context;

import com.garratec.android.ApiClient;
import com.garratec.android.JsonSupplier;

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

/**
 * Loads the announcements (GET announcements, no sign-in needed): {"items":[{id, title,
 * description, imageUrl, publishedAt}]}.
 */
public final class AnnouncementsSupplier implements JsonSupplier {
    /**
     * Its only argument is the API timeout, so it reaches the app through the application context
     * that MainActivity.onCreate stores here; an ApiClient needs a context for its session store.
     */
    public static Context appContext;

    public final int timeoutSeconds;

    public AnnouncementsSupplier(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public JSONObject get() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return new ApiClient(appContext, timeoutSeconds).request("GET", "announcements", null, false);
    }
}
