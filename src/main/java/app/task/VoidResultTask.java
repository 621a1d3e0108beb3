/*
 * Lets subclasses supply only compute(), run in the background without params or progress.
 */
package app.task;

/**
 * 耗时操作不需要params
 */
public abstract class VoidResultTask<Result> extends SafeBackgroundTask<Void, Void, Result> {

    @Override
    protected Result runBackground(Void... params) {
        return compute();
    }

    protected abstract Result compute();

}
