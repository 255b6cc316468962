// Stand-in for the Facebook SDK's GameRequestContent: the stand-in dialog sends no request, so the content is not kept.
package com.facebook.share.model;

public final class GameRequestContent {
    public static class Builder {
        public Builder setMessage(String message) {
            return this;
        }

        public Builder setData(String data) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent();
        }
    }
}
