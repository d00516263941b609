/*
 * Robolectric tests for PlaybackActivity: playing from a title's details screen, a refused DRM
 * licence, the overlay controls, saving progress, the end of an episode and bad episode ids.
 * Helpers reach the player in one of two ways: through the catalog and the intent its details
 * screen starts, or by building the activity directly with an episodeId extra. ready() waits for
 * the player, and progress() and savedSeconds() read what the test server stored for the first
 * profile. idleFor advances the main looper's clock, which moves playback time and timers. Tests
 * keep home's controller aside while the player runs and put it back after closing the player.
 */
package com.garratec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaDrm;
import android.os.Looper;
import java.time.Duration;
import java.util.UUID;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class PlaybackJobsTest extends AppHost {
    static final String EMAIL = "ana@example.com";

    /** A device with Widevine: Robolectric has no MediaDrm of its own, so the scheme would read as unsupported. */
    @Implements(MediaDrm.class)
    public static class WidevineDevice {
        @Implementation
        public static boolean isCryptoSchemeSupported(UUID scheme) {
            // Only the one scheme id built here reads as supported; any other UUID gives false.
            return scheme.equals(new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL));
        }
    }

    /** Home, catalog, the title's details screen. */
    void details(String title) {
        home(EMAIL, "Ana");
        click("Catálogo");
        // Dismisses, in this order, the prompts that may follow opening the catalog, each only
        // when it is visible.
        for (String later : new String[] {"Agora nao", "Agora nao", "Atualizar manualmente"}) if (shows(later)) click(later);
        tap(title);
    }

    /** Starts the player as the current activity asked for it. */
    PlaybackActivity started() {
        // Reads the intent the current activity started, checks that it targets the player, then
        // builds the player from it.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    PlaybackActivity open(Intent intent) {
        // Replaces the controller without closing the previous one, so callers that need home
        // again keep it themselves.
        controller = Robolectric.buildActivity(PlaybackActivity.class, intent).setup();
        return (PlaybackActivity) controller.get();
    }

    /** Signed in with the default profile chosen, the player opened directly on this episode id. */
    PlaybackActivity open(String episodeId) {
        home(EMAIL, "Ana");
        return open(new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class).putExtra("episodeId", episodeId));
    }

    /** Waits until the player's source has been read (state ready). */
    PlaybackActivity ready(PlaybackActivity activity) {
        assertTrue(screen(), waitFor(() -> activity.player != null && activity.player.E() == 3));
        return activity;
    }

    JSONObject progress(String episodeId) {
        // Progress for the first profile, keyed by episode id; null when the episode has no entry.
        return server.account(EMAIL).optJSONArray("profiles").optJSONObject(0).optJSONObject("progress").optJSONObject(episodeId);
    }

    long savedSeconds(String episodeId) {
        JSONObject progress = progress(episodeId);
        // -1 marks "no entry", so it cannot be confused with a saved position of 0.
        return progress == null ? -1 : progress.optLong("positionSeconds");
    }

    void idleFor(long seconds) {
        // Advancing the main looper's clock also advances playback and any timers posted to that
        // looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    String dump() {
        // Drops lines that have no double quote, keeping the quoted texts so failure messages stay
        // short.
        return screen().replaceAll("(?m)^[^\"]*$\n", "");
    }

    // -- jobs

    @Test
    public void playsAnEpisodeFromDetailsAndItShowsInContinuar() {
        details("Estação Órbita Sete");
        // Home's controller, put back once the player is closed.
        var main = controller;
        click("1. Sinal fraco");
        PlaybackActivity player = ready(started());
        // No action bar over the player's top bar.
        assertNull(player.getActionBar());
        assertTrue(shows("Estação Órbita Sete / Sinal fraco"));
        assertEquals(1_500_000, player.player.B());
        idleFor(15);
        // After 15 s of looper time the periodic save has stored 15 s.
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 15));
        idleFor(5);
        // Pausing at 20 s saves that position without waiting for the next periodic save.
        click("Play/Pausar");
        assertFalse(player.player.isPlaying());
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 20));
        click("Fechar");
        assertTrue(player.isFinishing());
        // The player is closed fully before home's controller is restored and its Continuar row is
        // read.
        controller.pause().stop().destroy();
        controller = main;
        tap("Minha lista e perfis");
        click("Continuar");
        assertTrue(dump(), waitFor(() -> shows("Estação Órbita Sete - E1 Sinal fraco")));
        // Its card plays on from where it stopped.
        click("Estação Órbita Sete - E1 Sinal fraco");
        // The card resumes from the 20 s saved when the player paused.
        assertEquals(20, ready(started()).player.w() / 1000);
    }

    @Test
    @Config(shadows = WidevineDevice.class)
    public void drmEpisodesEndInTheErrorDialogWhenTheLicenceIsRefused() {
        details("Estação Órbita Sete");
        var main = controller;
        // The dialog text expected for an HTTP 403 on both DRM episodes.
        String refused = "O servidor recusou o acesso ao video. Tente novamente; se continuar, informe o episodio ao suporte. (HTTP 403)";
        for (String episode : new String[] {"2. Janela de lançamento", "3. Gravidade zero"}) {
            click(episode);
            PlaybackActivity activity = started();
            // HiDRM enrols, gets its challenge and asks hidrm/license; Widevine posts its key request with the
            // bearer (without it the answer would be 401): both are refused, retried once in silence, then shown.
            assertTrue(screen(), waitFor(() -> shows(refused)));
            // Exactly one silent retry precedes the dialog.
            assertEquals(1, activity.retryCount);
            click("Voltar");
            assertTrue(activity.isFinishing());
            // Each episode's player is closed before the next episode is clicked from the same
            // details screen.
            controller.pause().stop().destroy();
            controller = main;
        }
    }

    // -- rules

    @Test
    public void overlayControlsSheetsAndTheNextEpisodeKeepTheChoices() {
        PlaybackActivity activity = ready(open("orbita-101"));
        // Skipping ahead from the start lands at 10 s.
        click("+10s");
        assertEquals(10, activity.player.w() / 1000);
        click("Play/Pausar");
        assertFalse(activity.player.isPlaying());
        click("Play/Pausar");
        assertTrue(activity.player.isPlaying());
        // The side-loaded subtitles are offered; the profile's preference (pt-BR) picked the first.
        click("Legendas");
        assertTrue(dump(), described("Portugues (Brasil), selecionada") != null);
        click("Inglês (Estados Unidos)");
        click("Legendas");
        assertTrue(dump(), described("Inglês (Estados Unidos), selecionada") != null);
        // Turning subtitles off is checked on the player's track settings; the next two clicks
        // pick English again for the next episode.
        click("Desativadas");
        assertTrue(activity.player.H().w.contains(3));
        click("Legendas");
        click("Inglês (Estados Unidos)");
        click("Audio");
        assertTrue(dump(), shows("AAC / Stereo"));
        click("Opcoes");
        click("Qualidade");
        assertTrue(dump(), described("Automatico, selecionada") != null && shows("Video"));
        click("Opcoes");
        click("Velocidade");
        click("1.5x");
        assertEquals(1.5f, activity.player.D().a, 0f);
        click("Opcoes");
        click("Proporcao");
        click("Zoom");
        assertEquals(4, activity.playerView.resizeMode);
        // Proximo finishes this player and starts the next episode, carrying the chosen subtitle
        // language and saving the 10 s reached here.
        click("Proximo");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("orbita-102", next.getStringExtra("episodeId"));
        assertEquals("en-US", next.getStringExtra("chosenText"));
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 10));
    }

    @Test
    public void progressIsThrottledQueuedAndSentOnExit() {
        PlaybackActivity activity = ready(open("orbita-101"));
        // A save at 100 s starts. While it is in flight, the forced save at 200 s waits and the
        // unforced one at 300 s is dropped, so the stored value ends at 200.
        activity.player.seekTo(100_000);
        activity.saveProgress(false, false);
        // While that save is in flight a forced one waits and an unforced one is dropped.
        activity.player.seekTo(200_000);
        activity.saveProgress(true, false);
        activity.player.seekTo(300_000);
        activity.saveProgress(false, false);
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 200));
        // Unforced saves: one per 14 s.
        settle();
        // An unforced save within 14 s of the last one is dropped, so the stored value stays 200.
        activity.player.seekTo(400_000);
        activity.saveProgress(false, false);
        settle();
        assertEquals(200, savedSeconds("orbita-101"));
        // After 14 s of looper time the unforced save at 500 s goes through.
        idleFor(14);
        activity.player.seekTo(500_000);
        activity.saveProgress(false, false);
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 500));
        // Completion is sticky; the save waiting at exit is still sent.
        activity.saveProgress(true, true);
        activity.player.seekTo(600_000);
        activity.saveProgress(true, false);
        activity.player.seekTo(700_000);
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(waitFor(() -> savedSeconds("orbita-101") == 700));
        assertTrue(progress("orbita-101").optBoolean("completed"));
    }

    @Test
    public void theEndCompletesTheEpisodeAndAutoplaysTheNext() {
        PlaybackActivity activity = ready(open("orbita-101"));
        // Seeking 1 s before 1_500_000 and idling 2 s runs playback past the end.
        activity.player.seekTo(1_499_000);
        idleFor(2);
        assertTrue(activity.isFinishing());
        assertEquals("orbita-102", shadowOf(activity).getNextStartedActivity().getStringExtra("episodeId"));
        assertTrue(waitFor(() -> progress("orbita-101") != null && progress("orbita-101").optBoolean("completed")));
        // The saved position is 1500 s, the end reached.
        assertEquals(1500, savedSeconds("orbita-101"));
    }

    @Test
    public void withoutAutoplayTheEndAsksBeforeTheNextEpisode() {
        home(EMAIL, "Ana");
        tap("Minha lista e perfis");
        tap("Configurações");
        click("Reprodução");
        assertTrue(waitFor(() -> shows("Reprodução automática")));
        text("Reprodução automática").performClick(); // a switch: it takes the click itself
        // Waits until the server has stored autoplay as off before opening the player.
        assertTrue(waitFor(() -> !server.account(EMAIL).optJSONObject("user").optJSONObject("preferences").optBoolean("autoplay")));
        PlaybackActivity activity = ready(open(new Intent(controller.get(), PlaybackActivity.class).putExtra("episodeId", "orbita-101")));
        activity.player.seekTo(1_499_000);
        idleFor(2);
        assertTrue(screen(), waitFor(() -> shows("Proximo episodio") && shows("Janela de lançamento")));
        assertFalse(activity.isFinishing());
        click("Assistir");
        assertEquals("orbita-102", shadowOf(activity).getNextStartedActivity().getStringExtra("episodeId"));
    }

    @Test
    public void badEpisodeIdClosesTheScreenAndServerErrorsShowTheDialog() {
        // Ids like these are rejected before any load, and the screen finishes at once.
        assertTrue(open("ab").isFinishing());
        assertTrue(open(new Intent(controller.get(), PlaybackActivity.class).putExtra("episodeId", "orbita 101")).isFinishing());
        // An unknown id gets the 404 dialog with no silent retry, and the visible retry shows the
        // same dialog again.
        PlaybackActivity unknown = open(new Intent(controller.get(), PlaybackActivity.class).putExtra("episodeId", "orbita-999"));
        String missing = "Um arquivo deste episodio esta indisponivel. Tente novamente ou informe o episodio ao suporte. (HTTP 404)";
        // A 404 is not retried in silence.
        assertTrue(screen(), waitFor(() -> shows(missing)));
        assertEquals(0, unknown.retryCount);
        click("Tentar novamente");
        assertTrue(screen(), waitFor(() -> shows(missing)));
        click("Voltar");
        assertTrue(unknown.isFinishing());
        // "Abrir" on an external embed closes the player even when no app takes the link.
        PlaybackActivity embed = open(new Intent(controller.get(), PlaybackActivity.class).putExtra("episodeId", "orbita-101"));
        // With this check on, starting an activity that nothing resolves throws, so the next line
        // tests the case where no app takes the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Calls the handler directly with a null dialog, as a click on Abrir would.
        new DialogClickHandler(2, embed, "https://lumo.example/embed/orbita-101").onClick(null, 0);
        assertTrue(embed.isFinishing());
    }
}
