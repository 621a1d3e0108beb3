/*
 * Callback for an update prompt, which either continues or exits and passes a tag in each case.
 */
package com.branonia.platform.listener;

public interface IShowUpdateCallBack {

    void onNext(String tag);

    void onExit(String tag);

}
