/*
 * Routes a JSON response to one of six UI follow-ups chosen by kind, using the target, first and
 * second values captured at construction. Each branch casts those three values and the response to
 * the types it expects, so whoever builds an instance must pair kind with matching objects or
 * accept fails with a ClassCastException. Most branches are short: they dismiss a dialog, clear
 * fields or drop a loading view, then hand off to a MainActivity method or the next Consumer. Kind
 * 2 builds the whole anime detail screen. It wires a shared season holder and refresh holder into
 * SeasonTabRefresher, the season button and the tab listener, then opens on the Episódios tab.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.Consumer;

import app.tasks.DispatchRunnable;
import org.json.JSONArray;
import org.json.JSONObject;
import app.work.model.ContentBuilder;

public final class ActionConsumer implements Consumer {
    // Selects which callback body runs.
    public final int kind;
    // Activity or layout the callback works on.
    public final KeyEvent.Callback target;
    // First captured argument.
    public final Object first;
    // Second captured argument.
    public final Object second;

    /**
     * Stores the four values unchanged and checks nothing, so a kind paired with the wrong objects
     * only surfaces when accept casts them.
     */
    public ActionConsumer(KeyEvent.Callback target, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    /**
     * Handles the JSON response for the callback selected by {@code kind}.
     */
    @Override
    public final void accept(Object response) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            // Preferences arrived; close the dialog and apply them.
            case 0:
                MainActivity activity = (MainActivity) target;
                t7.e_2[] dialogs = (t7.e_2[]) first;
                JSONObject preferences = (JSONObject) second;
                JSONObject value = (JSONObject) response;
                activity.getClass();
                // Only the first dialog in the array is dismissed; the array must hold at least
                // one element or indexing throws.
                dialogs[0].dismiss();
                JSONObject user = value.optJSONObject("user");
                // Prefers the preferences nested under user in the response; when the response has
                // no user object, the preferences captured at construction are shown instead,
                // while a user object lacking preferences makes optJSONObject yield null, which is
                // passed on.
                JSONObject data = user != null ? user.optJSONObject("preferences") : preferences;
                activity.showPlaybackSettings(data);
                return;
            // Request succeeded; clear the input, close the dialog and go home.
            case 1:
                MainActivity homeActivity = (MainActivity) target;
                TextView input = (EditText) first;
                AlertDialog dialog = (AlertDialog) second;
                JSONObject value2 = (JSONObject) response;
                homeActivity.getClass();
                // Success alone drives these steps: the field is emptied, the dialog closed, and
                // only then the home screen shown.
                input.setText("");
                dialog.dismiss();
                homeActivity.showHome();
                return;
            // Details arrived; render header, actions, info rows and tabs.
            case 2:
                MainActivity detailActivity = (MainActivity) target;
                LinearLayout view = (LinearLayout) first;
                String content = (String) second;
                JSONObject value3 = (JSONObject) response;
                ContentBuilder screen = detailActivity.refreshHelper;
                Runnable backAction = detailActivity.backAction;
                // Helpers shared by the share actions and the list button below; mode 5 sends
                // JsonFetcher into its default branch, an animes/ request for the encoded content
                // slug.
                MainActivityConsumer mainActivityConsumer = new MainActivityConsumer(detailActivity, 9);
                JsonFetcher jsonFetcher = new JsonFetcher(detailActivity, content, 5);
                MainActivity context = (MainActivity) screen.context;
                ApiClient helper = (ApiClient) screen.helper;
                JSONObject anime = value3.optJSONObject("anime");
                // Without an anime object in the response nothing is rendered and the container is
                // left as it was.
                if (anime != null) {
                    JSONArray episodes = BerryUtils.optArray("episodes", value3);
                    JSONArray seasons = BerryUtils.optArray("seasons", value3);
                    ViewGroup header = new FrameLayout(context);
                    // Header height in dp is 9/16 of the screen width plus 25, capped at 300: a
                    // 360 dp screen gives 360*9/16+25 = 227, a 600 dp screen gives 362 and is
                    // capped to 300.
                    int height = Math.min(300, screen.getScreenWidthDp() * 9 / 16 + 25);
                    header.addView(helper.createImage(height, BerryUtils.imageUrl(anime)), new FrameLayout.LayoutParams(-1, -1));
                    // Gradient overlay fading the header image into the background.
                    View shade = new View((MainActivity) screen.context);
                    shade.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                            new int[]{0, 402654477, -16775923}));
                    // Added after the image and before the buttons, so the gradient is drawn over
                    // the picture but under the back and share icons.
                    header.addView(shade, new FrameLayout.LayoutParams(-1, -1));
                    header.addView(helper.createIconButton(R.drawable.base_arrow_back, backAction, "Voltar"), screen.createLayoutParams(48, 48, 8388659, 4));
                    header.addView(helper.createIconButton(R.drawable.base_share_android, new AnimeAction(mainActivityConsumer, anime, 0), "Compartilhar"),
                            screen.createLayoutParams(48, 48, 8388661, 4));
                    // The header gets the same height converted with dp, matching the height used
                    // to request the image.
                    view.addView(header, new LinearLayout.LayoutParams(-1, helper.dp(height)));
                    helper.addWithMargins(view, screen.createTitleView(25, BerryUtils.optString("title", anime)), 0, 12);
                    TextView tags = helper.createText(14, String.join("  ", ContentBuilder.collectInfoParts(anime)), false);
                    tags.setTextColor(-6710370);
                    helper.addWithMargins(view, tags, 0, 18);
                    JSONObject progress = value3.optJSONObject("continueWatching");
                    // Resume the saved episode, else start with the first available one.
                    String episodeId = BerryUtils.optString("episodeId", progress);
                    // Runs only while no id is known, so a saved continueWatching id skips the
                    // search; otherwise the first episode flagged available wins, and if none is
                    // available the id stays empty.
                    for (int i = 0; episodeId.isEmpty() && i < episodes.length(); i++) {
                        JSONObject episode = episodes.optJSONObject(i);
                        if (episode != null && episode.optBoolean("available")) {
                            episodeId = BerryUtils.optString("id", episode);
                        }
                    }
                    // The play button appears only when an episode id was found; its label says
                    // continue when progress exists and is not completed, otherwise watch now,
                    // even though completed progress still plays its saved episode id.
                    if (!episodeId.isEmpty()) {
                        helper.addWithMargins(view,
                                helper.createButton(progress != null && !progress.optBoolean("completed") ? "Continuar assistindo"
                                : "Assistir agora", true, new DispatchRunnable(17, screen, episodeId)), 0, 12);
                    }
                    ViewGroup actions = helper.createCenteredRow();
                    // Favorite state sits in a one-element array so the same holder is shared with
                    // the click listener below; label and icon are picked from its value at build
                    // time.
                    boolean[] favorite = {value3.optBoolean("favorite")};
                    String listLabel = favorite[0] ? "Na sua lista" : "Lista";
                    TextView listButton = helper.createIconTextButton(0, new ScheduledTask(3), listLabel);
                    listButton.setMinWidth(helper.dp(132.0F));
                    listButton.setCompoundDrawablesWithIntrinsicBounds(favorite[0] ? R.drawable.base_check
                            : R.drawable.base_add, 0, 0, 0);
                    listButton.setCompoundDrawableTintList(ColorStateList.valueOf(-1));
                    listButton.setCompoundDrawablePadding(helper.dp(8.0F));
                    listButton.setOnClickListener(new ViewActionClickListener(listButton, jsonFetcher, favorite));
                    actions.addView(listButton);
                    TextView shareButton = helper.createIconTextButton(0, new AnimeAction(mainActivityConsumer, anime, 1), "Compartilhar");
                    shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_share_android, 0, 0, 0);
                    shareButton.setCompoundDrawableTintList(ColorStateList.valueOf(-1));
                    shareButton.setCompoundDrawablePadding(helper.dp(8.0F));
                    LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(-2, -2);
                    shareParams.leftMargin = helper.dp(8.0F);
                    actions.addView(shareButton, shareParams);
                    // Action buttons go into a horizontal scroller with its bar hidden, so they
                    // can still be scrolled to when the row is wider than the screen.
                    HorizontalScrollView scroller = new HorizontalScrollView(context);
                    scroller.setHorizontalScrollBarEnabled(false);
                    scroller.addView(actions);
                    helper.addWithMargins(view, scroller, 0, 20);
                    TextView synopsis = helper.createText(16, BerryUtils.optString("synopsis", anime), false);
                    // Synopsis is clamped to three ellipsized lines; clicks go to a
                    // ProfileClickListener built with mode 3 and this view.
                    synopsis.setMaxLines(3);
                    synopsis.setEllipsize(TextUtils.TruncateAt.END);
                    synopsis.setTextColor(-6710370);
                    synopsis.setOnClickListener(new ProfileClickListener(3, synopsis));
                    helper.addWithMargins(view, synopsis, 0, 24);
                    helper.addWithMargins(view, helper.createDivider(), 0, 0);
                    LinearLayout infoRow = helper.createCenteredRow();
                    // Release year shows as a dash when missing or not positive, since optInt
                    // yields 0 for an absent key.
                    screen.addInfoRow(infoRow, "Lançamento",
                            anime.optInt("releaseYear") > 0 ? String.valueOf(anime.optInt("releaseYear"))
                            : "—");
                    // Season count is just the length of the seasons array, so 0 when the response
                    // has none.
                    screen.addInfoRow(infoRow, "Temporadas", String.valueOf(seasons.length()));
                    helper.addWithMargins(view, infoRow, 14, 14);
                    helper.addWithMargins(view, helper.createDivider(), 0, 22);
                    LinearLayout panel = helper.createColumn();
                    // Start on the first season, or on the season of the episode being resumed.
                    int[] selectedSeason = new int[1];
                    int firstSeason;
                    // No seasons means season 1; otherwise the first entry's number, defaulting to
                    // 1 when absent.
                    if (seasons.length() == 0) {
                        firstSeason = 1;
                    } else {
                        firstSeason = seasons.optJSONObject(0).optInt("number", 1);
                    }
                    selectedSeason[0] = firstSeason;
                    // Scans every episode for the saved episodeId; the last match wins, and a
                    // match without a season field keeps the current value.
                    for (int i = 0; i < episodes.length(); i++) {
                        JSONObject episode = episodes.optJSONObject(i);
                        if (episode != null && BerryUtils.optString("id", episode).equals(BerryUtils.optString("episodeId", progress))) {
                            selectedSeason[0] = episode.optInt("season", selectedSeason[0]);
                        }
                    }
                    l8.i tabs = new l8.i(context);
                    tabs.setBackgroundColor(-16775923);
                    tabs.setTabMode(0);
                    tabs.setSelectedTabIndicatorColor(-16745729);
                    tabs.setSelectedTabIndicatorHeight(helper.dp(2.0F));
                    String[] titles = {"Detalhes", "Episódios", "Relacionados"};
                    int index = 0;
                    ArrayList tabList;
                    // Adds each tab with a custom title view.
                    while (true) {
                        tabList = tabs.p;
                        if (index >= 3) {
                            break;
                        }
                        String title = titles[index];
                        TextView label = screen.createTitleView(20, title);
                        label.setPadding(helper.dp(8.0F), helper.dp(12.0F), helper.dp(8.0F), helper.dp(12.0F));
                        label.setTextColor(-6710370);
                        l8.f_2 tab = tabs.f();
                        if (TextUtils.isEmpty(null) && !TextUtils.isEmpty(title)) {
                            tab.e.setContentDescription(title);
                        }
                        tab.a = title;
                        l8.h titleHolder = tab.e;
                        if (titleHolder != null) {
                            titleHolder.d();
                        }
                        tab.c = label;
                        l8.h labelHolder = tab.e;
                        if (labelHolder != null) {
                            labelHolder.d();
                        }
                        // Emptiness is captured before adding, so only the first tab added goes
                        // through owner.h below.
                        boolean empty = tabList.isEmpty();
                        int position = tabList.size();
                        if (tab.d != tabs) {
                            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
                        }
                        tab.b = position;
                        tabList.add(position, tab);
                        int count = tabList.size();
                        // The tab is inserted at the list's end, so position+1 already equals
                        // count, the renumbering loop does not run and selectedIndex stays -1 when
                        // stored.
                        position++;
                        int selectedIndex = -1;
                        for (; position < count; position++) {
                            if (((l8.f_2) tabList.get(position)).b == tabs.o) {
                                selectedIndex = position;
                            }
                            ((l8.f_2) tabList.get(position)).b = position;
                        }
                        tabs.o = selectedIndex;
                        l8.h tabView = tab.e;
                        tabView.setSelected(false);
                        tabView.setActivated(false);
                        int tabPosition = tab.b;
                        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(-2, -1);
                        // When tabs.Q is 1 and tabs.N is 0 each tab gets an equal weighted share
                        // of the width; otherwise it wraps its content.
                        if (tabs.Q == 1 && tabs.N == 0) {
                            tabParams.width = 0;
                            tabParams.weight = 1.0F;
                        } else {
                            tabParams.width = -2;
                            tabParams.weight = 0.0F;
                        }
                        tabs.r.addView(tabView, tabPosition, tabParams);
                        if (empty) {
                            l8.i owner = tab.d;
                            if (owner == null) {
                                throw new IllegalArgumentException("Tab not attached to a TabLayout");
                            }
                            owner.h(tab);
                        }
                        index++;
                    }
                    // The holder starts with a placeholder task because the season button listener
                    // needs the array before the panel refresher can be built; the refresher
                    // assigned below replaces it.
                    Runnable[] refresh = {new ScheduledTask(3)};
                    // The season picker is shown only when seasons exist, labelled with the title
                    // of the selected season.
                    if (seasons.length() > 0) {
                        String seasonLabel = ContentBuilder.seasonTitle(seasons, selectedSeason[0]);
                        TextView seasonButton = helper.createIconTextButton(R.drawable.base_arrow_down, new ScheduledTask(3), seasonLabel);
                        seasonButton.setGravity(16);
                        helper.addWithMargins(view, seasonButton, 0, 16);
                        seasonButton.setOnClickListener(new PasswordOrSeasonClickListener(screen, seasons, selectedSeason, seasonButton, refresh, 1));
                    }
                    view.addView(tabs, new LinearLayout.LayoutParams(-1, helper.dp(58.0F)));
                    view.addView(panel);
                    // Built last so it captures the attached panel and tabs; the tab listener and
                    // the season button both reach it through the same holder.
                    refresh[0] = new SeasonTabRefresher(screen, panel, tabs, anime, value3, episodes, selectedSeason);
                    TabColorListener tabListener = new TabColorListener(refresh);
                    ArrayList listeners = tabs.c0;
                    // Registers the tab listener only when an equal one is not already in the
                    // list.
                    if (!listeners.contains(tabListener)) {
                        listeners.add(tabListener);
                    }
                    // Open on the episodes tab.
                    tabs.h(1 >= tabs.getTabCount() ? null : (l8.f_2) tabList.get(1));
                    return;
                }
                return;
            // Password changed; clear the session and fields, then return to login.
            case 3:
                MainActivity loginActivity = (MainActivity) target;
                TextView passwordInput = (EditText) first;
                TextView confirmInput = (EditText) second;
                JSONObject value4 = (JSONObject) response;
                // Session is cleared and the intent data removed before showing login, so the
                // login screen starts without the old session or that incoming data.
                loginActivity.apiClient.sessions.clearSession();
                loginActivity.getIntent().setData(null);
                passwordInput.setText("");
                confirmInput.setText("");
                loginActivity.showLogin();
                // Shown after the login screen so the dialog sits over it; the OK button has no
                // listener and simply closes it.
                AlertDialog.Builder alert = new AlertDialog.Builder(loginActivity).setTitle("Senha alterada");
                alert.setMessage("Entre com sua nova senha.");
                alert.setPositiveButton("OK", null);
                alert.show();
                return;
            // Remove the loading view and pass the response on.
            case 4:
                LinearLayout parent = (LinearLayout) target;
                FrameLayout loading = (FrameLayout) first;
                Consumer next = (Consumer) second;
                JSONObject result = (JSONObject) response;
                // The loading view is removed before forwarding, so the next consumer works on a
                // container that no longer holds it.
                parent.removeView(loading);
                next.accept(result);
                return;
            // Every kind other than 0 to 4 lands here: the given text view is removed and rails
            // are added from the response.
            default:
                MainActivity railsActivity = (MainActivity) target;
                LinearLayout linearLayout = (LinearLayout) first;
                TextView view2 = (TextView) second;
                JSONObject rails = (JSONObject) response;
                railsActivity.getClass();
                linearLayout.removeView(view2);
                railsActivity.addRails(linearLayout, rails);
                return;
        }
    }
}
