// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

public final class GameRequestContent {
    public final String message;
    public final String data;

    GameRequestContent(Builder builder) {
        message = builder.message;
        data = builder.data;
    }

    public static class Builder {
        String message;
        String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
