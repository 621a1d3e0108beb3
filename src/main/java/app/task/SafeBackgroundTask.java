/*
 * Wraps every lifecycle hook of BackgroundTask in a try/catch that prints and swallows any
 * Exception. The hooks are final, so subclasses implement runBackground and may override the no-op
 * preExecute, postExecute and progressUpdate instead.
 */
package app.task;

/**
 * 对错误进行拦截，避免外部调用问题
 */
public abstract class SafeBackgroundTask<Params, Progress, Result> extends BackgroundTask<Params, Progress, Result> {
    @Override
    protected final void onPreExecute() {
        try {
            preExecute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return runBackground(params);
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failing runBackground gives null, which reaches postExecute like a normal result.
            // Errors, which are not Exceptions, still propagate.
            return null;
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        try {
            progressUpdate(values);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        try {
            postExecute(result);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected abstract Result runBackground(Params... params);

    protected void preExecute() {
    }

    protected void postExecute(Result result) {
    }

    protected void progressUpdate(Progress... values) {
    }
}
