/*
 * Dialog where the user types a detailed address and picks from search results. The three-argument
 * constructor supplies the hint text view, context and empty view, which onCreateView hands to an
 * AddressSearchController. That controller listens to the edit box and fills the result list.
 * setClearIcon and setAddressSelectListener only take effect if called before onCreateView, since
 * their values are passed to the controller there. Cancel hides the keyboard and dismisses the
 * dialog.
 */
package com.dradetor.burro_cargo.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.burro_cargo.R;
import com.dradetor.burro_cargo.search.AddressSearchController;
import com.dradetor.framework.fragment.BaseDialogFragment;

/*
地址输入界面
 */
public class EditAddressDetailFragment extends BaseDialogFragment implements View.OnClickListener {

    public TextView noAddressView;
    private AddressSearchController addressSearchWatcher;
    private TextView cancelButton;
    private ImageView clearAddressIcon, clearIcon;
    private EditText addressDetailEdit;
    public InputMethodManager inputMethodManager;
    private ListView addressListView;
    private TextView hintView;
    private Context context;
    private TextView emptyView;
    private AddressSearchController.SelectionListener addressSelectListener;

    /**
     * These three values are only stored here; they reach the search controller when the view is
     * created.
     */
    public EditAddressDetailFragment(TextView addressDetailTextView, Context context, TextView emptyView) {
        this.hintView = addressDetailTextView;
        this.context = context;
        this.emptyView = emptyView;
    }

    /**
     * With this constructor the hint view, context and empty view stay null when passed to the
     * controller.
     */
    public EditAddressDetailFragment() {
    }

    public final void setClearIcon(ImageView clearIcon) {
        this.clearIcon = clearIcon;
    }

    public final void setAddressSelectListener(AddressSearchController.SelectionListener listener) {
        addressSelectListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_detail_btn:
                // The input manager is set only in onCreateView, hence the null check.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Gives the dialog window a see-through colour from black_33_alpha.
        getDialog().getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(getResources().getColor(
                                R.color.black_33_alpha)));
        View v = inflater.inflate(R.layout.fragment_edit_address_detail,
                container);
        noAddressView = (TextView) v.findViewById(R.id.textview_no_address);
        cancelButton = (TextView) v.findViewById(R.id.cancel_detail_btn);
        cancelButton.setOnClickListener(this);
        clearAddressIcon = (ImageView) v.findViewById(R.id.iv_address_clear);
        addressDetailEdit = (EditText) v.findViewById(R.id.address_detail_et);
        addressListView = (ListView) v.findViewById(R.id.listview_address);
        // The controller receives this fragment and the views it drives; the selection listener
        // and check icon are handed over just after.
        addressSearchWatcher = new AddressSearchController(this, addressDetailEdit,
                clearAddressIcon, addressListView, hintView, context, emptyView);
        addressSearchWatcher.setSelectionListener(addressSelectListener);
        addressSearchWatcher.setCheckIcon(clearIcon);
        addressDetailEdit.addTextChangedListener(addressSearchWatcher);
        inputMethodManager = (InputMethodManager) addressDetailEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs after the watcher is attached, so setting the empty text passes through the
        // controller.
        addressDetailEdit.setText("");
        addressListView.setOnScrollListener(new ListScrollListener(this));
        return v;
    }
}
