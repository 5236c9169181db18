/*
 * Shows the user's familiar vehicles as a paged, pull-to-refresh list, and lets the user add one
 * by phone number or delete one with a long press. loadVehicles fetches the page named by
 * pageIndex into vehicleList, which the adapter reads, and advances pageIndex after each non-empty
 * page. Refresh, the empty view and a successful add all reset pageIndex to 1, so the next result
 * replaces the list. The add dialog looks up a vehicle once a valid 11-digit number is typed and
 * keeps it in selectedVehicle. It enables the confirm button only after that lookup succeeds.
 */
package com.dradetor.burro_cargo.findcar;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.api.OrderApi;
import com.dradetor.framework.bean.FC2ListBean;
import com.dradetor.framework.bean.Fa_vehicle_query_phoneBean;
import com.dradetor.framework.http.ResponseCallback;
import com.dradetor.framework.fragment.BaseListFragment;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FC2Fragment extends BaseListFragment implements XListView.IXListViewListener {

    private XListView listView;
    private FC2Adapter adapter;
    /**
     * Next page to request, starting at 1; a page-1 result replaces vehicleList and later pages
     * are appended to it.
     */
    private int pageIndex = 1;
    List<FC2ListBean.DataBean.ListBean> vehicleList = new ArrayList<>();
    private View emptyView;
    /**
     * Passed to the response callback when loadVehicles builds it, so only its value at call time
     * counts; each successful response clears it, and explicit reloads set it again first.
     */
    boolean needReload = true;
    /**
     * Vehicle found by the last successful phone lookup; the dialog's confirm button reads it, and
     * it is cleared after a successful add.
     */
    private Fa_vehicle_query_phoneBean.DataBean.VehicleInfoBean selectedVehicle;

    /**
     * Every text change first disables and greys the confirm button, so only a successful lookup
     * of the current 11-digit number can enable it.
     */
    private void showFindCarDialog(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.dialog_findcar2fragment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view)
                .setPositiveButton(null, null)
                .setNegativeButton(null, null);
        builder.setTitle(null);
        final AlertDialog dialog = builder.show();
        // Replaces the dialog window's background with an empty bitmap drawable, so only the
        // inflated layout is seen.
        dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
        final Button button = (Button) view.findViewById(R.id.btn_ok);
        final TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        final Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        final EditText etNumber = (EditText) view.findViewById(R.id.et_number);
        etNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvContent.setText("");
            }
        });
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("s.toString() = " + s.toString());
                String stringPhone = s.toString();
                button.setEnabled(false);
                tvContent.setText("");
                button.setBackgroundColor(Color.parseColor("#454545"));
                if (stringPhone.length() > 11) {
                    // Clearing the field re-enters this watcher with an empty string, which only
                    // resets the button and the message.
                    etNumber.setText("");
                    Toast.makeText(activity, "手机号码不得大于11位数", Toast.LENGTH_SHORT).show();
                } else if (stringPhone.length() == 11) {
                    if (isValidPhone(stringPhone)) {
                        OrderApi.queryVehicleByPhone(activity, stringPhone, new ResponseCallback<Fa_vehicle_query_phoneBean>(activity, true) {

                            @Override
                            protected void onSuccess(String responseString, Fa_vehicle_query_phoneBean fa_vehicle_query_phoneBean) {
                                System.out.println("fa_vehicle_query_phone = " + responseString);
                                // A code of 0 means a vehicle was found; any other code shows the
                                // server's message and leaves the button disabled.
                                if (fa_vehicle_query_phoneBean.code == 0) {
                                    selectedVehicle = fa_vehicle_query_phoneBean.getData().getVehicleInfo();
                                    button.setEnabled(true);
                                    button.setBackgroundColor(Color.parseColor("#F75B47"));
                                    tvContent.setText(selectedVehicle.getName() + " " + selectedVehicle.getNumber());
                                } else {
                                    tvContent.setText(fa_vehicle_query_phoneBean.message);
                                }
                            }
                        });
                    } else {
                        // The field is cleared first because that re-enters the watcher and blanks
                        // tvContent; setting the error text afterwards keeps it visible.
                        etNumber.setText("");
                        tvContent.setText("输入的手机号码格式不正确，请重新输入");
                    }
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedVehicle is still checked here because it is set to null after each
                // successful add.
                if (selectedVehicle != null)
                    OrderApi.addVehicle(activity, selectedVehicle.getBelongUid(), selectedVehicle.getId(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            // A what of 0 means the add succeeded: the list reloads from page 1 so
                            // the new vehicle shows, then the dialog closes; otherwise obj carries
                            // the error text.
                            if (msg.what == 0) {
                                pageIndex = 1;
                                needReload = true;
                                loadVehicles();
                                selectedVehicle = null;
                                dialog.dismiss();
                            } else {
                                // As in the watcher, the number must be cleared before tvContent
                                // is set, because the watcher blanks tvContent on every change.
                                etNumber.setText("");
                                button.setEnabled(false);
                                button.setBackgroundColor(Color.parseColor("#454545"));
                                tvContent.setText(msg.obj.toString());
                            }
                        }
                    });
            }
        });
    }

    private void resetListView() {
        // Ends both the refresh and the load-more states, so the list can start another load.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.updateRefreshTime();
    }

    /**
     * Example: starting from pageIndex 1, a 10-item page clears and fills the list and sets
     * pageIndex to 2; a load-more then appends page 2 and sets it to 3; an empty page leaves
     * pageIndex as it is, shows a "no more data" toast, and also empties the list if it was page
     * 1.
     */
    private void loadVehicles() {
        OrderApi.queryVehicleList(activity, pageIndex, new ResponseCallback<FC2ListBean>(activity, needReload) {
            @Override
            protected void onSuccess(String responseString, FC2ListBean fc2ListBean) {
                System.out.println("fa_vehicle_query_list = " + responseString);
                needReload = false;
                try {
                    List<FC2ListBean.DataBean.ListBean> list = fc2ListBean.getData().getList();
                    if (list.size() > 0) {
                        if (pageIndex == 1)
                            vehicleList.clear();
                        vehicleList.addAll(list);
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            vehicleList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, "没有数据了", Toast.LENGTH_SHORT).show();
                    }
                    resetListView();
                } catch (Exception e) {
                    // A missing data or list object throws here and is reported as "no data
                    // returned", which leaves both the list and pageIndex as they were.
                    e.printStackTrace();
                    Toast.makeText(mContext, "无返回数据", Toast.LENGTH_SHORT).show();
                    resetListView();

                }
            }
        });
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh restarts at page 1 but keeps needReload as it is, so after the first
        // success it stays false.
        pageIndex = 1;
        loadVehicles();
    }

    public boolean isValidPhone(String mobile) {
        // Accepts exactly 11 digits: a three-digit prefix from the listed set followed by 8 more
        // digits. For example, 13812345678 matches through 13[0-9]. The pattern is compiled again
        // on every call.
        Pattern p = Pattern.compile("^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(18[0,1,2,5-9])|(177))\\d{8}$");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    @Override
    public void onLoadMore(int id) {
        // Continues from the page after the last non-empty one, because pageIndex was advanced
        // there.
        loadVehicles();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        needReload = true;
        // emptyView is found in onCreateView, which runs before this method, so it is already set
        // here.
        listView = (XListView) getListView();
        adapter = new FC2Adapter(activity, vehicleList);
        setListAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setPullLoadEnable(true);
        listView.updateRefreshTime();
        // The id 0 given here is passed back to onRefresh and onLoadMore, which ignore it.
        listView.setXListViewListener(this, 0);
        // A long press on a row opens the menu built in onCreateContextMenu, and the choice is
        // handled in onContextItemSelected.
        registerForContextMenu(listView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                needReload = true;
                loadVehicles();
            }
        });
        // The first load runs from page 1 with needReload set to true.
        loadVehicles();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // the list view's first row is its header
        final int position = info.position - 1;
        // Deletes by the row's driver id; when what is 0, the row at the captured position is
        // removed locally instead of reloading the list.
        OrderApi.deleteVehicle(activity, vehicleList.get(position).getDriverId(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    vehicleList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return super.onContextItemSelected(item);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The single item reads "Delete"; onContextItemSelected acts on any item without checking
        // its id.
        menu.add(0, 0, 0, "删除");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fc2, container, false);
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener keeps the fragment's inflater and reuses it to inflate the add
                // dialog.
                showFindCarDialog(inflater);
            }
        });
        // Each new view starts again from page 1; vehicleList is a field, so it survives the view
        // being recreated until a page-1 result replaces it.
        pageIndex = 1;
        emptyView = view.findViewById(R.id.tv_empty);
        return view;
    }

}
