/*
 * AsyncTask that holds the application but returns null from doInBackground at once, so running it
 * does no background work and yields a null result.
 */
package com.jalralin.collagemaker.activity;

import android.os.AsyncTask;

final class ApplicationWarmupTask extends AsyncTask {
    final CollageMakerApplication application;

    ApplicationWarmupTask(CollageMakerApplication application) {
        this.application = application;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return null;
    }
}
