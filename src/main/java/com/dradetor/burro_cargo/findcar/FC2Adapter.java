/*
 * Fills a list of the owner's vehicles. createView inflates a row, createHolder finds its views
 * once and wires the call button, bindView fills them from the item at a position, and onClick
 * reads the phone back. The phone travels in the button's tag, which is set on every bind. One
 * listener can therefore serve every row, and a recycled row dials the driver it currently shows.
 */
package com.dradetor.burro_cargo.findcar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.ImageLoadingAdapter;
import com.dradetor.burro_cargo.util.ImageDisplayHelper;
import com.dradetor.burroframework.adapter.BurroBaseAdapter;
import com.dradetor.framework.bean.FC2ListBean;

import java.util.List;

/**
 * Rows of the owner's own vehicles: driver, plate, type and length, and a call button that asks
 * before dialling the driver (FindCarActivity.showCallDialog).
 */
public class FC2Adapter extends ImageLoadingAdapter implements View.OnClickListener {

    public FC2Adapter(Context context, List<FC2ListBean.DataBean.ListBean> vehicles) {
        super(context, vehicles);
    }

    @Override
    public View createView(int type) {
        return inflater.inflate(R.layout.item_fc2, null);
    }

    @Override
    protected BurroBaseAdapter.ViewHolder createHolder(View view, int type) {
        VehicleHolder holder = new VehicleHolder();
        holder.carPic = (ImageView) view.findViewById(R.id.car_pic);
        holder.driverName = (TextView) view.findViewById(R.id.driver_name);
        holder.vehicleNum = (TextView) view.findViewById(R.id.licence);
        holder.carInfo = (TextView) view.findViewById(R.id.car_info);
        holder.call = view.findViewById(R.id.btn_call);
        // The adapter itself listens on every row's button; which number to dial is decided per
        // click from the tag, not here.
        holder.call.setOnClickListener(this);
        return holder;
    }

    @Override
    protected View bindView(int position, View convertView, ViewHolder viewHolder) {
        VehicleHolder holder = (VehicleHolder) viewHolder;
        Object item = getItem(position);
        if (item != null) {
            FC2ListBean.DataBean.ListBean vehicle = (FC2ListBean.DataBean.ListBean) item;
            holder.driverName.setText(vehicle.getDriverName());
            holder.vehicleNum.setText(vehicle.getVehicleNum());
            // Type and length are joined with a space and 米 (metres): type "Van" with length "4.2"
            // shows "Van 4.2米".
            holder.carInfo.setText(vehicle.getTypeName() + " " + vehicle.getLength() + "米");
            // Set on every bind, even when the phone is null, so a reused row does not keep the
            // previous driver's number.
            holder.call.setTag(vehicle.getContactPhone());
            ImageDisplayHelper.displayImageWithListener(vehicle.getImg(), holder.carPic, imageListener);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // A null or empty phone opens no dialog at all.
        String phone = (String) v.getTag();
        if (phone != null && phone.length() > 0) {
            FindCarActivity.showCallDialog(context, phone);
        }
    }

    public class VehicleHolder extends BurroBaseAdapter.ViewHolder {
        public ImageView carPic;
        public TextView driverName;
        public TextView vehicleNum;
        public TextView carInfo;
        public View call;
    }
}
