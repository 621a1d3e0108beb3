/*
 * Runs an update check on a background thread. It validates the options, opens an HTTP connection,
 * following one 301/302/303 redirect by hand, and reads the body, unzipping it when the server
 * reports gzip. It then parses the text with the options' JsonParser. Failures go to the
 * listener's onError straight from the background thread, and the task yields null. A non-null
 * parsed result reaches onUpdateInfo through onResult, which SafeAsyncTask runs on the main
 * thread.
 */
package app.update;

import android.util.Log;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import app.io.IoUtils;

class CheckUpdateTask extends SafeAsyncTask<UpdateOptions, Integer, UpdateInfo> {

    private final UpdateListener listener;
    private int bufferSize = 4 * 1024;

    public CheckUpdateTask(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected UpdateInfo runInBackground(UpdateOptions... params) {
        UpdateInfo updateInfo = null;
        if (params.length <= 0) {
            Log.e("CheckUpdateTask", "There is no update.");
            reportError(new UpdateException(UpdateException.OPTIONS_NO_ALL));
            return null;
        }
        UpdateOptions options = params[0];
        String checkInternetUrl = options.getUrl();
        // Only http and https URLs pass; a null URL fails and is reported the same way as missing
        // options.
        if (!URLUtil.isNetworkUrl(checkInternetUrl)) {
            Log.e("CheckUpdateTask", "Check update url is not valid");
            reportError(new UpdateException(UpdateException.OPTIONS_NO_ALL));
            return null;
        }
        JsonParser parser = options.getParser();
        if (parser == null) {
            reportError(new UpdateException(UpdateException.NEED_JSON_PARSER));
            return null;
        }

        HttpURLConnection connection = null;
        InputStream inStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            connection = openConnection(options);
            // openConnection has already sent the request, so this is the status of the final
            // connection, after any redirect it followed.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byteArrayOutputStream = new ByteArrayOutputStream();

                String contentEncoding = connection.getHeaderField("Content-Encoding");

                // The match is case-insensitive, so "GZIP" and "x-gzip" also select the
                // decompressing stream.
                if (contentEncoding != null && contentEncoding.toLowerCase().contains("gzip")) {
                    inStream = new GZIPInputStream(connection.getInputStream());
                } else {
                    inStream = connection.getInputStream();
                }

                byte[] buffers = new byte[bufferSize];
                int length;
                while ((length = inStream.read(buffers)) != -1) {
                    byteArrayOutputStream.write(buffers, 0, length);
                }
                // Decodes the body with the platform default charset, not any charset the server
                // named.
                String result = byteArrayOutputStream.toString();
                // A RuntimeException thrown by the parser is not caught here. SafeAsyncTask prints
                // it and returns null, so the listener gets neither onError nor onUpdateInfo.
                updateInfo = parser.parse(result);
                if (updateInfo == null) {
                    reportError(new UpdateException(UpdateException.INVALID_UPDATE_INFO));
                    return null;
                }
            } else {
                // Any status other than 200 ends here. This includes 307 and other redirects that
                // openConnection does not follow, and a 3xx whose Location is not an http(s) URL.
                reportError(new UpdateException("response code error, code :" + responseCode));
                return null;

            }
        } catch (MalformedURLException e) {
            reportError(new UpdateException(UpdateException.UNEXPECTED_NETWORK, e));
            return null;
        } catch (IOException e) {
            reportError(new UpdateException(UpdateException.UNEXPECTED_NETWORK, e));
            return null;
        } finally {
            // Either stream may still be null if an earlier step failed; the connection is
            // null-checked explicitly.
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(inStream);
            if (connection != null) connection.disconnect();
        }
        return updateInfo;
    }

    @Override
    protected void onResult(UpdateInfo result) {
        // A null result means the error, if any, was already passed to onError, so nothing more is
        // delivered.
        if (listener != null && result != null) {
            listener.onUpdateInfo(result);
        }
    }

    private void reportError(Throwable error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * getResponseCode sends the first request. Only one level of redirect is followed. When the
     * Location header is missing or not http(s), the original 3xx connection is returned
     * unchanged.
     */
    private HttpURLConnection openConnection(UpdateOptions options) throws IOException {

        URL url = new URL(options.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        applyOptions(connection, options);

        int status = connection.getResponseCode();
        Log.i("CheckUpdateTask", "HTTP status code: " + status);

        if (status == HttpURLConnection.HTTP_MOVED_TEMP 
        		|| status == HttpURLConnection.HTTP_MOVED_PERM 
        		|| status == HttpURLConnection.HTTP_SEE_OTHER) {

        	String redirectUrl = connection.getHeaderField("Location");
        	if (URLUtil.isNetworkUrl(redirectUrl)) {
        		// cookies set by the redirect response are sent with the follow-up request
        		String cookies = connection.getHeaderField("Set-Cookie");
        		URL newUrl = new URL(redirectUrl);
        		connection.disconnect();
        		connection = (HttpURLConnection) newUrl.openConnection();
        		// The new connection starts with no method, timeouts or headers, so they must be
        		// applied again before it is used.
        		applyOptions(connection, options);
        		
        		if (cookies != null && !cookies.isEmpty()) {
        			// This runs after applyOptions, so it replaces any Cookie header that came
        			// from the options' headers.
        			connection.setRequestProperty("Cookie", cookies);
        		}
        	}
        }
        return connection;
    }

    private void applyOptions(HttpURLConnection connection, UpdateOptions options) throws ProtocolException {
        // setRequestMethod throws ProtocolException for a method that HttpURLConnection does not
        // support.
        connection.setRequestMethod(options.getMethod());

        connection.setConnectTimeout(options.getConnectTimeout());
        connection.setReadTimeout(options.getReadTimeout());
        Map<String, String> headers = options.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
