/*
 * Drives an address search box inside an EditAddressDetailFragment. Empty input lists the Address
 * rows saved for the current city in the local database, in reverse query order. Typed input
 * starts a Baidu PoiSearch in that city, and the results arrive in PoiResultListener.
 * PoiResultListener, ItemClickListener, ClearAllClickListener and ShowKeyboardTask read and write
 * this object's package-private fields, chiefly poiList, adapter, historyItems, lastQuery and
 * footerAttached, so one list view alternates between history and search results. The constructor
 * wires click, focus and item-click handlers but does not add itself as the input's TextWatcher,
 * and setCheckIcon must be called before any row is tapped.
 */
package com.dradetor.burro_cargo.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.adapter.PoiSuggestionAdapter;
import com.dradetor.burro_cargo.data.Address;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.dradetor.burro_cargo.fragment.EditAddressDetailFragment;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public final class AddressSearchController implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {
    TextView addressView;

    Context context;

    ImageView checkIcon;
    EditAddressDetailFragment fragment;
    /**
     * Address rows last loaded for the city; ClearAllClickListener deletes exactly these rows.
     */
    List<Address> historyItems;
    private Animation fadeInAnim;
    private Animation fadeOutAnim;
    EditText inputField;
    ListView resultList;
    /**
     * Holds the return value of searchInCity and is set back to false when PoiResultListener gets
     * a result.
     */
    boolean searching;
    private PoiSearch poiSearch;
    OnGetPoiSearchResultListener poiListener = new PoiResultListener(this);
    String selectedAddress;
    PoiInfo selectedPoi;
    ImageView clearButton;
    TextView cityView;
    PoiSuggestionAdapter adapter;
    /**
     * Shared by history and search results; ItemClickListener takes the tapped row from it by
     * position.
     */
    ArrayList<PoiInfo> poiList;
    /**
     * Keyword of the last search sent; typing the same text again while poiList has items sends no
     * new search.
     */
    String lastQuery;
    Animation loadingAnim;
    SelectionListener selectionListener;
    TextView clearAllFooter;
    /**
     * Keeps the clear-all footer from being added twice; PoiResultListener removes the footer and
     * resets this when search results replace history.
     */
    boolean footerAttached;

    public AddressSearchController(EditAddressDetailFragment editAddressDetailFragment,
                                   EditText inputField, ImageView clearButton, ListView resultList,
                                   TextView tv_city, Context context, TextView tv_address) {
        // poiSearch is a fresh instance field here, so this check always passes and each
        // controller gets its own PoiSearch.
        if (poiSearch == null) {
            poiSearch = PoiSearch.newInstance();
        }

        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        this.context = context;
        this.fadeInAnim = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_in);
        this.fadeOutAnim = AnimationUtils.loadAnimation(context,
                android.R.anim.fade_out);

        this.inputField = inputField;
        this.clearButton = clearButton;
        this.resultList = resultList;
        this.cityView = tv_city;
        this.addressView = tv_address;
        this.fragment = editAddressDetailFragment;

        if (clearButton != null) {
            this.clearButton.setOnClickListener(this);
        }
        if (inputField != null) {
            this.inputField.setOnFocusChangeListener(this);
        }
        loadingAnim = AnimationUtils.loadAnimation(this.context,
                R.anim.search_rotate);
        LinearInterpolator linearInterpolator = new LinearInterpolator(); // 匀速
        loadingAnim.setInterpolator(linearInterpolator);

        resultList.setOnItemClickListener(new ItemClickListener(this));

        clearAllFooter = new TextView(this.context);
        clearAllFooter.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        // setHeight takes pixels, so the footer is 68 px tall whatever the screen density.
        clearAllFooter.setHeight(68);
        clearAllFooter.setGravity(Gravity.CENTER);
        clearAllFooter.setTextColor(context.getResources().getColor(
                R.color.footview_textcolor));
        clearAllFooter.setTextSize(15);
        clearAllFooter.setText(R.string.delete_all_search_address);
        clearAllFooter.setOnClickListener(new ClearAllClickListener(this));

    }

    /**
     * Hiding runs only when the button is not already gone, so the fade-out does not replay.
     * Showing needs the field focused and non-blank after trimming, so focusing an empty field
     * keeps the button hidden.
     */
    private void setClearVisibility(int visible) {
        if (visible == View.GONE) {
            if (clearButton.getVisibility() != visible) {
                clearButton.setVisibility(visible);
                clearButton.startAnimation(fadeOutAnim);
            }
        } else {
            if (inputField.isFocused() && clearButton.getVisibility() != visible) {
                String string = inputField.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    return;
                } else {
                    clearButton.setVisibility(visible);
                    clearButton.startAnimation(fadeInAnim);
                }
            }
        }
    }

    /**
     * Rows are matched on the CITY column with the text from getPlaceText, the same value
     * ItemClickListener stores. An empty city skips the query and, like an empty result, leads to
     * the delayed keyboard toggle instead of a list.
     */
    private void loadHistory(String city) {
        List<Address> addresses = null;
        if (!TextUtils.isEmpty(city)) {
            addresses = DatabaseManager.getInstance().getDaoSession()
                    .getAddressDao().queryRaw("WHERE T.'CITY' = ? ", city);
        }

        if (addresses != null) {
            BurroLog.info("list=" + addresses.toString());
        }
        this.historyItems = addresses;
        if (historyItems != null && historyItems.size() > 0) {
            if (poiList == null) {
                poiList = new ArrayList<>();
            }
            poiList.clear();
            // Walking backwards puts the last row of the query result at the top of the list.
            for (int i = historyItems.size() - 1; i >= 0; i--) {
                PoiInfo info = new PoiInfo();
                Address item = historyItems.get(i);
                info.name = item.getName();
                info.address = item.getDetailAddress();
                info.location = new LatLng(item.getLat(), item.getLng());
                poiList.add(info);
            }
            if (adapter == null) {
                adapter = new PoiSuggestionAdapter(context, poiList, null);
            } else {
                adapter.setItems(poiList);
                adapter.notifyDataSetChanged();
            }
            // addFooterView comes before setAdapter, which older Android versions require for
            // footers.
            if (!footerAttached) {
                resultList.addFooterView(clearAllFooter);
                footerAttached = true;
            }
            resultList.setAdapter(adapter);
            resultList.setVisibility(View.VISIBLE);
        } else {
            // With no history the list is left as it is, and ShowKeyboardTask toggles the keyboard
            // 300 ms later.
            inputField.postDelayed(new ShowKeyboardTask(this), 300);
        }
    }

    /**
     * Picks the place name from space-separated text: exactly two parts give the second, any other
     * count gives the first. "ProvinceX CityY" yields "CityY", "CityY" stays whole, and "A B C"
     * yields "A".
     */
    static String getPlaceText(TextView poiText) {
        String tvStr = poiText.getText().toString();
        if (tvStr.contains(" ")) {
            String[] split = tvStr.split(" ");
            if (split.length == 2) {
                tvStr = split[1];
            } else {
                tvStr = split[0];
            }
        } else {
            BurroLog.info("tvStr=" + tvStr + "\ntvStr.length="
                    + tvStr.length());
        }
        return tvStr;
    }

    /**
     * Returns the first space-separated part, so "ProvinceX CityY" gives "ProvinceX"; text made
     * only of spaces splits into nothing and gives null.
     */
    static String getCityText(TextView poiText) {
        String[] split = poiText.getText().toString().split(" ");
        String cityText = null;
        if (split.length > 0) {
            cityText = split[0];
        }
        return cityText;
    }

    public final void setCheckIcon(ImageView icon) {
        checkIcon = icon;
    }

    public final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    @Override
    public final void afterTextChanged(Editable arg0) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start,
            int count, int after) {
    }

    /**
     * Clear button handler. Resetting lastQuery makes the next typed text search again even if it
     * matches the old query.
     */
    @Override
    public final void onClick(View v) {
        inputField.setText("");
        inputField.requestFocus();

        setClearVisibility(View.GONE);
        // An open list is refilled with this city's history; with no place name it is hidden.
        if (resultList != null && resultList.isShown()) {
            String placeText = getPlaceText(cityView);
            if (!TextUtils.isEmpty(placeText)) {
                loadHistory(placeText);
            } else {
                resultList.setVisibility(View.GONE);
            }
        }
        lastQuery = "";
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        setClearVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty text shows history; any other text searches unless it equals lastQuery while poiList
     * already holds items. For the city, getPlaceText is tried first and getCityText second; if
     * both are empty, a need_city_address toast is shown and the input is cleared.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        setClearVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);

        String placeText = getPlaceText(cityView);

        if (TextUtils.isEmpty(s)) {
            // 当前地址为空时
            loadHistory(placeText);
            if (fragment.noAddressView != null) {
                fragment.noAddressView.setVisibility(View.GONE);
            }
            lastQuery = "";
        }

        if (s.length() > 0) {
            if (fragment.noAddressView != null) {
                fragment.noAddressView.setVisibility(View.GONE);
            }
            if (poiList == null
                    || poiList.size() <= 0
                    || lastQuery == null
                    || (!lastQuery.equals(s.toString()))) {

                if (TextUtils.isEmpty(placeText)) {
                    placeText = getCityText(cityView);
                    if (TextUtils.isEmpty(placeText)) {
                        Toast.makeText(context, R.string.need_city_address,
                                Toast.LENGTH_LONG).show();
                        inputField.setText("");
                        return;
                    }
                }

                if (placeText != null) {
                    if (loadingAnim != null) {
                        clearButton.setImageResource(R.drawable.ic_search_loading);
                        clearButton.startAnimation(loadingAnim);
                    }
                    // 如果没有网络则直接结束
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        // Without a network the spinner is undone and lastQuery is left unchanged,
                        // so the next edit tries again.
                        Toast.makeText(context, R.string.network_fail,
                                Toast.LENGTH_SHORT).show();
                        if (loadingAnim != null) {
                            clearButton.clearAnimation();
                            clearButton.setImageResource(R.drawable.ic_del);
                        }
                        return;
                    }
                    // The search is asynchronous and asks for pages of 20; its result reaches
                    // PoiResultListener through poiListener.
                    searching = poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(placeText).keyword("" + s.toString())
                            .pageCapacity(20));
                    // lastQuery is set when the request is sent, before any result arrives.
                    lastQuery = s.toString();
                }
            }
        }
    }

    public interface SelectionListener {
        void onLocationSelected(LatLng selectedPoint);
    }
}
