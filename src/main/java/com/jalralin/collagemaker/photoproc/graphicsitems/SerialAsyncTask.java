/*
 * Runs doInBackground on a worker thread and hands the result to onPostExecute through a shared
 * static Handler. By default every task goes to one single-thread executor, so tasks run one at a
 * time in submission order, while newExecutor gives a larger pool for executeOnExecutor. Each
 * instance moves from PENDING to RUNNING to FINISHED once and cannot run again.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public abstract class SerialAsyncTask<Params, Progress, Result>
{
    private static final ExecutorService sExecutor;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that first
     * initializes this class.
     */
    static final InternalHandler sDefaultHandler = new InternalHandler();
    private static final ThreadFactory sThreadFactory = new AsyncThreadFactory();
    private final FutureTask<Result> mFuture;
    /**
     * volatile because executeOnExecutor and the handler write it, while getStatus may read it
     * from any thread.
     */
    private volatile Status mStatus = Status.PENDING;
    private final WorkerCallable<Params, Result> mWorker;

    static final class AsyncTaskResult<Data> {
        @SuppressWarnings("rawtypes")
        final SerialAsyncTask task;
        final Data[] data;

        AsyncTaskResult(@SuppressWarnings("rawtypes") SerialAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    public enum Status {
        PENDING, RUNNING, FINISHED;
    }

    private static final class InternalHandler extends Handler {
        private InternalHandler() {
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void handleMessage(Message message) {
            AsyncTaskResult taskResult = (AsyncTaskResult) message.obj;
            // what 1 delivers a result, 2 progress and 3 cancellation; case 3 falls out of the
            // switch to reach onCancelled, and unknown codes return.
            switch (message.what)
            {
                default:
                    return;
                case 1:
                    Object result = null;
                    // A cancelled future gives onPostExecute null instead of the result; FINISHED
                    // is set only after the callback returns.
                    if (!taskResult.task.mFuture.isCancelled())
                    {
                        result = taskResult.data[0];
                    }
                    taskResult.task.onPostExecute(result);
                    taskResult.task.mStatus = Status.FINISHED;
                    return;
                case 2:
                    SerialAsyncTask.onProgressUpdate();
                    return;
                case 3:
            }
            SerialAsyncTask.onCancelled();
        }
    }

    static abstract class WorkerCallable<Params, Result> implements Callable<Result>
    {
        Params[] mParams;
    }

    static {
        // Runs after the field initializers above, so sThreadFactory is already set.
        sExecutor = Executors.newFixedThreadPool(1, sThreadFactory);
    }

    public SerialAsyncTask() {
        mWorker = new AsyncTaskWorker(this);
        mFuture = new TaskFuture(this, mWorker);
    }

    public static ExecutorService newExecutor(int nPoolSize) {
        return Executors.newFixedThreadPool(nPoolSize, sThreadFactory);
    }

    protected static void onCancelled() {
    }

    protected static void onProgressUpdate() {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mFuture.isCancelled();
    }

    public final boolean cancel() {
        // true interrupts the worker thread if the task is already running.
        return mFuture.cancel(true);
    }

    public final SerialAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sExecutor, params);
    }

    /**
     * onPreExecute runs on the calling thread before the params are stored and the future is
     * queued.
     */
    public final SerialAsyncTask<Params, Progress, Result> executeOnExecutor(ExecutorService executorService, Params... params) {
        switch (mStatus) {
            case PENDING:
                mStatus = Status.RUNNING;
                onPreExecute();
                mWorker.mParams = params;
                executorService.execute(mFuture);
                return this;
            case RUNNING:
                throw new IllegalStateException("Cannot execute task: the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
            default:
                break;
        }

        return this;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onPreExecute() {
    }
}
