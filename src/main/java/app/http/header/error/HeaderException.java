/*
 * Checked exception that carries only a message and is visible only within its package.
 */
package app.http.header.error;

final class HeaderException extends Exception {
    public HeaderException(String message) {
        super(message);
    }
}
