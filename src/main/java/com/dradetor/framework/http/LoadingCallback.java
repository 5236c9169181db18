package com.dradetor.framework.http;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BaseResponse;

/**
 * A ResponseCallback that takes over a content view for the loading and retry states: while the
 * request runs the loading dialog is shown over it; when the request fails, the content view gives
 * its place to a retry view, and a tap there asks the caller to send the request again (retry,
 * onReload or onRetry, whichever the caller overrides). A success clears the loading state. A null
 * content view leaves only the loading dialog of the showLoadingDialog flag.
 */
public class LoadingCallback<T extends BaseResponse> extends ResponseCallback<T> {

    /** The view this callback takes over. */
    protected final View contentView;
    /** The retry view put in the content view's place when the request failed. */
    protected TextView emptyView;
    /**
     * True only when this callback itself set the content view GONE, so removeEmptyView never
     * reveals a view the caller hid.
     */
    private boolean contentHidden;

    public LoadingCallback(Context context, boolean showLoadingDialog, View contentView) {
        super(context, showLoadingDialog);
        this.contentView = contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is shown even without showLoadingDialog, since a content view means this
        // callback owns the loading state; with the flag, super already showed the same dialog.
        if (contentView != null) {
            removeEmptyView();
            showLoadingDialog();
        }
    }

    @Override
    protected void onSuccess(String json, T result) {
        super.onSuccess(json, result);
        hideLoadingDialog();
        removeEmptyView();
    }

    @Override
    public void onFailure(String error) {
        super.onFailure(error);
        hideLoadingDialog();
        if (contentView != null) {
            showEmptyView(error);
        }
    }

    /** Sends the request again; by default through onReload. */
    protected void retry() {
        onReload();
    }

    /** Sends the request again; by default through onRetry. */
    protected void onReload() {
        onRetry();
    }

    /** Sends the request again; callers override it to repeat their request. */
    protected void onRetry() {
    }

    private void showEmptyView(String error) {
        // The retry view can only take the content view's place inside a ViewGroup parent; a
        // detached content view leaves only the toast.
        if (!(contentView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (emptyView == null) {
            // Made once and reused, so repeated failures update one retry view instead of stacking
            // several.
            emptyView = new TextView(contentView.getContext());
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removed before retry so the content view is back before the new request's
                    // onStart.
                    removeEmptyView();
                    retry();
                }
            });
        }
        emptyView.setText(contentView.getContext().getString(R.string.tip_failure_retry) + "\n" + (error == null ? "" : error));
        if (emptyView.getParent() == null) {
            // Inserted at the content view's index with its layout params, so it sits where the
            // content view was.
            parent.addView(emptyView, parent.indexOfChild(contentView), contentView.getLayoutParams());
        }
        // A content view the caller already hid is left unmarked, so removeEmptyView will not show
        // it.
        if (contentView.getVisibility() != View.GONE) {
            contentView.setVisibility(View.GONE);
            contentHidden = true;
        }
    }

    private void removeEmptyView() {
        if (emptyView != null && emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        // contentHidden is only set when a content view exists, so contentView is non-null here.
        if (contentHidden) {
            contentView.setVisibility(View.VISIBLE);
            contentHidden = false;
        }
    }
}
