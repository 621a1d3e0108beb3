package app.update;

import android.os.AsyncTask;

/**
 * Every AsyncTask callback swallows and prints exceptions, so a task never crashes the app. If
 * runInBackground throws, onResult receives null.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Override
    protected void onPreExecute() {
        try {
            onPrepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return runInBackground(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Progress... values) {
        try {
            onProgress(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onResult(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on the main thread before the task starts.
     */
    protected void onPrepare() {

    }

    /**
     * Does the work on a background thread.
     */
    protected abstract Result runInBackground(Params... params);

    /**
     * Receives progress updates on the main thread.
     */
    protected void onProgress(Progress... values) {

    }

    /**
     * Receives the task result on the main thread.
     */
    protected abstract void onResult(Result result);
}
