/*
 * Saves a bitmap by forwarding to ImageUtils.saveBitmap2SD, with the path passed first.
 */
package com.landatro.core.utils;

import android.graphics.Bitmap;

import com.landatro.mobilecwr.utils.ImageUtils;

/**
 * 功能：图片保存
 */
public class BitmapUtil {

	/** 以PNG保存到 path */
	public static void savePictureToSDCard(Bitmap bitmap, String path) {
		ImageUtils.saveBitmap2SD(path, bitmap);
	}
}
