/*
 * Bottom tab bar that owns the four main screens and shows one at a time in the fragment
 * container. selectTab records the index, creates the target screen on first use and swaps it in
 * with switchFragment. When a swap happens, it resets every tab's icon and colour before
 * highlighting the chosen tab. switchFragment adds a screen the first time, then only hides and
 * shows instances, logging analytics when leaving the order, me and add-cargo screens. An EventBus
 * listener toggles a badge on order status changes.
 */
package com.dradetor.burro_cargo.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.activity.MainActivity;
import com.dradetor.burro_cargo.analytics.events.AddCargoEvents;
import com.dradetor.burro_cargo.analytics.events.MeEvents;
import com.dradetor.burro_cargo.analytics.events.OrderEvents;
import com.dradetor.burro_cargo.util.AppPrefs;
import com.dradetor.burroframework.fragment.BaseFragment;
import com.dradetor.burroframework.utils.BurroLog;

import de.greenrobot.event.EventBus;

public class TabsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab views in display order: home, add cargo, order, me, matching indexes 0 to 3.
     */
    TextView tabOne, tabTwo, tabThree, tabFour;
    /**
     * Last index passed to selectTab, recorded even when that call switched nothing.
     */
    int currentTab;
    /**
     * Each screen is created on first selection and then kept, so its state survives switching
     * tabs.
     */
    HomeFragment homeFragment;
    AddCargoFragment addCargoFragment;
    OrderFragment orderFragment;
    MeFragment meFragment;
    View cartBadge;

    // 当前显示的Fragment
    BaseFragment currentFragment = null;

    /**
     * 切换Fragment
     * 
     * @param switchTo
     *            要切换到哪个Fragment
     * @return 如果进入的Fragment和当前的Fragment不一致, 返回 true
     */
    private boolean switchFragment(BaseFragment switchTo) {
        boolean result = false;
        // Selecting the screen already shown, or null, does nothing and returns false, so callers
        // skip restyling the tabs.
        if (currentFragment != switchTo && switchTo != null) {
            // 页面进入退出 统计
            if (currentFragment instanceof OrderFragment) {
                if (switchTo instanceof HomeFragment) {
                    trackEvent(OrderEvents.gotoMain);
                } else if (switchTo instanceof MeFragment) {
                    trackEvent(OrderEvents.gotoMe);
                } else if (switchTo instanceof AddCargoFragment) {
                    trackEvent(OrderEvents.gotoDeliverGoods);
                }

            } else if (currentFragment instanceof MeFragment) {
                if (switchTo instanceof HomeFragment) {
                    trackEvent(MeEvents.gotoMain);
                } else if (switchTo instanceof OrderFragment) {
                    trackEvent(MeEvents.gotoOrder);
                } else if (switchTo instanceof AddCargoFragment) {
                    trackEvent(MeEvents.gotoDeliverGoods);
                }

            } else if (currentFragment instanceof AddCargoFragment) {
                if (switchTo instanceof HomeFragment) {
                    trackEvent(AddCargoEvents.gotoMain);
                } else if (switchTo instanceof OrderFragment) {
                    trackEvent(AddCargoEvents.gotoOrder);
                } else if (switchTo instanceof MeFragment) {
                    trackEvent(AddCargoEvents.gotoMe);
                }
            }

            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            // A screen not yet added is added to the container, hiding the current one if there is
            // one; an added screen is only hidden and shown, so its views are kept.
            if (!switchTo.isAdded()) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment).add(R.id.fragment_container, switchTo);
                } else {
                    transaction.add(R.id.fragment_container, switchTo);
                }
            } else {
                transaction.hide(this.currentFragment).show(switchTo);
            }
            this.currentFragment = switchTo;
            // commitAllowingStateLoss lets a switch run even after the activity has saved its
            // state, at the cost that the change can be lost if the activity is then restored.
            transaction.commitAllowingStateLoss();
            result = true;
        }
        return result;
    }

    private void resetTabIcons() {
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_home, 0, 0);
        tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_cargo, 0, 0);
        tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_order, 0, 0);
        tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_me, 0, 0);

        tabOne.setTextColor(getResources().getColor(R.color.grey_66));
        tabTwo.setTextColor(getResources().getColor(R.color.grey_66));
        tabThree.setTextColor(getResources().getColor(R.color.grey_66));
        tabFour.setTextColor(getResources().getColor(R.color.grey_66));
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Index 0 (home) hides the tab bar right after showing it and leaves every tab unhighlighted;
     * the other indexes keep the bar shown. An index outside 0 to 3 only updates currentTab and
     * shows the bar.
     */
    public void selectTab(int index) {
        currentTab = index;
        ((MainActivity) getActivity()).showTabs();

        // Tab 1
        if (index == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }

            ((MainActivity) getActivity()).hideTabs();
            if (switchFragment(homeFragment)) {
                resetTabIcons();
            }
        } // Tab 2
        else if (1 == index) {
            if (addCargoFragment == null) {
                addCargoFragment = new AddCargoFragment();
            }

            if (switchFragment(addCargoFragment)) {
                resetTabIcons();
                tabTwo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_cargo_checked, 0, 0);
                tabTwo.setTextColor(getResources().getColor(R.color.red01));
            }

        } // Tab 3
        else if (2 == index) {
            if (orderFragment == null) {
                orderFragment = new OrderFragment();
            }

            if (switchFragment(orderFragment)) {
                resetTabIcons();
                tabThree.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_order_checked, 0, 0);
                tabThree.setTextColor(getResources().getColor(R.color.red01));
            }

        } // Tab 4
        else if (3 == index) {
            if (meFragment == null) {
                meFragment = new MeFragment();
            }

            if (switchFragment(meFragment)) {
                resetTabIcons();
                tabFour.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_me_checked, 0, 0);
                tabFour.setTextColor(getResources().getColor(R.color.red01));
            }

        }
    }

    public void selectTabWithStatus(int index, int status) {
        selectTab(index);
        // After selectTab(2) the order screen exists, and the status is passed to its
        // showOrderTab; for other indexes the status is ignored.
        if (index == 2 && orderFragment != null) {
            orderFragment.showOrderTab(status);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 配置变化时保留Fragment实例
        setRetainInstance(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolbar_tabone:
            selectTab(0);
            break;
        case R.id.toolbar_tabtwo:
            selectTab(1);
            break;
        case R.id.toolbar_tabthree:
            selectTab(2);
            break;
        case R.id.toolbar_tabfour:
            selectTab(3);
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration lasts from onCreate to onDestroy, so an event can arrive before
        // onCreateView has found the badge, which is why it is null-checked.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.tabbar, container, false);

        tabOne = (TextView) mView.findViewById(R.id.toolbar_tabone);
        tabOne.setOnClickListener(this);
        tabTwo = (TextView) mView.findViewById(R.id.toolbar_tabtwo);
        tabTwo.setOnClickListener(this);
        tabThree = (TextView) mView.findViewById(R.id.toolbar_tabthree);
        tabThree.setOnClickListener(this);
        tabFour = (TextView) mView.findViewById(R.id.toolbar_tabfour);
        tabFour.setOnClickListener(this);
        cartBadge = mView.findViewById(R.id.shopping_cart_num_bg);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(String event) {
        // The badge is shown while the "orders_status_change" preference is true and made
        // invisible otherwise; the preference is read afresh each time the event arrives.
        if ("order_status.change".equals(event)) {
            BurroLog.debug("TabsFragment", "onEventMainThread ---- order status change");
            if (cartBadge != null){
                if(AppPrefs.getInstance(context).getBoolean("orders_status_change", false)) {
                    cartBadge.setVisibility(View.VISIBLE);
                } else {
                    cartBadge.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
