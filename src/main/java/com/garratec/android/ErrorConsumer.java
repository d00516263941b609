/*
 * Shows a load failure inside a container: the loading view is removed, then a message and a
 * primary retry button are added, both built with the activity's viewFactory.
 */
package com.garratec.android;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.function.Consumer;

/** Replaces the loading view with an error message and a retry button. */
public final class ErrorConsumer implements Consumer {
    public final MainActivity activity;
    public final LinearLayout container;
    public final FrameLayout loadingView;
    public final Runnable retryAction;

    public ErrorConsumer(MainActivity activity, LinearLayout container, FrameLayout loadingView,
                  Runnable retryAction) {
        this.activity = activity;
        this.container = container;
        this.loadingView = loadingView;
        this.retryAction = retryAction;
    }

    /**
     * The message gets 24dp above it and the button 20dp below it; pressing the button runs
     * retryAction as given.
     */
    @Override
    public final void accept(Object error) {
        MainActivity self = activity;
        LinearLayout container = this.container;
        container.removeView(loadingView);
        ApiClient viewFactory = self.viewFactory;
        viewFactory.addWithMargins(container, viewFactory.createText(16,
            "Nao foi possivel carregar agora.", false), 24, 12);
        ApiClient viewFactory1 = self.viewFactory;
        viewFactory1.addWithMargins(container, viewFactory1.createButton(
            "Tentar novamente", true, retryAction), 0, 20);
    }
}
