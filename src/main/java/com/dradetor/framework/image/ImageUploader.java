package com.dradetor.framework.image;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.bean.ImageUploadRsp;
import com.dradetor.framework.http.ApiClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.http.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Uploads a picture file to the JSON API ("loji/api/image/upload", form field "image") and posts
 * the outcome on the EventBus as an UploadResultEvent: the stored picture's data, or null data
 * when the file is missing or the upload failed.
 */
public class ImageUploader {

    private static final String UPLOAD_PATH = "loji/api/image/upload";

    /**
     * The outcome of one upload; uploadId is the id the caller gave.
     */
    public static class UploadResultEvent {
        public final int uploadId;
        public final ImageUploadRsp.Data data;

        public UploadResultEvent(int uploadId, ImageUploadRsp.Data data) {
            this.uploadId = uploadId;
            this.data = data;
        }
    }

    private final Context context;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void upload(String path, final int uploadId) {
        RequestParams params = new RequestParams();
        try {
            if (TextUtils.isEmpty(path)) {
                // An empty path takes the same route as a missing file, so the caller still gets
                // one UploadResultEvent with null data.
                throw new FileNotFoundException("no picture");
            }
            // A file the params cannot open ends in the catch below, before any request is sent.
            params.put("image", new File(path));
        } catch (FileNotFoundException e) {
            EventBus.getDefault().post(new UploadResultEvent(uploadId, null));
            return;
        }
        ApiClient.request(context, UrlBuilder.getApiUrl(UPLOAD_PATH), params, ImageUploadRsp.class,
                new ResponseCallback<ImageUploadRsp>(context, true) {
                    @Override
                    protected void onSuccess(String json, ImageUploadRsp result) {
                        EventBus.getDefault().post(new UploadResultEvent(uploadId,
                                isResultOK(result) ? result.data : null));
                    }

                    @Override
                    public void onFailure(String error) {
                        // super shows the error toast; the event is posted even when there is no
                        // context to toast with.
                        super.onFailure(error);
                        EventBus.getDefault().post(new UploadResultEvent(uploadId, null));
                    }
                });
    }
}
