// Stand-in for the Facebook SDK's GraphRequest: there is no graph service, so every request answers with an empty response.
package com.facebook;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    final Callback callback;

    GraphRequest(Callback callback) {
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(callback);
    }

    public void setHttpMethod(HttpMethod httpMethod) {
    }

    public void executeAsync() {
        callback.onCompleted(new GraphResponse());
    }
}
