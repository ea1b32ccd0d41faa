package com.calmenia.lubieducation.qecharts.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.easemob.chat.EMVideoCallHelper;

import java.io.IOException;

/**
 * Shows the front camera on the local preview surface of a video call. The start flag records
 * that the call was placed or answered, so that it is placed only once.
 */
public class CameraHelper {
	private SurfaceHolder localSurfaceHolder;
	private Camera camera;
	private boolean startFlag;

	public CameraHelper(EMVideoCallHelper callHelper, SurfaceHolder localSurfaceHolder) {
		this.localSurfaceHolder = localSurfaceHolder;
	}

	/**
	 * 开启相机拍摄 (again after a surface change)
	 */
	public void startCapture() {
		try {
			if (camera == null) {
				camera = Camera.open(frontCameraId());
			} else {
				camera.stopPreview();
			}
			camera.setPreviewDisplay(localSurfaceHolder);
			camera.startPreview();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private static int frontCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 停止拍摄
	 */
	public void stopCapture() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public boolean isStarted() {
		return startFlag;
	}

	public void setStartFlag(boolean startFlag) {
		this.startFlag = startFlag;
	}
}
