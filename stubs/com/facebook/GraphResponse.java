// Stand-in for the Facebook SDK's GraphResponse: the stand-in graph service holds no objects, so it has no JSON body.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public JSONObject getJSONObject() {
        return null;
    }

    @Override
    public String toString() {
        return "{GraphResponse: no graph service}";
    }
}
