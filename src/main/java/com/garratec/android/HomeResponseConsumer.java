/*
 * Turns one server response into views appended to a LinearLayout, with the branch picked by the
 * integer kind fixed at construction. Kind 0 adds a poster grid, 1 a hero banner with page dots,
 * then rails and a one-time notification prompt, 2 a list of notices, 3 a profile chooser, 4 a
 * grid keyed by a sorted genre set, 5 a single row, and any other value the settings menu. The
 * activity's helpers (refreshHelper, viewFactory, addRails, addSettingRow) build every view; this
 * class only chooses which ones and their order. Views are appended in the order built, and
 * nothing in the container is cleared first.
 */
package com.garratec.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.work.model.ContentBuilder;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeResponseConsumer implements Consumer {
    /**
     * Chooses the branch in accept; since it is final, each consumer instance handles one kind of
     * response.
     */
    public final int kind;
    public final LinearLayout container;
    public final MainActivity activity;

    public HomeResponseConsumer(int kind, LinearLayout container, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
        this.container = container;
    }

    /**
     * Runs on each response; for kind 5 payload is null, so that branch and only that one must not
     * read it.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void accept(final Object response) {
        final MainActivity activity = this.activity;
        final LinearLayout container = this.container;
        // O caso 5 recebe a excecao da requisicao; os demais, a resposta JSON
        final JSONObject payload = kind == 5 ? null : (JSONObject) response;
        // Loop index shared by the notices branch only.
        int i = 0;

        switch (kind) {
            case 0:
                activity.refreshHelper.addPosterGrid(container, BerryUtils.optArray("items", payload));
                break;
            case 1:
                JSONArray hero = BerryUtils.optArray("hero", payload);
                ContentBuilder sections = activity.refreshHelper;
                MainActivity heroActivity = (MainActivity) sections.context;
                ApiClient ui = (ApiClient) sections.helper;
                // An empty hero array skips the banner, but rails and the notification prompt
                // below still run.
                if (hero.length() != 0) {
                    ViewGroup banner = new FrameLayout(heroActivity);
                    // Banner height in dp is 82% of the screen width, capped at 360: a 400dp
                    // screen gives round(328.0) = 328, while a 480dp screen gives 394, which is
                    // capped to 360.
                    int height = Math.min(360, Math.round(sections.getScreenWidthDp() * 0.82F));
                    r4.o_2 pager = new r4.o_2(heroActivity);
                    pager.setAdapter(new CarouselAdapter(sections, hero, height));
                    banner.addView(pager, new FrameLayout.LayoutParams(-1, -1));
                    // Indicadores de pagina do banner (no maximo 6)
                    LinearLayout dots = ui.createCenteredRow();
                    dots.setGravity(Gravity.CENTER);
                    for (int dot = 0; dot < Math.min(hero.length(), 6); dot++) {
                        ViewGroup dotFrame = new FrameLayout(heroActivity);
                        View dotView = new View(heroActivity);
                        // The first dot starts with its own color and width 12 instead of 5, so
                        // page 0 shows as current before any page change.
                        dotView.setBackground(ui.roundedBackground(dot == 0 ? -1 : -10065038, 3));
                        dotFrame.addView(dotView, sections.createLayoutParams(dot == 0 ? 12 : 5, 5, 17, 0));
                        dots.addView(dotFrame, new LinearLayout.LayoutParams(ui.dp(16.0F), ui.dp(12.0F)));
                    }
                    // The updater holds the dots row and is added to a list inside the pager
                    // before the banner is attached to the container.
                    IndicatorUpdater callback = new IndicatorUpdater(sections, dots);
                    ((ArrayList) pager.q.b).add(callback);
                    // Gravity 80 (BOTTOM) puts the 16dp-high dots row over the lower edge of the
                    // pager.
                    banner.addView(dots, sections.createLayoutParams(-1, 16, 80, 8));
                    container.addView(banner, new LinearLayout.LayoutParams(-1, ui.dp(height)));
                }
                // Rails are added after the banner, so the banner stays at the top of the
                // container.
                activity.addRails(container, payload);
                SharedPreferences distributionPrefs = activity.getSharedPreferences("distribution", Context.MODE_PRIVATE);
                // The flag is written before the dialog is shown, so the prompt appears once even
                // if it is cancelled; on that first load the else branch and its update prompt are
                // not reached from here.
                if (!distributionPrefs.getBoolean("notificationAsked", false)) {
                    distributionPrefs
                            .edit()
                            .putBoolean("notificationAsked", true)
                            .apply();
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Notificacoes da Nimbo");
                    builder.setMessage("Permitir avisos de novos episodios e novidades?");
                    builder.setNegativeButton("Agora nao", new DialogClickListener(activity, 1));
                    builder.setPositiveButton("Permitir", new DialogClickListener(activity, 2));
                    builder.setOnCancelListener(new MainCancelListener(activity));
                    builder.show();
                } else {
                    activity.promptAutomaticUpdates();
                }
                break;
            case 2:
                JSONArray items = BerryUtils.optArray("items", payload);
                // With no items, only the empty-state text is added and the loop below does
                // nothing.
                if (items.length() == 0) {
                    activity.viewFactory.addWithMargins(
                            container,
                            activity.viewFactory.createText(
                                    16,
                                    "Nenhum aviso no momento.",
                                    false),
                            24,
                            24);
                }
                for (; i < items.length(); i++) {
                    JSONObject item = items.optJSONObject(i);
                    // Array entries that are not JSON objects are skipped without adding any
                    // views.
                    if (item == null) {
                        continue;
                    }
                    // The image row is added only when isSecureUrl accepts the imageUrl; a missing
                    // or rejected URL leaves just the text rows.
                    if (BerryUtils.isSecureUrl(BerryUtils.optString("imageUrl", item))) {
                        activity.viewFactory.addWithMargins(
                                container,
                                activity.viewFactory.createImage(
                                        180,
                                        BerryUtils.optString("imageUrl", item)),
                                20,
                                12);
                    }
                    TextView title = activity.viewFactory.createText(20, "", true);
                    // The title text is set after creation because buildHighlightedTitle builds it
                    // from the whole item, not one field.
                    title.setText(BerryUtils.buildHighlightedTitle(item));
                    activity.viewFactory.addWithMargins(container, title, 16, 10);
                    activity.viewFactory.addWithMargins(
                            container,
                            activity.viewFactory.createText(
                                    16,
                                    BerryUtils.optString("description", item),
                                    false),
                            0,
                            24);
                    // A divider closes every rendered item, including the last one.
                    activity.viewFactory.addWithMargins(container, activity.viewFactory.createDivider(), 0, 0);
                }
                break;
            case 3:
                // Replaces any earlier stateHolder, so later calls on activity.stateHolder reach
                // this new chooser.
                activity.stateHolder = new ProfileEditorView(
                        activity,
                        activity.viewFactory,
                        container,
                        new u9.c_2(activity));
                activity.stateHolder.showProfileChooser(BerryUtils.optArray("items", payload), false);
                break;
            case 4:
                // The TreeSet removes duplicates and sorts in natural String order: items with
                // genres ["Drama","Acao"] and ["Drama",""] give {Acao, Drama}, because empty
                // strings are skipped below.
                TreeSet<String> genres = new TreeSet<>();
                final JSONArray finalItems = BerryUtils.optArray("items", payload);
                for (int it = 0; it < finalItems.length(); it++) {
                    JSONArray itemGenres = BerryUtils.optArray("genres", finalItems.optJSONObject(it));
                    for (int k = 0; k < itemGenres.length(); k++) {
                        if (!itemGenres.optString(k).isEmpty()) {
                            genres.add(itemGenres.optString(k));
                        }
                    }
                }
                // The one-element arrays let ViewUpdateRunnable share a mutable flag and reach
                // itself through renderGrid[0]; the no-op placeholder fills the slot until the
                // renderer is stored there.
                final boolean[] gridScheduled = {false};
                final Runnable[] renderGrid = new Runnable[]{() -> {
                }};
                ViewUpdateRunnable renderer = new ViewUpdateRunnable(activity, container, genres, gridScheduled, renderGrid, 0);
                renderGrid[0] = renderer;
                // The first render happens right away; later renders go through the shared
                // renderGrid slot.
                renderer.run();
                break;
            case 5:
                container.addView(activity.viewFactory.createRow(
                        "Todos os animes",
                        "",
                        new ActionRunnable(activity, 1)));
                break;
            default:
                JSONObject user = payload.optJSONObject("user");
                // A missing user leaves prefs null as well, and both values are handed as-is to
                // the MainMenuAction rows.
                JSONObject prefs = user == null ? null : user.optJSONObject("preferences");
                activity.addSettingRow(
                        container,
                        "Reprodução",
                        "Áudio, legendas e reprodução automática",
                        new MainMenuAction(
                                activity,
                                prefs,
                                3));
                activity.addSettingRow(
                        container,
                        "Notificações e atualizacoes",
                        "",
                        new MainMenuRunnable(activity, 2));
                activity.addSettingRow(
                        container,
                        "Permissões",
                        "Gerenciar permissões no dispositivo",
                        new MainMenuRunnable(activity, 3));
                activity.addSettingRow(
                        container,
                        "Este dispositivo",
                        Build.MANUFACTURER + " " + Build.MODEL,
                        new MainMenuRunnable(activity, 4));
                activity.addSettingRow(
                        container,
                        "Minha conta",
                        "",
                        new MainMenuAction(
                                activity,
                                user,
                                4));
                activity.addSettingRow(container, "fly/ght e assinatura", "", new MainMenuRunnable(activity, 5));
                activity.addSettingRow(container, "Perfis",
                        "",
                        new ActionRunnable(activity, 21));
                activity.addSettingRow(container, "Ajuda e feedback", "", new MainMenuRunnable(activity, 6));
                activity.addSettingRow(container, "Sobre e aviso legal", "", new MainMenuRunnable(activity, 7));
                break;
        }
    }
}
