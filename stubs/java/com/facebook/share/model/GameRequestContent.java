// Stand-in for the Facebook SDK's GameRequestContent (com.facebook.share.model): a request's message.
package com.facebook.share.model;

/**
 * Only the message is kept; the SDK's content also carries recipients and data.
 */
public final class GameRequestContent {
    private final String mMessage;

    private GameRequestContent(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }

    public static final class Builder {
        private String mMessage;

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mMessage);
        }
    }
}
