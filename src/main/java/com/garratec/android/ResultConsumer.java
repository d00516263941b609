/*
 * Callback that renders a JSON page of items into a LinearLayout in one of two ways fixed by the
 * constructor. Kind 0 appends a paged list: an empty first page gets a message, the items become a
 * poster grid and, when the response has hasMore, a load-more button carrying mode and page is
 * appended. Kind 1 replaces the container with search results, but only for the newest search.
 */
package com.garratec.android;

import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object holder;
    /**
     * Holds the page number in kind 0 and the search sequence number in kind 1; extra likewise
     * holds the mode string or the shared int[] sequence.
     */
    public final int page;
    public final LinearLayout container;
    public final Serializable extra;


    public ResultConsumer(int page, LinearLayout container, MainActivity activity, String mode) {
        this.kind = 0;
        this.holder = activity;
        this.page = page;
        this.container = container;
        this.extra = mode;
    }

    public ResultConsumer(SearchTextWatcher holder, int query, int[] searchSeq, LinearLayout progress) {
        this.kind = 1;
        this.holder = holder;
        this.page = query;
        this.extra = searchSeq;
        this.container = progress;
    }

    @Override
    public final void accept(Object json) {
        switch (kind) {
            case 0 -> {
                final var activity = (MainActivity) holder;
                final String mode = (String) extra;

                final var result = (JSONObject) json;
                final JSONArray list = BerryUtils.optArray("items", result);

                // Only page 1 shows the empty message; an empty later page adds nothing besides
                // the grid, so earlier results stay without a stray notice.
                if (page == 1 && list.length() == 0)
                    activity.viewFactory.addWithMargins(container, activity.viewFactory.createText(16, "Nenhum anime encontrado.", false), 24, 24);
                // Runs even for an empty list, so addPosterGrid must accept zero items.
                activity.refreshHelper.addPosterGrid(container, list);


                // Exibe o botao de carregar mais apenas se a API indicar mais paginas.
                if (result.optBoolean("hasMore")) {
                    final TextView more = activity.viewFactory.createButton("Carregar mais", false, new ScheduledTask(1));
                    more.setOnClickListener(new RemoveViewClickListener(activity, container, more, mode, page));
                    activity.viewFactory.addWithMargins(container, more, 8, 16);
                }
            }
            default -> {
                final SearchTextWatcher textWatcher = (SearchTextWatcher) holder;
                final int[] searchSeq = (int[]) extra;

                final var result = (JSONObject) json;
                final var activity = textWatcher.activity;
                // Ignora respostas de buscas anteriores.
                if (page == searchSeq[0]) {
                    // Clearing first makes each accepted response replace the previous search's
                    // results instead of appending below them.
                    container.removeAllViews();
                    final JSONArray items = BerryUtils.optArray("items", result);
                    activity.refreshHelper.addPosterGrid(container, items);
                    if (items.length() == 0)
                        activity.viewFactory.addWithMargins(container, activity.viewFactory.createText(15, "Nenhum resultado.", false), 4, 12);
                }
            }
        }
    }
}
