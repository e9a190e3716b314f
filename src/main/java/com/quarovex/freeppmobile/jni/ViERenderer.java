/*
 * Keeps the most recently created local and remote SurfaceView in static fields so other code can
 * fetch them later. Each create call replaces the stored view, and RenderDestory drops both
 * references. Every method synchronizes on the class, so creation, lookup and teardown from
 * different threads see the fields in a consistent state.
 */
package com.quarovex.freeppmobile.jni;

import android.content.Context;
import android.view.SurfaceView;

/** 视频渲染窗口: 本地预览与远端画面各一个 SurfaceView, 交给引擎绘制 */
public class ViERenderer {
    private static SurfaceView s_localView;
    private static SurfaceView s_remoteView;

    public static synchronized SurfaceView CreateLocalRenderer(Context context) {
        s_localView = new SurfaceView(context);
        return s_localView;
    }

    public static synchronized SurfaceView CreateRemoteRenderer(Context context, boolean useOpenGLES2) {
        s_remoteView = new SurfaceView(context);
        if (!useOpenGLES2) {
            // Only the non-OpenGL ES 2 path sets the media-overlay Z order, and it sets it to
            // false; the ES 2 path leaves the SurfaceView default.
            s_remoteView.setZOrderMediaOverlay(false);
        }
        return s_remoteView;
    }

    public static synchronized SurfaceView GetLocalRenderer() {
        return s_localView;
    }

    /**
     * Returns the same stored view as GetLocalRenderer.
     */
    public static synchronized SurfaceView GetLocalView() {
        return s_localView;
    }

    public static synchronized SurfaceView GetRemoteView() {
        return s_remoteView;
    }

    public static synchronized void RenderDestory() {
        s_localView = null;
        s_remoteView = null;
    }
}
