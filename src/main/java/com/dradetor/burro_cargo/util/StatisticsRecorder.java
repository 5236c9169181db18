/*
 * Records analytics actions as rows in the local Action table, stamped with the time they were
 * recorded. uploadActions reads all stored rows, packs them into one protobuf Common.Log and posts
 * it to the LOG_UPLOAD path. StatisticsUploadHandler then deletes those rows on success. The
 * static uploading flag is set for the whole round trip and is cleared on an empty table or by the
 * handler, so overlapping calls return without sending.
 */
package com.dradetor.burro_cargo.util;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.burro_cargo.constant.ApiPaths;
import com.dradetor.burro_cargo.data.Action;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.dradetor.burroframework.statistics.StatsReporter;
import com.dradetor.burroframework.lifecycle.HttpHelper;
import com.dradetor.burroframework.utils.BurroLog;
import com.dradetor.framework.AppContext;
import com.dradetor.protobuf.Common;

import java.util.List;

public final class StatisticsRecorder implements StatsReporter, AppContext.EventTracker {
    /**
     * True from the start of an upload until StatisticsUploadHandler gets a response. It is shared
     * by all instances.
     */
    static Boolean uploading = false;

    @Override
    public final void uploadActions(Context context) {
        synchronized (uploading) {
            if (uploading) {
                return;
            }
            uploading = true;

            Common.Log.Builder builder = Common.Log.newBuilder();

            List<Action> actions = DatabaseManager.getInstance().getDaoSession().getActionDao()
                    .loadAll();

            // Nothing is sent, so the flag is reset here and later calls can proceed.
            if (actions == null || actions.size() == 0) {
                uploading = false;
                return;
            }

            for (Action action : actions) {
                Common.Action.Builder ab = Common.Action.newBuilder();
                ab.setAction(action.getAction());
                String operation = action.getOperation();
                String meta = action.getMeta();
                // Operation and meta are set only when non-empty, because protobuf builder setters
                // reject null.
                if (!TextUtils.isEmpty(operation)) {
                    ab.setOperation(operation);
                }
                if (!TextUtils.isEmpty(meta)) {
                    ab.setMeta(meta);
                }
                ab.setTime(action.getTime());

                builder.addActions(ab.build());
            }

            // The loaded list goes to the handler, so only these rows are deleted on success.
            // Actions recorded after loadAll stay for the next upload.
            HttpHelper.postProtobuf(context,
                    ApiPaths.getUrl(ApiPaths.LOG_UPLOAD),
                    builder.build().toByteArray(),
                    new StatisticsUploadHandler(this, actions));
        }
    }

    @Override
    public final void onAction(String action) {
        // Records the action with null operation and meta.
        if (action == null) {
            BurroLog.warn("StatisticsUtils", "action is null");
            return;
        }
        onAction(action, null, null);
    }

    @Override
    public final void onAction(String action, String operation, String meta) {
        if (action == null) {
            BurroLog.warn("StatisticsUtils", "action is null");
            return;
        }

        // The time is taken when the action is recorded, not when it is uploaded.
        long time = System.currentTimeMillis();

        Action a = new Action();
        a.setAction(action);
        a.setMeta(meta);
        a.setOperation(operation);
        a.setTime(time);
        DatabaseManager.getInstance().getDaoSession().getActionDao().insert(a);
    }

    /**
     * The framework's analytics events are recorded as actions: the event id as the action, its
     * action as the operation and its label as the meta.
     */
    @Override
    public final void onEvent(String eventId, String action, String label) {
        onAction(eventId, action, label);
    }
}
