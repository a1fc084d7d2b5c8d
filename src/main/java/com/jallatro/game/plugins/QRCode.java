/*
 * Turns a string into a 400 by 400 black and white PNG in the app's files directory and passes its
 * absolute path to a Lua callback on the GL thread. Encoding and file writing run on the calling
 * thread. On an encoding or write error only a stack trace is printed and Lua is never called.
 */
package com.jallatro.game.plugins;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

/**
 * QR codes: generate writes the content as a PNG QR code in the app's files and gives Lua the
 * file's path.
 */
public class QRCode implements Plugin {

	private static final int SIZE = 400;

	@Override
	public void execute(String methodName, Vector params) {
		if (methodName.equals("generate")) {
			String content = (String) params.get(0);
			final int nCallback = (Integer) params.get(1);
			try {
				BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
				int[] pixels = new int[SIZE * SIZE];
				for (int y = 0; y < SIZE; y++) {
					for (int x = 0; x < SIZE; x++) {
						// Pixels are stored row by row: (x 3, y 1) lands at index 1 * 400 + 3 =
						// 403, the order createBitmap reads.
						pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
				// One file per content, so the engine's texture cache never shows an older code.
				final File file = new File(AppActivity.mInstance.getFilesDir(), "qrcode_" + Integer.toHexString(content.hashCode()) + ".png");
				FileOutputStream fos = new FileOutputStream(file);
				// The quality value is ignored for PNG, which is lossless.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
				AppActivity.mInstance.runOnGLThread(new Runnable() {
					public void run() {
						// Posted because Lua runs on the GL thread; file is final so that the
						// runnable can capture it.
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(nCallback, file.getAbsolutePath());
					}
				});
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
