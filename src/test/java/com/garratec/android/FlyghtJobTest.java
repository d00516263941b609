/*
 * Robolectric tests for the fly/ght membership screen, reached from home and run against the test
 * server's billing handlers. open() signs in, clicks one of the two visible "fly/ght" texts,
 * builds FlyghtActivity from the intent home started, and waits for the status to show. The home
 * controller is kept in a field for teardown while the inherited controller drives the membership
 * screen. render() hands a built answer straight to the status handler, so button rules are
 * checked without a server round trip. membership() reads what the server stored, for comparison
 * with the screen.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 25: the fly/ght membership screen, opened from home, against the server's billing stand-in. */
public class FlyghtJobTest extends AppHost {
    /**
     * CHECKOUT is the exact link the screen may open; checkoutUrlRule changes the server's link
     * away from it.
     */
    static final String EMAIL = "ana@example.com", CHECKOUT = "https://link.syncpayments.com.br/CHECKOUT_LINK_ID";
    /**
     * Home's controller, kept so teardown can close it after the inherited controller is replaced.
     */
    private ActivityController<? extends Activity> main;
    private FlyghtActivity fly;

    @After
    public void closeMain() {
        // Still null when a test failed before open() swapped the controllers.
        if (main != null) main.pause().stop().destroy();
    }

    /** Home, then the n-th "fly/ght" text (0: the header, 1: the bottom navigation tab): the fly/ght screen shows its status. */
    private void open(int which) {
        Activity home = home(EMAIL, "Ana");
        List<View> texts = new ArrayList<>();
        // Collects visible TextViews whose text is exactly "fly/ght", in view traversal order,
        // which the index passed in relies on.
        for (View v : views()) if (v instanceof TextView && v.isShown() && "fly/ght".contentEquals(((TextView) v).getText())) texts.add(v);
        View view = texts.get(which);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FlyghtActivity.class.getName(), next.getComponent().getClassName());
        main = controller;
        // The membership screen is built from the intent home started, so its extras are the ones
        // the app passes.
        controller = Robolectric.buildActivity(FlyghtActivity.class, next).setup();
        fly = (FlyghtActivity) controller.get();
        // Fails with a dump of the screen, so a missing status shows what was on display.
        if (!waitFor(() -> shows("Atualizar status do pagamento"))) throw new AssertionError("no status\n" + screen());
    }

    private String membership(String key) throws Exception {
        // optString gives an empty string when the key is absent.
        return server.account(EMAIL).getJSONObject("membership").optString(key);
    }

    /** What the screen shows for this GET flyght answer (the status handler as the screen calls it). */
    private void render(Object... answer) {
        // The arguments are read as key/value pairs. Each call replaces what the screen shows, so
        // later renders can take away buttons an earlier one added.
        new SubscriptionConsumer(fly, 2).accept(BerryUtils.jsonOf(answer));
    }

    @Test
    public void subscribeCopyPixCancelAndBack() throws Exception {
        open(1);
        assertTrue(screen(), shows("Sem assinatura") && shows("R$\u00a014,90 a cada 30 dias") && shows(EMAIL));
        click("Assinar fly/ght");
        assertEquals(CHECKOUT, shadowOf(fly).getNextStartedActivity().getDataString());
        click("Atualizar status do pagamento");
        assertTrue(screen(), waitFor(() -> shows("Aguardando pagamento")));
        click("Copiar Pix pendente");
        // The clip must hold the exact pixCode the server stored for the pending subscription.
        assertEquals(membership("pixCode"), fly.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Pix copiado.", ShadowToast.getTextOfLatestToast());
        click("Cancelar assinatura");
        click("Confirmar cancelamento");
        assertTrue(screen(), waitFor(() -> shows("Cancelada")));
        assertEquals("CANCELED", membership("status"));
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its content description, not by its text.
        fly.getWindow().getDecorView().findViewsWithText(back, "Voltar", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(fly.isFinishing());
    }

    /** Subscribe shows iff not active, enabled iff checkoutEnabled and emailVerified; cancel shows iff cancelable. */
    @Test
    public void buttonsFollowTheStatus() throws Exception {
        open(0);
        assertTrue(screen(), text("Assinar fly/ght").isEnabled() && !shows("Cancelar assinatura"));
        // The server flips to active, and only a status refresh brings that onto the screen.
        server.setMembershipActive(EMAIL, true);
        click("Atualizar status do pagamento");
        assertTrue(screen(), waitFor(() -> shows("Seus beneficios estao ativos")));
        assertTrue(screen(), shows("Cancelar assinatura") && !shows("Assinar fly/ght"));
        // With checkout enabled but the email unverified, subscribe is disabled and the hint
        // shows. A true cancelable shows the cancel button.
        render("checkoutEnabled", true, "emailVerified", false, "cancelable", true);
        assertFalse(text("Assinar fly/ght").isEnabled());
        assertTrue(shows("Confirme o e-mail da sua conta antes de assinar.") && shows("Cancelar assinatura"));
        // Without cancelable the cancel button goes. With checkout off the subscribe button shows
        // the unavailable text and stays disabled.
        render("checkoutEnabled", false, "emailVerified", true);
        assertFalse(text("Assinaturas temporariamente indisponiveis").isEnabled());
        assertFalse(shows("Confirme o e-mail da sua conta antes de assinar.") || shows("Cancelar assinatura"));
    }

    /** The Pix copy button shows only for a code that starts with 000201 and has at most 4096 characters. */
    @Test
    public void pixCodeRule() {
        open(1);
        // "000201" plus 4090 digits is 4096 characters, exactly at the limit, so it can be copied.
        // One more digit, or another prefix, hides the button.
        String longest = "000201" + "5".repeat(4090);
        render("pixCode", longest);
        click("Copiar Pix pendente");
        assertEquals(longest, fly.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        render("pixCode", longest + "5");
        assertFalse(shows("Copiar Pix pendente"));
        render("pixCode", "000101" + "5".repeat(60));
        assertFalse(shows("Copiar Pix pendente"));
    }

    /** Only the exact allowed checkout URL is opened; an existing subscription just reloads the status. */
    @Test
    public void checkoutUrlRule() {
        open(1);
        // The server answers with the checkout link plus an extra path segment, so the screen
        // refuses it with a toast and opens nothing.
        server.setCheckoutUrl(CHECKOUT + "/outro");
        click("Assinar fly/ght");
        assertEquals("Checkout nao autorizado.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fly).getNextStartedActivity());
        server.setCheckoutUrl(CHECKOUT);
        // With a subscription already pending, this click reloads the status to Aguardando
        // pagamento and starts no activity.
        click("Assinar fly/ght");
        assertTrue(screen(), waitFor(() -> shows("Aguardando pagamento")));
        assertNull(shadowOf(fly).getNextStartedActivity());
    }

    /** A failed request shows the server's message and a retry; a result for another session closes the screen. */
    @Test
    public void errorsAndAnotherSession() throws Exception {
        open(1);
        click("Assinar fly/ght");
        click("Atualizar status do pagamento");
        assertTrue(screen(), waitFor(() -> shows("Cancelar assinatura")));
        // The server makes the membership inactive, so the cancel request fails with the server's
        // message.
        server.setMembershipActive(EMAIL, false);
        click("Cancelar assinatura");
        click("Confirmar cancelamento");
        assertTrue(screen(), waitFor(() -> shows("Esta assinatura nao pode ser cancelada.")));
        click("OK");
        // The retry reloads the status, which now reads Expirada.
        click("Tentar novamente");
        assertTrue(screen(), waitFor(() -> shows("Expirada")));
        ServiceHelper store = new ServiceHelper(fly.getApplicationContext());
        JSONObject other = store.loadSession();
        // Replacing the stored sessionId makes the next status result belong to another session,
        // which closes the screen.
        store.saveSession(other.put("sessionId", "outra-sessao"));
        click("Atualizar status do pagamento");
        assertTrue(waitFor(fly::isFinishing));
    }
}
