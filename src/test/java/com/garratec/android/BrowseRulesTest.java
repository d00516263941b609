/*
 * Robolectric tests, run on BrowseHost, for browse rules: answers that arrive late for an earlier
 * search text or an earlier tab are dropped, openUrl starts an activity only for allowed links,
 * card images pick one URL field and load it only when it is relative or on the server origin, and
 * failed loads offer a retry or a fallback. The press and backgroundFinished helpers let a
 * background load finish without running the main looper, so its answer stays queued until the
 * test has moved on. The background executor's completed-task count serves as a marker taken
 * before an action.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.Test;

/** The rules the browse jobs rest on: stale answers, the link allow check, image URL forms, failures and retries. */
public class BrowseRulesTest extends BrowseHost {
    /**
     * Card label expected in the Continuar row once progress for episode lamina-102 is posted in
     * the first test.
     */
    static final String CONTINUE = "Lâmina do Crepúsculo - E2 Estrada de cinzas";

    /** Clicks without letting the main looper run, so answers already on their way arrive later. */
    void press(String text) {
        View view = text(text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // performClick runs the listener at once, and nothing here idles the main looper, so
        // results posted back to it stay queued.
        view.performClick();
    }

    long finishedLoads() {
        // This count only grows, so a value read before an action marks which loads came after it.
        return ((ThreadPoolExecutor) main().executor).getCompletedTaskCount();
    }

    /** Waits, without running the main looper, until a load has finished since then and none runs. */
    void backgroundFinished(long since) throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) main().executor;
        long end = System.currentTimeMillis() + 10000;
        // Loops until at least one more task has completed, no worker is active and the queue is
        // empty. After 10 s it gives up without failing and leaves the check to the caller's next
        // assertion.
        while ((finishedLoads() <= since || executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @Test
    public void answersForEarlierTextOrAnEarlierTabAreDropped() throws Exception {
        home("ana@example.com", "Ana");
        // Stores 300 s of progress for lamina-102, so the Continuar row has a card to show later.
        main().apiClient.request("POST", "progress", new JSONObject().put("episodeId", "lamina-102").put("positionSeconds", 300), true);
        tap("Pesquisar");
        type("Pesquise por título...", "lamina");
        long since = finishedLoads();
        // Runs 450 ms of main-looper time so the lamina search is dispatched. backgroundFinished
        // then waits for its answer without letting it be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
        backgroundFinished(since);
        // The text changes before the lamina answer is delivered. settle then delivers it, and the
        // assertion checks that the answer for the old text was dropped.
        type("Pesquise por título...", "cafe");
        settle();
        assertNull(described("Lâmina do Crepúsculo"));
        pause(450);
        assertTrue(waitFor(() -> described("Café das Marés") != null));
        assertNull(described("Lâmina do Crepúsculo"));

        tap("Minha lista e perfis");
        assertTrue(waitFor(() -> shows("0 títulos")));
        since = finishedLoads();
        // The Continuar load runs in the background and is not delivered before Sua lista is
        // pressed. That stale answer must not put its card into the list tab.
        press("Continuar");
        backgroundFinished(since);
        press("Sua lista");
        settle();
        assertTrue(waitFor(() -> shows("0 títulos")));
        assertFalse(shows(CONTINUE));
        // A normal click shows the card, so its absence above came from dropping the answer and
        // not from missing data.
        click("Continuar");
        assertTrue(waitFor(() -> shows(CONTINUE)));
    }

    @Test
    public void onlyHttpsLinksOnTheAppsOwnSitesOpen() {
        home("ana@example.com", "Ana");
        // Allowed cases are https links on the app's sites, including a subdomain of one of them.
        String[] allowed = { "https://lumo.example/pt-br/terms", "https://help.streaming.example/hc/pt-br/", "https://support.catalog.example/x" };
        for (String url : allowed) {
            main().openUrl(url);
            Intent opened = started();
            assertNotNull(url, opened);
            assertEquals(url, opened.getDataString());
        }
        // Refused cases are plain http, a host with an extra suffix, a host that merely ends with
        // the name, a name placed before @, javascript and intent schemes, an empty host and null.
        // Each one must start nothing.
        String[] refused = { "http://lumo.example/pt-br/terms", "https://lumo.example.evil.test/", "https://evillumo.example/",
            "https://lumo.example@evil.test/", "javascript:alert(1)", "intent://lumo.example/#Intent;end", "https:///pt-br/terms", null };
        for (String url : refused) {
            main().openUrl(url);
            assertNull(url, started());
        }
    }

    @Test
    public void cardImagesTakeTheBannerFirstAndLoadRelativeOrOriginUrlsOnly() throws Exception {
        home("ana@example.com", "Ana");
        String poster = "/media/img/poster/cafe-das-mares.png";
        // Each card has a usable URL in the first field it carries, in the order banner, cover,
        // poster, image, and an unreachable URL in a later field. A drawable therefore shows that
        // the earlier field was the one taken.
        JSONObject[] loads = {
            new JSONObject().put("bannerUrl", "/media/img/banner/cafe-das-mares.png").put("coverUrl", "https://nowhere.invalid/x.png"),
            new JSONObject().put("coverUrl", server.origin() + poster).put("posterUrl", "https://nowhere.invalid/x.png"),
            new JSONObject().put("posterUrl", poster).put("imageUrl", "https://nowhere.invalid/x.png"),
            new JSONObject().put("imageUrl", poster) };
        // The first of these has an outside banner and a usable cover, so a refused first field
        // must not fall back to a later one. The second is http on another host, and the third has
        // no image field at all.
        JSONObject[] blank = { new JSONObject().put("bannerUrl", "https://nowhere.invalid/x.png").put("coverUrl", poster),
            new JSONObject().put("bannerUrl", "http://example.org" + poster), new JSONObject() };
        LinearLayout box = new LinearLayout(main());
        for (JSONObject anime : loads) main().addAnimeCard(box, anime.put("title", "Cafe"), false);
        for (JSONObject anime : blank) main().addAnimeCard(box, anime.put("title", "Cafe"), false);
        ImageView[] images = new ImageView[box.getChildCount()];
        // Each card is a LinearLayout whose first child is its image.
        for (int i = 0; i < images.length; i++) images[i] = (ImageView) ((LinearLayout) box.getChildAt(i)).getChildAt(0);
        assertTrue(waitFor(() -> images[0].getDrawable() != null && images[1].getDrawable() != null
            && images[2].getDrawable() != null && images[3].getDrawable() != null));
        // Letting pending work finish means any load started for the blank cards would have shown
        // by now.
        settle();
        for (int i = loads.length; i < images.length; i++) assertNull("card " + i, images[i].getDrawable());
    }

    @Test
    public void failedLoadsOfferARetryOrAFallbackAndAFailedToggleGivesTheButtonBack() throws Exception {
        // Thirty extra movies give the catalog more than one page, so Carregar mais appears.
        catalogWithExtraMovies(30);
        String origin = server.origin(), dead;
        // Binds a free loopback port and closes it at once, leaving a port nothing listens on, so
        // requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            dead = "http://127.0.0.1:" + closed.getLocalPort();
        }
        home("ana@example.com", "Ana");
        click("Catálogo");
        assertTrue(waitFor(() -> shows("Carregar mais")));
        // Pointing berry.origin at the dead port makes the next page load fail.
        System.setProperty("berry.origin", dead);
        click("Carregar mais");
        assertTrue(waitFor(() -> shows("Tentar novamente")));
        System.setProperty("berry.origin", origin);
        click("Tentar novamente");
        assertTrue(waitFor(() -> described("Lâmina do Crepúsculo") != null));
        int extras = 0;
        // Counting the views described as "Extra " checks that the retry added the whole page of
        // 30 once.
        for (View v : views()) if (String.valueOf(v.getContentDescription()).startsWith("Extra ")) extras++;
        assertEquals(30, extras);

        tap("Lâmina do Crepúsculo");
        assertTrue(waitFor(() -> shows("Lista")));
        System.setProperty("berry.origin", dead);
        click("Lista");
        assertTrue(waitFor(() -> shows("Nao foi possivel concluir")));
        // After a failed toggle the Lista button must be enabled again.
        assertTrue(text("Lista").isEnabled());
        System.setProperty("berry.origin", origin);
        click("OK");
        // With the origin restored, the same toggle succeeds.
        click("Lista");
        assertTrue(waitFor(() -> shows("Na sua lista")));

        System.setProperty("berry.origin", dead);
        tap("Pesquisar");
        assertTrue(waitFor(() -> shows("Todos os animes")));
        System.setProperty("berry.origin", origin);
        click("Todos os animes");
        assertTrue(waitFor(() -> described("Café das Marés") != null));
    }
}
