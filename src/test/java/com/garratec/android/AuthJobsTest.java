/*
 * Drives the sign-in and account screens end to end, typing and clicking by visible text through
 * the AppHost helpers while the test server records accounts, sessions, mailed codes and reset
 * tokens. Each test creates what it needs on the server, walks the screens, then checks both what
 * shows and the server's account JSON. session() reads the app's own decrypted store, so a test
 * can compare tokens and see the empty object "{}" that marks a signed-out app. AuthHost adds the
 * shared e-mail, a restart that tears the activity down before relaunching, and a click that does
 * not run the looper.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** JOBS.md 1-8: sign-in and account, as a person does them on the screens. */
public class AuthJobsTest extends AuthHost {
    @Test
    public void job1StartsAtLoginThenWithTheStoredSessionAtProfileChooser() {
        // restart destroys the activity and launches a new one, so reaching the profile chooser
        // afterwards without typing anything shows the session came back from storage.
        signIn(EMAIL, "Ana", "segredo123");
        restart();
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
        // The login button must be absent, so the login form is not showing as well.
        assertFalse(shows("Entrar"));
    }

    @Test
    public void job2LoginSavesEncryptedSessionAndShowsServerErrors() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        launch();
        // Submitting the empty form must give the same wrong-credentials message as a wrong
        // password. Each message sits in a dialog that must be dismissed before the form can be
        // used again.
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("E-mail ou senha incorretos.")));
        clickInDialog("OK");
        type("E-mail", EMAIL);
        type("Senha", "errada123");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("E-mail ou senha incorretos.")));
        clickInDialog("OK");
        // Failed logins must not open a session: the count stays 0 here and becomes exactly 1
        // after the good login below.
        assertEquals(0, server.account(EMAIL).optInt("sessions"));
        type("Senha", "segredo123");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
        assertEquals(1, server.account(EMAIL).optInt("sessions"));
        // Reads the raw text the app wrote under key "encrypted". The empty default means
        // "absent".
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("berry_session", Context.MODE_PRIVATE).getString("encrypted", "");
        String token = session().optString("accessToken");
        // This check matters for the next one: any string contains "", so an empty token would
        // make the plaintext check fail on every stored value.
        assertFalse(token.isEmpty());
        assertFalse(stored, stored.contains(token) || stored.contains(EMAIL));
    }

    @Test
    public void job3RegisterVerifyAndResend() {
        launch();
        click("Criar conta");
        type("Nome", "Bia");
        type("E-mail", "bia@example.com");
        type("Senha (minimo 8 caracteres)", "segredo123");
        click("Continuar");
        assertTrue(screen(), waitFor(() -> shows("Confirme seu e-mail")));
        // lastCode is the newest code mailed to that address. Taking it before the resend lets the
        // test prove that the resend issues a different code.
        String first = server.lastCode("bia@example.com");
        click("Reenviar codigo");
        // The resend confirmation is a toast, not a dialog, so it is read through ShadowToast
        // instead of the view tree.
        assertTrue(waitFor(() -> "Enviamos um novo codigo para o seu e-mail.".equals(ShadowToast.getTextOfLatestToast())));
        String second = server.lastCode("bia@example.com");
        assertNotEquals(first, second);
        // Once a newer code exists, the first code must be refused.
        type("Codigo de 6 digitos", first);
        click("Confirmar");
        assertTrue(screen(), waitFor(() -> shows("Codigo invalido ou expirado.")));
        clickInDialog("OK");
        type("Codigo de 6 digitos", second);
        click("Confirmar");
        // A correct code leads straight to the onboarding heading, so registration leaves the user
        // signed in.
        assertTrue(screen(), waitFor(() -> shows("Deixe a Orchard com a sua cara")));
        assertNotNull(server.account("bia@example.com"));
    }

    @Test
    public void job4ForgotPasswordMailsALink() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        launch();
        click("Esqueci minha senha");
        type("E-mail", EMAIL);
        click("Enviar link");
        assertTrue(screen(), waitFor(() -> shows("Confira seu e-mail")));
        // The token is only checked to exist here; job 5 turns it into a link.
        assertNotNull(server.lastResetToken(EMAIL));
        clickInDialog("Voltar ao login");
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
    }

    @Test
    public void job5ResetPasswordFromLinkOverAStoredSession() {
        server.createAccount(EMAIL, "Ana", "segredo123", true);
        launch();
        click("Esqueci minha senha");
        type("E-mail", EMAIL);
        click("Enviar link");
        clickInDialog("Voltar ao login");
        type("E-mail", EMAIL);
        type("Senha", "segredo123");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
        // The stored session from the login above survives, so the reset link is opened over a
        // signed-in app.
        controller.pause().stop().destroy();
        // launch passes the link as the intent data of a fresh activity, as when the link is
        // opened from outside the app.
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lumo.example/app/reset-password?token=" + server.lastResetToken(EMAIL))));
        type("Nova senha (minimo 8 caracteres)", "novasenha1");
        type("Confirmar nova senha", "novasenha1");
        click("Redefinir senha");
        assertTrue(screen(), waitFor(() -> shows("Senha alterada")));
        clickInDialog("OK");
        // A password reset must revoke the session on both sides: the local store is "{}" and the
        // server count is 0.
        assertEquals("{}", session().toString());
        assertEquals(0, server.account(EMAIL).optInt("sessions"));
        type("E-mail", EMAIL);
        type("Senha", "novasenha1");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
    }

    @Test
    public void job6Onboarding() {
        // The last argument false leaves the account not onboarded, so login leads to onboarding
        // instead of the profile chooser.
        server.createAccount(EMAIL, "Ana", "segredo123", false);
        launch();
        type("E-mail", EMAIL);
        type("Senha", "segredo123");
        click("Entrar");
        assertTrue(screen(), waitFor(() -> shows("Deixe a Orchard com a sua cara")));
        // The name field starts filled with the account's name.
        assertTrue(screen(), shows("Ana"));
        type("Nome", "Ana Lima");
        type("Nome de usuario", "ana_lima");
        // Avatars and banners are tapped by content description. The numbers carry through to the
        // file names checked at the end: "Avatar 3" gives avatar-03.png and "Banner 2" gives
        // banner-02.png.
        tap("Avatar 3");
        tap("Banner 2");
        click("Concluir");
        assertTrue(screen(), waitFor(() -> shows("Editar perfis")));
        JSONObject user = server.account(EMAIL).optJSONObject("user");
        assertEquals("ana_lima", user.optString("username"));
        assertEquals("Ana Lima", user.optString("displayName"));
        assertTrue(user.optString("avatarUrl").endsWith("avatar-03.png"));
        assertTrue(user.optString("bannerUrl").endsWith("banner-02.png"));
    }

    @Test
    public void job7SessionUpkeepRefreshesAndLogsOut() {
        home(EMAIL, "Ana");
        String before = session().optString("accessToken");
        // With the access token rejected, the library screen must still load through a refresh,
        // and the stored access token must change.
        server.expireAccessTokens();
        tap("Minha lista e perfis");
        assertTrue(screen(), waitFor(() -> shows("Sua lista")));
        assertTrue(screen(), waitFor(() -> shows("Explore agora, assista mais tarde")));
        assertNotEquals(before, session().optString("accessToken"));
        tap("Configurações");
        click("Minha conta");
        click("Sair");
        // The first "Sair" is the button on the account screen. This one is the confirmation.
        // clickInDialog searches only showing dialogs, so it cannot hit the button behind.
        clickInDialog("Sair");
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
        assertEquals(0, server.account(EMAIL).optInt("sessions"));
        assertEquals("{}", session().toString());
    }

    @Test
    public void job8AccountDeletionWithCode() {
        home(EMAIL, "Ana");
        openMyAccount();
        click("Excluir conta");
        clickInDialog("Receber código por e-mail");
        assertTrue(screen(), waitFor(() -> shows("Código recebido por e-mail")));
        type("Código recebido por e-mail", server.lastCode(EMAIL));
        // The username is whatever the server holds for the account, since the test never set one.
        type("Nome de usuário", server.account(EMAIL).optJSONObject("user").optString("username"));
        type("Sua senha", "segredo123");
        click("Excluir minha conta");
        clickInDialog("Excluir");
        assertTrue(screen(), waitFor(() -> shows("Entre na Lumo")));
        // account returns null once the server has deleted the account.
        assertNull(server.account(EMAIL));
        assertEquals("{}", session().toString());
    }
}

/** Helpers of the sign-in and account tests. */
abstract class AuthHost extends AppHost {
    static final String EMAIL = "ana@example.com";

    /** The session the app keeps (decrypted through its own store). */
    JSONObject session() {
        // This works only while the controller holds a MainActivity. It goes through the app's own
        // session store, so it returns decrypted JSON.
        return ((MainActivity) controller.get()).apiClient.sessions.loadSession();
    }

    /** Closes the app and starts it again from the launcher. */
    Activity restart() {
        controller.pause().stop().destroy();
        // Clearing the field first means that if launch throws, stopHost will not tear down the
        // already destroyed activity a second time.
        controller = null;
        return launch();
    }

    /** Clicks without letting the main looper run: only what the click does at once shows. */
    void clickAtOnce(String text) {
        // There is no wait and no settle, so the text must already be on screen. Only what the
        // click does synchronously on the main thread becomes visible.
        clickTaker(text(text)).performClick();
    }

    void openMyAccount() {
        tap("Minha lista e perfis");
        tap("Configurações");
        click("Minha conta");
        // The account screen lists the e-mail, so waiting for it marks that the screen has loaded.
        assertTrue(screen(), waitFor(() -> shows(EMAIL)));
    }
}
