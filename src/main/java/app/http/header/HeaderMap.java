/*
 * Stores HTTP header values under lower-cased names, so lookups ignore case, and keeps every value
 * added for a name in the order it was added. Names keep the order in which they were first added.
 * Reads return only the first value stored for a name. addHeader is synchronized and getHeader is
 * not.
 */
package app.http.header;

import app.lib.common.upload.Headers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HeaderMap implements Headers, Serializable {

    /**
     * Keys are always lower-cased with Locale.ENGLISH. Each list holds at least one value, because
     * a list is created only when a value is added.
     */
    private final Map<String, List<String>> headers = new LinkedHashMap<>();

    @Override
    public String getHeader(String name) {
        String nameLower = name.toLowerCase(Locale.ENGLISH);
        List<String> headerValueList = headers.get(nameLower);
        if (headerValueList == null) {
            return null;
        }

        // If "a" and then "b" are added for "Accept", getHeader("ACCEPT") returns "a".
        return headerValueList.get(0);
    }

    /**
     * Method to add header value.
     *
     * @param name  header name
     * @param value header value
     */
    public synchronized void addHeader(String name, String value) {
        String nameLower = name.toLowerCase(Locale.ENGLISH);
        List<String> headerValueList = headers.get(nameLower);
        if (headerValueList == null) {
            headerValueList = new ArrayList<>();
            headers.put(nameLower, headerValueList);
        }
        headerValueList.add(value);
    }
}
