package com.dradetor.framework.picture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dradetor.burroframework.picture.ImageTools;
import com.dradetor.framework.R;
import com.dradetor.framework.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the framework's screens that take a picture: showSourceDialog offers the camera or the
 * gallery (and, with crop, a square cut of the picture afterwards); the picture comes to
 * onPictureSelected as a file path, scaled and compressed for upload by burroframework's
 * ImageTools. The camera's file survives a recreation of the screen.
 */
public class SelectPictureActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 0x5e1;
    private static final int REQUEST_GALLERY = 0x5e2;
    private static final int REQUEST_CROP = 0x5e3;
    private static final String KEY_CAMERA_FILE = "select_picture_camera_file";
    private static final String KEY_CROP = "select_picture_crop";

    private String cameraFile;
    private boolean crop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraFile = savedInstanceState.getString(KEY_CAMERA_FILE);
            crop = savedInstanceState.getBoolean(KEY_CROP);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CAMERA_FILE, cameraFile);
        outState.putBoolean(KEY_CROP, crop);
    }

    /**
     * Asks where the picture comes from: the camera or the gallery.
     *
     * @param crop whether the picture is cut to a square before it is handed on
     */
    protected void showSourceDialog(boolean crop) {
        this.crop = crop;
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            pickFromGallery();
                        }
                    }
                })
                .show();
    }

    private void takePhoto() {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, "picture_" + System.currentTimeMillis() + ".jpg");
        cameraFile = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageTools.cameraOutputUri(this, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.tip_start_system_camera_fail, Toast.LENGTH_LONG).show();
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_GALLERY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The picture that was taken or picked, as a file path ready to upload; null never comes.
     */
    protected void onPictureSelected(String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = cameraFile;
        } else if (requestCode == REQUEST_GALLERY && data != null) {
            path = pickedFile(data.getData());
        } else if (requestCode == REQUEST_CROP) {
            path = cameraFile;
        } else {
            return;
        }
        if (path == null) {
            return;
        }
        if (crop && requestCode != REQUEST_CROP && startCrop(path)) {
            return;
        }
        String scaled = ImageTools.getScaledCompressedImagePath(this, path);
        if (scaled != null) {
            onPictureSelected(scaled);
        }
    }

    /**
     * The picked picture's file: its path in the media store, or a copy in the app's files when
     * the gallery gives no path.
     */
    private String pickedFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        File copy = new File(getFilesDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the system to cut the picture to a square into a new file (the camera file's place);
     * false when no app can.
     */
    private boolean startCrop(String path) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File target = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        try {
            startActivityForResult(intent, REQUEST_CROP);
            cameraFile = target.getAbsolutePath();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
