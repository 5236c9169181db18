/*
 * Handles the choice made in a picture-source dialog: item 0 starts the camera and item 1 starts a
 * content picker for images. Before it launches the camera, it records on the shared
 * SelectPictureActivity where the photo should go. With an SD card this is capturedImageUri, which
 * points to a new empty file in the storage directory; without one it is capturedImageName. Launch
 * failures are caught, logged and shown as a long toast, so they never reach the caller.
 */
package com.dradetor.burroframework.picture;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.StorageUtils;

import java.io.File;

final class ImageSourceClickListener implements DialogInterface.OnClickListener
{

	final SelectPictureActivity activity;
	/**
	 * Only the constructor sets this, and it sets it to false, so this listener never chooses the
	 * crop request code 2.
	 */
	private final boolean useCrop;

	ImageSourceClickListener(SelectPictureActivity activity)
	{
		this.activity = activity;
		this.useCrop = false;
	}

	/**
	 * Set on each click before launching; with useCrop false it becomes 0 for the camera and 1 for
	 * the picker.
	 */
	int requestCode;

	/**
	 * Handles clicks on the Pictures buttons
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
			case 0:
			{
				// The millisecond timestamp gives each camera click its own cache file name.
				String cache_pic_name = "pic_cache_"
						+ String.valueOf(System.currentTimeMillis()) + ".jpg";

				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				if (useCrop)
				{
					requestCode = 2;
				} else
				{
					requestCode = 0;
				}

				if (StorageUtils.isSdcardAvailable())
				{
					BurroLog
							.debug("SelectPictureActivity", "take picture use sdcard");

					try
					{
						// The empty file is created so the camera has a target URI. If creation
						// throws, capturedImageUri keeps its earlier value, which may be null, and
						// that file is still passed as EXTRA_OUTPUT.
						File cache_pic = new File(StorageUtils.getStorageDir(), cache_pic_name);

						if (!cache_pic.exists())
						{
							cache_pic.createNewFile();
						}

						activity.capturedImageUri = Uri.fromFile(cache_pic);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					// cameraOutputUri turns the file into a uri the camera can write through, and
					// the write-grant flag lets the camera app write through a FileProvider
					// content uri.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.capturedImageUri == null ? null
							: ImageTools.cameraOutputUri(activity, new File(activity.capturedImageUri.getPath())));
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				} else
				{
					BurroLog
							.debug(
									"SelectPictureActivity",
									"take picture use internal storage");
					// On this path no EXTRA_OUTPUT is set; only the name is stored on the
					// activity.
					activity.capturedImageName = cache_pic_name;
				}

				try
				{
					activity.startActivityForResult(intent, requestCode);
				} catch (Exception e)
				{
					e.printStackTrace();

					Toast.makeText(activity.context,
							R.string.tip_start_photo_selector_fail,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 1:
			{
				Intent intent = new Intent();
				intent
						.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);

				if (useCrop)
				{
					requestCode = 2;
				} else
				{
					requestCode = 1;
				}

				intent.setType("image/*");
				try
				{
					activity.startActivityForResult(intent, 1);
				} catch (Exception e)
				{
					e.printStackTrace();
					Toast
							.makeText(activity.context,
									R.string.tip_start_system_camera_fail,
									Toast.LENGTH_LONG).show();
				}
				break;
			}
		}

	}

}
