/*
 * Does one of three jobs chosen by kind: kinds 0 and 1 upload playback progress to the API, and
 * kind 0 then posts a follow-up PlaybackTask. Any other kind takes an episode response and either
 * hands it to external playback or builds a new player. That build covers an HTTP data source
 * chain, optional HiDrm or Widevine protection, sideloaded subtitle tracks, an ASS-capable
 * renderer and extractor set, and load control. It then applies language choices, builds the
 * player view and controls overlay, installs the single media item as the whole playlist, queues
 * font downloads, seeks to the saved position and starts playback. The activity's player, view,
 * subtitle renderer and position fields are overwritten along the way.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaDrm;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;
import androidx.media3.ui.SubtitleView;

import analytics.PlayerKey;
import buffer.ByteAllocator;
import collect.FrozenArrayList;
import collect.FrozenList;
import collect.FrozenMap;
import common.CaptionStyle;
import app.work.model.ContentBuilder;
import datasource.DefaultSourceFactory;
import datasource.DelegatingFactory;
import datasource.HttpSourceFactory;
import extractor.ExtractorProvider;
import extractor.ExtractorSet;
import factory.SourceFactory;
import http.HttpClient;
import http.HttpClientConfig;
import media.ClipSettings;
import media.ClipSettingsBuilder;
import media.DrmConfig;
import media.DrmConfigBuilder;
import media.LiveSettings;
import media.LiveSettingsBuilder;
import media.LocalConfig;
import media.MediaConstants;
import media.MediaEntry;
import media.MediaInfo;
import media.MimeTypeUtil;
import media.RequestInfo;
import media.SeekPositionException;
import media.SubtitleSpec;
import overlay.ControlsOverlay;
import playback.HolderSnapshot;
import playback.LoadController;
import playback.PlaybackSnapshot;
import playback.PlayerBuilder;
import playback.PlayerEngine;
import playback.PlaylistView;
import playback.RendererFactory;
import playback.SourceHolder;
import playback.SourceListUpdate;
import source.MediaSourceBuilder;
import source.PlayableSource;
import source.RandomShuffle;
import source.ValueSupplier;
import subtitles.SubtitleSpecBuilder;
import tracks.TrackParams;
import tracks.TrackParamsBuilder;
import util.TimeUtil;

import io.github.peerless2012.ass.media.AssHandler;
import io.github.peerless2012.ass.media.factory.AssRenderersFactory;
import io.github.peerless2012.ass.media.kt.AssPlayerKt;
import io.github.peerless2012.ass.media.parser.AssSubtitleParserFactory;
import io.github.peerless2012.ass.media.widget.AssSubtitleView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EpisodeDataTask implements Runnable {

    /**
     * Selects the job in run: 0 and 1 send progress, and any other value loads the episode in the
     * payload.
     */
    public final int kind;
    public final PlaybackActivity activity;
    /**
     * For kinds 0 and 1 this is the progress body sent to the API; otherwise it is the episode
     * response whose "player" object drives playback.
     */
    public final JSONObject payload;

    public EpisodeDataTask(PlaybackActivity activity, JSONObject payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

@Override
public final void run() {
    switch (this.kind) {
        case 0: {
            // Progress is sent only with a valid session, and any exception is swallowed so the
            // follow-up task below is still posted.
            try {
                if (activity.isSessionValid()) {
                    activity.apiClient.selectProfile("progress", payload);
                }
            } catch (Exception ignored) {
            }
            // Posted whether the progress call succeeded, failed or was skipped.
            activity.handler.post(new PlaybackTask(activity, 5));
            break;
        }
        // Same progress upload as kind 0, but nothing is queued afterwards.
        case 1:
            try {
                if (activity.isSessionValid()) {
                    activity.apiClient.selectProfile("progress", payload);
                }
            } catch (Exception ignored) {
            }
            break;
        default:
        PlaybackActivity activity3 = this.activity;
            JSONObject payload3 = this.payload;
            // A finishing or destroyed activity gets no player; the whole default branch is
            // skipped.
            if (!activity3.isDestroyed() && !activity3.isFinishing()) {
                // Stored before any validation, so the activity keeps this payload even when an
                // error path below returns early.
                activity3.episodeData = payload3;
                JSONObject player = payload3.optJSONObject("player");
                if (player == null) {
                    activity3.handlePlaybackError(null);
                    return;
                }

                // External embeds never build a local player; they either hand the episode to
                // ExternalPlaybackActivity or ask the user to open the URL in a browser.
                if (player.optBoolean("externalEmbed")) {
                    String externalUrl = BerryUtils.optString("externalEmbedUrl", player);
                    boolean isTv = activity3.isTvDevice();
                    Intent externalIntent = new Intent()
                            .setClassName(activity3, "com.garratec.android.ExternalPlaybackActivity")
                            .putExtra("episodeId", activity3.episodeId);
                    // On a TV that can resolve ExternalPlaybackActivity, the hand-off happens
                    // before the URL check and this activity finishes. Other devices fall through
                    // to the URL check and the confirm dialog.
                    if (isTv && activity3.getPackageManager().resolveActivity(externalIntent, 0) != null) {
                        activity3.startActivity(externalIntent);
                        activity3.finish();
                        return;
                    }

                    // Only a URL that isSecureUrl accepts reaches the dialog's open button; any
                    // other URL goes to the error handler.
                    if (!BerryUtils.isSecureUrl(externalUrl)) {
                        activity3.handlePlaybackError(null);
                        return;
                    }

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity3).setTitle("Reproducao externa");
                    dialogBuilder.setMessage("Este episodio usa um player externo. Deseja abrir no navegador?");
                    dialogBuilder.setPositiveButton("Abrir", new DialogClickHandler(2, activity3, externalUrl));
                    dialogBuilder.setNegativeButton("Voltar", new DialogChoiceListener(activity3, 0));
                    dialogBuilder.show();
                    return;
                }

                String streamUrl = BerryUtils.optString("streamUrl", player);
                if (!BerryUtils.isSecureUrl(streamUrl)) {
                    activity3.handlePlaybackError(null);
                    return;
                }

                // The earlier player is released before the new one is created, so switching
                // episodes does not leave it running alongside the new one.
                if (activity3.player != null) {
                    activity3.player.release();
                    activity3.player = null;
                }

                // Stream client: both plain and SSL redirects are refused, with connect and read
                // timeouts of 15 and 25.
                HttpClientConfig clientBuilder = new HttpClientConfig();
                clientBuilder.followRedirects = false;
                clientBuilder.followSslRedirects = false;
                clientBuilder.connectTimeout(15L);
                clientBuilder.readTimeout(25L);
                HttpClient okHttpClient = new HttpClient(clientBuilder);
                HttpSourceFactory dataSourceFactory = new HttpSourceFactory(okHttpClient);
                dataSourceFactory.userAgent = "BerryAndroid/0.5.1";

                // The token travels with streamUrl into the CallbackDispatcher wrapped around the
                // default loader. The resulting webViewFactory is the base factory for both stream
                // and font requests.
                String streamContextToken = BerryUtils.optString("streamContextToken", player);
                DefaultSourceFactory openLoader = new DefaultSourceFactory(activity3, dataSourceFactory);
                DelegatingFactory webViewFactory = new DelegatingFactory(12, openLoader, new CallbackDispatcher(3, streamUrl, streamContextToken));

                ClipSettingsBuilder defaultExtractors = new ClipSettingsBuilder();
                DrmConfigBuilder drmConfiguration = new DrmConfigBuilder();
                // These defaults feed the MediaEntry built near the end; drmConfiguration is
                // replaced only on the Widevine branch.
                List<Object> streamKeys = Collections.emptyList();
                LiveSettingsBuilder errorHandlingPolicy = new LiveSettingsBuilder();
                RequestInfo mediaMetadata = RequestInfo.EMPTY;
                Uri streamUri = Uri.parse(streamUrl);
                String contentId = activity3.episodeId;
                // getClass() throws NullPointerException when episodeId is null, which stops setup
                // before any media item is built.
                contentId.getClass();

                String mimeType = BerryUtils.optString("mimeType", player);
                // An empty mimeType becomes null, so the media item carries no type hint instead
                // of an empty one.
                String mimeTypeOrNull = mimeType.isEmpty() ? null : mimeType;

                JSONObject drmStatus = player.optJSONObject("drm");
                // HiDrm is chosen only for that exact keySystem; any other drm object goes to the
                // Widevine branch below.
                boolean hiDrm = drmStatus != null && "org.berry.hidrm.software.v1".equals(drmStatus.optString("keySystem"));

                SourceFactory mediaSourceFactory;
                if (hiDrm) {
                    // HiDrm needs the activity's playerHolder and a DASH stream; if either is
                    // missing, setup ends in the error handler.
                    HiDrmProvider hiDrmProvider = activity3.playerHolder;
                    if (hiDrmProvider == null || !"application/dash+xml".equals(mimeType)) {
                        activity3.handlePlaybackError(null);
                        return;
                    }

                    // FLAG_SECURE: keep protected video out of screenshots
                    activity3.getWindow().addFlags(8192);
                    // TaskDispatcher wraps the base factory together with the provider and stream
                    // URL, so HiDrm streams load through it instead of directly through
                    // webViewFactory.
                    mediaSourceFactory = new TaskDispatcher(webViewFactory, hiDrmProvider, streamUrl, 2);
                } else {
                    mediaSourceFactory = webViewFactory;
                    if (drmStatus != null) {
                        // An empty result from sanitizeLicenseUrl is treated as a rejected license
                        // URL.
                        String licenseUrl = BerryUtils.sanitizeLicenseUrl(BerryUtils.optString("licenseUrl", drmStatus));
                        if (licenseUrl.isEmpty()) {
                            activity3.handlePlaybackError(null);
                            return;
                        }

                        String sessionId = BerryUtils.optString("sessionToken", drmStatus);
                        // The key system must be Widevine, and the token must be 32 to 256
                        // letters, digits, underscores or hyphens. A 31-character token, or one
                        // containing a dot, fails, and playback stops.
                        if (!"com.widevine.alpha".equals(BerryUtils.optString("keySystem", drmStatus)) || !sessionId.matches("[A-Za-z0-9_-]{32,256}")) {
                            activity3.handlePlaybackError(null);
                            return;
                        }

                        UUID widevineUuid = MediaConstants.WIDEVINE_UUID;
                        // A device without this crypto scheme stops here with the error handler,
                        // before any DRM config is built.
                        if (!MediaDrm.isCryptoSchemeSupported(widevineUuid)) {
                            activity3.handlePlaybackError(null);
                            return;
                        }

                        // The secure window flag is set here as well, but only after every
                        // Widevine check has passed.
                        activity3.getWindow().addFlags(8192);
                        DrmConfigBuilder widevineConfig = new DrmConfigBuilder();
                        widevineConfig.scheme = widevineUuid;
                        widevineConfig.licenseUri = Uri.parse(licenseUrl);

                        String sessionToken = BerryUtils.optString("sessionToken", drmStatus);
                        // License requests carry two headers: the DRM session token and the same
                        // User-Agent the stream client sends.
                        Map.Entry<String, String>[] headers = new Map.Entry[] {
                                new AbstractMap.SimpleEntry<>("x-berry-drm-session", sessionToken),
                                new AbstractMap.SimpleEntry<>("User-Agent", "BerryAndroid/0.5.1")
                        };
                        HashMap<String, String> headerMap = new HashMap<>(2);
                        for (int index = 0; index < 2; ++index) {
                            Map.Entry<String, String> header = headers[index];
                            String headerKey = header.getKey();
                            Objects.requireNonNull(headerKey);
                            String headerValue = header.getValue();
                            Objects.requireNonNull(headerValue);
                            // put returns the previous value, so a repeated key would throw; with
                            // these two fixed, distinct keys it does not.
                            if (headerMap.put(headerKey, headerValue) != null) {
                                throw new IllegalArgumentException("duplicate key: " + headerKey);
                            }
                        }
                        widevineConfig.headers = FrozenMap.copyOf(Collections.unmodifiableMap(headerMap));
                        // Round-tripped through DrmConfig so that the builder used for the media
                        // item holds the scheme, license URI and headers set above.
                        drmConfiguration = new DrmConfig(widevineConfig).toBuilder();
                    }
                }

                // Sideloaded subtitles come from "codex_subtitle_tracks"; entries that are not
                // objects, have insecure URLs or duplicate an earlier key are dropped.
                ArrayList<SubtitleSpec> subtitleConfigs = new ArrayList<>();
                JSONArray subtitleTracks = BerryUtils.optArray("codex_subtitle_tracks", player);
                HashSet<String> usedSubtitleKeys = new HashSet<>();
                for (int trackIndex = 0; trackIndex < subtitleTracks.length(); ++trackIndex) {
                    JSONObject trackObj = subtitleTracks.optJSONObject(trackIndex);
                    if (trackObj == null) {
                        continue;
                    }

                    String trackUrl = BerryUtils.optString("url", trackObj);
                    String trackLanguage = BerryUtils.optString("language", trackObj);
                    String trackSha256 = BerryUtils.optString("sha256", trackObj);
                    JSONObject trackDisposition = trackObj.optJSONObject("disposition");
                    boolean isForced = trackDisposition != null && trackDisposition.optInt("forced", 0) == 1;
                    boolean isHearingImpaired = trackDisposition != null && trackDisposition.optInt("hearing_impaired", 0) == 1;
                    // The dedupe key prefers the file hash and falls back to the URL path, so host
                    // and query string don't matter. For example, hash "abc", language "pt" and
                    // neither flag give "abc:pt:false:false".
                    String subtitleKey = (trackSha256.isEmpty() ? Uri.parse(trackUrl).getPath() : trackSha256)
                            + ":" + trackLanguage + ":" + isForced + ":" + isHearingImpaired;
                    // The URL check runs first, so an insecure track never claims its key, and a
                    // later secure track with the same key is still accepted.
                    if (!BerryUtils.isSecureUrl(trackUrl) || !usedSubtitleKeys.add(subtitleKey)) {
                        continue;
                    }

                    String mimeSubtitle;
                    // ass and ssa map to SSA and srt to SubRip; any other or empty format falls
                    // back to WebVTT.
                    switch (BerryUtils.optString("format", trackObj)) {
                        case "ass":
                        case "ssa":
                            mimeSubtitle = "text/x-ssa";
                            break;
                        case "srt":
                            mimeSubtitle = "application/x-subrip";
                            break;
                        default:
                            mimeSubtitle = "text/vtt";
                            break;
                    }

                    StringBuilder labelBuilder = new StringBuilder()
                            .append(BerryUtils.languageName(trackLanguage));
                    // Forced takes precedence: a track flagged both forced and hearing-impaired
                    // gets only the " / Forcada" suffix.
                    labelBuilder.append(isForced ? " / Forcada" : (isHearingImpaired ? " / CC" : ""));

                    Uri subtitleUri = Uri.parse(trackUrl);
                    SubtitleSpecBuilder subtitleConfiguration = new SubtitleSpecBuilder();
                    subtitleConfiguration.uri = subtitleUri;
                    // Ids are 128 plus the index in the JSON array, not in the kept list: a track
                    // at index 2 gets "130" even when entries 0 and 1 were skipped.
                    subtitleConfiguration.id = String.valueOf(128 + trackIndex);
                    subtitleConfiguration.mimeType = MimeTypeUtil.normalize(mimeSubtitle);
                    subtitleConfiguration.language = trackLanguage;
                    subtitleConfiguration.label = labelBuilder.toString();
                    subtitleConfiguration.roleFlags = isHearingImpaired ? 64 : 0;
                    subtitleConfiguration.selectionFlags = isForced ? 2 : 0;
                    subtitleConfigs.add(new SubtitleSpec(subtitleConfiguration));
                }

                FrozenList mediaItem = FrozenList.copyOf(subtitleConfigs);
                ContentBuilder contentWebViewClientFactory = new ContentBuilder(13);
                // Only the Widevine path gets an authenticated client. Its bearer interceptor is
                // built from the license host, the stored session id and the api client.
                if (drmStatus != null && !hiDrm) {
                    ApiClient apiClient = activity3.apiClient;
                    String offlineDrmUrl = BerryUtils.sanitizeLicenseUrl(BerryUtils.optString("licenseUrl", drmStatus));
                    String offlineSessionId = BerryUtils.optString("sessionId", apiClient.sessions.loadSession());
                    HttpClientConfig drmHttpBuilder = new HttpClientConfig();
                    drmHttpBuilder.followRedirects = false;
                    drmHttpBuilder.followSslRedirects = false;
                    TimeUnit drmTimeUnit = TimeUnit.SECONDS;
                    drmHttpBuilder.connectTimeout(12L);
                    drmHttpBuilder.readTimeout(20L);
                    drmHttpBuilder.writeTimeout(35L, drmTimeUnit);
                    // The interceptor gets the license host lowercased with Locale.ROOT, and
                    // String.valueOf turns a missing host into the text "null". The session id
                    // comes from the stored session, not from the drm object's sessionToken.
                    BearerAuthInterceptor authInterceptor = new BearerAuthInterceptor(String.valueOf(Uri.parse(offlineDrmUrl).getHost()).toLowerCase(java.util.Locale.ROOT), offlineSessionId, apiClient);
                    drmHttpBuilder.interceptors.add(authInterceptor);
                    HttpClient drmOkHttpClient = new HttpClient(drmHttpBuilder);
                    // Reassigning dataSourceFactory here doesn't change openLoader or
                    // webViewFactory, which already hold the stream client. Only the manager field
                    // set below receives the authenticated client.
                    dataSourceFactory = new HttpSourceFactory(drmOkHttpClient);
                    dataSourceFactory.userAgent = "BerryAndroid/0.5.1";
                }

                // Without Widevine this is the plain stream client factory; either way it reaches
                // the media source builder through setDrmProvider.
                contentWebViewClientFactory.manager = dataSourceFactory;

                RendererFactory renderersFactory = new RendererFactory(activity3);
                renderersFactory.fallbackEnabled = true;
                // The SubtitleRenderer must exist before the renderers factory, extractor set and
                // ASS handler setup below, because each reads its handler or parser factory.
                activity3.dataSource = new SubtitleRenderer();
                AssRenderersFactory assRenderersFactory = new AssRenderersFactory(activity3.dataSource.handler, renderersFactory);

                PlayerBuilder playerBuilder = new PlayerBuilder(activity3, assRenderersFactory);
                com.bumptech.glide.c_2.v(!playerBuilder.built);
                playerBuilder.seekBackMs = 10000L;
                com.bumptech.glide.c_2.v(!playerBuilder.built);
                playerBuilder.seekForwardMs = 10000L;
                HashMap priorities = new HashMap<>();
                priorities.put(PlayerKey.DEFAULT.id, 144179200);
                LoadController.checkAtLeast(1000, 0, "bufferForPlaybackMs", "0");
                LoadController.checkAtLeast(2500, 0, "bufferForPlaybackAfterRebufferMs", "0");
                LoadController.checkAtLeast(20000, 1000, "minBufferMs", "bufferForPlaybackMs");
                LoadController.checkAtLeast(20000, 2500, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
                LoadController.checkAtLeast(50000, 20000, "maxBufferMs", "minBufferMs");
                ByteAllocator allocator = new ByteAllocator();
                LoadController builder = new LoadController(allocator, 20000, 20000, 2500, 2500, 25165824, false, priorities);
                com.bumptech.glide.c_2.v(!playerBuilder.built);
                playerBuilder.loadControlSupplier = new ValueSupplier(1, builder);

                SubtitleRenderer dataSource = activity3.dataSource;
                dataSource.getClass();
                ExtractorSet extractorsFactory = new ExtractorSet();
                AssSubtitleParserFactory assSubtitleParserFactory = dataSource.parserFactory;
                // Extractors and sideloaded subtitles share one ASS parser factory and handler, so
                // embedded and external ASS tracks go through the same parser.
                ExtractorProvider extractorsWithAssSupport = AssPlayerKt.withAssMkvSupport(extractorsFactory, assSubtitleParserFactory, dataSource.handler);
                MediaSourceBuilder mediaSourceFactoryWithAssSupport = new MediaSourceBuilder(mediaSourceFactory, extractorsWithAssSupport);
                mediaSourceFactoryWithAssSupport.setSubtitleParsers(assSubtitleParserFactory);
                mediaSourceFactoryWithAssSupport.setDrmProvider(contentWebViewClientFactory);

                com.bumptech.glide.c_2.v(!playerBuilder.built);
                playerBuilder.sourceFactorySupplier = new ValueSupplier(2, mediaSourceFactoryWithAssSupport);
                com.bumptech.glide.c_2.v(!playerBuilder.built);
                // Marked built only after every setting above is assigned, right before the
                // PlayerEngine is constructed from it.
                playerBuilder.built = true;
                activity3.player = new PlayerEngine(playerBuilder);

                JSONObject rootObj = activity3.apiClient.sessions.loadSession();
                JSONObject userObj = rootObj.optJSONObject("user");
                JSONObject rawPrefs;
                // Preferences sent with the episode win over the stored user's preferences. If
                // neither exists, no track parameters change here and rawPrefs stays null for the
                // state listener.
                if (activity3.episodeData.optJSONObject("preferences") != null) {
                    rawPrefs = activity3.episodeData.optJSONObject("preferences");
                } else {
                    rawPrefs = userObj == null ? null : userObj.optJSONObject("preferences");
                }
                if (rawPrefs != null) {
                    PlayerEngine player2 = activity3.player;
                    TrackParams trackParams = (TrackParams) player2.getTrackParameters();
                    trackParams.getClass();
                    TrackParamsBuilder builder2 = new TrackParamsBuilder(trackParams);
                    builder2.setAudioLanguage(BerryUtils.optString("audioLanguage", rawPrefs));
                    builder2.setTextLanguage(BerryUtils.optString("subtitleLanguage", rawPrefs));
                    // A subtitleLanguage of "off" disables track type 3, and any other value
                    // enables it again.
                    builder2.setTypeDisabled(3, "off".equals(BerryUtils.optString("subtitleLanguage", rawPrefs)));
                    player2.setTrackParameters(builder2.build());
                }

                // Intent extras then override the preferences; the parameters are read back from
                // the player, so the values just applied are the base.
                String chosenAudio = activity3.getIntent().getStringExtra("chosenAudio");
                String chosenSubtitle = activity3.getIntent().getStringExtra("chosenText");
                PlayerEngine trackPlayer = activity3.player;
                TrackParams trackParams2 = (TrackParams) trackPlayer.getTrackParameters();
                trackParams2.getClass();
                TrackParamsBuilder chosenBuilder = new TrackParamsBuilder(trackParams2);
                // A language tag needs two or three letters plus optional parts of 2 to 8
                // characters, each after "-" or "_". "pt-BR" and "pt_BR" pass; "por-" and
                // "portuguese" fail and are ignored.
                if (chosenAudio != null && chosenAudio.matches("[A-Za-z]{2,3}([-_][A-Za-z0-9]{2,8})*")) {
                    chosenBuilder.setAudioLanguage(chosenAudio);
                }
                // For subtitles, "off" is accepted as well; it disables type 3, while a valid tag
                // enables it again.
                if (chosenSubtitle != null && (chosenSubtitle.equals("off") || chosenSubtitle.matches("[A-Za-z]{2,3}([-_][A-Za-z0-9]{2,8})*"))) {
                    chosenBuilder.setTextLanguage(chosenSubtitle);
                    chosenBuilder.setTypeDisabled(3, chosenSubtitle.equals("off"));
                }
                // Applied even when both extras are missing, which leaves the parameters as they
                // were.
                trackPlayer.setTrackParameters(new TrackParams(chosenBuilder));

                // Views from any previous episode are cleared before the new player view is
                // inflated into the container.
                activity3.playerContainer.removeAllViews();
                activity3.playerView = (PlayerView) activity3.getLayoutInflater().inflate(R.layout.berry_player, activity3.playerContainer, false);
                activity3.playerView.setPlayer(activity3.player);
                activity3.playerView.setShowBuffering(0);
                activity3.playerView.setShowSubtitleButton(false);

                SubtitleRenderer customSubtitleView = activity3.dataSource;
                PlayerEngine assPlayer = activity3.player;
                PlayerView assPlayerView = activity3.playerView;
                AssHandler assHandler = customSubtitleView.handler;
                // The ASS handler is bound to the new player before its overlay view is created.
                assHandler.init(assPlayer);
                if (assPlayerView.getSubtitleView() != null) {
                    SubtitleView textView = assPlayerView.getSubtitleView();
                    // Plain subtitles draw white on a transparent background and window with a
                    // black edge of type 1, keeping embedded styles and font sizes. The ASS view
                    // then covers the whole subtitle area.
                    textView.setStyle(new CaptionStyle(Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, 1, Color.BLACK, null));
                    textView.setApplyEmbeddedStyles(true);
                    textView.setApplyEmbeddedFontSizes(true);
                    assPlayerView.getSubtitleView().addView(new AssSubtitleView(activity3, assHandler), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                activity3.playerContainer.addView(activity3.playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Added after the player view, so the 48dp spinner sits on top of it in the
                // container's centre.
                activity3.loadingView = new LoadingSpinner(activity3);
                activity3.playerContainer.addView(activity3.loadingView, new FrameLayout.LayoutParams(activity3.uiBuilder.dp(48.0F), activity3.uiBuilder.dp(48.0F), Gravity.CENTER));

                JSONObject navigation = activity3.episodeData.optJSONObject("navigation");
                JSONObject nextEpisode = navigation == null ? null : navigation.optJSONObject("next");
                String animeTitle = BerryUtils.optString("title", activity3.episodeData.optJSONObject("anime"));
                String episodeTitle = BerryUtils.optString("title", activity3.episodeData.optJSONObject("episode"));
                // The title is "anime / episode", or just the episode title when the anime title
                // is empty. The next control is enabled only when navigation has a "next" entry,
                // which the result handler receives.
                activity3.controlsOverlay = new ControlsOverlay(activity3.playerView,
                        animeTitle.isEmpty() ? episodeTitle : animeTitle + " / " + episodeTitle,
                        nextEpisode != null,
                        new ResultHandler(6, activity3, nextEpisode));

                PlayerEngine statusPlayer = activity3.player;
                // The listener receives rawPrefs, which is null when neither source had
                // preferences.
                statusPlayer.listeners.add(new PlaybackStateListener(activity3, rawPrefs));

                PlayerEngine playerFinal = activity3.player;
                com.bumptech.glide.c_2.v(drmConfiguration.licenseUri == null || drmConfiguration.scheme != null);
                // DRM goes into the item only when a scheme was set, and this method assigns one
                // only on the Widevine branch. HiDrm protection is carried by its source factory
                // instead.
                LocalConfig finalDrmConfig = (streamUri != null) ?
                        new LocalConfig(streamUri, mimeTypeOrNull, drmConfiguration.scheme != null ? new DrmConfig(drmConfiguration) : null, streamKeys, mediaItem, -9223372036854775807L)
                        : null;
                ClipSettings mediaSourceFactory2 = new ClipSettings(defaultExtractors);
                LiveSettings loadErrorHandlingPolicyAdap = new LiveSettings(errorHandlingPolicy);
                MediaInfo mediaMetadata2 = MediaInfo.EMPTY;
                // The episode id becomes the media id of the single entry.
                MediaEntry newMediaItem = new MediaEntry(contentId, mediaSourceFactory2, finalDrmConfig, loadErrorHandlingPolicyAdap, mediaMetadata2, mediaMetadata);
                playerFinal.getClass();
                FrozenArrayList mediaItems = FrozenList.of(newMediaItem);
                playerFinal.verifyThread();

                // Each entry becomes a media source through the player's source factory; with one
                // entry this yields one source.
                ArrayList mediaSources = new ArrayList();
                for (int mediaSourceIndex = 0; mediaSourceIndex < mediaItems.count; ++mediaSourceIndex) {
                    MediaEntry item = (MediaEntry) mediaItems.get(mediaSourceIndex);
                    mediaSources.add(playerFinal.sourceFactory.createMediaSource(item));
                }

                // Replace the whole playlist with the single new media source
                playerFinal.verifyThread();
                playerFinal.currentWindowIndex(playerFinal.playbackInfo);
                playerFinal.getCurrentPosition();
                playerFinal.pendingOperationAcks++;
                // The player's holder snapshots are cleared and rebuilt in the same order as the
                // new holders, which the internal player receives separately below.
                ArrayList mediaLists = playerFinal.holderSnapshots;
                mediaLists.clear();
                ArrayList newMediaLists = new ArrayList();
                for (int index = 0; index < mediaSources.size(); ++index) {
                    PlayableSource mediaSource = (PlayableSource) mediaSources.get(index);
                    SourceHolder holder = new SourceHolder(mediaSource, playerFinal.lazyPreparation);
                    newMediaLists.add(holder);
                    mediaLists.add(index, new HolderSnapshot(holder.uid, holder.source));
                }

                RandomShuffle oldOrder = playerFinal.shuffleOrder;
                int size2 = newMediaLists.size();
                oldOrder.getClass();
                // A fresh shuffle order over the new source count, seeded with the next value from
                // the old order's generator.
                RandomShuffle newOrder = new RandomShuffle(new Random(oldOrder.random.nextLong())).insertAll(size2);
                playerFinal.shuffleOrder = newOrder;
                PlaylistView newTimeline = new PlaylistView(mediaLists, newOrder);
                int size3 = newTimeline.windowCount;
                if (!newTimeline.isEmpty() && -1 >= size3) {
                    throw new SeekPositionException();
                }

                int windowIndex = newTimeline.firstIndex(playerFinal.shuffleMode);
                PlaybackSnapshot oldPlaybackInfo = playerFinal.playbackInfo;

                PlaybackSnapshot newPlaybackInfo = playerFinal.maskTimeline(oldPlaybackInfo, newTimeline, playerFinal.periodPositionFor(newTimeline, windowIndex, -9223372036854775807L));
                int playbackState = newPlaybackInfo.state;
                // Ended for an empty playlist or a start index past its end, buffering otherwise
                if (playbackState != 1) {
                    if (newTimeline.isEmpty()) {
                        playbackState = 4;
                    } else if (windowIndex != -1) {
                        // With the single item at window 0 and a window count of 1, 0 < 1 gives
                        // state 2; a start index at or past the count would give 4. State 1 is
                        // left as it is.
                        playbackState = windowIndex < size3 ? 2 : 4;
                    }
                }

                PlaybackSnapshot updatedPlaybackInfo = PlayerEngine.maskState(newPlaybackInfo, playbackState);

                // Message 17 carries the holders, shuffle order and start index to the internal
                // player, with the start position converted from milliseconds to microseconds.
                playerFinal.internalPlayer.handler.obtainMessage(17,
                        new SourceListUpdate(newMediaLists, playerFinal.shuffleOrder, windowIndex,
                                TimeUtil.msToUs(-9223372036854775807L)))
                        .sendToTarget();

                PlayerEngine localPlayer = activity3.player;
                // The discontinuity flag is true only when the period uid changes and the old
                // timeline was not empty.
                localPlayer.updatePlaybackInfo(updatedPlaybackInfo, 0,
                        !localPlayer.playbackInfo.periodId.periodUid.equals(updatedPlaybackInfo.periodId.periodUid) && !localPlayer.playbackInfo.timeline.isEmpty(),
                        4,
                        localPlayer.requestedPositionUs(updatedPlaybackInfo),
                        -1,
                        false);

                SubtitleRenderer subtitleRenderer = activity3.dataSource;
                subtitleRenderer.getClass();
                // Font URLs are collected across all tracks in order, deduplicated and capped at
                // 32, keeping only those on the same site as the stream. Each is then run on the
                // renderer's executor with webViewFactory.
                LinkedHashSet<String> fontUrls = new LinkedHashSet<>();
                for (int subtitleIndex = 0; subtitleIndex < subtitleTracks.length(); ++subtitleIndex) {
                    JSONObject subtitleObj = subtitleTracks.optJSONObject(subtitleIndex);
                    JSONArray trackFontUrls = subtitleObj == null ? null : subtitleObj.optJSONArray("font_urls");
                    if (trackFontUrls == null) {
                        continue;
                    }

                    // The cap is checked before each font, so once 32 are held, every remaining
                    // track's inner loop ends at once.
                    for (int fontIndex = 0; fontIndex < trackFontUrls.length() && fontUrls.size() < 32; ++fontIndex) {
                        String fontUrl = trackFontUrls.optString(fontIndex);
                        if (BerryUtils.isSameSite(fontUrl, streamUrl)) {
                            fontUrls.add(fontUrl);
                        }
                    }
                }

                for (String fontUrl : fontUrls) {
                    subtitleRenderer.executor.execute(new androidx.emoji2.text.l_2(subtitleRenderer, webViewFactory, fontUrl, 6));
                }

                boolean isRestart = activity3.getIntent().getBooleanExtra("tvRestart", false) && activity3.isTvDevice();
                // Saved progress sets the start only when no position is set yet and this is not a
                // TV restart; for example, positionSeconds 90 becomes 90000 ms.
                if (activity3.position == 0L && !isRestart && activity3.episodeData.optJSONObject("progress") != null) {
                    activity3.position = activity3.episodeData.optJSONObject("progress").optLong("positionSeconds") * 1000L;
                }

                PlayerEngine seekPlayer = activity3.player;
                long seekPosition = activity3.position;
                seekPlayer.getClass();
                // The seek is issued before prepare and play, on the current index; a position of
                // 0 starts from the beginning.
                seekPlayer.seekTo(seekPlayer.currentIndex(), seekPosition, false);
                activity3.player.prepare();

                PlayerEngine readyPlayer = activity3.player;
                readyPlayer.getClass();
                readyPlayer.verifyThread();
                readyPlayer.setPlayWhenReadyInternal(1, true);

                // Removing the callback first keeps a single pending save, which runs 15000 ms
                // later.
                activity3.handler.removeCallbacks(activity3.saveTask);
                activity3.handler.postDelayed(activity3.saveTask, 15000L);
                // Only HiDrm playback schedules the hide-controls task, 1000 ms after start.
                if (hiDrm) {
                    activity3.handler.removeCallbacks(activity3.hideControlsTask);
                    activity3.handler.postDelayed(activity3.hideControlsTask, 1000L);
                }
            }

            break;
    }
}
}
