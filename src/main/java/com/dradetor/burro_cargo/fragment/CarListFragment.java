/*
 * Shows a paged, pull-to-refresh list of transporters (car items or special-line companies)
 * returned by a protobuf search, with a slide-in filter panel above it. Filter choices are kept in
 * two maps keyed 0 to 4: vehicle type, length, capacity, start and end. The panel edits
 * savedFilterSelections, and only a confirm on the base filter screen copies those into
 * filterSelections, which loadTransporters turns into the request. The panel is a child fragment
 * back stack: the base filter screen, then an option or province list, then a city list. The top
 * bar, back and confirm handlers all act on the depth of that stack, and CarListRequestCallback is
 * handed the isRefresh flag.
 */
package com.dradetor.burro_cargo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.account.OrderManager;
import com.dradetor.burro_cargo.activity.CarDetailActivity;
import com.dradetor.burro_cargo.findcar.FindCarActivity;
import com.dradetor.burro_cargo.activity.LogisticsCompanyActivity;
import com.dradetor.burro_cargo.adapter.TransporterAdapter;
import com.dradetor.burro_cargo.analytics.events.PrecisionSearchEvents.SearchInListEvents;
import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.util.UserSession;
import com.dradetor.burroframework.callback.EventListener;
import com.dradetor.burroframework.constants.RegionTable;
import com.dradetor.burroframework.constants.TruckOptions;
import com.dradetor.burroframework.fragment.BaseDialFragment;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.manager.ActivityStack;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.burroframework.utils.DialerUtils;
import com.dradetor.burroframework.utils.LocationPrefs;
import com.dradetor.burroframework.utils.NumberFormatUtils;
import com.dradetor.burroframework.utils.PrefsHelper;
import com.dradetor.protobuf.Common;
import com.dradetor.protobuf.SearchRequest;
import com.dradetor.protobuf.SearchResponse;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarListFragment extends BaseDialFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, EventListener,
        XListView.IXListViewListener {
    View emptyView;
    ImageView filterEntryIcon;
    TextView filterEntryText;
    XListView listView;
    TransporterAdapter listAdapter;
    TextView filterText;
    /**
     * Backing list shared with the adapter, so it is only cleared or appended in place and then
     * followed by notifyDataSetChanged.
     */
    List<Common.Transporter> transporters = new ArrayList<Common.Transporter>();
    /**
     * Applied filter, read by loadTransporters and showFilterResult; keys 0-2 are vehicle type,
     * length and capacity, and keys 3 and 4 are start and end as a province followed by an
     * optional city.
     */
    Map<Integer, ArrayList<String>> filterSelections;
    /**
     * Page sent with each request; this class only ever resets it to 1.
     */
    int currentPage = 1;
    /**
     * Set true in onCreateView and on a top-level confirm, and cleared only by finishRefreshing.
     */
    boolean isRefreshing = false;
    private View rootView;
    private RadioGroup carLineFilter;
    private LinearLayout filterEntry;
    private RelativeLayout filterLayout;
    private View filterPlaceholder;
    private View filterRight;
    private TextView topBarBack;
    private TextView topBarTitle;
    private TextView topBarConfirm;
    private Animation filterAnimation;
    /**
     * Cached device location; rebuilt from LocationPrefs only on a refresh or while it is still
     * null.
     */
    private Common.Location location;
    private OrderManager presenter;
    /**
     * Working copy of the items being picked on an option or city screen, written into
     * savedFilterSelections only by confirmFilter.
     */
    private ArrayList<String> currentFilterItems;
    /**
     * Draft filter edited while the panel is open, with the same keys as filterSelections; the
     * base fragment is given this map.
     */
    private Map<Integer, ArrayList<String>> savedFilterSelections;
    /**
     * Key of the category being edited; 3 and 4 make the top bar hide confirm on the province
     * screen.
     */
    private int filterType;
    /**
     * One instance, created in onCreateView and reused as the bottom entry of the child back stack
     * each time the panel opens.
     */
    private FilterCarBaseFragment filterBaseFragment;
    private FragmentManager childFragmentManager;
    private Handler handler;

    /**
     * Turns range labels into Pairs with value1 as the lower bound and value2 as the upper bound.
     * For example, "5t~10t" gives (5, 10); a number followed by the up marker, as in "10t" plus
     * that marker, gives (10, 1000); the down form gives (0, 3). A label that matches none of the
     * three patterns still adds a Pair with neither value set, so the output always has one Pair
     * per input label.
     */
    private static List<Common.Pair> parseRanges(ArrayList<String> filter) {
        List<Common.Pair> pairs = new ArrayList<Common.Pair>();
        Pattern specificRangePattern, upPattern, downPattern;
        for (String str : filter) {
            specificRangePattern = Pattern.compile("(\\d+)\\S+~(\\d+)\\S+");
            upPattern = Pattern.compile("(\\d+)\\S+\u4e0a");
            downPattern = Pattern.compile("(\\d+)\\S+\u4e0b");
            Common.Pair.Builder builder = Common.Pair.newBuilder();
            // 5-10吨
            if (specificRangePattern.matcher(str).matches()) {
                Matcher m = specificRangePattern.matcher(str);
                if (m.matches()) {
                    builder.setValue1(Double.parseDouble(m.group(1)));
                    builder.setValue2(Double.parseDouble(m.group(2)));
                }
            } else if (upPattern.matcher(str).matches()) {
                // 10吨以上
                Matcher m = upPattern.matcher(str);
                if (m.matches()) {
                    builder.setValue1(Double.parseDouble(m.group(1)));
                    // The one-sided upper form has no upper number, so 1000 is sent as the
                    // ceiling.
                    builder.setValue2(1000);
                }
            } else if (downPattern.matcher(str).matches()) {
                // 3吨以下
                Matcher m = downPattern.matcher(str);
                if (m.matches()) {
                    builder.setValue1(0);
                    builder.setValue2(Double.parseDouble(m.group(1)));
                }
            }
            pairs.add(builder.build());
        }
        return pairs;
    }

    private void showTopBarTitle(int resId, boolean showConfirm) {
        updateTopBar(getString(resId), showConfirm);
    }

    // shows the filter summary above the list, highlighting the filled-in values
    void showFilterResult(SearchResponse.SearchTransporterRsp rsp) {
        // Values to splice after each "#"-separated piece of the format string, in order.
        List<String> values = new ArrayList<String>();
        String startText = getFilterText(3);
        String endText = getFilterText(4);
        Pattern pattern = Pattern.compile("#");
        String[] parts;
        // With no start or end chosen, the format holds only a count, and the wording depends on
        // whether any vehicle filter (keys 0-2) is set.
        if (TextUtils.isEmpty(endText) && TextUtils.isEmpty(startText)) {
            if (filterSelections.get(0).size() == 0
                    && filterSelections.get(1).size() == 0
                    && filterSelections.get(2).size() == 0) {
                parts = pattern.split(getResources().getString(
                        R.string.filter_car_result_text_format_no_place));
            } else {
                parts = pattern.split(getResources().getString(
                        R.string.filter_car_result_text_format_no_place_with_car));
            }
            values.add(NumberFormatUtils.formatCount(rsp.getCount(), getActivity()));
        } else {
            parts = pattern.split(getResources().getString(
                    R.string.filter_car_result_text_format));
            String wholeCountry = getResources().getString(R.string.whole_country);
            // An empty start or end shows the whole-country string instead, so the place format
            // always gets three values.
            values.add(TextUtils.isEmpty(startText) ? wholeCountry : startText);
            values.add(!TextUtils.isEmpty(endText) ? endText : wholeCountry);
            values.add(NumberFormatUtils.formatCount(rsp.getCount(), getActivity()));
        }
        List<Pair<Integer, Integer>> spans = new ArrayList<Pair<Integer, Integer>>();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each piece is followed by the value at the same index; pieces beyond the value list get
        // nothing. For example, a piece of length 5 followed by a 3-character value records the
        // span (5, 8), so only the value is coloured red.
        for (int index = 0; index < parts.length; index++) {
            String part = parts[index];
            String value;
            if (index < values.size()) {
                value = values.get(index);
            } else {
                value = "";
            }
            builder.append(part);
            if (!value.equals("")) {
                spans.add(new Pair<Integer, Integer>(builder.length(),
                        builder.length() + value.length()));
            }
            builder.append(value);
        }
        for (Pair<Integer, Integer> span : spans) {
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red01)),
                    span.first, span.second, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        filterText.setText(builder);
        // The filter entry icon and label turn red when any of the five lists is non-empty, and
        // grey otherwise.
        if (isSelectionEmpty(filterSelections)) {
            filterEntryIcon.setBackgroundResource(R.drawable.ic_filter);
            filterEntryText.setTextColor(getResources().getColor(R.color.grey_99));
        } else {
            filterEntryIcon.setBackgroundResource(R.drawable.ic_filter_pressed);
            filterEntryText.setTextColor(getResources().getColor(R.color.red01));
        }
    }

    /**
     * Empty-view visibility follows the whole list, not just this batch, so a later page with no
     * results keeps the earlier items showing and the empty view hidden.
     */
    void appendTransporters(List<Common.Transporter> list) {
        if (list != null && !list.isEmpty()) {
            transporters.addAll(list);
            listAdapter.notifyDataSetChanged();
        }
        if (!transporters.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A refresh also updates the shown refresh time; a load-more only stops the footer.
     */
    void stopListLoading(boolean isRefresh) {
        if (isRefresh) {
            listView.stopRefresh();
            listView.updateRefreshTime();
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * Back reads "cancel" when the stack is deeper than the base screen. Confirm shows for any
     * non-place category, or when showConfirm is set; for start and end it is hidden on the
     * province screen.
     */
    private void updateTopBar(String title, boolean showConfirm) {
        // set back text
        if (childFragmentManager.getBackStackEntryCount() > 1) {
            topBarBack.setText(R.string.cancel);
        } else {
            topBarBack.setText(R.string.back);
        }
        topBarTitle.setText(title);
        // 出发地、目的地，在选市或选区时才有确定按钮
        if (filterType != 3 && filterType != 4 || showConfirm) {
            topBarConfirm.setVisibility(View.VISIBLE);
            topBarConfirm.setText(R.string.confirm);
        } else {
            topBarConfirm.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only the keys already present in the target, each as a new ArrayList, so later edits
     * to one map's lists do not reach the other.
     */
    private static void copyFilterSelections(
            Map<Integer, ArrayList<String>> from,
            Map<Integer, ArrayList<String>> to) {
        for (Integer key : from.keySet()) {
            if (to.containsKey(key)) {
                to.put(key, new ArrayList<String>(from.get(key)));
            }
        }
    }

    /**
     * Builds the search request from the applied filter. On a refresh, or while no location is
     * cached, the page is reset to 1 and the location is rebuilt from stored preferences, if any
     * are stored. The place filters are sent as space-joined strings, the vehicle types as raw
     * labels, and the length and capacity as parsed ranges. The transporter type is fixed at 2.
     */
    private void loadTransporters(final boolean isRefresh) {
        listView.setFooterViewVisible(true);
        // Without a stored location, location stays null and the request is sent without a current
        // location.
        if (isRefresh || location == null) {
            currentPage = 1;
            if (LocationPrefs.hasLocation(context)) {
                Common.Location.Builder locBuilder = Common.Location
                        .newBuilder();
                locBuilder.setLatitude(LocationPrefs.getLatitude(context));
                locBuilder.setLongitude(LocationPrefs.getLongitude(context));
                String address = LocationPrefs.getAddress(context);
                if (!TextUtils.isEmpty(address)) {
                    locBuilder.setAddress(address);
                }

                String city = LocationPrefs.getCity(context);
                if (!TextUtils.isEmpty(city)) {
                    locBuilder.setCity(city);
                }

                location = locBuilder.build();
            }
        }
        String startAddress = joinSelections(3);
        String endAddress = joinSelections(4);

        ArrayList<String> filterType = filterSelections.get(0);
        ArrayList<String> filterLength = filterSelections.get(1);
        ArrayList<String> filterCapactiy = filterSelections.get(2);

        // The raw type labels are passed through unparsed as the vehicle-type list.
        List vehicleType = filterType;

        List<Common.Pair> lengthRange = parseRanges(filterLength);

        List<Common.Pair> capactiyRange = parseRanges(filterCapactiy);

        SearchRequest.SearchTransporterReq.Builder builder = SearchRequest.SearchTransporterReq
                .newBuilder();
        builder.setCurrentPage(currentPage);
        if (location != null) {
            builder.setCurrentLoc(location);
        }
        if (!TextUtils.isEmpty(startAddress)) {
            builder.setStartAddress(startAddress);
        }
        if (!TextUtils.isEmpty(endAddress)) {
            builder.setEndAddress(endAddress);
        }
        if (vehicleType != null) {
            builder.addAllVehicleType(vehicleType);
        }
        if (lengthRange != null) {
            builder.addAllLength(lengthRange);
        }
        if (capactiyRange != null) {
            builder.addAllCapactiy(capactiyRange);
        }
        builder.setTransporterType(2);
        HttpHelper.postProtobuf(context, ApiPaths.getUrl(ApiPaths.SEARCH_TRANSPORTER),
                builder.build().toByteArray(), new CarListRequestCallback(this,
                        context, isRefresh));
    }

    /**
     * True for a null map, or when every list in it is null or empty.
     */
    private boolean isSelectionEmpty(Map<Integer, ArrayList<String>> filter) {
        if (filter != null) {
            for (ArrayList<String> list : filter.values()) {
                if (list != null && list.size() > 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Joins the place list with spaces and stops at the 全境 marker. For example, [P, C] gives "P
     * C", [P, 全境] gives "P", and an empty list gives "", which leaves the address out of the
     * request.
     */
    private String joinSelections(int index) {
        StringBuilder builder = new StringBuilder();
        if (filterSelections != null) {
            ArrayList<String> filter1 = filterSelections.get(index);
            for (String s : filter1) {
                if ("全境".equals(s)) {
                    break;
                } else {
                    if (builder.length() != 0) {
                        builder.append(" ");
                    }
                    builder.append(s);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Pops back to the first entry, which is the base filter screen. Inclusive also removes that
     * screen, which closes the panel; non-inclusive returns to it.
     */
    private void popFilterBackStack(boolean flagInclusive) {
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backStackEntry = childFragmentManager
                    .getBackStackEntryAt(0);
            childFragmentManager.popBackStack(backStackEntry.getId(),
                    flagInclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE
                            : 0);
        }
    }

    // 找车根据筛选给出相应显示的内容
    final String getFilterText(int index) {
        // A one-item list shows that item. A two-item list shows the second item, or the first
        // when the second is the 全境 marker. For example, [P, C] shows C and [P, 全境] shows P. Any
        // other size shows an empty string.
        StringBuilder builder = new StringBuilder();
        if (filterSelections != null) {
            ArrayList<String> list = filterSelections.get(index);
            if (list.size() == 1) {
                builder.append(list.get(0));
            } else if (list.size() == 2) {
                ArrayList<String> selections = list;
                int size = selections.size();
                if (size == 2) {
                    int secondPos = selections.size() - 1;
                    if ("全境".equals(selections
                            .get(secondPos))) {
                        builder.append(selections.get(secondPos - 1));
                    } else {
                        builder.append(selections.get(secondPos));
                    }
                }
            }
        }

        return builder.toString();
    }

    void finishRefreshing() {
        isRefreshing = false;
    }

    private void hideFilterPanel() {
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Empties the list and resets the page before asking the list view to start its refresh, so
     * the new results are not appended to stale rows.
     */
    void reloadTransporters() {
        transporters.clear();
        listAdapter.notifyDataSetChanged();
        currentPage = 1;
        listView.startRefresh();
    }

    @Override
    public final void onRefresh() {
        // refreshListData
        loadTransporters(true);
    }

    /**
     * Opens the first-level picker for one category. currentFilterItems is refilled from the draft
     * for that key and handed to the new fragment. Start and end (3 and 4) open in nationwide mode
     * on the province list. Keys 0-2 index the TruckOptions labels and options.
     */
    public final void selectFilterType(int filterType) {
        this.filterType = filterType;
        currentFilterItems.clear();
        currentFilterItems
                .addAll(savedFilterSelections.get(Integer.valueOf(filterType)));

        FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        FilterCarSelectFragment selectFragment = FilterCarSelectFragment
                .newInstance(currentFilterItems);
        selectFragment.setSelectType(filterType);
        // 出发地和目的地，首先显示的是省列表
        if (filterType == 3 || filterType == 4) {
            selectFragment.setNationwideMode();
            showTopBarTitle(
                    filterType == 3 ? R.string.start_point : R.string.end_point,
                    false);
            selectFragment.setItems(Arrays.asList(RegionTable.provinceNames));
        } else {
            updateTopBar(TruckOptions.filterLabels[filterType], false);
            selectFragment.setItems(Arrays.asList(TruckOptions.filterOptions[filterType]));
        }
        transaction.add(R.id.param_filter_container, selectFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the city list for the province at index parentType, as a third stack level, with
     * confirm shown. It reuses currentFilterItems, so selections made on the province screen carry
     * over.
     */
    public final void showFilterOptions(int filterType, int parentType) {
        FragmentTransaction transaction = childFragmentManager
                .beginTransaction();
        FilterCarSelectFragment selectFragment = FilterCarSelectFragment
                .newInstance(currentFilterItems);
        selectFragment.setSelectType(filterType);
        showTopBarTitle(
                filterType == 3 ? R.string.start_point : R.string.end_point,
                true);
        selectFragment.setItems(Arrays
                .asList(RegionTable.citiesByProvinceCopy[parentType]));
        transaction.add(R.id.param_filter_container, selectFragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onEvent(String event, int param) {
    }

    @Override
    public final void onLoadMore() {
        // loadMore
        loadTransporters(false);
    }

    /**
     * Returns true whenever the child stack is non-empty. From a deeper level it pops one screen
     * and refreshes the base screen's items. From the base screen it closes the panel and clears
     * every draft list in place, dropping unconfirmed changes; the next panel open re-copies the
     * applied filter.
     */
    public final boolean handleBackPressed() {
        boolean handled = false;

        int count = childFragmentManager.getBackStackEntryCount();
        if (count > 1) {
            handled = true;
            childFragmentManager.popBackStack();
            filterBaseFragment.updateItems();
        } else if (count == 1) { // only 1 backstack
            handled = true;
            popFilterBackStack(true);
            hideFilterPanel();
            if (savedFilterSelections != null) {
                for (ArrayList<String> list : savedFilterSelections.values()) {
                    list.clear();
                }
            }
        }
        // Confirm is shown only when the count read here is 2.
        showTopBarTitle(
                R.string.filter,
                childFragmentManager.getBackStackEntryCount() == 2);

        return handled;
    }

    /**
     * On an inner screen, confirm saves the working items into the draft for filterType and
     * returns to the base screen. On the base screen, it applies the draft to filterSelections,
     * closes the panel and posts a RefreshTask after 50 ms.
     */
    public final void confirmFilter() {
        if (childFragmentManager.getBackStackEntryCount() > 1) {
            ArrayList<String> selections = savedFilterSelections
                    .get(Integer.valueOf(filterType));
            selections.clear();
            selections.addAll(currentFilterItems);
            popFilterBackStack(false);
            filterBaseFragment.updateItems();
            showTopBarTitle(R.string.filter, true);
        } else { // 第一级筛选界面确定，刷新整个列表
            currentFilterItems.clear();
            isRefreshing = true;
            copyFilterSelections(savedFilterSelections, filterSelections);
            popFilterBackStack(true);
            hideFilterPanel();
            handler.postDelayed(new RefreshTask(this), 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the car detail screen opened from onItemClick; an OK result there is
        // passed to the host activity, which is then finished.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.car_map:
                // Assumes the host activity is a FindCarActivity; the cast throws otherwise.
                FindCarActivity activity = (FindCarActivity) getActivity();
                activity.showCarMap();
                break;
            case R.id.filter_entry:
                if (UserSession.checkLoggedIn(context)) {
                    // Opening the panel starts the draft from the applied filter, so edits from an
                    // earlier panel session are dropped.
                    copyFilterSelections(filterSelections, savedFilterSelections);
                    // The base screen is added only when the stack is empty, so repeated taps do
                    // not stack duplicate base screens.
                    if (childFragmentManager.getBackStackEntryCount() == 0) {
                        FragmentTransaction transaction = childFragmentManager
                                .beginTransaction();
                        transaction.replace(R.id.param_filter_container,
                                filterBaseFragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                    filterLayout.setVisibility(View.VISIBLE);
                    // The slide-in animation is loaded once and then reused on each open.
                    if (filterAnimation == null) {
                        filterAnimation = AnimationUtils.loadAnimation(context,
                                R.anim.activity_in_from_right);
                    }
                    filterRight.startAnimation(filterAnimation);
                    showTopBarTitle(R.string.filter, true);
                }
                break;
            case R.id.param_filter_placeholder:
                if (childFragmentManager.getBackStackEntryCount() == 1) {
                    // 仅显示第一级筛选界面时，点击蒙板退出筛选
                    handleBackPressed();
                }
                break;
            case R.id.param_filter_top_bar_back:
                handleBackPressed();
                break;
            case R.id.param_filter_top_bar_confirm:
                confirmFilter();
                trackEvent(SearchInListEvents.search);
                break;
            case R.id.touch_driver:// 联系司机
                if (UserSession.checkLoggedIn(context)) { // 有登录信息，直接进入
                    final Object tag = v.getTag();
                    // The caller's user id and this class name, which serves as the registration
                    // key, are passed into the call callback registered before dialling.
                    long carLoaderId = UserSession.getUserId(context);
                    final String tag2 = getClass().getName();
                    // Car items dial the driver and company entries dial the company; a tag of any
                    // other type does nothing.
                    if (tag instanceof Common.CarItem) {
                        Common.CarItem carItem = (Common.CarItem) tag;
                        // prepare phone
                        String phone = carItem.getDriverPhone();
                        // record call event
                        trackEvent(SearchInListEvents.callDriver);

                        final String phoneNumber = phone;
                        ActivityStack
                                .getInstance()
                                .register(this, tag2,
                                        new DriverCallCallback(this,
                                                phone, tag2,
                                                carItem, phoneNumber,
                                                carLoaderId));
                        DialerUtils.dialNumber(this, phone);
                    } else if (tag instanceof Common.LogisticsCompany) {
                        Common.LogisticsCompany company = (Common.LogisticsCompany) tag;
                        final String phone = company.getPhone();
                        // record call event
                        trackEvent(SearchInListEvents.callDriver);
                        ActivityStack
                                .getInstance()
                                .register(this, tag2,
                                        new CompanyCallCallback(
                                                this, phone, tag2, company,
                                                phone, carLoaderId));
                        DialerUtils.dialNumber(this, phone);
                    }
                }
                break;
            case R.id.choose_driver:// 选择车辆
                trackEvent(SearchInListEvents.pushOrder);

                // Login is checked after the event is tracked, so the tap is recorded even when
                // not logged in.
                if (UserSession.checkLoggedIn(context)) { // 有登录信息，直接进入
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The listener added here is removed in onDestroy.
        presenter = new OrderManager(context);
        presenter.addListener(this);

        rootView = inflater.inflate(R.layout.fragment_car_list, container,
                false);
        childFragmentManager = getChildFragmentManager();

        // The province comes from general prefs with an empty default; the city comes from
        // LocationPrefs.
        String provinceText = PrefsHelper
                .getInstance(getActivity()).getString(
                        "province", "");
        String cityText = LocationPrefs.getCity(getActivity());

        if (provinceText != null) {
            // The suffixes are removed longest first, so a longer suffix is stripped whole before
            // a shorter suffix it ends with would leave part of it behind.
            provinceText = provinceText.replace("壮族自治区", "");
            provinceText = provinceText.replace("回族自治区", "");
            provinceText = provinceText.replace("维吾尔自治区", "");
            provinceText = provinceText.replace("自治区", "");
            provinceText = provinceText.replace("特别行政区", "");
            provinceText = provinceText.replace("省", "");
            provinceText = provinceText.replace("市", "");
            provinceText = provinceText.replace("县", "");
            provinceText = provinceText.replace("镇", "");
            provinceText = provinceText.replace("区", "");
        }
        if (cityText != null) {
            cityText = cityText.replace("壮族自治区", "");
            cityText = cityText.replace("回族自治区", "");
            cityText = cityText.replace("维吾尔自治区", "");
            cityText = cityText.replace("自治区", "");
            cityText = cityText.replace("特别行政区", "");
            cityText = cityText.replace("省", "");
            cityText = cityText.replace("市", "");
            cityText = cityText.replace("县", "");
            cityText = cityText.replace("镇", "");
            cityText = cityText.replace("区", "");
        }
        // For these four city names the city is replaced by the 全境 marker. The default start is
        // then [province, 全境], which getFilterText and joinSelections reduce to the province
        // alone.
        if ("北京".equals(cityText) || "天津".equals(cityText)
                || "上海".equals(cityText) || "重庆".equals(cityText)) {
            cityText = "全境";
        }

        // create filter way UI
        currentFilterItems = new ArrayList<String>();

        savedFilterSelections = new HashMap<Integer, ArrayList<String>>();
        ArrayList<String> list1 = new ArrayList<String>();
        // A default start place is set only when both names are non-empty.
        if (!TextUtils.isEmpty(provinceText) && !TextUtils.isEmpty(cityText)) {
            list1.add(provinceText); // default startAddr
            list1.add(cityText);
        }
        savedFilterSelections.put(3, list1);
        savedFilterSelections.put(4,
                new ArrayList<String>());
        savedFilterSelections.put(0,
                new ArrayList<String>());
        savedFilterSelections.put(1,
                new ArrayList<String>());
        savedFilterSelections.put(2,
                new ArrayList<String>());

        filterSelections = new HashMap<Integer, ArrayList<String>>();
        // A separate list with the same contents is used, so editing the draft does not change the
        // applied filter.
        ArrayList<String> list2 = new ArrayList<String>();
        if (!TextUtils.isEmpty(provinceText) && !TextUtils.isEmpty(cityText)) {
            list2.add(provinceText); // default startAddr
            list2.add(cityText);
        }
        filterSelections.put(3, list2);
        filterSelections.put(4,
                new ArrayList<String>());
        filterSelections.put(0, new ArrayList<String>());
        filterSelections.put(1,
                new ArrayList<String>());
        filterSelections.put(2,
                new ArrayList<String>());
        filterBaseFragment = FilterCarBaseFragment.newInstance();
        filterBaseFragment.setSelectedValues(savedFilterSelections);

        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.car_map).setOnClickListener(this);

        filterEntry = (LinearLayout) rootView.findViewById(R.id.filter_entry);
        filterEntryIcon = (ImageView) rootView
                .findViewById(R.id.filter_entry_iv);
        filterEntryText = (TextView) rootView
                .findViewById(R.id.filter_entry_tv);
        filterText = (TextView) rootView.findViewById(R.id.filter_text);
        filterEntry.setOnClickListener(this);
        filterText.setOnClickListener(this);

        // view for choose carLine or Car
        carLineFilter = (RadioGroup) rootView
                .findViewById(R.id.car_line_filter);

        filterLayout = (RelativeLayout) rootView
                .findViewById(R.id.param_filter_layout);
        filterPlaceholder = rootView
                .findViewById(R.id.param_filter_placeholder);
        filterPlaceholder.setOnClickListener(this);

        filterRight = rootView.findViewById(R.id.param_filter_right);
        topBarBack = (TextView) rootView
                .findViewById(R.id.param_filter_top_bar_back);
        topBarTitle = (TextView) rootView
                .findViewById(R.id.param_filter_top_bar_title);
        topBarConfirm = (TextView) rootView
                .findViewById(R.id.param_filter_top_bar_confirm);
        topBarBack.setOnClickListener(this);
        topBarConfirm.setOnClickListener(this);

        // list and empty view
        emptyView = rootView.findViewById(R.id.empty);
        listView = (XListView) rootView.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.updateRefreshTime();
        // The second argument is passed as given to the external list view.
        listView.setXListViewListener(this, 333);
        listView.setOnItemClickListener(this);

        listAdapter = new TransporterAdapter(context, transporters, this);

        listView.setAdapter(listAdapter);
        // Starts the first load as soon as the view is built, using the default start place.
        listView.startRefresh();

        handler = new Handler();
        isRefreshing = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.removeListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        BurroLog.error("GoodsListFragment", "onHiddenChanged hidden:" + hidden);
        // Each time the fragment is shown again, the list is emptied and reloaded from the first
        // page.
        if (!hidden) {
            transporters.clear();
            listAdapter.notifyDataSetChanged();
            listView.startRefresh();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // 解决点击底部加载按钮时，越界的问题
        position -= 1;
        if (position >= 0 && position < transporters.size()) {
            trackEvent(SearchInListEvents.gotoCarDetail);
            Common.Transporter transporter = transporters.get(position);
            if (transporter.hasCarItem()) {
                Intent intent = new Intent(context, CarDetailActivity.class);
                Common.CarItem carItem = transporter.getCarItem();
                intent.putExtra("driver_id",
                        carItem.getDriverId());
                intent.putExtra("button_id",
                        R.string.push_cargo);
                // Uses request code 3, which onActivityResult checks for.
                startActivityForResult(intent, 3);
            } else if (transporter.hasSpecialLineCompany()) {
                LogisticsCompanyActivity.startWithUid(this, transporter
                        .getSpecialLineCompany().getUid());
            }
        }
    }
}
