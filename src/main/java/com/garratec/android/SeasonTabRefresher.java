/*
 * Rebuilds the content panel under the anime detail tabs each time it runs, reading the selected
 * tab position then. Position 0 shows a rating and label/value rows from the anime object, and
 * position 2 shows similar titles from the full response. Any other position lists the episodes
 * whose season equals the shared selectedSeason slot. Because that array is shared with the season
 * picker, running again after a season change shows the new season. The panel is cleared first on
 * every run, so repeated runs never stack content.
 */
package com.garratec.android;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import app.work.model.ContentBuilder;

public final class SeasonTabRefresher implements Runnable {
    // Shared screen helper and info-row writer.
    public final ContentBuilder ui;
    // Container receiving generated visual content.
    public final LinearLayout container;
    // Material tab layout switching content panels.
    public final l8.i tabs;
    // Anime metadata shown by the detail view.
    public final JSONObject details;
    // Full anime response containing detail metadata.
    public final JSONObject animeJson;
    // All episodes of the anime.
    public final JSONArray episodes;
    // Current season selection.
    public final int[] selectedSeason;

    /**
     * Keeps the selectedSeason array by reference, which is what lets later runs see the current
     * season.
     */
    public SeasonTabRefresher(ContentBuilder ui, LinearLayout container, l8.i tabs,
                              JSONObject details, JSONObject animeJson, JSONArray episodes,
                              int[] selectedSeason) {
        this.ui = ui;
        this.container = container;
        this.tabs = tabs;
        this.details = details;
        this.animeJson = animeJson;
        this.episodes = episodes;
        this.selectedSeason = selectedSeason;
    }

    /**
     * Rebuilds the panel for the selected tab: details, episodes of the selected season, or related titles.
     */
    @Override
    public final void run() {
        ContentBuilder ui = this.ui;
        ApiClient apiClient = (ApiClient) ui.helper;
        LinearLayout panel = this.container;
        // Cleared before every rebuild; without it each tab switch would append below the previous
        // content.
        panel.removeAllViews();
        int selectedTabPosition = tabs.getSelectedTabPosition();
        JSONObject value = this.details;
        if (selectedTabPosition == 0) {
            // Remote numeric rating from the backend.
            double rating = value.optDouble("rating", 0.0d);
            // Shown only when above zero, with one decimal and a comma under pt-BR: 7.46 gives 7,5
            // / 10.
            if (rating > 0.0d) {
                apiClient.addWithMargins(panel, ui.createTitleView(40, String.format(Locale.forLanguageTag("pt-BR"), "%.1f", Double.valueOf(rating)) + " / 10"), 24, 6);
                apiClient.addWithMargins(panel, apiClient.createText(14, "TMDB", true), 0, 24);
            }
            String[] titleRow = {"Título original", BerryUtils.optString("originalTitle", value)};
            String synopsis = BerryUtils.optString("synopsis", value);
            String aboutLabel = "Sobre";
            String[] aboutRow = {aboutLabel, synopsis};
            JSONArray genres = BerryUtils.optArray("genres", value);
            ArrayList genreNames = new ArrayList();
            for (int i = 0; i < genres.length(); i++) {
                String genre = BerryUtils.optLabel(genres, i);
                // Empty genre labels are skipped, so the joined text has no stray separators.
                if (!genre.isEmpty()) {
                    genreNames.add(genre);
                }
            }
            String genreText = String.join(", ", genreNames);
            String genreLabel = "Gêneros";
            String[] genreRow = {genreLabel, genreText};
            // Label and value pairs; rows with an empty value are skipped.
            String[][] rows = {titleRow, aboutRow, genreRow};
            for (int i = 0; i < 3; i++) {
                String[] row = rows[i];
                // A row whose value is empty is left out entirely, heading included.
                if (!row[1].isEmpty()) {
                    apiClient.addWithMargins(panel, apiClient.createText(15, row[0], true), 20, 8);
                    TextView valueView = apiClient.createText(16, row[1], false);
                    valueView.setTextColor(-6710370);
                    apiClient.addWithMargins(panel, valueView, 0, 10);
                }
            }
        } else if (selectedTabPosition == 2) {
            JSONArray similar = BerryUtils.optArray("similar", this.animeJson);
            String similarLabel = "Quem assistiu também gostou";
            ui.addHorizontalRow(panel, similarLabel, similar, null);
            // The row is added even for an empty list; the fallback message then follows it.
            if (similar.length() == 0) {
                apiClient.addWithMargins(panel, apiClient.createText(16, "Nenhum título relacionado disponível.", false), 24, 24);
            }
        } else {
            int shown = 0;
            for (int i = 0; i < this.episodes.length(); i++) {
                JSONObject episode = this.episodes.optJSONObject(i);
                // Only episodes in the selected season are drawn; entries that are not objects are
                // skipped.
                if (episode != null && episode.optInt("season") == this.selectedSeason[0]) {
                    LinearLayout card = apiClient.createColumn();
                    LinearLayout row = apiClient.createCenteredRow();
                    row.setGravity(48);
                    // Width in dp is 45% of the screen width minus 40, capped at 146, and height
                    // keeps 16:9: 360 dp gives round(320*0.45) = 144 by 81; 400 dp gives 162,
                    // capped to 146, by 82.
                    int width = Math.min(146, Math.round((ui.getScreenWidthDp() - 40) * 0.45f));
                    int imageHeight = (width * 9) / 16;
                    String thumbnail = BerryUtils.optString("thumbnailUrl", episode);
                    // Image element inserted into the Android layout.
                    View thumbnailView = apiClient.createImage(imageHeight, thumbnail);
                    thumbnailView.setBackground(apiClient.roundedBackground(-15263460, 6));
                    thumbnailView.setClipToOutline(true);
                    row.addView(thumbnailView, new LinearLayout.LayoutParams(apiClient.dp(width), apiClient.dp(imageHeight)));
                    LinearLayout textColumn = apiClient.createColumn();
                    textColumn.setPadding(apiClient.dp(10.0f), apiClient.dp(4.0f), 0, 0);
                    String titleKey = "title";
                    String title = BerryUtils.optString(titleKey, episode);
                    // Android view listed in the episode panel.
                    TextView titleView = apiClient.createText(15, episode.optInt("number") + ". " + title, true);
                    titleView.setMaxLines(3);
                    textColumn.addView(titleView);
                    // Metadata parts shown under the episode title.
                    ArrayList meta = new ArrayList();
                    int duration = episode.optInt("durationSeconds");
                    if (duration > 0) {
                        // Minutes are whole and at least 1: 30 seconds shows 1 min, 1450 seconds
                        // shows 24 min.
                        meta.add(Math.max(1, duration / 60) + " min");
                    }
                    // A date that does not parse as an offset date-time is dropped silently,
                    // leaving the other meta parts.
                    try {
                        String releaseDate = BerryUtils.optString("releaseDate", episode);
                        if (!releaseDate.isEmpty()) {
                            meta.add(OffsetDateTime.parse(BerryUtils.optString("releaseDate", episode)).format(DateTimeFormatter.ofPattern("d MMM, yyyy", Locale.forLanguageTag("pt-BR"))));
                        }
                    } catch (RuntimeException e) {
                    }
                    // Unavailable episodes get the Em breve tag, and below they are neither
                    // focusable nor given a click listener.
                    if (!episode.optBoolean("available")) {
                        meta.add("Em breve");
                    }
                    String separator = "  ";
                    String metaText = String.join(separator, meta);
                    TextView metaView = apiClient.createText(12, metaText, false);
                    metaView.setTextColor(-6710370);
                    metaView.setPadding(0, apiClient.dp(6.0f), 0, 0);
                    textColumn.addView(metaView);
                    row.addView(textColumn, new LinearLayout.LayoutParams(0, -2, 1.0f));
                    card.addView(row);
                    // Episode synopsis displayed beneath the card's primary row.
                    TextView synopsisView = apiClient.createText(16, BerryUtils.optString("synopsis", episode), false);
                    synopsisView.setTextColor(-6710370);
                    synopsisView.setMaxLines(3);
                    synopsisView.setEllipsize(TextUtils.TruncateAt.END);
                    synopsisView.setPadding(0, apiClient.dp(10.0f), 0, 0);
                    card.addView(synopsisView);
                    card.setFocusable(episode.optBoolean("available"));
                    // Accessibility text joins the title and meta line with a period.
                    StringBuilder sb = new StringBuilder();
                    sb.append((Object) titleView.getText());
                    sb.append(". ");
                    sb.append((Object) metaView.getText());
                    card.setContentDescription(sb.toString());
                    if (episode.optBoolean("available")) {
                        card.setOnClickListener(new CardClickListener(ui, episode, 0));
                    }
                    apiClient.addWithMargins(panel, card, 22, 0);
                    shown++;
                }
            }
            // Falls back to a message when no episode matched the selected season.
            if (shown == 0) {
                apiClient.addWithMargins(panel, apiClient.createText(16, "Episódios em breve.", false), 24, 24);
            }
        }
    }
}
