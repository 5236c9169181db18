/*
 * Prepares picked or captured images for use. It decodes downsampled bitmaps and makes a JPEG copy
 * that is scaled down, rotated per EXIF and re-compressed, targeting about 1000 pixels per side
 * and about 150K. getScaledCompressedImagePath reads the rotation and measures the image without
 * allocating pixels. It then decodes with a sample size and passes the bitmap through
 * JniBitmapHolder for exact scaling and rotation before saveBitmapToFile writes it. A failure
 * shows a toast and returns null, except a failed save, which returns the original path.
 */
package com.dradetor.burroframework.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.StorageUtils;
import com.dradetor.burroframework.view.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageTools {

	/**
	 * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; a missing tag, a flipped
	 * orientation or any read error gives 0.
	 */
	private static int readExifRotation(String filePath) {
		int rotate = 0;

		try {

			ExifInterface exifInterface = new ExifInterface(filePath);

			// Get the current orientation of the image from the exif
			// resource
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Set correct rotate to rotate the image the correct
			// way
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			default:
				rotate = 0;
				break;
			}

			BurroLog.info("RotateImage", "Exif orientation: " + orientation);
			BurroLog.info("RotateImage", "Rotate value: " + rotate);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return rotate;
	}

	

	/**
	 * Returns null for a null path or a missing file; reqWidth and reqHeight must be non-zero
	 * because they divide the measured size.
	 */
	public static Bitmap decodeSampledBitmap(String imagePath, int reqWidth,
			int reqHeight) {
		Bitmap bm = null;
		if (imagePath == null) {
			return bm;
		}

		File file = null;
		try {
			file = new File(imagePath);
			if (file == null || (file != null && !file.exists())) {
				return bm;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return bm;
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		options.inSampleSize = Math.max(options.outWidth / reqWidth,
				options.outHeight / reqHeight);
		// An image smaller than the request on both sides gives 0, for example 800x600 against
		// 1000x1000, and this is raised to 1 so the image decodes at full size; 4000x3000 gives 4.
		if (options.inSampleSize <= 0) {
			options.inSampleSize = 1;
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;

		bm = BitmapFactory.decodeFile(imagePath, options);

		return bm;
	}

	public static String getScaledCompressedImagePath(Context ctx,
			String srcFilePath) {

		String tarFilePath;

		BurroLog.debug("ImageTools",
				"getScaledCompressImagePath(), filePath==" + srcFilePath);

		if (srcFilePath == null) {
			ToastUtil.showToast(ctx,
					R.string.tip_failure_retry,
					Toast.LENGTH_LONG);
			ToastUtil.toast.show();

			tarFilePath = null;
			return tarFilePath;
		}

		tarFilePath = srcFilePath;
		File file = null;
		try {
			file = new File(tarFilePath);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (file == null || file != null && !file.exists()) {
			ToastUtil.showToast(ctx,
					R.string.tip_failure_retry,
					Toast.LENGTH_LONG);
			ToastUtil.toast.show();

			tarFilePath = null;
			return tarFilePath;
		}

		// The rotation is read here because BitmapFactory does not apply the EXIF orientation when
		// it decodes.
		int rotation = readExifRotation(srcFilePath);

		BitmapFactory.Options options = new BitmapFactory.Options();

		// no actual image allocate
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcFilePath, options);

		// sample the bitmap down to roughly 1000 pixels per side
		options.inSampleSize = Math.max(options.outWidth / 1000,
				options.outHeight / 1000);

		// The target size is the original divided by the raw sample size, so 3000x2000 gives
		// sample 3 and a target of 1000x666.
		int minWidth = options.outWidth;
		int minHeight = options.outHeight;
		// An image under 1000 on both sides gives sample 0, so the target stays at the original
		// size.
		if (options.inSampleSize > 0) {
			minWidth = options.outWidth / options.inSampleSize;
			minHeight = options.outHeight / options.inSampleSize;
		}

		BurroLog.debug("ImageTools",
				"getScaledCompressImagePath(), origin picture--- "
						+ "width:" + options.outWidth + ", height:"
						+ options.outHeight);

		// When there is no real downsampling, an unrotated file under 150K is returned as it is,
		// with no copy; any other file is decoded at full size and re-encoded.
		if (options.inSampleSize <= 1) {
			BurroLog.debug("ImageTools",
					"getScaledCompressImagePath(), no scale, use original file");

			options.inSampleSize = 1;

			// donot compress a file less than 150K
			if (file.length() < 150 * 1024 && rotation == 0) {
				return tarFilePath;
			}
		}

		options.inJustDecodeBounds = false;
		// After this decode, outWidth and outHeight hold the decoded size, which can be larger
		// than the target because the decoder uses powers of two: 3000x2000 with sample 3 decodes
		// at 1500x1000.
		Bitmap resultBitmap = BitmapFactory.decodeFile(srcFilePath, options);

		BurroLog.debug("ImageTools",
				"getScaledCompressImagePath(), decode scaled bitmap from file, "
						+ "width=" + options.outWidth + ", height="
						+ options.outHeight + ",  inSampleSize=="
						+ options.inSampleSize);

		// scale down natively if the decoded bitmap is still larger than the target
		if (resultBitmap != null
				&& options.outWidth > minWidth
				&& options.outHeight > minHeight) {
			// resultBitmap is recycled right after storeBitmap, so from here on only the bitmap
			// returned by getBitmap is used.
			JniBitmapHolder bitmapHolder = new JniBitmapHolder();
			bitmapHolder.storeBitmap(resultBitmap);
			resultBitmap.recycle();
			bitmapHolder.scaleBitmap(minWidth, minHeight,
					JniBitmapHolder.ScaleMethod.BilinearInterpolation);
			resultBitmap = bitmapHolder.getBitmap();

			if (resultBitmap != null) {

				BurroLog.debug("ImageTools",
						"scaleBitmapJni, scaled Bitmap width:"
								+ resultBitmap.getWidth() + ", height:"
								+ resultBitmap.getHeight());
			} else {
				BurroLog.debug("ImageTools", "scaleBitmapJni, failed");
			}
		}

		// rotate accord to rotate flag
		if (resultBitmap != null && rotation != 0) {
			BurroLog.debug("ImageTools", "rotateBitmapJni degree:" + rotation);
			JniBitmapHolder jniBitmapHolder = new JniBitmapHolder();
			jniBitmapHolder.storeBitmap(resultBitmap);
			resultBitmap.recycle();

			// Only 90, 180 and 270 can reach this point, which matches readExifRotation; 90 uses
			// the clockwise call and 270 the counter-clockwise one.
			if (rotation == 90) {
				jniBitmapHolder.rotateBitmapCw90();
			} else if (rotation == 180) {
				jniBitmapHolder.rotateBitmap180();
			} else if (rotation == 270) {
				jniBitmapHolder.rotateBitmapCcw90();
			}

			resultBitmap = jniBitmapHolder.getBitmap();
		}

		if (resultBitmap == null) {
			BurroLog.warn("ImageTools",
					"getScaledCompressImagePath(), operate bitmap failure");

			ToastUtil.showToast(ctx,
					R.string.tip_failure_retry,
					Toast.LENGTH_LONG);
			ToastUtil.toast.show();

			tarFilePath = null;
			return tarFilePath;
		}

		// saveBitmapToFile recycles resultBitmap, so the bitmap must not be used after this call;
		// a null return falls back to the unprocessed source path.
		tarFilePath = saveBitmapToFile(resultBitmap);
		if (tarFilePath != null) {
			try {
				BurroLog.debug("ImageTools",
						"getScaledCompressImagePath(), compress to file, "
								+ "file-size=" + new File(tarFilePath).length()
								/ 1024 + "K");

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			BurroLog.warn("ImageTools",
					"getScaledCompressImagePath(), compress fail, use original file");
			tarFilePath = srcFilePath;
		}

		return tarFilePath;
	}

	/**
	 * Writes the bitmap as a JPEG in the storage directory, named by the current milliseconds, and
	 * recycles bm in every case.
	 */
	private static String saveBitmapToFile(Bitmap bm) {

		String saveFileName = StorageUtils.getStorageDir() + "/"
				+ System.currentTimeMillis() + ".jpeg";
		FileOutputStream out = null;
		// Quality starts at 50, and the loop lowers it by 10 and re-encodes while the file is over
		// 150K, giving at most four more passes; at 10 the file is kept whatever its size.
		int quility = 50;

		try {
			out = new FileOutputStream(saveFileName);
			bm.compress(Bitmap.CompressFormat.JPEG, quility, out);
			out.flush();
			out.close();

			// lower the quality until the file is at most 150K or quality reaches 10
			while (new File(saveFileName).length() / 1024 > 150
					&& quility != 10) {
				quility = quility - 10;
				out = new FileOutputStream(saveFileName);
				bm.compress(Bitmap.CompressFormat.JPEG, quility, out);
				out.flush();
				out.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bm.recycle();
				out.close();

				BurroLog.debug("ImageTools",
						"compressImage(), compress quility==" + quility);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		try {
			// Write errors are only logged, so the result depends only on whether the file exists;
			// a file left by an interrupted write still returns its path.
			if (new File(saveFileName).exists()) {
				return saveFileName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The uri a camera is told to write the file through: from Android 7 a file uri can't leave
	 * the app, so the manifest's FileProvider's; before 5 a content uri isn't granted, so the file's.
	 */
	public static Uri cameraOutputUri(Context context, File file) {
		// The authority is the package name plus ".fileprovider", so a FileProvider declared with
		// exactly that authority must cover the file's directory, or getUriForFile throws.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
				? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
				: Uri.fromFile(file);
	}
}
