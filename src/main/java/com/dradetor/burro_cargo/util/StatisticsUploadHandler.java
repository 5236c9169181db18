/*
 * Handles the response to an action upload. A failure only clears StatisticsRecorder.uploading, so
 * the stored rows stay and go out in the next upload. On success, exactly the rows that were sent
 * are deleted in one transaction, and then the flag is cleared.
 */
package com.dradetor.burro_cargo.util;

import java.util.List;

import org.apache.http.Header;

import com.dradetor.burro_cargo.data.ActionIterable;
import com.dradetor.burro_cargo.data.DatabaseManager;
import com.external.http.async.client.AsyncHttpResponseHandler;

final class StatisticsUploadHandler extends AsyncHttpResponseHandler {
    final StatisticsRecorder owner;
    /**
     * The Action rows that were sent, passed on from uploadActions.
     */
    private final List actions;

    StatisticsUploadHandler(StatisticsRecorder owner, List actions) {
        this.owner = owner;
        this.actions = actions;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        StatisticsRecorder.uploading = false;
    }

    @Override
    public final void onSuccess(byte[] responseBody) {

        // Wraps the sent rows so that deleteInTx removes them together.
        ActionIterable it = new ActionIterable(actions);

        DatabaseManager.getInstance().getDaoSession().getActionDao()
                .deleteInTx(it);
        StatisticsRecorder.uploading = false;
    }
}
