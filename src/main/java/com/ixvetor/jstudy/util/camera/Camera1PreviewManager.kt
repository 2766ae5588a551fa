package com.ixvetor.jstudy.util.camera

import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.view.TextureView

/**
 * Shows the front camera (the examinee's face; the back one when there is none) on a TextureView
 * with the old Camera API and takes a still from it.
 */
@Suppress("DEPRECATION")
class Camera1PreviewManager {

    private var mCamera: Camera? = null

    /** False while a picture is being taken; Camera.takePicture must not be called again until it returns. */
    private var mSafeToTakePicture = false

    /** Starts the preview on [view], now or as soon as its surface exists, at the size closest to [width] x [height]. */
    fun startPreview(view: TextureView, width: Int, height: Int) {
        val texture = view.surfaceTexture
        if (view.isAvailable && texture != null) {
            openCamera(texture, width, height)
            return
        }
        view.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, w: Int, h: Int) {
                openCamera(surface, width, height)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, w: Int, h: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                stopPreview()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    private fun openCamera(texture: SurfaceTexture, width: Int, height: Int) {
        stopPreview()
        val camera = Camera.open(frontCameraId()) ?: return
        val parameters = camera.parameters
        val sizes = parameters.supportedPreviewSizes
        if (!sizes.isNullOrEmpty()) {
            val best = sizes.minByOrNull { Math.abs(it.width - width) + Math.abs(it.height - height) }!!
            parameters.setPreviewSize(best.width, best.height)
            camera.parameters = parameters
        }
        camera.setPreviewTexture(texture)
        camera.startPreview()
        mCamera = camera
        mSafeToTakePicture = true
    }

    private fun frontCameraId(): Int {
        val info = Camera.CameraInfo()
        for (id in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(id, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) return id
        }
        return 0
    }

    /** Takes a picture if the preview runs and no other picture is under way; [callback] gets the JPEG. */
    fun takePic(callback: Camera.PictureCallback) {
        val camera = mCamera ?: return
        if (!mSafeToTakePicture) return
        mSafeToTakePicture = false
        camera.takePicture(null, null, callback)
    }

    fun setSafeToTakePicture(safe: Boolean) {
        mSafeToTakePicture = safe
    }

    fun stopPreview() {
        mCamera?.let {
            it.stopPreview()
            it.release()
        }
        mCamera = null
        mSafeToTakePicture = false
    }
}
