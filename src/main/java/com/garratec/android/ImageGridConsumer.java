/*
 * Renders one page of an image picker into a container, or an error with a retry button, as the
 * callback of an async request. The constructor used fixes the mode. The one taking the click
 * handler before the page renders a JSON result, and the one taking the page first treats the
 * result as an exception. Both paths first compare their request id with the owner's current one,
 * so a result that arrives after the owner moved on to a newer request is dropped. Paging and
 * retry are handed to ListRenderTask with the same container, type, page and id.
 */
package com.garratec.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ImageGridConsumer implements Consumer {
    public final ProfileEditorView owner;

    public final int requestId;

    public final LinearLayout container;

    public final String type;

    public final ResultHandler clickHandler;

    public final int page;
    public final int mode;

    public ImageGridConsumer(ProfileEditorView owner, int requestId, LinearLayout container, String type, ResultHandler clickHandler, int page) {
        this.mode = 0;

        this.owner = owner;

        this.requestId = requestId;

        this.container = container;

        this.type = type;

        this.clickHandler = clickHandler;

        this.page = page;
    }

    public ImageGridConsumer(ProfileEditorView owner, int requestId, LinearLayout container, String type, int page, ResultHandler clickHandler) {
        this.mode = 1;

        this.owner = owner;

        this.requestId = requestId;

        this.container = container;

        this.type = type;

        this.page = page;

        this.clickHandler = clickHandler;
    }

    @Override
    public final void accept(Object result) {
        switch (this.mode) {
            case 0: {
                JSONObject root = (JSONObject) result;
                ProfileEditorView owner = this.owner;
                ApiClient viewFactory = owner.uiFactory;
                // Ignore responses from requests that have been superseded
                if (this.requestId != owner.requestId) return;
                LinearLayout container = this.container;
                container.removeAllViews();
                JSONArray items = BerryUtils.optArray("items", root);
                int columns = 3;
                ViewGroup row = null;
                int placed = 0;

                for (int i = 0; i < items.length(); ++i) {
                    JSONObject item = items.optJSONObject(i);
                    if (item == null) continue;
                    // Three cells per row, counted over the items placed. The fifth, for example, is
                    // column 1 of the second row.
                    int column = placed++ % columns;
                    if (column == 0) {
                        row = viewFactory.createCenteredRow();
                        viewFactory.addWithMargins(container, row, 8, 8);
                    }

                    // Avatars get 80 dp cells and every other type gets 60 dp; the same choice
                    // sets the cell height below.
                    View image = viewFactory.createImage(this.type.equals("AVATAR") ? 80 : 60, BerryUtils.optString("imageUrl", item));
                    image.setContentDescription(BerryUtils.optString("title", item));
                    image.setFocusable(true);
                    image.setOnClickListener(new ActionClickListener(2, this.clickHandler, item));
                    // Zero width with weight 1 gives each of the three cells an equal share of the
                    // row.
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, viewFactory.dp(this.type.equals("AVATAR") ? 80.0f : 60.0f), 1.0f);
                    itemParams.setMargins(viewFactory.dp(4.0f), 0, viewFactory.dp(4.0f), 0);
                    row.addView(image, itemParams);
                    if (i != items.length() - 1) continue;
                    // Fill the last row with empty cells so images keep their width
                    int missing = 3 - (column + 1);
                    for (int j = 0; j < missing; ++j) {
                        row.addView(new View(owner.activity), new LinearLayout.LayoutParams(0, 1, 1.0f));
                    }
                }

                // Shown only when the items array has length zero; the paging buttons below are
                // still considered after it.
                if (items.length() == 0) viewFactory.addWithMargins(container, viewFactory.createText(16, "Nenhuma imagem dispon\u00edvel.", false), 16, 16);

                // Variant 0 of ListRenderTask backs the next-page button, and it receives the
                // current page, not page plus one.
                if (root.optBoolean("hasMore")) viewFactory.addWithMargins(container, owner.createButton("Mais imagens", false, new ListRenderTask(owner, container, this.type, this.page, this.requestId, this.clickHandler, 0)), 12, 4);

                if (this.page > 1) viewFactory.addWithMargins(container, owner.createButton("Voltar", false, new ListRenderTask(owner, container, this.type, this.page, this.requestId, this.clickHandler, 1)), 8, 4);
                return;
            }

            default:
                break;
        }
        // Any mode other than 0 reaches here and treats the result as an exception; the message
        // shown is fixed whatever the exception is.
        Exception error = (Exception) result;
        ProfileEditorView owner = this.owner;
        ApiClient viewFactory = owner.uiFactory;
        if (this.requestId != owner.requestId) return;

        LinearLayout container = this.container;
        container.removeAllViews();
        viewFactory.addWithMargins(container, viewFactory.createText(16, "N\u00e3o foi poss\u00edvel carregar as imagens.", false), 12, 12);
        // Retry uses ListRenderTask variant 2 with the same page and request id as the failed
        // load.
        viewFactory.addWithMargins(container, owner.createButton("Tentar novamente", true, new ListRenderTask(owner, container, this.type, this.page, this.requestId, this.clickHandler, 2)), 0, 12);
        return;
    }
}
