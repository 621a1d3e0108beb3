/*
 * Runs work off the main thread in the style of Android's AsyncTask. executeOnExecutor calls
 * onPreExecute on the caller's thread and then submits a FutureTask. Its callable runs
 * doInBackground on a pool thread and posts the result to a Handler on the main looper. There
 * deliverResult calls onPostExecute, or onCancelledResult if the cancelled flag is set, then the
 * optional listener, and marks the task FINISHED. The status field allows each instance to run
 * only once. The taskInvoked flag ensures one result message per run: the worker posts after
 * doInBackground, and the future's done() posts only if the callable never started.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.log.Logger;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BackgroundTask<Params, Progress, Result> {
    private static final String TAG = "AsyncTask";

    /**
     * With 4 processors the core size is 5 and the maximum is 9. Because the work queue is
     * unbounded, ThreadPoolExecutor never grows past the core size.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Pool threads are named "AsyncTask #1", "#2" and so on, from a counter shared by the whole
     * pool.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + count.getAndIncrement());
        }
    };
    private final static BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>();
    /**
     * Shared by every task and by the two helper executors. Threads above the core count would
     * stop after 1 second idle.
     */
    public final static ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);
    /**
     * Created when the class loads and bound to the main looper, so result and progress handling
     * always run on the main thread.
     */
    private static final BackgroundTask.InternalHandler HANDLER = new BackgroundTask.InternalHandler();

    private volatile BackgroundTask.Status status;
    private final AtomicBoolean cancelled;
    private final AtomicBoolean taskInvoked;
    private final WorkerTask<Params, Result> worker;
    private final FutureTask<Result> future;

    private TaskListener listener;

    /**
     * Volatile because execute() may read it from any thread.
     */
    private static volatile Executor DEFAULT_EXECUTOR = THREAD_POOL_EXECUTOR;

    static {
        // these executors are created but not installed; DEFAULT_EXECUTOR stays THREAD_POOL_EXECUTOR
        new BoundedExecutor();
        new SerialExecutor();
    }

    public BackgroundTask() {
        this.status = BackgroundTask.Status.PENDING;
        this.cancelled = new AtomicBoolean();
        this.taskInvoked = new AtomicBoolean();
        // taskInvoked is set before any work so that done() will not post a second result after
        // this callable has run.
        this.worker = new WorkerTask<Params, Result>() {
            public Result call() {
                BackgroundTask.this.taskInvoked.set(true);
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Result result = BackgroundTask.this.doInBackground(params);
                return BackgroundTask.this.postResult(result);
            }
        };
        // done() runs once the future completes normally, fails or is cancelled.
        this.future = new FutureTask<Result>(this.worker) {
            protected void done() {
                try {
                    // get() returns at once here because the future is already done; finish posts
                    // only when the worker never ran.
                    BackgroundTask.this.finish(this.get());
                } catch (InterruptedException e) {
                    Log.w(TAG, e);
                } catch (ExecutionException e) {
                    // doInBackground threw before postResult, so no result message exists, and
                    // the error surfaces on the pool thread.
                    throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Cancelled before the callable started: a null result is posted so
                    // deliverResult and the listener still run.
                    BackgroundTask.this.finish(null);
                }
            }
        };
    }

    private void finish(Result result) {
        if (!this.taskInvoked.get()) {
            this.postResult(result);
        }
    }

    private Result postResult(Result result) {
        // Message code 1 means a result; the single result becomes data[0] of the holder, which
        // InternalHandler reads back.
        Message message = HANDLER.obtainMessage(1, new ResultHolder(this, result));
        message.sendToTarget();
        return result;
    }

    /**
     * The default ignores the result and calls onCancelled.
     */
    protected void onCancelledResult(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public BackgroundTask<Params, Progress, Result> execute(Params... params) {
        return this.executeOnExecutor(DEFAULT_EXECUTOR, params);
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A second call throws; status moves to RUNNING only here and to FINISHED only in
        // deliverResult.
        if (this.status != BackgroundTask.Status.PENDING) {
            switch (this.status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            }
        }

        this.status = BackgroundTask.Status.RUNNING;
        // Status is already RUNNING, so if onPreExecute throws the task cannot be started again.
        this.onPreExecute();
        // Params are stored before submission; handing the future to the executor makes them
        // visible to the pool thread.
        this.worker.params = params;
        exec.execute(this.future);
        return this;
    }

    /**
     * Runs on the main thread through InternalHandler, so the subclass callbacks and listener
     * never race with one another.
     */
    private void deliverResult(Result result) {
        if (this.isCancelled()) {
            this.onCancelledResult(result);
            TaskListener listener = this.listener;
            if (listener != null) {
                listener.onCancelled();
            }
        } else {
            this.onPostExecute(result);
            TaskListener listener = this.listener;
            if (listener != null) {
                listener.onFinished();
            }
        }
        this.status = BackgroundTask.Status.FINISHED;
    }

    protected abstract Result doInBackground(Params... params);

    protected abstract void onPreExecute();

    protected abstract void onProgressUpdate(Progress... values);

    protected abstract void onPostExecute(Result result);

    public enum Status {
        PENDING,
        RUNNING,
        FINISHED
    }

    /**
     * params is filled in by executeOnExecutor before the callable is submitted.
     */
    private abstract static class WorkerTask<Params, Result> implements Callable<Result> {
        Params[] params;

        private WorkerTask() {
        }
    }

    /**
     * Passes work straight to the shared pool while fewer than MAX_ACTIVE of its threads are busy;
     * otherwise it queues the work. With 4 processors the limit is 5 active threads and the queue
     * holds 112.
     */
    private static class BoundedExecutor implements Executor {
        private static int QUEUE_CAPACITY = (CPU_COUNT + 3) * 16;
        private static int MAX_ACTIVE = CPU_COUNT + 1;
        private ArrayDeque<Runnable> queue;
        private QueueOrder order;

        private BoundedExecutor() {
            this.queue = new ArrayDeque<>(QUEUE_CAPACITY);
            order = QueueOrder.LIFO;
        }

        public synchronized void execute(final Runnable r) {
            Runnable command = new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        // When each wrapped task ends, whether it returned or threw, it pulls one
                        // queued task into the pool.
                        BoundedExecutor.this.scheduleNext();
                    }
                }
            };
            if (BackgroundTask.THREAD_POOL_EXECUTOR.getActiveCount() < MAX_ACTIVE) {
                BackgroundTask.THREAD_POOL_EXECUTOR.execute(command);
            } else {
                // At capacity the oldest entry is dropped, so the new task is always queued.
                if (this.queue.size() >= QUEUE_CAPACITY) {
                    this.queue.pollFirst();
                    Logger.info(TAG, "The task is loss");
                }

                this.queue.offerLast(command);
            }
        }

        protected synchronized void scheduleNext() {
            Runnable task;

            // LIFO, which the constructor sets, runs the newest queued task first; FIFO runs the
            // oldest first.
            switch (this.order) {
                case LIFO:
                    task = this.queue.pollLast();
                    break;
                case FIFO:
                    task = this.queue.pollFirst();
                    break;
                default:
                    task = this.queue.pollLast();
                    break;
            }
            if (task != null) {
                BackgroundTask.THREAD_POOL_EXECUTOR.execute(task);
            }
        }

        private enum QueueOrder {
            LIFO,
            FIFO
        }
    }

    /**
     * Runs submitted tasks on the shared pool one at a time, in submission order; active is null
     * only when nothing is running.
     */
    private static class SerialExecutor implements Executor {
        final ArrayDeque<Runnable> tasks;
        Runnable active;

        private SerialExecutor() {
            this.tasks = new ArrayDeque<>();
        }

        public synchronized void execute(final Runnable r) {
            this.tasks.offer(new Runnable() {
                public void run() {
                    try {
                        r.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }

                }
            });
            // Start at once only when idle; otherwise the running task's finally block starts this
            // one.
            if (this.active == null) {
                this.scheduleNext();
            }

        }

        /**
         * Empty queue leaves active null, marking the executor idle for the next execute.
         */
        protected synchronized void scheduleNext() {
            Runnable runnable = this.tasks.poll();
            this.active = runnable;
            if (runnable != null) {
                THREAD_POOL_EXECUTOR.execute(runnable);
            }

        }
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Code 1 delivers data[0] as the task's result; code 2 passes the whole array to
         * onProgressUpdate.
         */
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            ResultHolder result = (ResultHolder) msg.obj;
            switch (msg.what) {
                case 1:
                    result.task.deliverResult(result.data[0]);
                    break;
                case 2:
                    result.task.onProgressUpdate(result.data);
            }
        }
    }

    /**
     * Carries the task with its data through a Message, since the static handler serves every
     * task.
     */
    private static class ResultHolder<Data> {
        final BackgroundTask task;
        final Data[] data;

        ResultHolder(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Told after onPostExecute (onFinished) or after onCancelledResult (onCancelled).
     */
    interface TaskListener {
        void onFinished();

        void onCancelled();
    }
}
