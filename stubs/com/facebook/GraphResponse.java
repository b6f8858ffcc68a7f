/*
 * Carries only the JSON object, while the SDK response also carries any error.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphResponse, which is not served here: the answer of a Graph
 * request.
 */
public class GraphResponse {

    private final JSONObject object;

    GraphResponse(JSONObject object) {
        this.object = object;
    }

    public JSONObject getJSONObject() {
        return object;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + object + ", error: null}";
    }
}
