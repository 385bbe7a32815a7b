/*
 * Reads the device's largest GL texture size and saves it in the app preferences under
 * "MaxTextureSize". Below Lollipop it calls GLES20 directly, which reads a value only if a GL
 * context is already current on the calling thread; otherwise size stays 0. From Lollipop on it
 * builds its own EGL display, a 64x64 pbuffer and an ES 1 context, reads the limit through GLES10,
 * and then tears them down. Nothing is stored when no config matches or when the value read is not
 * positive.
 */
package com.jalralin.collagemaker.activity;

import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.opengl.GLES20;
import android.os.Build;

import com.jalralin.collagemaker.appdata.AppPreferences;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

final class MaxTextureSizeQuery implements Runnable {
    final CollageMakerApplication application;

    MaxTextureSizeQuery(CollageMakerApplication application) {
        this.application = application;
    }

    @Override
    public final void run() {
        int maxTextureSize;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int[] size = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
            maxTextureSize = size[0];
        } else {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            // Asks for an RGB, level-0 config that can back a pbuffer; at most one match is
            // returned.
            int[] configSpec = new int[]{EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            egl.eglChooseConfig(display, configSpec, configs, 1, numConfig);
            // With no matching config the result becomes -1, which the final check skips.
            if (numConfig[0] == 0) {
                maxTextureSize = -1;
            } else {
                EGLConfig config = configs[0];
                EGLSurface dummySurface = egl.eglCreatePbufferSurface(display, config, new int[]{EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE});
                // Client version 1 creates an OpenGL ES 1 context to match the GLES10 query below.
                EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE});
                // The context must be current on this thread before glGetIntegerv can return the
                // limit.
                egl.eglMakeCurrent(display, dummySurface, dummySurface, context);
                int[] size = new int[1];
                GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);
                // Unbinds the surface and context before destroying them, then terminates the
                // display.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, dummySurface);
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
                maxTextureSize = size[0];
            }
        }
        // Only a positive size is written, so a failed query leaves any earlier saved value
        // unchanged.
        if (maxTextureSize > 0) {
            SharedPreferences preferences = AppPreferences.getPreferences(application);
            preferences.edit().putInt("MaxTextureSize", maxTextureSize).apply();
        }
    }
}
