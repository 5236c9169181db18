package com.dradetor.framework.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the parameters that go with an analytics event: the arguments are read as key, value,
 * key, value... and come out as one JSON object ({"contactId":12,"contactPhone":"138..."}). A
 * last key without a value gets null.
 */
public final class EventParamsBuilder {

    private EventParamsBuilder() {
    }

    public static String build(Object... keysAndValues) {
        JSONObject params = new JSONObject();
        // A null array gives "{}".
        if (keysAndValues != null) {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // With an odd count, the last key gets null.
                Object value = i + 1 < keysAndValues.length ? keysAndValues[i + 1] : null;
                try {
                    // A null value is stored as JSONObject.NULL, so the key stays in the output. A
                    // repeated key keeps the later value.
                    params.put(String.valueOf(keysAndValues[i]), value == null ? JSONObject.NULL : value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return params.toString();
    }

    public static String buildParams(Object... keysAndValues) {
        return build(keysAndValues);
    }
}
