package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs a SerialAsyncTask's worker and, when it is done (or cancelled), sends the result to the
 * task's handler, which calls onPostExecute on its thread.
 */
final class TaskFuture<Result> extends FutureTask<Result> {
    private final SerialAsyncTask<?, ?, Result> task;

    TaskFuture(SerialAsyncTask<?, ?, Result> task, Callable<Result> worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Result result = null;
        try {
            result = get();
        } catch (InterruptedException | CancellationException e) {
            Log.w("SerialAsyncTask", "task ended early: " + e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        }
        Handler handler = SerialAsyncTask.sDefaultHandler;
        handler.obtainMessage(1, new SerialAsyncTask.AsyncTaskResult<Result>(task, result)).sendToTarget();
    }
}
