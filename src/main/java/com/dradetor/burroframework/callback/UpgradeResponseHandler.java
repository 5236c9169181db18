package com.dradetor.burroframework.callback;

import android.content.Context;

import com.dradetor.burroframework.R;
import com.dradetor.burroframework.lifecycle.ProtoResponseHandler;
import com.dradetor.burroframework.view.CommonDialog;
import com.dradetor.protobuf.Common;
import com.google.protobuf.InvalidProtocolBufferException;

import org.apache.http.Header;

/**
 * Reads the upgrade response. It either shows the upgrade prompt or releases the manager when no
 * upgrade is offered.
 */
final class UpgradeResponseHandler extends ProtoResponseHandler {

    final UpgradeManager manager;

    UpgradeResponseHandler(UpgradeManager upgradeManager, Context context) {
        // false means no loading dialog during the check.
        super(context, false);
        this.manager = upgradeManager;
    }
    
    @Override
    public final void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
        // Any failure releases the manager so a later start() can try again.
        UpgradeManager.release();
    }

    @Override
    protected final void onResponse(byte[] data) {

        try {
            manager.upgradeInfo = Common.UpgradeRsp.parseFrom(data);
            if (manager.upgradeInfo != null && manager.upgradeInfo.getIsUpgrade()) {
                boolean force = manager.upgradeInfo.getIsForce();

                if (null == manager.upgradeDialog) {
                    manager.upgradeDialog = new CommonDialog(manager.activity);
                }

                String title = manager.activity.getString(R.string.update_title,
                        manager.upgradeInfo.getVersion());
                // Forced upgrades label the left button as exit, because declining finishes the
                // activity.
                String leftButton = force ? manager.activity.getString(R.string.update_exit)
                        : manager.activity.getString(R.string.update_later);
                String rightButton = manager.activity.getString(R.string.update_now);

                manager.upgradeDialog.setContent(title, manager.upgradeInfo.getContent(), leftButton, rightButton);
                manager.upgradeDialog.setListener(manager);
                // A forced prompt cannot be dismissed with back.
                manager.upgradeDialog.setCancelable(!force);
                manager.upgradeDialog.show();
            } else {
                UpgradeManager.release();
            }
        } catch (InvalidProtocolBufferException e) {
            // After a parse error the instance stays set, so start() ignores further calls until
            // release().
            e.printStackTrace();
        }

    }
}
