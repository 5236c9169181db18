/*
 * Lets the user pick photos of a signed receipt for an order, uploads each photo as soon as it is
 * picked, and submits the collected server image names. The grid is backed by imageUrls: server
 * thumbnails (http URLs) come first, then local paths, then an ADD_IMAGE_ICON marker cell that is
 * added while the list holds fewer than 16 entries. A pick arrives through onPictureSelected,
 * which starts ImageUploader and updates the grid straight away. The upload result comes back
 * later over EventBus in onEventMainThread, which records the returned name in imgNames and
 * reveals the submit bar. editIndex, set when a grid cell is tapped, is shared by these two steps
 * to choose between appending and replacing.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.adapter.SignImageAdapter;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.ImageUploadRsp;
import com.dradetor.framework.bean.QuerySignReceiptRsp;
import com.dradetor.framework.image.ImageUploader;
import com.dradetor.framework.http.ApiClient2;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UploadSignImgActivity extends SelectPictureActivity implements View.OnClickListener
{
    /**
     * These extra keys double as the keys for saved instance state.
     */
    private static final String ORDER_ID_EXTRA = "orderID";
    private static final String QUERY_SIGN_RECEIPT_RSP_EXTRA = "querySignReceiptRsp";
    private static final String IS_CARGO_EXTRA = "is_cargo";
    private static final String IS_UPLOAD_EXTRA = "extra_is_upload";
    private static final String IMG_LIST_EXTRA = "imgList";
    private static final String ID_EXTRA = "id";
    /**
     * A marker string kept inside imageUrls to stand for the add cell; it is never a path or a
     * URL.
     */
    public static final String ADD_IMAGE_ICON="add_image_icon";

    private String orderId;
    private QuerySignReceiptRsp signReceiptRsp;
    /**
     * onCreate overwrites this with the extra, whose default there is false; every starter in this
     * class puts true.
     */
    private boolean isUpload = true;
    private TextView tipTextView;
    /**
     * Passed to each ImageUploader.upload call and reset to -1 after every upload result. It is
     * read from the "id" extra, which none of the starters here set.
     */
    private int uploadId=-1;
    private ArrayList<String> imageUrls=new ArrayList<String>();
    /**
     * Holds one entry for each server thumbnail, in the same order, with the full image at index i
     * for thumbnail i. Only the receipt ever fills it.
     */
    private ArrayList<String> originalImageUrls=new ArrayList<String>();
    /**
     * Server names returned by finished uploads. Submit sends exactly this list, and it is kept
     * across saved state.
     */
    private ArrayList<String> imgNames=new ArrayList<>();

    private SignImageAdapter imageAdapter;
    private ImageUploader imageUploader;
    private GridView gridView;
    private boolean isCargo=false;
//    正在编辑的图片的下标
    private int editIndex=-1;

    /**
     * The only starter that passes isCargo, and the only one that does not ask for a result.
     */
    public static void startWithReceipt(Activity context, String orderId, QuerySignReceiptRsp signReceiptRsp, boolean isCargo)
    {
        Intent intent = new Intent(context, UploadSignImgActivity.class);
        intent.putExtra(QUERY_SIGN_RECEIPT_RSP_EXTRA, signReceiptRsp);
        intent.putExtra(IS_CARGO_EXTRA, isCargo);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_UPLOAD_EXTRA, true);
        context.startActivity(intent);
    }

    /**
     * With no receipt, the grid starts with the add cell alone, unless the screen is a cargo one.
     */
    public static void startForOrderId(Activity context, String orderId,int requestCode)
    {
        Intent intent = new Intent(context, UploadSignImgActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_UPLOAD_EXTRA, true);
        context.startActivityForResult(intent,requestCode);
    }

    public static void startForOrderIdFromFragment(Fragment context, String orderId,int requestCode)
    {
        Intent intent = new Intent(context.getActivity(), UploadSignImgActivity.class);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_UPLOAD_EXTRA, true);
        context.startActivityForResult(intent,requestCode);
    }

    public static void startWithReceiptFromFragment(Fragment context, String orderId, QuerySignReceiptRsp signReceiptRsp, int requestCode)
    {
        Intent intent = new Intent(context.getActivity(), UploadSignImgActivity.class);
        intent.putExtra(QUERY_SIGN_RECEIPT_RSP_EXTRA, signReceiptRsp);
        intent.putExtra(ORDER_ID_EXTRA, orderId);
        intent.putExtra(IS_UPLOAD_EXTRA, true);
        context.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_upload_sign_img_sixteen);
        autoUnbind=false;

        if (getIntent() != null)
        {
            isCargo = getIntent().getBooleanExtra(IS_CARGO_EXTRA, false);
            orderId = getIntent().getStringExtra(ORDER_ID_EXTRA);
            signReceiptRsp = (QuerySignReceiptRsp) getIntent().getSerializableExtra(QUERY_SIGN_RECEIPT_RSP_EXTRA);
            isUpload = getIntent().getBooleanExtra(IS_UPLOAD_EXTRA, false);
            uploadId=getIntent().getIntExtra(ID_EXTRA, -1);
        }

        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        tipTextView = (TextView) findViewById(R.id.top_tip);
        gridView = (GridView) findViewById(R.id.upload_Sign_img_gridView);
        if (imageUploader == null) {
            imageUploader = new ImageUploader(context);
        }


        if (isUpload)
        {
            titleBarView.setTitle(R.string.upload_sign_img);
        }
        else
        {
            titleBarView.setTitle(R.string.check_sign_img);
        }
        tipTextView.setVisibility(View.VISIBLE);
        // The submit bar stays hidden until the first successful upload result arrives.
        findViewById(R.id.layout_bottom_submit).setVisibility(View.GONE);

        findViewById(R.id.btn_submit).setOnClickListener(this);


        imageAdapter=new SignImageAdapter(context,imageUrls);
        imageAdapter.setOnClickListener(this);
        gridView.setAdapter(imageAdapter);

        // Despite its name, this call fills the grid cells. It has to run after the adapter is
        // created because it calls notifyDataSetChanged.
        checkCameraPermission();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An http prefix marks a server thumbnail, which opens the viewer along with its
                // full image. Only server items have a matching index in originalImageUrls.
                if (imageUrls.get(position).startsWith("http"))
                {
                    ImageViewActivity.launch(context,imageUrls.get(position),originalImageUrls.get(position));
                }
                else
                {
                    // The add icon cell appends instead of editing.
                    if (ADD_IMAGE_ICON.equals(imageUrls.get(position)))
                    {
                        // editIndex -1 means the next picked image is appended; a local image cell
                        // is replaced instead.
                        editIndex=-1;
                    }
                    else
                    {
                        editIndex=position;
                    }
                    showSourceDialog(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void checkCameraPermission()
    {
        // With a receipt, the cells are rebuilt from imgs300 and imgs side by side, so imgs needs
        // at least as many entries as imgs300. For example, 3 thumbnails on a non-cargo screen
        // give 3 http cells plus the add cell, 4 entries in all.
        if (signReceiptRsp != null) {
            imageUrls.clear();
            originalImageUrls.clear();
            if (signReceiptRsp.imgs300!=null)
            {
                if (signReceiptRsp.imgs300.size()>0)
                {
                    for (int i=0;i<signReceiptRsp.imgs300.size();i++)
                    {
                        imageUrls.add(signReceiptRsp.imgs300.get(i));
                        originalImageUrls.add(signReceiptRsp.imgs.get(i));
                    }
                }
                // Cargo screens never get an add cell, so they can only view images.
                if (imageUrls.size()<16&&!isCargo)
                {
                    imageUrls.add(ADD_IMAGE_ICON);
                }
                imageAdapter.notifyDataSetChanged();
            }

        } else {

                // The contains check stops a second add cell from appearing when this runs again,
                // as it does from onRestoreInstanceState.
                if (imageUrls.size()<16&&!isCargo&&!imageUrls.contains(ADD_IMAGE_ICON))
                {
                    imageUrls.add(ADD_IMAGE_ICON);
                }


            imageAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onPictureSelected(String path)
    {
        // The upload starts with the current uploadId before the path is checked, so an empty path
        // is still handed to the uploader.
        imageUploader.upload(path, uploadId);
        if (! TextUtils.isEmpty(path)){
            // The trailing add cell is dropped first so that an appended image lands before it,
            // then added back while there are fewer than 16 entries. For example, [a, b, ADD] with
            // c picked becomes [a, b], then [a, b, c], then [a, b, c, ADD]. With 15 images plus
            // ADD, adding one leaves 16 images and no add cell.
            if (imageUrls.get(imageUrls.size()-1).equals(ADD_IMAGE_ICON))
            {

                imageUrls.remove(imageUrls.size()-1);

            }

            if (editIndex==-1)
            {
                imageUrls.add(path);
            }
            else
            {
//                编辑
                imageUrls.set(editIndex,path);
            }

            if (imageUrls.size()<16)
            {
                imageUrls.add(ADD_IMAGE_ICON);

            }
            imageAdapter.notifyDataSetChanged();


        }

    }

    @Override protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // checkCameraPermission rebuilds the cells from the restored receipt; with no receipt it
        // adds the add icon only if it is not already there.
        if (savedInstanceState!=null)
        {
            // Restored values replace the ones onCreate read from the Intent, including imgNames,
            // so a later submit still sends the uploads made before the restart.
            signReceiptRsp=(QuerySignReceiptRsp) savedInstanceState.getSerializable(QUERY_SIGN_RECEIPT_RSP_EXTRA);
            imgNames=(ArrayList<String>)savedInstanceState.getSerializable(IMG_LIST_EXTRA);
            orderId=savedInstanceState.getString(ORDER_ID_EXTRA);
            isUpload=savedInstanceState.getBoolean(IS_UPLOAD_EXTRA);
            uploadId=savedInstanceState.getInt(ID_EXTRA,-1);
        }

        // The grid is rebuilt before the base class restores its own state.
        checkCameraPermission();

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        if (outState==null)
        {
            outState=new Bundle();
        }

        outState.putSerializable(QUERY_SIGN_RECEIPT_RSP_EXTRA,signReceiptRsp);
        outState.putString(ORDER_ID_EXTRA,orderId);
        outState.putBoolean(IS_UPLOAD_EXTRA,isUpload);
        outState.putSerializable(IMG_LIST_EXTRA,imgNames);
        outState.putInt(ID_EXTRA,uploadId);

        super.onSaveInstanceState(outState);
    }

    @Override public void onClick(View view)
    {
        int id=view.getId();
        if (id==R.id.btn_submit)
        {
            // Submit does nothing until at least one upload has returned a name.
            if (imgNames!=null&&imgNames.size()>0)
            {
                ApiClient2.uploadSignImages(context, orderId, imgNames, new ResponseCallback<BaseResponse>(context,true){
                    @Override protected void onSuccess(String from, BaseResponse obj)
                    {
                        // On a result that is not OK the activity stays open, so the user can
                        // submit again.
                        if (isResultOK(obj))
                        {
                            Toast.makeText(mContext,R.string.upload_sign_img_success,Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        }

                    }
                });
            }
        }
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, which makes it safe to touch views
     * here.
     */
    public void onEventMainThread(ImageUploader.UploadResultEvent event)
    {
        synchronized (imgNames) {

            ImageUploadRsp.Data data = event.data;
            if (data != null)
            {
                findViewById(R.id.layout_bottom_submit).setVisibility(View.VISIBLE);
                // editIndex is read when the result arrives rather than when the image was picked,
                // so it reflects the most recent tap.
                if (editIndex==-1)
                {
                    imgNames.add(data.imgName);
                }
                else
                {
//                    编辑
                    int serverImageCount = (signReceiptRsp != null && signReceiptRsp.imgs300 != null) ? signReceiptRsp.imgs300.size() : 0;
                    // imgNames holds only this session's uploads, while grid positions count the
                    // receipt images first, so the server count is subtracted. For example, with 2
                    // receipt images, editing cell 3 replaces imgNames[1].
                    imgNames.set(editIndex-serverImageCount,data.imgName);
                }

                if (imageAdapter!=null)
                {
                    imageAdapter.notifyDataSetChanged();
                }

            }
            else
            {
                Logger.log("******************** upload image back error");
            }


        }


        // The reset runs after every result, including a failed one with null data.
        uploadId=-1;
    }

    @Override
    public void onResume()
    {
        super.onResume();
     }

}
