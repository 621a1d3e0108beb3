/*
 * Callback that receives either a string value or an error message.
 */
package com.branonia.platform.update;

public interface ValueListener {
	void onValue(String value);
	void onError(String errorMessage);
}
