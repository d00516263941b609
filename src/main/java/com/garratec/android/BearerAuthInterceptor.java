/*
 * Adds account credentials to requests for one host and recovers once from a 401 reply. A request
 * whose h value differs from host has both credential headers removed. For a match, the stored
 * session must still hold this object's sessionId and a non-empty accessToken before a Bearer
 * header is added. A 401 reply triggers a bootstrap call, a second session check and one retry
 * with the token read afterwards.
 */
package com.garratec.android;

import java.io.IOException;

import app.core.ServiceHelper;

public final class BearerAuthInterceptor implements fb.p
{
    public final String host;
    /**
     * Fixed at construction; any attempt fails with IOException once the stored session names a
     * different id.
     */
    public final String sessionId;
    public final ApiClient holder;

    public BearerAuthInterceptor(String host, String sessionId, ApiClient holder)
    {
        this.host = host;
        this.sessionId = sessionId;
        this.holder = holder;
    }

    @Override
    public final fb.w_2 a(kb.g_2 chain)
    {
        try
        {
            d2.l_2 request = chain.e;
            if (!((fb.o_2) request.b).h.equals(host))
            {
                // Removing both headers here means neither credential is forwarded when the h
                // value does not match host.
                a9.w_2 builder = request.k();
                ((fb.l_2) builder.r).k("Authorization");
                ((fb.l_2) builder.r).k("x-berry-drm-session");
                return chain.b(builder.i());
            }
            ApiClient target = holder;
            ServiceHelper helper = target.sessions;
            String current = BerryUtils.optString("sessionId", helper.loadSession());
            if (!sessionId.equals(current))
                throw new IOException("A conta ativa foi alterada.");
            String token = BerryUtils.optString("accessToken", helper.loadSession());
            if (token.isEmpty())
                throw new IOException("Entre novamente na Berry.");
            a9.w_2 builder = request.k();
            builder.t("Authorization", "Bearer ".concat(token));
            builder.t("User-Agent", "BerryAndroid/0.5.1");
            builder.t("Origin", "https://catalog.example");
            d2.l_2 request2 = builder.i();
            fb.w_2 response = chain.b(request2);
            // Every status other than 401, errors included, is returned as is.
            if (response.r != 401)
                return response;
            // The 401 response is never handed back, so it is closed before a second one is
            // requested.
            response.close();
            try
            {
                // The session is read again only after this call, so a token it stores is the one
                // the retry uses; any failure is rethrown as IOException with the original as
                // cause.
                target.request("GET", "bootstrap", null, true);
            }
            catch (Exception exception)
            {
                throw new IOException("Renove sua sessao para reproduzir.", exception);
            }
            if (!sessionId.equals(BerryUtils.optString("sessionId", helper.loadSession())))
                throw new IOException("A conta ativa foi alterada.");
            token = BerryUtils.optString("accessToken", helper.loadSession());
            if (token.isEmpty())
                throw new IOException("Sessao expirada.");
            // The retry starts from request2, and its answer is returned even if it is another
            // 401, so there is never a second retry.
            a9.w_2 retry = request2.k();
            retry.t("Authorization", "Bearer ".concat(token));
            return chain.b(retry.i());
        }
        catch (Throwable throwable)
        {
            // Every throwable, the IOExceptions above included, leaves unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them on the interface method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
