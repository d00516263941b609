/*
 * Rebuilds the option list for one track type of an ExoPlayer. It clears the container, then adds
 * an automatic row (labelled as disabled for type 3) and one row per track of that type in the
 * player's current groups, each wired to a runnable that applies the choice using the shared
 * overrides array. When no track of the type exists, a placeholder text is shown instead. Because
 * the container is cleared first, running it again does not duplicate rows.
 */
package com.garratec.android;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.Locale;

public final class TrackListLoader implements Runnable {
    public final PlaybackActivity playbackActivity;
    public final ApiClient ui;
    public final ExoPlayer player;
    public final LinearLayout container;
    public final int trackType;
    public final t7.e_2[] overrides;

    public TrackListLoader(LinearLayout container, u1.z_2 player, int trackType, PlaybackActivity playbackActivity, ApiClient ui, t7.e_2[] overrides) {
        this.container = container;
        this.player = player;
        this.trackType = trackType;
        this.playbackActivity = playbackActivity;
        this.ui = ui;
        this.overrides = overrides;
    }

    @Override
    public final void run() {
        container.removeAllViews();

        var py = (u1.z_2) player;

        // Nenhuma faixa deste tipo desativada nem escolhida manualmente: selecao automatica.
        final boolean isEmpty;
        {
            final boolean off = py.H().w.contains(trackType);
            isEmpty = !off && py.H().v.values().stream().noneMatch(new TrackTypePredicate(trackType));

            final String text = trackType == 3 ? "Desativadas" : "Automatico";

            // The first row is selected by off for type 3 and by isEmpty for other types, and is
            // always enabled.
            BerryUtils.addOptionRow(playbackActivity, ui, container, text, "", trackType == 3 ? off : isEmpty, true,
                    new AutomaticTrackRunnable(py, trackType, overrides));
        }

        {
            int count = 0;
            q8.a_2 groups = py.z().a.listIterator(0);
            while (groups.hasNext()) {
                l1.m1_2 group = (l1.m1_2) groups.next();
                if (group.b.c != trackType)
                    continue;
                // Every format of a matching group counts toward count, supported or not, so the
                // placeholder appears only when no group has this type.
                for (int j = 0; j < group.a; j++) {
                    l1.u_2 format = group.a(j);
                    count++;

                    // Linha principal: idioma para audio/legenda, resolucao para video.
                    final String title = trackType == 2 ? (format.x > 0
                            ? format.x + "p" : "Video")
                            : TrackLanguages.languageLabel(format.d, format.b);

                    // Coluna de tags secundarias: codec, canais, flags, nome do stream.
                    ArrayList<String> meta = new ArrayList<>();

                    if (trackType == 1) {
                        // Only listed MIME types produce a codec tag, e.g. "audio/eac3-joc" gives
                        // "Dolby Digital Plus"; unknown or null types add none.
                        String codec = format.p == null ? "" : switch (format.p) {
                            case "audio/mp4a-latm" -> "AAC";
                            case "audio/ac3" -> "Dolby Digital";
                            case "audio/eac3", "audio/eac3-joc" -> "Dolby Digital Plus";
                            case "audio/opus" -> "Opus";
                            case "audio/vorbis" -> "Vorbis";
                            case "audio/flac" -> "FLAC";
                            default -> "";
                        };
                        if (!codec.isEmpty())
                            meta.add(switch (format.p) {
                                case "audio/eac3-joc", "audio/eac3" -> "Dolby Digital Plus";
                                case "audio/mp4a-latm" -> "AAC";
                                case "audio/ac3" -> "Dolby Digital";
                                case "audio/opus" -> "Opus";
                                case "audio/vorbis" -> "Vorbis";
                                case "audio/flac" -> "FLAC";
                                default -> "";
                            });
                        // describeChannels returns an empty string for zero or negative counts, so
                        // no channel tag is added then; 6 channels add "5.1".
                        if (!TrackLanguages.describeChannels(format.J).isEmpty())
                            meta.add(TrackLanguages.describeChannels(format.J));
                    }
                    if (trackType == 3) {
                        // Flag de selecao "forcada" e papel de closed caption.
                        if ((format.e & 2) != 0)
                            meta.add("Forcada");
                        if ((format.f & 0x40) != 0)
                            meta.add("CC");
                    }
                    // A custom stream name is added only if the title does not already contain it,
                    // so a name like "Comentario" on an English track is kept, while a name that
                    // repeats the language is dropped.
                    if (TrackLanguages.isCustomTrackName(format.b)
                            && !title.toLowerCase(Locale.ROOT).contains(format.b.toLowerCase(Locale.ROOT)))
                        meta.add(format.b);
                    // Unsupported formats still get a row, with a warning tag and supported passed on
                    // as false.
                    boolean supported = group.c(j, true);
                    if (!supported)
                        meta.add("Formato nao compativel com este aparelho");
                    // Tags are joined with slashes, e.g. an AAC stereo track gives "AAC / Stereo".
                    String tags = String.join(" / ", meta);
                    // For types other than 3 a track shows as selected only when automatic
                    // selection is off, so in automatic mode only the first row is highlighted
                    // even if group.e[j] is set.
                    boolean selected = group.e[j] && (trackType == 3 || !isEmpty);
                    BerryUtils.addOptionRow(playbackActivity, ui, container, title, tags, selected, supported,
                            new PlaybackPositionRunnable(py, trackType, group, j, overrides));
                }

            }

            if (count == 0) {
                // When E() returns 3 the empty list is reported as final; otherwise it is shown as
                // still loading.
                TextView empty = ui.createText(14, py.E() == 3
                        ? "Nenhuma faixa disponivel."
                        : "Carregando faixas...", false);
                empty.setPadding(ui.dp(24.0F), ui.dp(20.0F), ui.dp(24.0F), ui.dp(20.0F));
                container.addView(empty);
            }
        }
    }
}
