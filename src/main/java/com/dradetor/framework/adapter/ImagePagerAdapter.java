/*
 * Feeds a ViewPager with one page per image URL held in an internal list. addUrls and clearUrls
 * change that list and call notifyDataSetChanged, and because getItemPosition answers
 * POSITION_NONE the pager then rebuilds every page. instantiateItem inflates an item layout and
 * binds the image by one of two paths, chosen by the public useLocalCache flag. It then adds the
 * resulting view to the container; that view is also the page key used by isViewFromObject and
 * destroyItem.
 */
package com.dradetor.framework.adapter;

import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dradetor.framework.AppContext;
import com.dradetor.framework.R;
import com.dradetor.framework.utils.ImageLoader2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Backing list for getCount and instantiateItem; addUrls appends to it and clearUrls empties
     * it, but it is never replaced.
     */
    private final List<String> imageUrls = new ArrayList<String>();

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Read each time a page is created, so changing it affects only pages built afterwards.
     */
    public boolean useLocalCache = false;

    // Display an image from url; with the local cache only the image view itself is returned
    private View bindImageView(View itemView, String url) {
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.umeng_comm_imagebrowser_view);
        View result = imageView;

        if (useLocalCache) {

            ((ViewGroup) imageView.getParent()).removeView(imageView);
            ImageLoader2.displayImage(url, imageView);
        } else {
            ProgressBar progressbar = (ProgressBar) itemView.findViewById(R.id.umeng_comm_image_progressbar);

            loadImage(imageView, progressbar, url, false);
            // On this path the whole inflated layout is the page, so the progress bar stays on
            // screen beside the image.
            result = itemView;
        }

        return result;
    }

    private View createItemView(ViewGroup container, String url) {
        final View imgContainer = LayoutInflater.from(container.getContext()).inflate(
                R.layout.umeng_comm_img_browser_item_layout, container, false);

        return bindImageView(imgContainer, url);
    }

    private void loadImage(final ImageView imageView, final ProgressBar progressbar, String url,
                           final boolean useLocalCache) {
        // Shown before the request starts; only the success callback hides it again.
        progressbar.setVisibility(View.VISIBLE);
        try {

            Picasso.with(AppContext.getContext()).load(url).into(imageView, new Callback()
                    {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            progressbar.setVisibility(View.GONE);
                        }
                    });
        } catch (Exception e) {

            // Any exception thrown while starting the request is printed and swallowed, which
            // leaves the page without an image.
            e.printStackTrace();
        }

    }

    /**
     * Clear data
     */
    public void clearUrls() {
        imageUrls.clear();
        this.notifyDataSetChanged();
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Add data
     */
    public void addUrls(List<String> urls) {
        imageUrls.addAll(urls);
        this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after each data
        // change all pages are destroyed and recreated from imageUrls.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View imgContainer = createItemView(container, imageUrls.get(position));
        // The returned view doubles as the page key, which is why isViewFromObject compares by
        // identity and destroyItem casts the key back to a View.
        container.addView(imgContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imgContainer;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
