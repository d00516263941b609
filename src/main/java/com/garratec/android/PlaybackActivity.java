/*
 * Plays one episode full-screen in sensor landscape, taking the episode from the "episodeId"
 * intent extra. onCreate records the session and profile ids, sets up the window, then calls
 * restartPlayback, which drops any current player and data source, shows a spinner and queues the
 * load on a single background thread. Failures go through handlePlaybackError, which restarts once
 * on HTTP 401/403 and otherwise shows a retry dialog. saveProgress sends progress no more often
 * than every 14 seconds unless forced, and while one save is pending it keeps only the latest
 * forced snapshot. relaunchWithEpisode starts a fresh instance carrying the current track choices,
 * and onDestroy flushes progress before shutting down the executor.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.media3.ui.PlayerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class PlaybackActivity extends g.k_2 {
  public static final int DEFAULT_VALUE = 0;
  /**
   * Minimum gap between unforced progress saves, measured on the elapsedRealtime clock.
   */
  private static final long SAVE_INTERVAL_MS = 14_000;

  public final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * A single thread, so queued playback and progress tasks run one at a time in submission order.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  public final PlaybackTickRunnable saveTask = new PlaybackTickRunnable(this, 0);
  public final PlaybackTickRunnable hideControlsTask = new PlaybackTickRunnable(this, 1);
  public String episodeId;
  public String sessionId;
  public String profileId;
  public FrameLayout playerContainer;
  public LoadingSpinner loadingView;
  public PlayerView playerView;
  public playback.PlayerEngine player;
  /**
   * Volatile because it is read and written across the main thread and the executor thread.
   */
  public volatile HiDrmProvider playerHolder;
  public SubtitleRenderer dataSource;
  public JSONObject episodeData;
  /**
   * elapsedRealtime of the last submitted save; this clock is not affected by wall-clock changes.
   */
  public long lastSaveTime;
  /**
   * Set while a save has been submitted, so a new save is not sent while this stays true.
   */
  public boolean progressPending;
  public JSONObject pendingProgress;
  /**
   * Allows one automatic restart after an HTTP 401 or 403 status.
   */
  public int retryCount;
  public boolean destroyed;
  /**
   * Sticky: once a save marks the episode complete, later saves keep it complete.
   */
  public boolean completed;
  public long position;
  public AlertDialog errorDialog;
  public u9.c_2 controlsOverlay;
  public ApiClient apiClient;
  public ApiClient uiBuilder;

  @Override public void onCreate(Bundle state) {
    super.onCreate(state);
    uiBuilder = new ApiClient(this, 1);
    apiClient = new ApiClient(this, 0);
    // These ids are captured once here and later compared by isSessionValid to detect a changed
    // session or profile.
    sessionId = BerryUtils.optString("sessionId", apiClient.sessions.loadSession());
    profileId = BerryUtils.optString("activeProfileId", apiClient.sessions.loadSession());
    episodeId = getIntent().getStringExtra("episodeId");
    // Ids must be 4 to 100 letters, digits, underscores or hyphens: "ep_01" passes, while "ep 1"
    // or a missing extra ends the activity before any view exists.
    if (episodeId == null || !episodeId.matches("[a-zA-Z0-9_-]{4,100}")) {
      finish();
      return;
    }
    // Restores the position saved by onSaveInstanceState when the activity is recreated.
    if (state != null) position = state.getLong("position", 0);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    nb.d_2.J(getWindow(), false);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    BerryUtils.configureSystemBars(getWindow());
    playerContainer = new FrameLayout(this);
    playerContainer.setBackgroundColor(Color.BLACK);
    setContentView(playerContainer);
    o0.j0.u(playerContainer, new CutoutInsetsListener());
    o0.h0_2.c(playerContainer);
    // Needs playerContainer to be set first, because restartPlayback clears it and adds the
    // spinner.
    restartPlayback();
  }

  public final boolean isTvDevice() {
    // True if either the resource flag is set or the current UI mode type is television.
    return getResources().getBoolean(com.garratec.android.R.bool.berry_is_tv)
      || (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK)
      == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
  }

  @Override public boolean dispatchKeyEvent(android.view.KeyEvent event) {
    // On TV, the player view sees key events before the activity's default handling.
    if (isTvDevice() && playerView != null) {
      if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK
        && playerView.z != null
        && playerView.z.j()) {
        // BACK is consumed on both key down and key up but acted on only on ACTION_UP, so one
        // press triggers one call.
        if (event.getAction() == android.view.KeyEvent.ACTION_UP
          && playerView.z != null) playerView.z.g();
        return true;
      }
      if (playerView.dispatchKeyEvent(event)) return true;
    }
    return super.dispatchKeyEvent(event);
  }

  public final void restartPlayback() {
    // Cancels a pending hide so it cannot act on views that are about to be removed.
    handler.removeCallbacks(hideControlsTask);
    if (controlsOverlay != null) {
      controlsOverlay = null;
    }
    if (player != null) {
      // The old player's position is copied into the field before release, so the next load can
      // read it.
      position = player.w();
      player.O();
      player = null;
    }
    if (dataSource != null) {
      dataSource.close();
      dataSource = null;
    }
    playerContainer.removeAllViews();
    LoadingSpinner spinner = new LoadingSpinner(this);
    playerContainer.addView(
      spinner,
      new FrameLayout.LayoutParams(uiBuilder.dp(48), uiBuilder.dp(48), Gravity.CENTER));
    // Loading runs off the main thread; the spinner stays until that task replaces the container's
    // views.
    executor.execute(new PlaybackTask(this, 6)); // Roda em background
  }

  public final void handlePlaybackError(Exception error) {
    if (isFinishing() || isDestroyed()) return;
    int status = 0;
    int depth = 0;
    // Walks up to 12 causes and takes the status from the first q1.w_2 or ApiError found: a
    // wrapper around an ApiError with status 403 gives 403.
    for (Throwable current = error; current != null && depth < 12; current = current.getCause(), depth++) {
      if (current instanceof q1.w_2) {
        status = ((q1.w_2) current).q;
        break;
      }
      if (current instanceof ApiError) {
        status = ((ApiError) current).statusCode;
        break;
      }
    }
    // The first 401 or 403 restarts quietly; a second one, with retryCount now 1, falls through to
    // the dialog.
    if ((status == 401 || status == 403) && retryCount == 0) {
      retryCount++;
      restartPlayback();
      return;
    }
    // Prevents stacked dialogs when several errors arrive while one is already showing.
    if (errorDialog != null && errorDialog.isShowing()) return;
    if (player != null) {
      position = player.w();
      player.d0();
      player.a0(1, false);
    }
    String playbackMessage = "Nao foi possivel carregar o episodio. Tente novamente ou informe o episodio ao suporte.";
    // An HTTP status takes priority; the format error code below is read only from the top-level
    // exception, not its causes.
    if (status == 401 || status == 403) {
      playbackMessage =
        "O servidor recusou o acesso ao video. Tente novamente; se continuar, informe o episodio ao suporte. (HTTP " + status + ")";
    } else if (status == 404 || status == 410) {
      playbackMessage =
        "Um arquivo deste episodio esta indisponivel. Tente novamente ou informe o episodio ao suporte. (HTTP " + status + ")";
    } else {
      int formatErrorCode = error instanceof l1.t0_2 ? ((l1.t0_2) error).o : 0;
      if (formatErrorCode >= 4001 && formatErrorCode <= 4005) {
        playbackMessage =
          "O aparelho nao conseguiu decodificar este formato de video ou audio. Tente outra qualidade ou informe seu modelo ao suporte.";
      } else if (formatErrorCode == 2001 || formatErrorCode == 2002) {
        playbackMessage = "A conexao com o video foi interrompida. Confira sua rede e tente novamente.";
      }
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("Nao foi possivel reproduzir");
    builder.setMessage(playbackMessage);
    builder.setPositiveButton("Tentar novamente", new DialogChoiceListener(this, 1));
    builder.setNegativeButton("Voltar", new DialogChoiceListener(this, 2));
    errorDialog = builder.show();
  }

  public final boolean isSessionValid() {
    JSONObject session = apiClient.sessions.loadSession();
    // False once the stored session or active profile differs from what onCreate captured.
    return sessionId.equals(BerryUtils.optString("sessionId", session))
      && profileId.equals(BerryUtils.optString("activeProfileId", session));
  }

  public final void relaunchWithEpisode(JSONObject episode, boolean completedNow) {
    // A changed session ends the activity without saving progress or starting the next episode.
    if (!isSessionValid()) {
      finish();
      return;
    }
    saveProgress(true, completedNow);
    Intent intent = new Intent(this, PlaybackActivity.class)
      .putExtra("episodeId", BerryUtils.optString("id", episode));
    // The previous choices are copied first, then overwritten below by what the current player has
    // selected.
    intent.putExtra("chosenAudio", getIntent().getStringExtra("chosenAudio"));
    intent.putExtra("chosenText", getIntent().getStringExtra("chosenText"));
    if (player != null) {
      // 3 = faixa de texto, 1 = faixa de audio
      if (player.H().w.contains(3)) intent.putExtra("chosenText", "off");
      for (l1.m1_2 group : player.z().a) {
        for (int track = 0; track < group.a; track++) {
          if (!group.e[track]) continue;
          String id = group.a(track).d;
          boolean owns = player.H().v.values().stream().anyMatch(new SourceMatchPredicate(group));
          if (owns && group.b.c == 1) intent.putExtra("chosenAudio", id);
          if (owns && group.b.c == 3) intent.putExtra("chosenText", id);
        }
      }
    }
    // The new instance starts before this one finishes, so this instance's onDestroy still flushes
    // any pending progress.
    startActivity(intent);
    finish();
  }

  public final void saveProgress(boolean force, boolean complete) {
    if (player == null || episodeData == null) return;
    long duration = player.B();
    // Duracao desconhecida ou invalida: nada a salvar
    if (duration <= 0 || duration == -9223372036854775807L) return;
    // Never clears: after one call with complete true, every later snapshot reports completed.
    completed |= complete;
    // Times are whole seconds with truncation, and the position is clamped at 0: 95400 ms becomes
    // 95.
    JSONObject progress = BerryUtils.jsonOf(
      "episodeId", episodeId,
      "positionSeconds", Math.max(0, player.w() / 1000),
      "durationSeconds", duration / 1000,
      "completed", completed,
      "profileId", profileId);
    // While a save is pending, unforced snapshots are dropped and a forced one replaces any
    // earlier pending snapshot.
    if (progressPending) {
      if (force) pendingProgress = progress;
      return;
    }
    // With the last save at 100000 ms, an unforced call at 110000 ms is skipped because 10000 <
    // 14000.
    if (!force && SystemClock.elapsedRealtime() - lastSaveTime < SAVE_INTERVAL_MS) return;
    // Marked pending before submitting, so calls made before the task runs see the flag.
    progressPending = true;
    lastSaveTime = SystemClock.elapsedRealtime();
    executor.execute(new EpisodeDataTask(this, progress, 0)); // Roda em background
  }

  @Override public final void onPause() {
    super.onPause();
    // Skipped in picture-in-picture, so the player is left untouched while it stays visible.
    if (player != null && !isInPictureInPictureMode()) {
      saveProgress(true, false);
      player.d0();
      player.a0(1, false);
    }
  }

  @Override public void onPictureInPictureModeChanged(boolean inPip, android.content.res.Configuration newConfig) {
    super.onPictureInPictureModeChanged(inPip, newConfig);
    // Controls are disabled while in picture-in-picture and re-enabled when it ends.
    if (playerView != null) playerView.setUseController(!inPip);
  }

  @Override public final void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    if (player != null) state.putLong("position", player.w());
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // System bar settings are reapplied on every focus gain.
    if (hasFocus) BerryUtils.configureSystemBars(getWindow());
  }

  public final void showTrackSelector(int type) {
    uiBuilder.dismissDialog();
    if (player == null) return;
    ApiClient sheetBuilder = new ApiClient(this, 1);
    LinearLayout panel = sheetBuilder.createColumn();
    // One-element holders let TrackListLoader and the listener share the sheet, which is created
    // only after the first render; during that first run() call, dialog[0] is still null.
    t7.e_2[] dialog = new t7.e_2[1];

    Runnable[] renderer = new Runnable[1];
    renderer[0] = new TrackListLoader(panel, player, type, this, sheetBuilder, dialog);

    renderer[0].run();
    // Type 1 titles the sheet for audio, 3 for subtitles, and any other value for quality.
    dialog[0] = sheetBuilder.showBottomSheet(type == 1 ? "Audio" : type == 3 ? "Legendas" : "Qualidade", panel);
    Window window = dialog[0].getWindow();
    if (window != null) BerryUtils.configureSystemBars(window);
    TracksChangedListener trackListener = new TracksChangedListener(dialog, renderer);
    player.A.a(trackListener);
    // On dismiss, DismissListener receives the same player and track listener that were registered
    // just above.
    dialog[0].setOnDismissListener(new DismissListener(0, player, trackListener));
  }

  @Override public final void onDestroy() {
    if (controlsOverlay != null) controlsOverlay = null;
    // Removing both callbacks stops timed tasks from touching the player after teardown.
    handler.removeCallbacks(saveTask);
    handler.removeCallbacks(hideControlsTask);
    if (player != null) {
      // This forced save may only land in pendingProgress if a save is already running; that
      // snapshot is flushed below.
      saveProgress(true, false);
      player.O();
      player = null;
    }
    if (dataSource != null) {
      dataSource.close();
      dataSource = null;
    }
    if (pendingProgress != null) {
      JSONObject progress = pendingProgress;
      pendingProgress = null;
      executor.execute(new EpisodeDataTask(this, progress, 1)); // Roda em background
    }
    destroyed = true;
    executor.execute(new PlaybackTask(this, 4)); // Roda em background
    // Tasks already queued still run in order, but any later execute call on this executor is
    // rejected.
    executor.shutdown();
    super.onDestroy();
  }
}
