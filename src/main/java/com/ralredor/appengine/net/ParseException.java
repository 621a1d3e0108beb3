/*
 * Checked exception caught around IParser.parse in HttpEngine and posted to callbacks as a
 * failure.
 */
package com.ralredor.appengine.net;

public class ParseException extends Exception {

	public ParseException() {
		super("Parse exception");
	}
	
	public ParseException(String message) {
		super(message);
	}

	public ParseException(Throwable cause) {
		super(cause);
	}

}
