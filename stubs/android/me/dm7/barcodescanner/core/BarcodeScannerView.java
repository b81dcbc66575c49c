// Stand-in for me.dm7.barcodescanner.core.BarcodeScannerView (dm7 barcodescanner core 1.9.13 is not
// served by the reachable registries). A plain base view: it shows the back camera's preview
// (android.hardware.Camera) under a mask with a centred square scan area, and hands each preview
// frame it asks for to onPreviewFrame, where the subclass (ZXingScannerView) decodes it with zxing
// core 3.3.3. Only the members ZXingScannerView and its callers use.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.List;

/**
 * Shows the back camera's preview with a translucent mask outside a centred square scan area. The
 * preview starts once both the camera is open and the surface exists, whichever comes second. Each
 * one-shot callback delivers a single frame to onPreviewFrame, so the subclass must call
 * resumeCameraPreview to get the next frame. Unlike the library, startCamera opens the camera
 * synchronously on the calling thread instead of a background handler thread. It draws only the
 * mask, not the library's laser and border viewfinder, and it sets no autofocus.
 */
public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {

    private final SurfaceView surfaceView;
    private final MaskView maskView;
    private Camera camera;
    private int cameraId = -1;
    private boolean surfaceReady;
    private boolean previewing;
    private boolean flash;

    public BarcodeScannerView(Context context) {
        this(context, null);
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        surfaceView = new SurfaceView(context);
        maskView = new MaskView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                showPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (camera != null && previewing) {
                    stopCameraPreview();
                }
                showPreview();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                stopCameraPreview();
            }
        });
    }

    /** Opens the first back-facing camera (or the first camera) and starts its preview. */
    public void startCamera() {
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                id = i;
                break;
            }
        }
        startCamera(id);
    }

    public void startCamera(int cameraId) {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            this.cameraId = cameraId;
        } catch (RuntimeException unavailable) {
            camera = null;
            return;
        }
        if (flash) {
            setFlash(true);
        }
        showPreview();
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        stopCameraPreview();
        camera.release();
        camera = null;
        cameraId = -1;
    }

    public void stopCameraPreview() {
        if (camera == null) {
            return;
        }
        try {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        } catch (RuntimeException ignored) {
        }
        previewing = false;
    }

    /** Starts the preview again if needed and asks for the next frame. */
    public void resumeCameraPreview() {
        showPreview();
    }

    private void showPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            if (!previewing) {
                camera.setPreviewDisplay(surfaceView.getHolder());
                camera.setDisplayOrientation(getDisplayOrientation());
                camera.startPreview();
                previewing = true;
            }
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException failed) {
            previewing = false;
        }
    }

    public void setFlash(boolean on) {
        flash = on;
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public boolean getFlash() {
        return flash;
    }

    public void setMaskColor(int color) {
        maskView.maskPaint.setColor(color);
        maskView.invalidate();
    }

    /** The scan area in view coordinates: a centred square of 5/8 of the shorter side. */
    public Rect getFramingRect() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return null;
        }
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The scan area scaled to a preview frame of the given size (already rotated to the view). */
    public synchronized Rect getFramingRectInPreview(int previewWidth, int previewHeight) {
        Rect framing = getFramingRect();
        if (framing == null || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        int width = getWidth();
        int height = getHeight();
        return new Rect(
                framing.left * previewWidth / width,
                framing.top * previewHeight / height,
                framing.right * previewWidth / width,
                framing.bottom * previewHeight / height);
    }

    /** Quarter turns (clockwise) between the camera's frames and the screen. */
    public int getRotationCount() {
        return getDisplayOrientation() / 90;
    }

    /** The luminance (Y) plane of an NV21 frame turned by getRotationCount() quarter turns. */
    public byte[] getRotatedData(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        int turns = getRotationCount();
        for (int t = 0; t < turns; t++) {
            byte[] turned = new byte[data.length];
            // a clockwise quarter turn: source (x, y) lands at (height - 1 - y, x) in a height-wide frame
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + (height - 1 - y)] = data[y * width + x];
                }
            }
            data = turned;
            int swap = width;
            width = height;
            height = swap;
        }
        return data;
    }

    private int getDisplayOrientation() {
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            switch (windowManager.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: degrees = 0;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /** Darkens everything outside the scan area. */
    private final class MaskView extends View {
        final Paint maskPaint = new Paint();

        MaskView(Context context) {
            super(context);
            maskPaint.setColor(Color.argb(0x60, 0, 0, 0));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect framing = getFramingRect();
            if (framing == null) {
                return;
            }
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            canvas.drawRect(0, 0, width, framing.top, maskPaint);
            canvas.drawRect(0, framing.top, framing.left, framing.bottom + 1, maskPaint);
            canvas.drawRect(framing.right + 1, framing.top, width, framing.bottom + 1, maskPaint);
            canvas.drawRect(0, framing.bottom + 1, width, height, maskPaint);
        }
    }
}
