/*
 * Stand-in for the camera QR scanner com.zxing.activity.CaptureActivity, which is outside code.
 * This host has no camera: the one frame it sees is the picture scan.png on external storage.
 * It decodes that frame with the real com.google.zxing:core and returns RESULT_OK with the text in
 * the "result" extra, or RESULT_CANCELED when there is no frame or no code in it.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class CaptureActivity extends Activity {

	// 相机画面: 外部存储上的图片
	public static final String FRAME = "scan.png";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		Bitmap frame = BitmapFactory.decodeFile(
				new File(Environment.getExternalStorageDirectory(), FRAME).getPath());
		if (frame != null) {
			int w = frame.getWidth(), h = frame.getHeight();
			int[] pixels = new int[w * h];
			frame.getPixels(pixels, 0, w, 0, 0, w, h);
			try {
				String text = new MultiFormatReader().decode(new BinaryBitmap(
						new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("result", text));
			} catch (NotFoundException e) {
				// 画面中没有二维码
			}
		}
		// Finishing inside onCreate without a content view means no screen appears, unlike the
		// library activity, which shows a live camera preview until a code is read.
		finish();
	}
}
