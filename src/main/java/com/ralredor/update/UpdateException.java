/*
 * Exception for update failures whose message is derived from an integer code. The code itself is
 * not stored, so receivers can tell cases apart only by message or cause.
 */
package com.ralredor.update;

public class UpdateException extends Exception {
    private static final long serialVersionUID = 1L;

    public static final int UNKNOWN = 0;
    public static final int NETWORK_ERROR = 1;
    public static final int UPDATE_OPTIONS_INVALID = 2;
    public static final int NOT_SET_PARSER = 3;
    public static final int PARSE_ERROR = 4;


    /**
     * Uses code 0, which produces "Unknown Error!".
     */
    public UpdateException() {
        super(generateMessageFromCode(0));
    }

    public UpdateException(int errorCode) {
        super(generateMessageFromCode(errorCode));
    }

    public UpdateException(Throwable cause) {
        super(cause);
    }

    /**
     * Used for free-form messages such as an unexpected HTTP status.
     */
    public UpdateException(String detailMessage){
        super(detailMessage);
    }

    public UpdateException(int errorCode, Throwable cause) {
        super(generateMessageFromCode(errorCode), cause);
    }

    /**
     * Any code outside 1 to 4, for example 0 or 9, falls to the default message.
     */
    private static String generateMessageFromCode(int code) {
        switch (code) {
            case UpdateException.NETWORK_ERROR:
                return "An unexpected network error occurred!";
            case UpdateException.UPDATE_OPTIONS_INVALID:
                return "The Update Options is null or invalid!";
            case UpdateException.NOT_SET_PARSER:
                return "Please set json parser!";
            case UpdateException.PARSE_ERROR:
                return "Failed to parse the UpdateInfo.";
            default:
                return "Unknown Error!";
        }
    }
}
