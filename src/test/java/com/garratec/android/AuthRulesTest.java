/*
 * Checks the rules the sign-in flows rest on: which reset links the app takes, which form inputs
 * are refused before any request, how failed refreshes and a stale profile change the session and
 * screen, and what happens to an unreadable stored session. Links are delivered to the running
 * activity through newIntent, and app().currentScreen shows which screen the app chose.
 * refusedAtOnce clicks without running the looper, so a message that shows proves the check ran
 * synchronously, before any answer from the server.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules the sign-in jobs rest on: reset links, form checks, 401/423 handling, the stored session. */
public class AuthRulesTest extends AuthHost {
    static final String LINK = "https://lumo.example/app/reset-password?token=";
    /**
     * TOKEN is 40 characters of letters, digits, underscore and hyphen. The cases below expect 40
     * and 256 characters to be accepted and 39 and 257 to be refused.
     */
    static final String TOKEN = "Ab0_-".repeat(8);

    MainActivity app() {
        return (MainActivity) controller.get();
    }

    void open(String link) {
        // newIntent hands the link to the activity that is already running. idle then runs only
        // the main looper work already queued.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button and expects the message at once, before any answer could come back. */
    void refusedAtOnce(String button, String message) {
        clickAtOnce(button);
        assertTrue(screen(), shows(message));
        clickInDialog("OK");
    }

    @Test
    public void resetLinksTakeTheTwoFormsWithOneWellFormedToken() {
        launch();
        // The third link puts another parameter first and percent-encodes the key's first letter
        // and the underscores (%74 is "t", %5F is "_"), so it is accepted only if the query is
        // matched after decoding.
        String[] accepted = { LINK + TOKEN, "lumo://reset-password?token=" + "x".repeat(256),
            "https://lumo.example/app/reset-password?from=mail&%74oken=" + TOKEN.replace("_", "%5F") };
        for (String link : accepted) {
            open(link);
            assertEquals(link, "reset", app().currentScreen);
            assertTrue(shows("Crie sua nova senha"));
        }
        // Each refused link differs from an accepted one by one thing: a token one character
        // short, 257 characters, a trailing dot, a repeated token parameter, a fragment, no query,
        // a key with no value, an explicit port, a trailing slash, user info, plain http, another
        // host, or an extra path segment.
        String[] refused = { LINK + TOKEN.substring(1), "lumo://reset-password?token=" + "x".repeat(257), LINK + TOKEN + ".",
            LINK + TOKEN + "&token=" + TOKEN, LINK + TOKEN + "#top", LINK, "https://lumo.example/app/reset-password?token",
            "https://lumo.example:443/app/reset-password?token=" + TOKEN, "https://lumo.example/app/reset-password/?token=" + TOKEN,
            "https://ana@lumo.example/app/reset-password?token=" + TOKEN, "http://lumo.example/app/reset-password?token=" + TOKEN,
            "https://lumo.example.net/app/reset-password?token=" + TOKEN, "lumo://reset-password/x?token=" + TOKEN };
        for (String link : refused) {
            open(link);
            // A refused link lands on login with an "invalid link" dialog, which must be closed
            // before the next link is opened.
            assertEquals(link, "login", app().currentScreen);
            assertTrue(link, shows("Link invalido"));
            clickInDialog("OK");
        }
        open(LINK + TOKEN);
        click("Solicitar novo link");
        assertTrue(shows("Recuperar senha"));
        // Once the app leaves the reset screen for a new link request, the activity's intent no
        // longer carries the link.
        assertNull(app().getIntent().getData());
    }

    @Test
    public void formChecksRefuseBeforeAnythingIsSent() {
        server.createAccount(EMAIL, "Ana", "segredo123", false);
        launch();
        click("Criar conta");
        type("Nome", "Bia");
        type("E-mail", "bia@");
        type("Senha (minimo 8 caracteres)", "segredo123");
        // "bia@" fails as an e-mail. "segredo" is 7 characters, so it fails the 8-character
        // minimum. The null code below proves neither attempt reached the server.
        refusedAtOnce("Continuar", "Informe um e-mail valido e uma senha com pelo menos 8 caracteres.");
        type("E-mail", "bia@example.com");
        type("Senha (minimo 8 caracteres)", "segredo");
        refusedAtOnce("Continuar", "Informe um e-mail valido e uma senha com pelo menos 8 caracteres.");
        assertNull(server.lastCode("bia@example.com"));

        click("Voltar");
        click("Esqueci minha senha");
        type("E-mail", EMAIL);
        click("Enviar link");
        assertTrue(screen(), waitFor(() -> shows("Confira seu e-mail")));
        open(LINK + server.lastResetToken(EMAIL));
        type("Nova senha (minimo 8 caracteres)", "novasenha1");
        type("Confirmar nova senha", "novasenha2");
        // Mismatched passwords are refused, and so is a matching pair of 7 characters. "novasen8"
        // has 8 characters and passes, so the lower bound is inclusive.
        refusedAtOnce("Redefinir senha", "Use de 8 a 128 caracteres e confirme a mesma senha.");
        type("Nova senha (minimo 8 caracteres)", "novasen");
        type("Confirmar nova senha", "novasen");
        refusedAtOnce("Redefinir senha", "Use de 8 a 128 caracteres e confirme a mesma senha.");
        type("Nova senha (minimo 8 caracteres)", "novasen8");
        type("Confirmar nova senha", "novasen8");
        click("Redefinir senha");
        assertTrue(screen(), waitFor(() -> shows("Senha alterada")));
        clickInDialog("OK");

        type("E-mail", EMAIL);
        type("Senha", "novasen8");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Deixe a Orchard com a sua cara")));
        // A two-letter username is refused even with an avatar and banner chosen. A valid username
        // with the one-letter name "A" is refused too, and the server's onboarded flag stays
        // false.
        type("Nome de usuario", "ab");
        tap("Avatar 1");
        tap("Banner 1");
        refusedAtOnce("Concluir", "Preencha seu nome, usuario, avatar e banner.");
        type("Nome de usuario", "ana_01");
        type("Nome", "A");
        refusedAtOnce("Concluir", "Preencha seu nome, usuario, avatar e banner.");
        assertFalse(server.account(EMAIL).optBoolean("onboarded"));
    }

    @Test
    public void a401ThatOneRefreshCannotMendSignsOutAndA423ChoosesAProfile() throws Exception {
        home(EMAIL, "Ana");
        JSONObject stored = session();
        // A refresh token the server will not accept, together with an expired access token, means
        // the one refresh fails. The app must then sign out and wipe the store to "{}".
        app().apiClient.sessions.saveSession(stored.put("refreshToken", "revogado"));
        server.expireAccessTokens();
        tap("Minha lista e perfis");
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
        assertEquals("{}", session().toString());

        type("E-mail", EMAIL);
        type("Senha", "segredo123");
        click("Entrar");
        click("Ana");
        assertTrue(screen(), waitFor(() -> shows("Filmes")));
        // An active profile id the account does not have must send the app back to the profile
        // chooser, while it stays signed in.
        app().apiClient.sessions.saveSession(session().put("activeProfileId", "p-removido"));
        tap("Minha lista e perfis");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));

        // Every new token is born expired: the one refresh cannot mend the 401, and the retry's 401 signs out.
        server.setAccessTokenLifetime(0);
        server.expireAccessTokens();
        // Choosing the profile makes the first authenticated request, which now fails both before
        // and after the refresh.
        click("Ana");
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
        assertEquals("{}", session().toString());
    }

    @Test
    public void anUnreadableStoredSessionIsWipedAndLoginShows() {
        SharedPreferences store = RuntimeEnvironment.getApplication().getSharedPreferences("berry_session", Context.MODE_PRIVATE);
        // The test writes a value that the app cannot decrypt. commit writes synchronously, so the
        // value is in place before launch reads it.
        store.edit().putString("encrypted", "AAAAAAAAAAAAAAAA:AAAAAAAAAAAAAAAAAAAAAAAA").commit();
        launch();
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
        // The key must be removed, not just ignored, so later launches start clean.
        assertFalse(store.contains("encrypted"));
    }
}
