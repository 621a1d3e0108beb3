/*
 * Callback that receives either an untyped response on success or the exception on failure.
 */
package com.branonia.platform.net;

public interface ResponseCallBack {
    void onSuccess(Object response);

    void onFailure(Exception e);
}
