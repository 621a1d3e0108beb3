/*
 * Runs one blocking HTTP call per start(): the subclass builds the Request, the shared HttpEngine
 * executes it, and onResponse receives the Response or the caught exception.
 */
package com.branonia.platform.net.loader;

import com.branonia.platform.net.HttpEngine;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpLoader<Params, Result> extends Loader<Params, Result>{
    protected abstract Result onResponse(Response response, Exception error);
    protected abstract Request buildRequest(Params... params);

    @Override
    public Result start(Params... params) {
        Request request = buildRequest(params);

        Response response = null;
		Exception error = null;
        try {
            response = HttpEngine.getInstance().execute(request);
		} catch (Exception e) {
			error = e;
		}
        
        return onResponse(response, error);
    }
}
