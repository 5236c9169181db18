/*
 * Downloads an update file through the system DownloadManager, or, for a market URL with
 * auto-install, opens a store activity instead. onStartCommand reads the URL, file name and
 * auto-install flag from the intent and calls startDownload. startDownload clears the download
 * folder, enqueues the request and saves the download id and target path in SharedPreferences. A
 * ContentObserver re-queries that id on each change and sends the status and byte counts to a
 * main-thread Handler. The Handler posts EventBus progress events, and on success it hands the
 * file to InstallHelper and stops the service.
 */
package com.dradetor.framework.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.dradetor.burroframework.service.DownloadProgressEvent;
import com.dradetor.framework.update.InstallHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 自动更新服务
 */
public class UpdateDownloadService extends Service {

    private static final String LOG_TAG = "UpdateDownloadService";

    /**
     * Resolved once when the class loads; used as the subfolder of getExternalFilesDir both for
     * the download target and for the folder that gets cleared.
     */
    private static final String DOWNLOAD_DIR = StorageUtils.getDownloadDir(); // 存储路径

    /**
     * Preference key for the absolute path of the target file, written at enqueue and read back
     * when the download succeeds.
     */
    private static final String PREF_DOWNLOAD_URI_KEY = "AutoVersionUpdateDownloadURI";

    /**
     * The observer is registered here with descendants enabled, so changes to any row under it
     * trigger a re-query.
     */
    private static final Uri DOWNLOADS_URI = Uri.parse("content://downloads/my_downloads");

    public static final String EXTRA_AUTO_INSTALL = "autoInstall";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE_NAME = "fileName";
    public static final String ACTION_START_DOWNLOAD = "startDownload";
    public static final String TAG = "UpdateDownloadService";

    /**
     * Also the preferences key under which the enqueue id is stored, so the observer and the
     * failure branch look the id up by URL.
     */
    private String downloadUrl = "";

    private String fileName;

    private boolean autoInstall = false;

    /**
     * Non-null once startDownload has run; onStartCommand treats that as a download already in
     * progress and refuses another.
     */
    private DownloadManager downloadManager;

    private SharedPreferences prefs;
    private DownloadObserver observer;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int bytesSoFar = msg.arg1;
            int totalBytes = msg.arg2;

            Logger.info(LOG_TAG, "handleMessage msg: msg.obj:" + msg.obj + "\r\n msg.arg1:" + msg.arg1
                    + "\r\nmsg.arg2" + msg.arg2);

            // Every message with auto-install on becomes a progress event, including the final
            // success one, which is then posted a second time with the file URI.
            if (autoInstall) {
                EventBus.getDefault().post(new DownloadProgressEvent(bytesSoFar, totalBytes));
            }

            switch (msg.what) {
                // Paused, pending and running only log, falling through to the single break; none
                // of them changes state.
                case DownloadManager.STATUS_PAUSED:
                    Logger.info(LOG_TAG, "STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    Logger.info(LOG_TAG, "STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    Logger.info(LOG_TAG, "STATUS_RUNNING");

                    break;
                case DownloadManager.STATUS_SUCCESSFUL: {
                    // 下载完成做的操作
                    Logger.info(LOG_TAG, "下载完成");
                    if (autoInstall) {
                        // Falls back to the same path expression used at enqueue, so the result
                        // matches whether or not the preference survived.
                        String uri = prefs.getString(PREF_DOWNLOAD_URI_KEY,
                                getExternalFilesDir(DOWNLOAD_DIR).getAbsolutePath() + "/" + fileName);
                        Logger.error(LOG_TAG, "STATUS_SUCCESSFUL DL_URI " + uri);
                        Uri realDownloadUri = null;
                        try {
                            // If building the URI throws, realDownloadUri stays null and that null
                            // is still posted and passed to installApk.
                            realDownloadUri = Uri.fromFile(new File(uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        DownloadProgressEvent downloadEvent = new DownloadProgressEvent(bytesSoFar, totalBytes);
                        downloadEvent.fileUri = realDownloadUri;
                        EventBus.getDefault().post(downloadEvent);

                        InstallHelper.installApk(UpdateDownloadService.this, realDownloadUri);
                    }
                    // Runs on success whether or not auto-install is set.
                    stopSelf();

                    break;
                }
                case DownloadManager.STATUS_FAILED: {
                    Logger.info(LOG_TAG, "STATUS_FAILED");
                    // Removes the id stored under the URL (0 if none), then clear() wipes every
                    // key in this preferences file, including the saved path.
                    downloadManager.remove(prefs.getLong(downloadUrl, 0));
                    prefs.edit().clear().commit();
                    stopSelf();
                    break;
                }
                default:
                    break;
            }
        }

    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent i, int flags, int startId) {
        Logger.info(LOG_TAG, "onHandleIntent intent:" + i);

        // A second start while a download exists only shows a toast; the new intent's URL is
        // ignored.
        if (downloadManager != null) {
            // 避免重复启动后台下载进程
            Toast.makeText(this, "正在后台更新版本，请稍后...", Toast.LENGTH_SHORT).show();
            return super.onStartCommand(i, flags, startId);
        }

        if (i != null) {
            if (ACTION_START_DOWNLOAD.equals(i.getAction())) {
                String url = i.getStringExtra(EXTRA_URL);
                String fileName = i.getStringExtra(EXTRA_FILE_NAME);
                Logger.info(LOG_TAG, "intent.getAction():" + i.getAction());
                Logger.info(LOG_TAG, "url:" + url);
                Logger.info(LOG_TAG, "fileName" + fileName);
                this.fileName = fileName;
                // Defaults to false when the extra is absent.
                boolean autoInstall = i.getBooleanExtra(EXTRA_AUTO_INSTALL, false);
                // With a null or empty URL nothing is started and the service is left running.
                if (!TextUtils.isEmpty(url)) {
                    startDownload(url, fileName, autoInstall);
                }
            }
        }

        return super.onStartCommand(i, flags, startId);
    }

    @SuppressWarnings("deprecation")
    private void startDownload(String url, String fileName, boolean autoInstall) {
        // These fields must be set before the observer or handler run, since both read
        // downloadUrl, autoInstall and prefs.
        this.downloadUrl = url;
        this.autoInstall = autoInstall;
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        prefs = getSharedPreferences(LOG_TAG, MODE_PRIVATE);
        Logger.info(LOG_TAG, "prefs.contains(DL_ID) :" + prefs.contains(downloadUrl));
        Logger.info(LOG_TAG, "autoInstall :" + autoInstall);

        if (autoInstall && url.startsWith("market")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.android.vending");
            // Keeps the com.android.vending package only when exactly one activity matches; with
            // zero or several, the package is cleared so any app handling the URI can open it.
            if (getPackageManager().queryIntentActivities(intent, 0).size() == 1) {
                Logger.error("MainActivity", "has google play store, auto use it to get apk");
            } else {
                Logger.error("MainActivity", "no google play store, user others");
                intent.setPackage(null);
            }
            startActivity(intent);
            stopSelf();
        } else {
            Uri uri = Uri.parse(downloadUrl);

            DownloadManager.Request request = new DownloadManager.Request(uri);

            // 设置允许使用的网络类型，这里是移动网络和wifi都可以
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);

            // 漫游时是否下载
            request.setAllowedOverRoaming(false);

            // 获取扩展名对应的 MIME 类型
            MimeTypeMap map = MimeTypeMap.getSingleton();
            String mimeString = map.getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(downloadUrl));
            System.out.println("mimeString = " + mimeString);
            // The APK archive type is set for every download, whatever extension the URL has.
            request.setMimeType("application/vnd.android.package-archive");

            // 在系统下载管理界面中显示
            request.setVisibleInDownloadsUi(true);

            // Runs before enqueue so the folder holds only the new file once the download lands.
            clearDownloadDir();

            try {
                request.setDestinationInExternalFilesDir(this, DOWNLOAD_DIR, fileName);
                // 收取文件的时候通知栏显示的内容
                request.setTitle(fileName);

                // 将下载请求放入队列
                final long id = downloadManager.enqueue(request);
                Logger.error(LOG_TAG, "downloadManager enqueue id : " + id);
                // The id keyed by URL lets the observer and the failure branch find the download;
                // the path lets the success branch locate the file.
                prefs.edit()
                        .putLong(downloadUrl, id)
                        .putString(PREF_DOWNLOAD_URI_KEY,
                                getExternalFilesDir(DOWNLOAD_DIR).getAbsolutePath() + "/" + fileName)
                        .commit();

                // The callback captures this enqueue id, so cancelling removes exactly this
                // download and stops the service.
                InstallHelper.setCancelCallback(new InstallHelper.InstallCallback() {
                    @Override
                    public void onCancel() {
                        downloadManager.remove(id);
                        stopSelf();
                    }
                });

                // registerObserver returns false on every path, so with auto-install a (0, 0)
                // progress event is always posted right after enqueue.
                if (!registerObserver() && autoInstall) {
                    EventBus.getDefault().post(new DownloadProgressEvent(0, 0));
                }
            } catch (Throwable e) {
                Logger.errorMessage(e.getMessage());
                EventBus.getDefault().post(new DownloadProgressEvent(-2, -2));
            }
        }
    }

    /**
     * Returns {bytes so far, total bytes, status}; when no row is found or the query throws it
     * stays {-1, -1, 0}, and status 0 matches no DownloadManager status, so the handler takes its
     * default branch.
     */
    private int[] queryProgress(long downloadId) {
        int[] bytesAndStatus = new int[] {
                -1, -1, 0
        };

        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;

        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c
                        .getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Creates the folder if it is missing; otherwise deletes each direct entry, and File.delete
     * leaves non-empty subfolders in place.
     */
    private void clearDownloadDir() {
        File path = null;
        try {
            path = getExternalFilesDir(DOWNLOAD_DIR); // 获取应用外部存储中的下载目录
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (path != null) {
            if (!path.exists()) {
                path.mkdirs(); // 创建目录
            } else {
                // 删除目录下的文件
                File[] files = path.listFiles(); // 列出所有文件
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        files[i].delete(); // 删除
                    }
                }
            }
        }
    }

    /**
     * Bridges provider change notifications to the handler by re-reading the stored download id on
     * every change.
     */
    private class DownloadObserver extends ContentObserver {
        private Context context;

        public DownloadObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            int downData[] = queryProgress(prefs.getLong(downloadUrl, 0));
            // Sends only when the handler runs on the main looper; the service context goes in
            // msg.obj and is only logged.
            if (handler != null && handler.getLooper().equals(Looper.getMainLooper())) {
                handler.sendMessage(handler.obtainMessage(downData[2], downData[0], downData[1],
                        context));
            }
        }
    }

    /**
     * Queries the stored id and registers the observer only if a row exists; returns false either
     * way.
     */
    private boolean registerObserver() {

        // 申明一个观察者，当数据库发生改变时，查询数据库并且发送提示信息
        observer = new DownloadObserver(handler, UpdateDownloadService.this);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(prefs.getLong(downloadUrl, 0));
        Cursor cursor = downloadManager.query(query);
        Logger.error(LOG_TAG, "getColumnCount" + cursor.getColumnCount());
        Logger.error(LOG_TAG, "getCount" + cursor.getCount());
        Logger.error(LOG_TAG, "getColumnIndex" + cursor.getColumnIndex("local_uri"));
        if (cursor.moveToFirst()) {
            getContentResolver().registerContentObserver(DOWNLOADS_URI, true, observer);
        }
        return false;
    }
}
