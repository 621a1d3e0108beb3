/*
 * Turns the response body into an UpdateInfo; a null return marks the data as invalid.
 */
package app.update;

public interface JsonParser {
    UpdateInfo parse(String jsonResult);
}
