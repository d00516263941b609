/*
 * Walks the browse screens after sign-in: home with its hero pager, rails and chips, catalog
 * paging and genre filter, simulcasts, title details, search with its typing delay and dictation,
 * the library with favorites and progress, bottom navigation, and outside links. Views are found
 * by the text or content description a screen reader would speak. Activities the app starts are
 * read back from Robolectric's started-activity queue instead of running. Some state is set up
 * straight through main().apiClient against the test server, so that screens open with favorites
 * or progress already in place.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** JOBS.md 11-17, run as a person does them, against the server stand-in. */
public class BrowseJobsTest extends BrowseHost {
    /**
     * These titles are matched both as shown text and as content descriptions of posters and
     * logos.
     */
    static final String LAMINA = "Lâmina do Crepúsculo", CAFE = "Café das Marés", JARDIM = "O Jardim de Vidro";

    void back() {
        // Calls onBackPressed directly, then settles so the screen it returns to can load.
        controller.get().onBackPressed();
        settle();
    }

    int dotWidth(LinearLayout dots, int index) {
        // Each dot is a group whose first child's layout width is the dot's size. Below, the
        // current page's dot is expected at dp(12) and the others at dp(5).
        return ((ViewGroup) dots.getChildAt(index)).getChildAt(0).getLayoutParams().width;
    }

    JSONObject profile(String email) {
        // Uses the account's first profile, the one chosen by home() and the one that favorites
        // are written to.
        return server.account(email).optJSONArray("profiles").optJSONObject(0);
    }

    int countDescribed(String prefix) {
        int count = 0;
        // Counts shown views whose description starts with the prefix, such as "Extra " posters or
        // "Opções de " option buttons.
        for (View v : views()) if (v.isShown() && String.valueOf(v.getContentDescription()).startsWith(prefix)) count++;
        return count;
    }

    @Test
    public void homeShowsHeroRailsMoreAndChipsAndAsksOnceAboutNotifications() {
        home("ana@example.com", "Ana");
        assertTrue(screen(), waitFor(() -> shows("Permitir")));
        click("Agora nao");
        assertFalse(main().getSharedPreferences("distribution", 0).getBoolean("notifications", true));
        // Takes the first shown r4.o_2 under rootLayout. The second child of its parent is taken
        // as the dots row, which holds 5 dots.
        r4.o_2 pager = find(r4.o_2.class, main().rootLayout);
        assertTrue(shows(JARDIM));
        LinearLayout dots = (LinearLayout) ((ViewGroup) pager.getParent()).getChildAt(1);
        assertEquals(5, dots.getChildCount());
        // On page 1 the hero shows a logo image described by the title instead of the title as
        // text. The test waits until the image is visible and has a drawable.
        pager.setCurrentItem(1);
        ImageView logo = (ImageView) views().stream().filter(v -> v instanceof ImageView && LAMINA.contentEquals(String.valueOf(v.getContentDescription()))).findFirst().get();
        assertTrue(screen(), waitFor(() -> logo.getVisibility() == View.VISIBLE && logo.getDrawable() != null));
        assertFalse(shows(LAMINA));
        assertEquals(main().viewFactory.dp(5), dotWidth(dots, 0));
        assertEquals(main().viewFactory.dp(12), dotWidth(dots, 1));
        assertTrue(shows("Simulcasts da temporada"));
        // "Ver Filmes" opens a movies-only list: one title is present and the other is absent.
        tap("Ver Filmes");
        assertTrue(described(JARDIM) != null && described(CAFE) == null && shows("Filmes"));
        back();
        assertTrue(waitFor(() -> shows("Ver mais")));
        // Romance is hidden until "Ver mais" expands the home chips, and the button goes away once
        // used.
        assertFalse(shows("Romance"));
        click("Ver mais");
        assertTrue(waitFor(() -> shows("Romance")));
        assertFalse(shows("Ver mais"));

        // The three chips filter by type: Filmes shows only the movie, Séries only the series, and
        // Catálogo shows both.
        click("Filmes");
        assertTrue(waitFor(() -> described(JARDIM) != null));
        assertNull(described(CAFE));
        back();
        click("Séries");
        assertTrue(waitFor(() -> described(CAFE) != null));
        assertNull(described(JARDIM));
        back();
        click("Catálogo");
        assertTrue(waitFor(() -> described(CAFE) != null && described(JARDIM) != null));
        back();
        assertTrue(waitFor(() -> shows("Simulcasts da temporada")));
        assertFalse(shows("Permitir"));
        find(r4.o_2.class, main().rootLayout).setCurrentItem(1);
        // Clicking the hero logo opens that title's details, recognised by its season label.
        described(LAMINA).performClick();
        assertTrue(waitFor(() -> shows("T1 (3 episódios)")));
    }

    @Test
    public void catalogFiltersByGenreAndLoadsMorePages() throws Exception {
        // With 30 extra Drama movies, the first page shows 19 of them and not LAMINA. "Carregar
        // mais" brings in all 30 and LAMINA, and the button is then gone.
        catalogWithExtraMovies(30);
        home("ana@example.com", "Ana");
        click("Catálogo");
        assertTrue(waitFor(() -> shows("Carregar mais")));
        assertEquals(19, countDescribed("Extra "));
        assertNull(described(LAMINA));
        click("Carregar mais");
        assertTrue(waitFor(() -> described(LAMINA) != null));
        assertEquals(30, countDescribed("Extra "));
        assertFalse(shows("Carregar mais"));

        tap("Pesquisar");
        // A genre chosen from search opens a Drama-only list, which leaves out the other two
        // titles.
        click("Drama");
        assertTrue(waitFor(() -> described("A Vila dos Lobos") != null));
        assertTrue(shows("Drama"));
        assertNull(described(CAFE));
        assertNull(described(LAMINA));
    }

    @Test
    public void simulcastsShowTheSeasonsPostersAndOpenDetails() {
        home("ana@example.com", "Ana");
        click("Simulcasts");
        assertTrue(waitFor(() -> described("Clube de Vôlei Aurora") != null));
        assertTrue(shows("Simulcasts"));
        assertNull(described(CAFE));
        tap(LAMINA);
        assertTrue(waitFor(() -> shows("T1 (3 episódios)")));
    }

    @Test
    public void detailsShowSeasonsEpisodesAndListShareAndWatch() throws Exception {
        home("ana@example.com", "Ana");
        tap(LAMINA);
        assertTrue(waitFor(() -> shows("T1 (3 episódios)")));
        assertTrue(shows("1. A forja silenciosa"));
        TextView synopsis = text("Uma jovem ferreira descobre que as espadas que forja guardam memórias de antigos guerreiros e parte em viagem para devolvê-las aos seus donos.");
        // The synopsis starts at 3 lines, and clicking it lifts the limit to Integer.MAX_VALUE.
        assertEquals(3, synopsis.getMaxLines());
        synopsis.performClick();
        assertEquals(Integer.MAX_VALUE, synopsis.getMaxLines());

        // The season label opens a chooser. Picking T2 replaces the episode list and relabels it
        // with T2's episode count.
        click("T1 (3 episódios)");
        assertTrue(shows("Selecionar temporada"));
        click("T2");
        assertTrue(waitFor(() -> shows("1. Brasas no inverno")));
        assertTrue(shows("T2 (2 episódios)"));
        assertFalse(shows("1. A forja silenciosa"));
        click("1. Brasas no inverno");
        // started() pops the next started intent, so each check consumes the intent the click just
        // before produced.
        assertEquals("lamina-201", started().getStringExtra("episodeId"));
        click("Detalhes");
        assertTrue(shows("Tasogare no Yaiba"));
        click("Relacionados");
        assertTrue(shows("Quem assistiu também gostou") && described(JARDIM) != null);

        // The list button toggles a favorite: the server profile first gains the id, then has zero
        // favorites after the second click.
        click("Lista");
        assertTrue(waitFor(() -> shows("Na sua lista")));
        assertEquals("lamina-do-crepusculo", profile("ana@example.com").optJSONArray("favorites").optString(0));
        click("Na sua lista");
        assertTrue(waitFor(() -> shows("Lista")));
        assertEquals(0, profile("ana@example.com").optJSONArray("favorites").length());

        click("Compartilhar");
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser, and the wrapped intent's text starts with the title
        // followed by a newline.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith(LAMINA + "\n"));

        click("Assistir agora");
        Intent play = started();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // "Assistir agora" with no progress starts playback at the first episode of season 1.
        assertEquals("lamina-101", play.getStringExtra("episodeId"));

        // Watched part of season 2 elsewhere: the details open on that season and continue there.
        main().apiClient.request("POST", "progress", new JSONObject().put("episodeId", "lamina-201").put("positionSeconds", 300), true);
        // Leaving and reopening the details makes them load again, so they pick up the progress
        // just posted.
        tap("Voltar");
        tap(LAMINA);
        assertTrue(waitFor(() -> shows("Continuar assistindo")));
        assertTrue(shows("T2 (2 episódios)"));
        click("Continuar assistindo");
        assertEquals("lamina-201", started().getStringExtra("episodeId"));
    }

    @Test
    public void searchShowsResultsCategoriesGenresAndTakesDictation() throws Exception {
        home("ana@example.com", "Ana");
        tap("Pesquisar");
        assertTrue(waitFor(() -> shows("Drama")));
        assertFalse(shows("Romance"));
        click("Veja mais");
        assertTrue(shows("Romance"));
        type("Pesquise por título...", "cafe");
        // Results wait for a pause in typing, so the looper clock is moved on 450 ms. An
        // unaccented "cafe" still finds the accented title.
        pause(450);
        assertTrue(waitFor(() -> described(CAFE) != null));
        assertFalse(shows("Categorias"));
        // Clearing the box brings categories back and drops results at once, without a pause.
        type("Pesquise por título...", "");
        assertTrue(shows("Categorias"));
        assertNull(described(CAFE));

        // checkActivities(true) makes a start fail when no activity answers the intent, so with no
        // recognizer installed the app shows that dictation is unavailable.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap("Pesquisar por voz");
        assertTrue(shows("Ditado indisponível neste dispositivo."));
        click("OK");

        // A recognizer activity with a RECOGNIZE_SPEECH filter in the DEFAULT category lets the
        // intent resolve. The test then answers it with two heard strings, and the first,
        // "lamina", is expected in the search box.
        ComponentName recognizer = new ComponentName("org.example.voice", "org.example.voice.Recognizer");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(recognizer);
        IntentFilter filter = new IntentFilter("android.speech.action.RECOGNIZE_SPEECH");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(recognizer, filter);
        tap("Pesquisar por voz");
        ShadowActivity shadow = shadowOf(controller.get());
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>(List.of("lamina", "lâmpada"));
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("android.speech.extra.RESULTS", heard));
        pause(450);
        assertTrue(waitFor(() -> described(LAMINA) != null));
        assertTrue(shows("lamina"));

        type("Pesquise por título...", "");
        // The "Melhores filmes" category lists the movie and not the series.
        click("Melhores filmes");
        assertTrue(waitFor(() -> described(JARDIM) != null));
        assertNull(described(CAFE));
    }

    @Test
    public void libraryPagesRemovesContinuesAndSwitchesProfile() throws Exception {
        // 25 favorited extras give a count of "25 títulos". Before "Ver mais" there are 24 option
        // buttons, and 25 after it.
        catalogWithExtraMovies(25);
        home("ana@example.com", "Ana");
        for (int i = 1; i <= 25; i++) {
            main().apiClient.request("POST", String.format("animes/extra-%02d/favorite", i), new JSONObject().put("enabled", true), true);
        }
        main().apiClient.request("POST", "progress", new JSONObject().put("episodeId", "lamina-102").put("positionSeconds", 300), true);
        tap("Minha lista e perfis");
        assertTrue(waitFor(() -> shows("25 títulos")));
        assertTrue(shows("Ana"));
        assertEquals(24, countDescribed("Opções de "));
        click("Ver mais");
        assertTrue(waitFor(() -> shows("Extra 01")));
        assertEquals(25, countDescribed("Opções de "));
        assertFalse(shows("Ver mais"));

        // Removing through the options menu updates both the count on screen and the server's
        // favorites, which lose extra-25.
        tap("Opções de Extra 25");
        click("Remover da sua lista");
        assertTrue(waitFor(() -> shows("24 títulos")));
        assertEquals(24, profile("ana@example.com").optJSONArray("favorites").length());
        assertFalse(profile("ana@example.com").optJSONArray("favorites").toString().contains("extra-25"));

        // The continue tab lists the posted progress as the title, then "E2" and the episode name.
        // Clicking it starts lamina-102.
        click("Continuar");
        click("Lâmina do Crepúsculo - E2 Estrada de cinzas");
        assertEquals("lamina-102", started().getStringExtra("episodeId"));

        click("Alternar perfis");
        assertTrue(waitFor(() -> shows("Editar perfis")));
    }

    @Test
    public void bottomNavigationReachesEveryScreenAndBackReturns() {
        home("ana@example.com", "Ana");
        // The empty downloads screen offers a way to the catalog, which shows both titles.
        tap("Downloads");
        assertTrue(shows("Nenhum episódio baixado"));
        click("Explorar animes");
        assertTrue(waitFor(() -> described(CAFE) != null && described(JARDIM) != null));
        tap("Minha lista e perfis");
        assertTrue(waitFor(() -> shows("Explore agora, assista mais tarde")));
        // Back from the library returns to home.
        back();
        assertTrue(waitFor(() -> shows("Simulcasts da temporada")));
        tap("Pesquisar");
        type("Pesquise por título...", "cafe");
        pause(450);
        tap(CAFE);
        assertTrue(waitFor(() -> shows("Compartilhar")));
        // Back from details returns to the search screen, which shows categories.
        back();
        assertTrue(shows("Categorias"));
        // This tab starts FlyghtActivity as a separate activity.
        tap("fly/ght");
        assertEquals(FlyghtActivity.class.getName(), started().getComponent().getClassName());
        tap("Início");
        assertTrue(waitFor(() -> shows("Simulcasts da temporada")));
        back();
        // Back on home finishes the activity.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void linksOpenThroughTheAllowCheck() {
        // Each link is expected as an intent carrying its address. The test compares the data
        // string, both on the login screen and in settings after sign-in.
        server.createAccount("ana@example.com", "Ana", "segredo123", true);
        launch();
        click("Termos e privacidade");
        assertEquals("https://lumo.example/pt-br/terms", started().getDataString());
        click("Ajuda");
        assertEquals("https://help.streaming.example/hc/pt-br/", started().getDataString());
        type("E-mail", "ana@example.com");
        type("Senha", "segredo123");
        click("Entrar");
        click("Ana");
        tap("Minha lista e perfis");
        tap("Configurações");
        click("Ajuda e feedback");
        assertEquals("https://support.catalog.example/hc/pt-br/", started().getDataString());
        click("Sobre e aviso legal");
        click("Termos de uso");
        assertEquals("https://lumo.example/pt-br/terms", started().getDataString());
        click("Privacidade");
        assertEquals("https://lumo.example/pt-br/privacy", started().getDataString());
    }
}
