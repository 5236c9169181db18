package com.dradetor.burroframework.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.dradetor.burroframework.utils.AppUtils;
import com.dradetor.burroframework.utils.BurroLog;

/**
 * Watches for SMS changes and reports the first four-digit code found in an unread inbox message
 * containing the marker text.
 */
public abstract class SmsObserver extends ContentObserver {

    public abstract void onCodeFound(String code);

    private Cursor cursor = null;
    Context context = null;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        try {
            // Reads unread inbox messages, newest first (_id descending).
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[] { "_id", "address", "read", "body" }, "read=?", new String[] { "0" }, "_id desc");
            if (cursor == null) {
                return;
            }

            BurroLog.info("cursor.isBeforeFirst() " + cursor.isBeforeFirst() + " cursor.getCount()  " + cursor.getCount());
            while (cursor.moveToNext()) {
                String smsBody = cursor.getString(cursor.getColumnIndex("body"));

                // Only messages containing the marker text are touched.
                if (smsBody.indexOf("【罗计物流】") >= 0) {
                    BurroLog.verbose("smsBody = " + smsBody);

                    ContentValues values = new ContentValues();
                    values.put("read", "1"); // 修改短信为已读模式
                    // A matching message is marked read before extraction, so it is not processed
                    // again on the next change even if no code is found.
                    context.getContentResolver().update(Uri.parse("content://sms/inbox"), values, "_id=?",
                            new String[] { cursor.getInt(0) + "" });
                    String verfiyCode = AppUtils.extractFourDigits(smsBody);
                    if (!TextUtils.isEmpty(verfiyCode)) {
                        // Stops at the first code found, leaving older unread messages as they
                        // are.
                        onCodeFound(verfiyCode);
                        return;
                    }
                    BurroLog.verbose("smsBody not find verfiy_code!");
                }
            }
            
        } catch (Exception e) {
            // Any failure, such as a missing SMS permission, is only printed. The cursor is closed
            // in every case.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
