package com.dradetor.burroframework.picture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dradetor.burroframework.activity.BaseActivity;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.StorageUtils;
import com.dradetor.burroframework.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the screens that take a picture: selectPicture offers the camera or the gallery
 * (ImageSourceClickListener starts either with request code 0 or 1), and the picked picture comes
 * back scaled and compressed by ImageTools to onPictureSelected.
 */
public class SelectPictureActivity extends BaseActivity {
	/** The camera's target file, when external storage is there. */
	Uri capturedImageUri;
	/** The file name for the camera's own result, when there is no external storage. */
	String capturedImageName;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// The camera may take long enough for this activity to be destroyed meanwhile.
		if (savedInstanceState != null) {
			capturedImageUri = savedInstanceState.getParcelable("captured_image_uri");
			capturedImageName = savedInstanceState.getString("captured_image_name");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads both back under the same keys; keep them matched.
		outState.putParcelable("captured_image_uri", capturedImageUri);
		outState.putString("captured_image_name", capturedImageName);
	}

	/**
	 * Asks where the picture comes from: item 0 the camera, item 1 the gallery.
	 */
	public final void selectPicture() {
		new AlertDialog.Builder(this)
				.setItems(new String[] { "拍照", "从相册选择" }, new ImageSourceClickListener(this))
				.show();
	}

	/** Same as selectPicture. */
	public final void showPictureSourceDialog() {
		selectPicture();
	}

	/**
	 * Gets the path of the scaled and compressed picture. By default it hands the path on to
	 * onImageSelected.
	 */
	protected void onPictureSelected(String path) {
		onImageSelected(path);
	}

	protected void onImageSelected(String path) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and request codes other than 0 (camera) and 1 (gallery) are ignored;
		// super runs first in every case.
		if (resultCode != RESULT_OK || (requestCode != 0 && requestCode != 1)) {
			return;
		}
		// path is null when no picture could be found; it is passed on as is.
		String path = requestCode == 0 ? capturedPicturePath(data) : pickedPicturePath(data);
		BurroLog.debug("SelectPictureActivity", "picture: " + path);
		String scaledPath = ImageTools.getScaledCompressedImagePath(this, path);
		// Without a scaled path nothing is reported; the subclass is not told of the failure.
		if (scaledPath != null) {
			onPictureSelected(scaledPath);
		}
	}

	/**
	 * The camera's file, or, without external storage, the bitmap the camera returned, saved
	 * under capturedImageName in the app's files.
	 */
	private String capturedPicturePath(Intent data) {
		if (capturedImageUri != null) {
			// With a target file the camera wrote the picture there, and the intent's data is not
			// read.
			return capturedImageUri.getPath();
		}
		if (data == null || data.getExtras() == null || capturedImageName == null) {
			return null;
		}
		// Without a target file, the camera intent returns its picture as a small Bitmap in the
		// "data" extra.
		Object bitmap = data.getExtras().get("data");
		if (!(bitmap instanceof Bitmap)) {
			return null;
		}
		File file = new File(getFilesDir(), capturedImageName);
		OutputStream out = null;
		try {
			// Quality 100 keeps the returned bitmap as it is; ImageTools scales and compresses it
			// afterwards.
			out = new FileOutputStream(file);
			((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			StreamUtils.close(out);
		}
		return file.getAbsolutePath();
	}

	/**
	 * A file: Uri gives its path, a media Uri the file it stands for; any other content is copied
	 * into the storage folder.
	 */
	private String pickedPicturePath(Intent data) {
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		// A file Uri already names its path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// The DATA column gives the file path behind a media Uri; the path is used only if it
			// is set and the file exists.
			cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String dir = StorageUtils.getStorageDir();
		// Without a storage folder the copy goes to the app's files; the time in ms makes each
		// copy's name new.
		File file = new File(dir != null ? dir : getFilesDir().getAbsolutePath(),
				"pic_pick_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null, and then no picture is reported.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Both streams are closed on every path, including the early null return.
			StreamUtils.close(in);
			StreamUtils.close(out);
		}
		return file.getAbsolutePath();
	}
}
