/*
 * Footer click handler that deletes the current history rows from the Address table in one
 * transaction, then empties historyItems, refreshes the adapter and hides the list; nothing
 * happens while poiList is empty.
 */
package com.dradetor.burro_cargo.search;

import android.view.View;

import com.dradetor.burro_cargo.data.Address;
import com.dradetor.burro_cargo.data.DatabaseManager;

import java.util.List;

final class ClearAllClickListener implements View.OnClickListener {
    private AddressSearchController owner;

    ClearAllClickListener(AddressSearchController ownerRef){
        owner = ownerRef;
    }
    @Override
    public final void onClick(View arg0) {
        if (owner.poiList.size() > 0) {
            List<Address> adds = owner.historyItems;
            DatabaseManager.getInstance().getDaoSession().getAddressDao().deleteInTx(adds);
            // The list is cleared only after deleteInTx has used it.
            owner.historyItems.clear();
            owner.adapter.notifyDataSetChanged();
            owner.resultList.setVisibility(View.GONE);
        }
    }
}
