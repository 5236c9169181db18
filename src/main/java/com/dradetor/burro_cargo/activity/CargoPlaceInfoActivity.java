/*
 * Collects a loading or unloading place (area, detail address, contact name and phone,
 * coordinates) and hands it back as a CommonAddress posted on the default EventBus. The EXTRA_ROLE
 * flag sets isReceiver, which picks the hints and title and the role string ("2" receiver, "1"
 * otherwise) used to filter and tag locally stored history rows. The area comes back from
 * AddressListActivity through onActivityResult, and the detail address and coordinates come from
 * EditCommonAddressDetailFragment. Saving validates the form, stores a new place in the local
 * CargoPlaceData table and then goes through selectPlace, the same exit a history-row tap takes,
 * which posts the result and finishes.
 */
package com.dradetor.burro_cargo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.bean.CommonAddress;
import com.dradetor.burro_cargo.db.AddressEntity;
import com.dradetor.burro_cargo.db.CargoPlaceData;
import com.dradetor.burro_cargo.db.CargoPlaceDataDao;
import com.dradetor.burro_cargo.db.DbManager;
import com.dradetor.burro_cargo.fragment.EditCommonAddressDetailFragment;
import com.dradetor.burro_cargo.location.AddressPickerApi;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.KeyboardUtils;
import com.dradetor.framework.utils.TextCounter;
import com.dradetor.framework.utils.ValidationUtils;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
完善货物地点信息的活动
 */
public class CargoPlaceInfoActivity extends BaseActivity {

    /**
     * Boolean flag read into isReceiver; true gives the unloading hints, the receive title and
     * role "2", while false or absent gives role "1".
     */
    public static final String EXTRA_ROLE = "CargoPlaceInfoActivity_cargo_place_info_role";

    public static final String EXTRA_RESULT_INFO = "CargoPlaceInfoActivity_result_cargo_place_info";

    /**
     * 指定的初始货物信息
     */
    public static final String EXTRA_CACHED_INFO = "CargoPlaceInfoActivity_cached_cargo_place_info";

    /**
     * Request code for AddressListActivity; onActivityResult reads the chosen area only under this
     * code.
     */
    public final static int REQUEST_CODE_AREA = 525;

    private View savedPlaceLayout;
    private ImageView arrowImage;
    private TextView areaText;
    private TextView detailAddressText;
    /**
     * 联系人
     */
    private EditText nameEdit;
    /**
     * 联系手机号
     */
    private EditText phoneEdit;

    /**
     * Rows stored for the current role, loaded once in loadHistory. The adapter holds this same
     * list instance, so a clicked position indexes both, and saveAndReturn checks it for
     * duplicates and for the 20-row cap.
     */
    private List<CargoPlaceData> historyPlaces = new ArrayList<>();

    private HistoryPlaceAdapter historyAdapter;

    private boolean isReceiver;

    /**
     * Coordinates saved with a new place: copied from the cached info, set by the map picker, left
     * at 0 when neither supplies them, or set to -1 when the picker reports no location.
     */
    private double latitude;
    private double longitude;

    /**
     * The boolean passed as shipplace is stored under EXTRA_ROLE and read back as isReceiver, so
     * true opens the receiver form. The launch goes through the host's activity, so the request
     * code is seen by the activity rather than by the fragment.
     */
    public static void start(Fragment host, boolean shipplace, CommonAddress cachedInfo, int requestCode) {
        Intent intent = new Intent(host.getActivity(), CargoPlaceInfoActivity.class);
        intent.putExtra(EXTRA_ROLE, shipplace);
        intent.putExtra(EXTRA_CACHED_INFO, cachedInfo);
        host.getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_cargo_place_info);

            isReceiver = getIntent().getBooleanExtra(EXTRA_ROLE, false);

            TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);

            areaText = (TextView) findViewById(R.id.tv_areas);
            arrowImage = (ImageView) findViewById(R.id.iv_address_arrow);
            areaText.setOnClickListener(this);

            detailAddressText = (TextView) findViewById(R.id.tv_deatil_address);
            detailAddressText.setOnClickListener(this);

            nameEdit = (EditText) findViewById(R.id.et_cargo_user_name);
            // Limits the contact name to Chinese characters by rolling back any edit that fails
            // validation.
            nameEdit.addTextChangedListener(new ChineseOnlyWatcher());
            phoneEdit = (EditText) findViewById(R.id.et_cargo_user_phone);

            savedPlaceLayout = findViewById(R.id.layout_saved_place);

            // Only receiver mode overrides the hints; the other mode keeps the layout's own hints
            // and changes just the title.
            if (isReceiver) {
                detailAddressText.setHint(R.string.input_unload_cargo_place_info_tip);
                nameEdit.setHint(R.string.input_unload_cargo_person_name_tip);
                phoneEdit.setHint(R.string.input_unload_cargo_person_phone_tip);
                titleBarView.setTitle(R.string.receive_address);
            } else {
                titleBarView.setTitle(R.string.delivery_address);
            }
            areaText.requestFocus();
            titleBarView.setOnBackClickListener(this);
            findViewById(R.id.btn_save).setOnClickListener(this);
            findViewById(R.id.layout_common_address).setOnClickListener(this);

            // Cached values prefill the form, including coordinates that a later save stores
            // unless the user picks a new location.
            loadCachedInfo();
            loadHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
        加载历史货物信息
     */
    private void loadHistory() {

        // History is filtered by the same role string that saveAndReturn writes, so each mode sees
        // only its own places.
        CargoPlaceDataDao dao = DbManager.getInstance().getCargoPlaceDataDao();
        if (isReceiver) {
            historyPlaces = dao.queryBuilder().where(CargoPlaceDataDao.Properties.role.eq("2")).list();
        } else {
            historyPlaces = dao.queryBuilder().where(CargoPlaceDataDao.Properties.role.eq("1")).list();
        }
        // With no history the label and divider are hidden, and the list never receives an
        // adapter.
        if (null != historyPlaces && !historyPlaces.isEmpty()) {
            RecyclerView historyList = (RecyclerView) findViewById(R.id.rv_history_place);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            // 纵向排列
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            historyList.setLayoutManager(layoutManager);

            historyAdapter = new HistoryPlaceAdapter(context, historyPlaces);
            historyAdapter.setItemClickListener(new HistoryPlaceAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The position comes from the view tag set in onBindViewHolder.
                    CargoPlaceData entity = historyPlaces.get(position);
                    if (entity != null) {
                        selectPlace(entity);
                    }
                }
            });
            try {
                historyList.setAdapter(historyAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            View commonTitleText = findViewById(R.id.tv_common_place_label);
            commonTitleText.setVisibility(View.GONE);
            View dividerView = findViewById(R.id.common_place_divider);
            dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the result from a stored place. Coordinates are copied only when present; otherwise
     * they keep CommonAddress's defaults. Name and phone are taken from the form fields.
     */
    private void selectPlace(CargoPlaceData entity) {

        CommonAddress cargoPlaceInfo = new CommonAddress();
        cargoPlaceInfo.address = entity.getAddress();
        cargoPlaceInfo.area = entity.getArea();
        Double latitude = entity.getLatitude();
        if (null != latitude) {
            cargoPlaceInfo.latitude = latitude;
        }
        Double longitude = entity.getLongitude();
        if (null != longitude) {
            cargoPlaceInfo.longitude = longitude;
        }

        // Type carries the stored role string, "1" or "2".
        cargoPlaceInfo.type = entity.getRole();
        // Name and phone always come from the form, even for a history row, so a contact typed
        // before tapping a row is carried into the result without validation.
        cargoPlaceInfo.name = nameEdit.getText().toString();
        cargoPlaceInfo.phone = phoneEdit.getText().toString();

        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_INFO, cargoPlaceInfo);
        // Subscribers to the default EventBus receive the CommonAddress. The keyboard is then
        // hidden before the activity finishes.
        EventBus.getDefault().post(cargoPlaceInfo);
        KeyboardUtils.hideSoftInput(this);
        finish();
    }

    /*
       装载并显示缓存的货物信息
     */
    private void loadCachedInfo() {
        // Without cached info every field stays empty and the coordinates stay 0.
        CommonAddress cachedInfo = (CommonAddress) getIntent().getSerializableExtra(EXTRA_CACHED_INFO);
        if (null != cachedInfo) {
            areaText.setText(cachedInfo.area);
            detailAddressText.setText(cachedInfo.address);
            nameEdit.setText(cachedInfo.name);
            phoneEdit.setText(cachedInfo.phone);
            latitude = cachedInfo.latitude;
            longitude = cachedInfo.longitude;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results count, so a cancelled area pick keeps the current area.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AREA:
                    if (data != null) {
                        // The chosen area arrives as a string under this key.
                        String area = data.getStringExtra("AddressListActivity_result_address");
                        // The detail address is cleared only when the area really changes: going
                        // from area A to area B clears it and shows B, picking A again keeps it,
                        // and an empty result is ignored.
                        if (!TextUtils.isEmpty(area) && !area.equals(areaText.getText().toString())) {
                            detailAddressText.setText("");
                            areaText.setText(area);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
            case R.id.tv_areas:
                AddressListActivity.startForResult(this, REQUEST_CODE_AREA);
                break;
            case R.id.tv_deatil_address:
                showDetailEditor();
                break;
            case R.id.btn_save:
                saveAndReturn();
                break;
            case R.id.layout_common_address:
                // Toggles the saved-place panel by its current visibility and swaps the arrow
                // image to match.
                if (savedPlaceLayout.isShown()) {
                    savedPlaceLayout.setVisibility(View.GONE);
                    arrowImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_close));
                } else {
                    savedPlaceLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_open));
                }
                break;
            default:
                break;
        }
    }

    private void saveAndReturn() {
        String area = areaText.getText().toString();
        // Each field's hint doubles as the toast message. Checks run area first, then detail
        // address, and stop at the first empty field.
        if (TextUtils.isEmpty(area)) {
            Toast.makeText(this, areaText.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        String detailAddr = detailAddressText.getText().toString();
        if (TextUtils.isEmpty(detailAddr)) {
            Toast.makeText(this, detailAddressText.getHint().toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only area, address, coordinates and role are stored; name and phone are not part of the
        // saved row.
        CargoPlaceData entity = new CargoPlaceData();
        entity.setArea(area);
        entity.setAddress(detailAddr);

        entity.setLatitude(latitude);
        entity.setLongitude(longitude);

        if (isReceiver) {
            entity.setRole("2");
        } else {
            entity.setRole("1");
        }

        // The duplicate test relies on CargoPlaceData's equality, and a place already in the list
        // is not inserted again.
        if (!historyPlaces.contains(entity)) {
            final CargoPlaceDataDao dao = DbManager.getInstance().getCargoPlaceDataDao();

            // With 20 or more rows loaded, the first row of the list is deleted before the insert;
            // for example, 20 rows lose one and gain one, leaving 20.
            if (null != historyPlaces && historyPlaces.size() >= 20) {
                dao.delete(historyPlaces.get(0));
            }
            dao.insert(entity);
        }

        // New and already stored places both leave through selectPlace; coordinates are never null
        // here because they come from primitive fields.
        selectPlace(entity);
    }

    private void showDetailEditor() {
        // The detail editor needs an area first; otherwise only a toast is shown.
        if (TextUtils.isEmpty(areaText.getText().toString())) {
            Toast.makeText(context, R.string.input_area_info_first, Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        EditCommonAddressDetailFragment fragment = EditCommonAddressDetailFragment.newInstance(true);
        fragment.setAddressPickListener(new AddressPickerApi.AddressPickListener() {
            @Override
            public void onLocationPicked(LatLng latLng) {
                // A null location is recorded as -1 for both coordinates.
                if (latLng != null) {
                    latitude = latLng.latitude;
                    longitude = latLng.longitude;
                } else {
                    latitude = -1;
                    longitude = -1;
                }
            }

            @Override
            public void onAddressPicked(AddressEntity searchInfo) {
                if (searchInfo != null) {
                    String cityName = TextCounter.nullToEmpty(searchInfo.getCityName());
                    String countyName = TextCounter.nullToEmpty(searchInfo.getCountyName());
                    String result;
                    // Equal names collapse to one, so city X with county X shows "X", while city X
                    // with county Y shows "X Y". Null names count as empty strings.
                    if (cityName.equals(countyName)) {
                        result = countyName;
                    } else {
                        result = cityName + " " + countyName;
                    }
                    areaText.setText(result);
                }
            }
        });
        // The fragment writes into these views directly; no icon view is given.
        fragment.setRegionView(areaText);
        fragment.setDetailAddressView(detailAddressText);
        fragment.setIconView((ImageView) null);
        fragment.show(fragmentManager, "EditCommonAddressDetailFragment");
    }

    /**
     * Shows stored places in a RecyclerView and reports taps through ItemClickListener, with the
     * row position carried in the item view's tag.
     */
    static class HistoryPlaceAdapter
            extends RecyclerView.Adapter<HistoryPlaceAdapter.HistoryViewHolder> {

        private LayoutInflater inflater;

        private List<CargoPlaceData> places;

        private ItemClickListener itemClickListener;

        public HistoryPlaceAdapter(Context context, List<CargoPlaceData> entities) {
            inflater = LayoutInflater.from(context);
            this.places = entities;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_history_place_info, parent, false);
            HistoryViewHolder holder = new HistoryViewHolder(itemView);
            return holder;
        }

        public void setItemClickListener(ItemClickListener listener) {
            itemClickListener = listener;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            CargoPlaceData entity = places.get(position);
            if (null != entity) {
                // The area goes into addressText and the detail address into phoneText.
                holder.addressText.setText(entity.getArea());
                holder.phoneText.setText(entity.getAddress());

                // The listener is attached only if it was set before binding, and one listener
                // instance serves every row.
                if (itemClickListener != null) {
                    holder.itemView.setTag(position);
                    holder.itemView.setOnClickListener(itemClickListener);
                }
            }
        }

        /**
         * Replaces the list without notifying the view; the caller has to call
         * notifyDataSetChanged for the change to show.
         */
        public void setPlaces(List<CargoPlaceData> places) {
            this.places = places;
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return null != places ? places.size() : 0;
        }

        public static class HistoryViewHolder extends RecyclerView.ViewHolder {

            public TextView addressText;
            public TextView phoneText;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                addressText = (TextView) itemView.findViewById(R.id.tv_address);
                phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            }
        }

        /**
         * Base click handler that unboxes the Integer tag as the position and forwards it to
         * onItemClick, which subclasses override. A view without an Integer tag fails when
         * unboxing.
         */
        static class ItemClickListener implements View.OnClickListener {

            public void onItemClick(View v, int position) {
            }

            @Override
            public void onClick(View v) {
                onItemClick(v, (int) v.getTag());
            }
        }
    }

    /*
        此文本输入框仅接受汉字
     */
    class ChineseOnlyWatcher implements TextWatcher {

        /**
         * Snapshot of the last all-Chinese text and the offset where the following change began,
         * used to undo a rejected edit.
         */
        private String lastValidText;
        private int lastCursor;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The snapshot is taken only when the text before the change is non-empty and all
            // Chinese, so a rejected edit restores the last accepted name.
            if (!TextUtils.isEmpty(s) && ValidationUtils.isAllChinese(s.toString())) {
                lastValidText = s.toString();
                lastCursor = start;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (null != editable) {
                String text = editable.toString();
                // A failing edit restores the snapshot and puts the caret at the recorded offset.
                // setText runs this watcher again on the restored text.
                if (!TextUtils.isEmpty(text) && !ValidationUtils.isValidChineseInput(text)) {
                    nameEdit.setText(lastValidText);
                    nameEdit.setSelection(lastCursor);

                    ToastHelper.makeText(context, R.string.input_Chinese_character_tip, Toast.LENGTH_SHORT).show();
                }
                // Clearing the field resets the snapshot, so an invalid first entry after clearing
                // rolls back to empty rather than to the earlier name.
                if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(lastValidText)) {
                    lastValidText = "";
                }
            }
        }
    }
}
