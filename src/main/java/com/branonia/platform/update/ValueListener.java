package com.branonia.platform.update;

/**
 * Callback that delivers either a string value or an error message.
 */
public interface ValueListener {
	void onValue(String Value);
	void onError(String erroc_msg);
}
