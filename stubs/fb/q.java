// Stand-in for OkHttp's MediaType (shrunk name): "type/subtype" with its parameters parsed in order.
package fb;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps only the raw text and the parameter list, whereas OkHttp's MediaType also keeps the
 * lower-cased type and subtype.
 */
public final class q {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final Pattern TYPE_SUBTYPE = Pattern.compile(TOKEN + "/" + TOKEN);
    private static final Pattern PARAMETER = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|\"([^\"]*)\"))?");

    private final String text;
    /** Parameter names and values, alternating: name at even indexes, its value after it. */
    public final String[] b;

    /** Parses like toMediaType(): an IllegalArgumentException for text that is no media type. */
    public q(String text) {
        Matcher typeSubtype = TYPE_SUBTYPE.matcher(text);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + text + '"');
        }
        List<String> parameters = new ArrayList<>();
        Matcher parameter = PARAMETER.matcher(text);
        for (int s = typeSubtype.end(); s < text.length(); s = parameter.end()) {
            parameter.region(s, text.length());
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \""
                    + text.substring(s) + "\" for: \"" + text + '"');
            }
            String name = parameter.group(1);
            if (name == null) {
                continue;
            }
            String value = parameter.group(2);
            if (value == null) {
                value = parameter.group(3);
            } else if (value.length() > 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            parameters.add(name);
            parameters.add(value);
        }
        this.text = text;
        this.b = parameters.toArray(new String[0]);
    }

    @Override
    public String toString() {
        return text;
    }
}
