/*
 * Scans QR codes from the camera preview and returns the first decoded text to the caller as the
 * "result" extra with RESULT_OK. The camera is opened in onResume and released in onPause. The
 * preview surface is created and destroyed on its own schedule, reported through the SurfaceHolder
 * callbacks. The preview starts only once both the camera and the surface exist, so whichever
 * comes second calls startPreview. Every preview frame goes to onPreviewFrame, which tries a
 * decode and finishes the activity on the first success.
 */
package com.tormemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描：识别成功后把文字放在 "result" 中返回
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;
	// 预览界面是否已经建好
	private boolean hasSurface = false;
	/**
	 * One reader serves every frame; it is reset after each attempt so no state carries over
	 * between frames.
	 */
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		holder = surfaceView.getHolder();
		holder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening here and releasing in onPause keeps the camera held only while the activity is
		// in the foreground.
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 释放相机
		camera.setPreviewCallback(null);
		// The callback is cleared first so no frame is delivered while the camera is stopping or
		// after it is released.
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("二维码扫描", "相机预览失败");
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		// Camera is null between onPause and the next onResume; in that case onResume starts the
		// preview instead.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 每一帧预览（NV21）交给zxing识别
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame size is read from the current camera parameters so the luminance source
		// matches the buffer's width and height.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The crop covers the whole frame from (0,0), and false means the image is not mirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// Further frames are stopped so a second successful decode cannot call setResult and
			// finish again.
			camera.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧没有识别到，等下一帧
		} finally {
			reader.reset();
		}
	}
}
