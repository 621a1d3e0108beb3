/*
 * Wraps every AsyncTask callback in a try/catch that prints and swallows any Exception. Each
 * callback delegates to a *Safely hook that subclasses override, and only the background hook is
 * abstract. An exception in the background step becomes a null result, which onPostExecuteSafely
 * still receives.
 */
package com.ralredor.update;

import android.os.AsyncTask;

public abstract class SafeAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    @Override
    protected void onPreExecute() {
        try {
            onPreExecuteSafely();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doInBackgroundSafely(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must therefore treat null as a possible failure result.
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        try {
            onProgressUpdateSafely(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onPostExecuteSafely(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onPreExecuteSafely() throws Exception {
    }

    protected abstract Result doInBackgroundSafely(Params... params) throws Exception;

    protected void onProgressUpdateSafely(Progress... values) throws Exception {
    }

    protected void onPostExecuteSafely(Result result) throws Exception {
    }
}
