/*
 * Receives the completion message from the log workers on the handler's thread. For what 0 it
 * deletes the file named by obj, if there is one, and then stops the service; other codes are
 * ignored.
 */
package com.jalralin.collagemaker.service;

import android.os.Handler;
import android.os.Message;

import com.jalralin.collagemaker.utils.FileUtils;

final class StopServiceHandler extends Handler {
    final LogService service;

    StopServiceHandler(LogService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 0:
                if (msg.obj != null) {
                    String path = (String) msg.obj;
                    FileUtils.delete(path);
                }

                service.stopSelf();
                break;
        }

    }
}
