/*
 * Fetches an update descriptor over HTTP on a background thread and turns it into an UpdateInfo
 * using the parser supplied in the options. doInBackgroundSafely checks the options, then opens
 * the connection through getConnection, which may follow one redirect. It reads the body,
 * unzipping it when the response says gzip, and hands the text to the parser. Each failure is
 * reported to the listener's onError from the worker thread and yields null. onPostExecuteSafely
 * forwards only a non-null result to onUpdateReturned on the main thread.
 */
package com.ralredor.update;

import android.util.Log;
import android.webkit.URLUtil;

import com.ralredor.appengine.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

class CheckUpdateTask extends SafeAsyncTask<UpdateOptions, Integer, UpdateInfo> {

    private static final String TAG = "CheckUpdateTask";
    private final UpdateListener mListener;
    /**
     * Size in bytes of each read chunk (4096). It limits only how much is copied per loop, not the
     * total body size.
     */
    private int bufferSize = 1024 * 4;

    public CheckUpdateTask(UpdateListener listener) {
        mListener = listener;
    }

    @Override
    protected UpdateInfo doInBackgroundSafely(UpdateOptions... options) {
        // Only the first options object is used; any further ones are ignored.
        if (options.length <= 0) {
            Log.e(TAG, "There is no update.");
            onError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
            return null;
        }
        final UpdateOptions option = options[0];
        String checkUrl = option.getCheckUrl();
        // Rejects a null URL or one whose scheme is not http or https before any connection is
        // attempted.
        if (!URLUtil.isNetworkUrl(checkUrl)) {
            Log.e(TAG, "Check update url is not valid");
            onError(new UpdateException(UpdateException.UPDATE_OPTIONS_INVALID));
            return null;
        }

        final IParser jsonParser = option.getParser();

        if (jsonParser == null) {
            onError(new UpdateException(UpdateException.NOT_SET_PARSER));
            return null;
        }

        InputStream inputStreamFinal = null;
        ByteArrayOutputStream baos = null;
        try {
            // getConnection has already sent the request. After a followed redirect, the status
            // checked here is the second request's, and any code other than 200 becomes an error.
            HttpURLConnection urlConnection = getConnection(option);
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                onError(new UpdateException("response code error, code :" + urlConnection.getResponseCode()));
                return null;
            }

            baos = new ByteArrayOutputStream();

            String encoding = urlConnection.getHeaderField("Content-Encoding");

            // The check is a case-insensitive substring match, so a value like "x-gzip" is also
            // decompressed.
            if (encoding != null && encoding.toLowerCase().contains("gzip")) {
                inputStreamFinal = new GZIPInputStream(urlConnection.getInputStream());
            } else {
                inputStreamFinal = urlConnection.getInputStream();
            }

            byte[] buffer = new byte[bufferSize];
            int len = 0;
            while ((len = inputStreamFinal.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            // The body is decoded with the platform default charset.
            String json = baos.toString();

            final UpdateInfo info = jsonParser.parse(json);
            if (info == null) {
                onError(new UpdateException(UpdateException.PARSE_ERROR));
                return null;
            }
            // Both the success path and the early returns still pass through the finally block
            // below.
            return info;
        } catch (MalformedURLException e) {
            onError(new UpdateException(UpdateException.NETWORK_ERROR, e));
        } catch (IOException e) {
            onError(new UpdateException(UpdateException.NETWORK_ERROR, e));
        } catch (UpdateException e) {
            // An UpdateException thrown during the check, for example by the parser, is passed
            // through unchanged.
            onError(e);
        } finally {
            IOUtils.closeSafely(baos);
            IOUtils.closeSafely(inputStreamFinal);
        }
        // Reached only after one of the caught exceptions, which has already been reported.
        return null;
    }

    @Override
    protected void onPostExecuteSafely(UpdateInfo result) {
        // A null result means an error was already sent to onError, so nothing more is delivered.
        if(mListener != null && result != null) {
            mListener.onUpdateReturned(result);
        }
    }

    private void onError(final Throwable e) {
        if (mListener != null) mListener.onError(e);
    }

    private HttpURLConnection getConnection(UpdateOptions option) throws IOException {
        HttpURLConnection urlConn = (HttpURLConnection) new URL(option.getCheckUrl()).openConnection();
        setConnectionUpdateOptions(urlConn, option);
        // Asking for the status code is what actually sends the request on this connection.
        int code = urlConn.getResponseCode();
        Log.i(TAG, "HTTP status code: " + code);
        // Follow a single redirect manually, carrying over the cookies of the redirect response
        if (code == 302 || code == 301 || code == 303) {
            String nextUrl = urlConn.getHeaderField("Location");
            // If the Location is missing or not http(s), the original 3xx connection is returned,
            // and the caller then rejects it as a non-200 response. A second redirect is not
            // followed.
            if (URLUtil.isNetworkUrl(nextUrl)) {
                String cookie = urlConn.getHeaderField("Set-Cookie");
                urlConn = (HttpURLConnection) new URL(nextUrl).openConnection();
                // The new connection gets the same method, timeouts and headers as the first.
                setConnectionUpdateOptions(urlConn, option);
                if (cookie != null && !cookie.isEmpty()) {
                    urlConn.setRequestProperty("Cookie", cookie);
                }
            }
        }
        return urlConn;
    }

    private void setConnectionUpdateOptions(HttpURLConnection connection, UpdateOptions option) throws
            IOException {
        // setRequestMethod throws ProtocolException, an IOException, for a method it does not
        // support. That exception surfaces as a network error.
        connection.setRequestMethod(option.getRequestMethod());
        connection.setConnectTimeout(option.getConnectTimeout());
        connection.setReadTimeout(option.getReadTimeout());
        Map<String, String> headers = option.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends to existing values rather than replacing them.
                connection.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
