// Stand-in for WorkManager's Data: the key/value input handed to a worker.
package workapi;

import java.util.HashMap;
import java.util.Map;

public final class WorkInput {
    private final Map<String, Object> values;

    public WorkInput(Map values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
