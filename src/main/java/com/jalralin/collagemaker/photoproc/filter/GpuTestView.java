/*
 * Reads the GL renderer string on the GL thread when the surface is created. On the first frame
 * drawn after a handler is set, it posts message 8 carrying this view, which lets the handler's
 * thread read the name through getGpuModel. gpuModel and handler are shared between the GL thread
 * and other threads.
 */
package com.jalralin.collagemaker.photoproc.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * A tiny GL view that reads the renderer name once its surface exists, then sends message 8 with
 * this view as obj to the handler given to startTest.
 */
public class GpuTestView extends GLSurfaceView {
  /**
   * Volatile, because startTest writes these fields on the caller's thread while the GL thread
   * reads them.
   */
  private volatile Handler handler;
  private volatile String gpuModel = "";

  public GpuTestView(Context context) {
    super(context);
    setEGLContextClientVersion(2);
    setRenderer(new ProbeRenderer());
    setRenderMode(RENDERMODE_WHEN_DIRTY);
  }

  public void startTest(Handler handler) {
    this.handler = handler;
    // The handler is set before the render request, so the requested frame sees it. A frame drawn
    // earlier with no handler does not use up the single report.
    requestRender();
  }

  public String getGpuModel() {
    return gpuModel;
  }

  private final class ProbeRenderer implements Renderer {
    private boolean reported;

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
      // This call runs here because a GL context is current on this thread only after the surface
      // exists.
      String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
      gpuModel = renderer == null ? "" : renderer;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
      if (!reported && handler != null) {
        // The flag keeps later frames from sending the message again.
        reported = true;
        Message message = handler.obtainMessage(8, GpuTestView.this);
        handler.sendMessage(message);
      }
    }
  }
}
