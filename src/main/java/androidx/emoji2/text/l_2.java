// The app's merged Runnable, under the name the shrinker filed it with: one class, a switch over kind; kinds 3, 4, 5 are the app's list, rail and PIN actions, 6 the player's ASS font loader; the library kinds CallbackDispatcher creates do nothing here.
package androidx.emoji2.text;

public class l_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public l_2(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** The three-argument form is its own kind (10). */
    public l_2(Object first, Object second, Object third) {
        this(first, second, third, 10);
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                // The app's "Remover da sua lista": unfavourite, then close the sheet and reload the list.
                com.garratec.android.MainActivity activity = (com.garratec.android.MainActivity) first;
                activity.runAsync(new com.garratec.android.JsonFetchTask(activity, (org.json.JSONObject) second, 0),
                        new com.garratec.android.ResultHandler(1, activity, third), new com.garratec.android.MainActivityConsumer(activity, 2));
                break;
            }
            case 4: {
                // The app's rail "see more": every item of the rail as a poster grid.
                com.garratec.android.MainActivity activity = (com.garratec.android.MainActivity) first;
                android.widget.LinearLayout box = activity.beginScreen("rail", true);
                activity.addHeader(box, com.garratec.android.BerryUtils.optString("title", (org.json.JSONObject) second), new com.garratec.android.ActionRunnable(activity, 19));
                activity.refreshHelper.addPosterGrid(box, (org.json.JSONArray) third);
                break;
            }
            case 5: {
                // The app's PIN confirmation: a 6-digit PIN is kept for the request and the action runs.
                com.garratec.android.ProfileEditorView editor = (com.garratec.android.ProfileEditorView) first;
                android.widget.EditText pinInput = (android.widget.EditText) second;
                String pin = pinInput.getText().toString();
                if (!pin.matches("[0-9]{6}")) {
                    pinInput.setError("Informe o PIN de 6 digitos.");
                    break;
                }
                editor.profile.currentPin = pin;
                editor.uiFactory.dismissDialog();
                ((Runnable) third).run();
                break;
            }
            case 6: {
                // Playback's ASS font loader: reads one font (at most 16 MiB) through the stream's factory
                // and gives it to the subtitle handler while the renderer is open.
                com.garratec.android.SubtitleRenderer renderer = (com.garratec.android.SubtitleRenderer) first;
                String fontUrl = (String) third;
                datasource.DataChannel channel = ((factory.SourceFactory) second).createChannel();
                try {
                    channel.open(new datasource.DataRequest(android.net.Uri.parse(fontUrl)));
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buffer = new byte[16384];
                    for (int count; (count = channel.read(buffer, 0, buffer.length)) != -1 && !renderer.closed;) {
                        out.write(buffer, 0, count);
                        if (out.size() > 16 * 1024 * 1024) return;
                    }
                    synchronized (renderer.lock) {
                        if (!renderer.closed) renderer.handler.addFont("font" + renderer.sequence++, out.toByteArray());
                    }
                } catch (java.io.IOException ignored) {
                    // A font that fails to load leaves the subtitles on the fonts already there.
                } finally {
                    try { channel.close(); } catch (java.io.IOException ignored) { }
                }
                break;
            }
            default:
                break;
        }
    }
}
