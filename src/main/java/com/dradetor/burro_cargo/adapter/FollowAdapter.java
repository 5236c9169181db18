/*
 * Binds followed-owner records to rows showing an avatar, name, company, license plate, two
 * verification icons, a star rating and a follow checkbox. createHolder caches the main views, and
 * bindView fills them from an OwnerResponse.FollowItem. The avatar loads through the shared
 * ImageLoader with the adapter's inherited image listener. Clicks on the checkbox go to the
 * listener passed to the constructor, which can read the clicked record back from the checkbox
 * tag.
 */
package com.dradetor.burro_cargo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.util.DisplayOptions;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.protobuf.OwnerResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public final class FollowAdapter extends ImageLoadingAdapter {
    /**
     * Shared by every row's follow checkbox; supplied by the caller and not replaced afterwards.
     */
    private View.OnClickListener clickListener;

    public FollowAdapter(Context context, List items, View.OnClickListener l) {
        super(context, items);
        this.clickListener = l;
    }

    @Override
    public View createView(int position) {
        View view = inflater.inflate(R.layout.follow_item, null);
        return view;
    }

    @Override
    protected View bindView(int position, View contentView, ViewHolder viewHolder) {
        // A null item leaves the row untouched and returns it as is.
        Object item = getItem(position);
        if (item != null) {
            OwnerResponse.FollowItem follow = (OwnerResponse.FollowItem) item;
            FollowViewHolder holder = (FollowViewHolder) viewHolder;
            String url = follow.getImgSmall();
            ImageView avatar = holder.avatar;
            ImageLoadingListener baseListener = this.imageListener;
            // 视图自带的监听器存在时，把基础监听器交给它转发
            ImageDisplayHelper.ProgressLoadingListener viewListener = ImageDisplayHelper.ProgressLoadingListener.wrap(avatar);
            // When wrap yields null, the base listener is passed to displayImage directly, so the
            // adapter's listener receives the load events either way.
            ImageLoadingListener listener = viewListener;
            if (listener != null) {
                viewListener.setDelegate(baseListener);
            } else {
                listener = baseListener;
            }
            ImageLoader.getInstance().displayImage(url, avatar, DisplayOptions.avatarOptions, listener);
            holder.name.setText(follow.getName());
            holder.companyName.setText(follow.getCompanyName());
            holder.carLicense.setText(follow.getLicense());
            // Each auth icon shows when its check is passed.
            if (follow.getRealNameAuth()) {
                holder.realNameIcon.setVisibility(View.VISIBLE);
            } else {
                holder.realNameIcon.setVisibility(View.INVISIBLE);
            }
            if (follow.getLicenseAuth()) {
                holder.licenseIcon.setVisibility(View.VISIBLE);
            } else {
                holder.licenseIcon.setVisibility(View.INVISIBLE);
            }

            int star = ((OwnerResponse.FollowItem) item).getStar();
            // Star images are found by string tags "0", "1" and so on within the row; e.g. star 3
            // fills the views tagged "0", "1" and "2" with the followed drawable, and a tag absent
            // from the layout is skipped. A star of zero or less changes no image.
            for (int i = 0; i < star; i++) {
                String tag = String.valueOf(i);
                ImageView starImage = (ImageView) contentView.findViewWithTag(tag);
                if (starImage != null) {
                    starImage.setImageResource(R.drawable.me_followed);
                }
            }

            // The checkbox is looked up on each bind rather than cached in the holder; its tag
            // carries the whole FollowItem for the click listener.
            CheckBox followBox = (CheckBox) contentView.findViewById(R.id.btn_follow);
            followBox.setOnClickListener(clickListener);
            followBox.setTag(item);
        }
        return contentView;
    }

    @Override
    protected ViewHolder createHolder(View view, int position) {
        FollowViewHolder holder = new FollowViewHolder();
        holder.avatar = (ImageView) view.findViewById(R.id.avatar);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.companyName = (TextView) view.findViewById(R.id.company_name);
        holder.carLicense = (TextView) view.findViewById(R.id.car_licence);
        holder.realNameIcon = (ImageView) view.findViewById(R.id.ic_shi);
        holder.licenseIcon = (ImageView) view.findViewById(R.id.ic_car);
        return holder;
    }

    public final class FollowViewHolder extends ViewHolder {
        public ImageView avatar;// 头像
        public TextView name;// 车主姓名
        public TextView companyName;// 公司名
        public TextView carLicense;// 车牌

        public ImageView realNameIcon;// 实名认证图标
        public ImageView licenseIcon;// 车辆认证图标
    }

}
