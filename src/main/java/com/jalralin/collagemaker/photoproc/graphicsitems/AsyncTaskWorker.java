package com.jalralin.collagemaker.photoproc.graphicsitems;

/**
 * The background half of an AsyncTask2: runs doInBackground with the task's parameters.
 */
final class AsyncTaskWorker<Params, Result> extends AsyncTask2.WorkerCallable<Params, Result> {
    private final AsyncTask2<Params, ?, Result> task;

    AsyncTaskWorker(AsyncTask2<Params, ?, Result> task) {
        super((byte) 0);
        this.task = task;
    }

    @Override
    public Result call() {
        return task.doInBackground(mParams);
    }
}
