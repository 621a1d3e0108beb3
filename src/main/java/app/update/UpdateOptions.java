/*
 * Holds the settings for one update check: URL, HTTP method, headers, timeouts, JSON parser, and
 * whether to download automatically. The nested Builder collects them, and build copies its fields
 * into a new UpdateOptions.
 */
package app.update;

import android.content.Context;

import java.util.Map;

public final class UpdateOptions {

    private final boolean autoUpdate;
    private final String method;
    private final String url;
    private final JsonParser parser;
    private final Map<String, String> headers;
    private int connectTimeout;
    private int readTimeout;

    private UpdateOptions(Builder builder) {
        this.autoUpdate = builder.autoUpdate;
        this.url = builder.url;
        // The caller's map is kept by reference, so changes made to it later still appear in the
        // requests.
        this.headers = builder.headers;
        this.method = builder.method;
        this.parser = builder.parser;

        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }


    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }


    public Map<String, String> getHeaders() {
        return headers;
    }

    public JsonParser getParser() {
        return parser;
    }

    public static class Builder {

        private boolean autoUpdate = false;
        private String url = null;
        private Context context = null;
        /**
         * Timeouts are in milliseconds. The Builder has no setters for the timeouts or the method,
         * so every built options object carries 5000 ms and GET.
         */
        private int readTimeout = 5 * 1000;
        private int connectTimeout = 5 * 1000;
        private String method = "GET";
        private Map<String, String> headers;
        private Map<String, String> extraHeaders;
        private JsonParser parser;

        public Builder(Context context) {
            // A null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setAutoUpdate(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }


        public Builder setParser(JsonParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Nothing is validated at build time. A missing or non-http(s) URL, or a missing parser,
         * is reported later by CheckUpdateTask as OPTIONS_NO_ALL or NEED_JSON_PARSER.
         */
        public UpdateOptions build() {
            return new UpdateOptions(this);
        }

    }

}
