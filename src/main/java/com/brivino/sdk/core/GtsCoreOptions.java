/*
 * Options object filled by its Builder. The fields are package-private, so code outside
 * com.brivino.sdk.core reads only the getters, and context and orientation have no getter.
 */
package com.brivino.sdk.core;

import android.content.Context;

/** What GtsCore.init needs: the game id and SDK key the GTS server knows, the channel and orientation. */
public final class GtsCoreOptions {

    Context context;
    String gameId;
    String key;
    String channel;
    int orientation;

    public String getGameId() {
        return gameId;
    }

    public String getKey() {
        return key;
    }

    public String getChannel() {
        return channel;
    }

    public static final class Builder {
        /**
         * build returns this same instance rather than a copy, so setters called on the Builder
         * after build still change the options already handed to GtsCore.init.
         */
        private final GtsCoreOptions options = new GtsCoreOptions();

        public Builder setContext(Context context) {
            options.context = context;
            return this;
        }

        public Builder setGameId(String gameId) {
            options.gameId = gameId;
            return this;
        }

        public Builder setKey(String key) {
            options.key = key;
            return this;
        }

        public Builder setChannel(String channel) {
            options.channel = channel;
            return this;
        }

        public Builder setOrientation(int orientation) {
            options.orientation = orientation;
            return this;
        }

        /**
         * Unset fields stay null or 0; a null gameId or channel is sent as the text "null" in
         * params and headers.
         */
        public GtsCoreOptions build() {
            return options;
        }
    }
}
