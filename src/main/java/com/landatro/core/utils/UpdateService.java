/*
 * Checks a web service for a newer app version and, if one exists, asks the user in a dialog
 * whether to download and install the APK. One shared instance holds the context, the service
 * address and the user's choice. checkUpdate fetches version data on a background thread, then
 * posts back to the calling thread to compare version codes and show the dialog, and accepting
 * starts a download thread that opens the system installer. Either dialog button sets agreeDown,
 * which blocks further checks until setAgreeDown(false) is called.
 */
package com.landatro.core.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.landatro.core.bean.BasicList;
import com.landatro.core.bean.MobileVersion;

import java.io.File;

public class UpdateService {
    Context context;
    String response = null;
    MobileVersion cv = null;

    private boolean agreeDown;

    private String downFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    private String serverPath;
    private String methodName;
    public static UpdateService updateService;

    private UpdateService(Context context) {
        this.context = context;
    }

    /**
     * Every call overwrites the shared instance's context, serverPath and methodName, so the
     * latest caller's values apply to all later checks and downloads.
     */
    public static UpdateService getUpdateService(Context context, String serverPath, String methodName) {
        if (updateService == null) {
            updateService = new UpdateService(context);
        }
        updateService.context = context;
        updateService.serverPath = serverPath;
        updateService.methodName = methodName;
        return updateService;
    }

    /**
     * 检查更新
     */
    public void checkUpdate() {
        if (!agreeDown) {
            // The Handler binds to the calling thread's Looper, so checkUpdate must be called from
            // a thread that has one, such as the main thread, where the dialog is then shown.
            final Handler handler = new Handler();
            final Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The server code is parsed from its string form and triggers the dialog
                        // only when strictly greater than the installed code; if the fetch threw,
                        // cv keeps its value from any earlier check.
                        if (cv != null && Long.valueOf(cv.getVersionCode().toString()) > getVersionMsg(context)) {
                            showUpdateDialog("应用更新", "服务器有最新的应用,请点击更新", cv.getServerPath());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                    // Without an available network the thread ends before posting, so no dialog
                    // appears.
                    if (!NetUtils.NET_AVAILABLE.equals(NetUtils.getNetworkStatus(context, serverPath, methodName))) {
                        return;
                    }
                    try {
                        cv = getVersionInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.post(run);

                }
            }.start();
        }

    }

    private void showUpdateDialog(String title, String updateMsg, final String updateUrl) {
        final String url = updateUrl;
        System.out.println("url == " + url);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // A null or empty title or message falls back to a default text.
        if (title == null) {
            title = "版本更新";
        } else if (title.equals("")) {
            title = "版本更新";
        }
        dialog.setTitle(title);
        if (updateMsg == null) {
            updateMsg = "当前有新版本可以更新";
        } else if (updateMsg.equals("")) {
            updateMsg = "当前有新版本可以更新";
        }
        dialog.setMessage(updateMsg);
        dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreeDown = true;
                apkDownload(url);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消更新", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreeDown = true;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean isAgreeDown() {
        return agreeDown;
    }

    public void setAgreeDown(boolean agreeDown) {
        this.agreeDown = agreeDown;
    }

    /**
     * 更新线程
     */
    class DownApkThread extends Thread {
        private String url;
        private String downFilePath;
        private String downFileName;

        /**
         * @param url
         * @param downFilePath
         * @param downFileName
         */
        public DownApkThread(String url, String downFilePath, String downFileName) {
            this.url = url;
            this.downFilePath = downFilePath;
            this.downFileName = downFileName;
        }

        @Override
        public void run() {
            try {
                FileUtils.fileDownload(url, downFilePath, downFileName);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The package-archive MIME type lets the system installer open the downloaded
                // file, and FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity context.
                intent.setDataAndType(Uri.fromFile(new File(downFilePath + downFileName)),
                        "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    public void apkDownload(String url) {
        // The file name is the text after the last slash, so .../files/app.apk gives app.apk; with
        // no slash, lastIndexOf returns -1 and the whole url becomes the name. The file is saved
        // in the external storage root.
        String downFileName = url.substring(url.lastIndexOf("/") + 1);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        new DownApkThread(url, path, downFileName).start();
    }

    /**
     * 获取当前版本号
     * @param context
     * @return
     */
    public static long getVersionMsg(Context context) {
        long versionCode=0;
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    public MobileVersion getVersionInfo() throws Exception {
        String xml = WebServiceUtils.callWebService(serverPath,"GetVersion", null);
        //这个位置不要做异常捕获  交给上层处理
        BasicList<MobileVersion> basicList = new BasicList<MobileVersion>();
        // Takes the first parsed entry; an empty list throws here, and the exception reaches the
        // worker thread in checkUpdate, which logs it.
        MobileVersion mobileVersion = basicList.fromXml(xml, MobileVersion.getXStream(BasicList.BEAN_FROM_XML)).getListValues().get(0);
        return mobileVersion;
    }
}
