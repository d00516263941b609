/*
 * Static helpers that turn track metadata into Portuguese labels. The class initializer builds a
 * map from three-letter language codes to two-letter ones, which languageLabel uses to normalize a
 * code before choosing a label, and isCustomTrackName decides whether a stream's own name is worth
 * showing.
 */
package com.garratec.android;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

public abstract class TrackLanguages {

    public static final Locale LOCALE_PT_BR = Locale.forLanguageTag("pt-BR");

    public static final HashMap<String, String> isoLanguageMap;

    static {
        isoLanguageMap = new HashMap<>();
        for (String isoCode : Locale.getISOLanguages())
            try {
                // getISO3Language throws MissingResourceException for codes without a three-letter
                // form; those codes are skipped instead of aborting class initialization.
                isoLanguageMap.put(Locale.forLanguageTag(isoCode).getISO3Language(), isoCode);
            } catch (MissingResourceException ignored) {
            }
        // Codigos ISO 639-2/B que nao aparecem na lista padrao do Locale.
        isoLanguageMap.putAll(Map.ofEntries(
                new AbstractMap.SimpleEntry<>("cze", "cs"), new AbstractMap.SimpleEntry<>("ger", "de"),
                new AbstractMap.SimpleEntry<>("fre", "fr"), new AbstractMap.SimpleEntry<>("gre", "el"),
                new AbstractMap.SimpleEntry<>("dut", "nl"), new AbstractMap.SimpleEntry<>("rum", "ro"),
                new AbstractMap.SimpleEntry<>("chi", "zh"), new AbstractMap.SimpleEntry<>("baq", "eu"),
                new AbstractMap.SimpleEntry<>("may", "ms")
        ));
    }

    public static String describeChannels(int channelCount) {
        if (channelCount == 1)
            return "Mono";
        if (channelCount == 2)
            return "Stereo";
        if (channelCount == 6)
            return "5.1";
        if (channelCount == 8)
            return "7.1";
        // Other positive counts fall back to a number, e.g. 4 gives "4 canais"; zero or negative
        // gives an empty string, which callers treat as no tag.
        if (channelCount > 0)
            return channelCount + " canais";
        return "";
    }

    public static String languageLabel(String rawLang, String name) {
        // Normalizes case, spaces and underscores, then maps three-letter codes, e.g. " GER"
        // becomes "ger" and then "de"; unknown codes stay as they are.
        String lang = rawLang == null ? "" : rawLang.trim().toLowerCase(Locale.ROOT).replace('_', '-');
        lang = isoLanguageMap.getOrDefault(lang, lang);
        String normalizedName = name == null ? "" : name.toLowerCase(Locale.ROOT);

        if (lang.equals("pt") || lang.equals("pt-br")) {
            if (normalizedName.contains("europe") || normalizedName.contains("portugal"))
                return "Portugues (Portugal)";
            return "Portugues (Brasil)";
        }
        if (lang.equals("es-419") || (lang.equals("es") && normalizedName.contains("latin")))
            return "Espanhol (America Latina)";
        if (lang.equals("es") && normalizedName.contains("europe"))
            return "Espanhol (Espanha)";

        if (lang.isEmpty() || lang.equals("und"))
            return isCustomTrackName(name) ? name : "Idioma nao informado";

        // Remaining codes are named in Brazilian Portuguese and capitalized, e.g. "de" gives
        // "Alemão"; an empty display name returns the code itself.
        String localized = Locale.forLanguageTag(lang).getDisplayName(LOCALE_PT_BR);
        if (localized.isEmpty())
            return lang;
        return Character.toUpperCase(localized.charAt(0)) + localized.substring(1);
    }

    public static boolean isCustomTrackName(String name) {
        if (name == null)
            return false;
        // Scans for any non-whitespace code point, so null, empty and blank names are not custom;
        // otherwise the whole name must not be a generic label such as "Audio 2" or "faixa".
        for (int index = 0; index < name.length(); ) {
            int codePoint = name.codePointAt(index);
            if (!Character.isWhitespace(codePoint))
                return !name.matches("(?i)(audio|subtitle|legenda|track|faixa)\\s*\\d*");
            index += Character.charCount(codePoint);
        }
        return false;
    }

}
