/*
 * Contract for anything that reports whether it is currently available.
 */
package app.http.header;

public interface Availability {
    boolean isAvailable();
}
