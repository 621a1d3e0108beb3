/*
 * Exception for update-check failures. Integer codes map to fixed messages through codeMessage,
 * and a free-text constructor covers other cases, such as an unexpected HTTP status.
 */
package app.update;

public class UpdateException extends Exception {

    public static final int UNEXPECTED_NETWORK = 1;
    public static final int OPTIONS_NO_ALL = 2;
    public static final int NEED_JSON_PARSER = 3;
    public static final int INVALID_UPDATE_INFO = 4;

    public UpdateException(int code) {
        super(codeMessage(code));
    }

    public UpdateException(String message) {
        super(message);
    }

    public UpdateException(int code, Throwable e) {
        super(codeMessage(code), e);
    }

    /**
     * A code outside 1-4, such as 0 or 5, falls through the switch and keeps "Unknown Error!".
     */
    private static String codeMessage(int code) {
        String stringCode = "Unknown Error!";
        switch (code) {
            case UNEXPECTED_NETWORK:
                stringCode = "An unexpected network error occurred!";
                break;
            case OPTIONS_NO_ALL:
                stringCode = "The Update Options is null or invalid!";
                break;
            case NEED_JSON_PARSER:
                stringCode = "Please set json parser!";
                break;
            case INVALID_UPDATE_INFO:
                stringCode = "Failed to parse the UpdateInfo.";
                break;
        }
        return stringCode;
    }

}
