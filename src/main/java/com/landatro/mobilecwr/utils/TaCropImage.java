/*
 * Starts a camera or gallery activity to get a picture. In onActivityResult the returned image is
 * center-cropped to a square, scaled to imageSize on each side, and kept as PNG bytes for
 * getOutputData. The host Activity must forward its onActivityResult here, and the request code
 * tells which source to read. setImageSize must be called before the result arrives to take
 * effect.
 */
package com.landatro.mobilecwr.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 头像选择：拍照或从相册取图，裁成正方形并缩放到指定边长
 */
public class TaCropImage {

	/**
	 * Private request codes that onActivityResult uses to choose the source. Any other code leaves
	 * no output.
	 */
	private static final int REQUEST_CAMERA = 0x3101;
	private static final int REQUEST_LOCAL = 0x3102;

	private Activity activity;
	private int imageSize = 96;
	private byte[] outputData;

	public TaCropImage(Activity activity) {
		this.activity = activity;
	}

	public void setImageSize(int size) {
		this.imageSize = size;
	}

	/** 拍照，相机把缩略图放在结果的 "data" 里 */
	public void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	/** 从相册选图 */
	public void getImageFromLocal() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_LOCAL);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first, so a cancelled or failed pick never leaves the previous image readable.
		outputData = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		Bitmap src = null;
		try {
			if (requestCode == REQUEST_CAMERA) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					src = (Bitmap) extras.get("data");
				}
			} else if (requestCode == REQUEST_LOCAL && data.getData() != null) {
				// A gallery result is read through the ContentResolver from the returned URI, and
				// the stream is closed in finally.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				try {
					src = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
		} catch (Exception e) {
			// A decode or I/O failure leaves src null, which ends below with no output.
			e.printStackTrace();
		}
		if (src == null) {
			return;
		}
		// 取中间的正方形，再缩放到 imageSize
		int edge = Math.min(src.getWidth(), src.getHeight());
		// Example: a 640x480 source gives edge 480 and offsets (80, 0), which is the middle
		// 480x480 square.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - edge) / 2,
				(src.getHeight() - edge) / 2, edge, edge);
		// Filtered scaling to a square of imageSize pixels (default 96), whether that means
		// scaling up or down.
		Bitmap scaled = Bitmap.createScaledBitmap(square, imageSize, imageSize, true);
		outputData = ImageUtils.bitmapToByte(scaled);
	}

	/** 裁剪后的 PNG 数据，没有结果时为 null */
	public byte[] getOutputData() {
		return outputData;
	}
}
