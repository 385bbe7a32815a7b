package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * The background half of a SerialAsyncTask: runs doInBackground with the task's parameters.
 */
final class AsyncTaskWorker<Params, Result> extends SerialAsyncTask.WorkerCallable<Params, Result> {
    private final SerialAsyncTask<Params, ?, Result> task;

    AsyncTaskWorker(SerialAsyncTask<Params, ?, Result> task) {
        this.task = task;
    }

    @Override
    public Result call() {
        return task.doInBackground(mParams);
    }
}
