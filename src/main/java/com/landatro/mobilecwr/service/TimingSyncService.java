/*
 * A background service that, once created, schedules a repeating daily wake-up alarm at the sync
 * time stored by SharedParametersService. It also registers a receiver for that alarm. On the
 * alarm broadcast the receiver starts DataSyncService unless it is already running. On
 * REBOOT_SET_ACTION it reschedules the alarm from the current stored time.
 */
package com.landatro.mobilecwr.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.landatro.mobilecwr.utils.SysAppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimingSyncService extends Service {
    
    /**
     * Broadcasting this action makes a running instance recompute and replace the alarm, for
     * example after setDataSyncTime.
     */
    public static String REBOOT_SET_ACTION = "REBOOT_SETE_ACTION";

    /** 同步 广播 */
    private static String ALARM_ACTION = "CALL_TIME_ACTION";

    /**
     * Used in startAlarmTask: the date format for the day part, the time format for the HH:mm
     * comparison, and the combined format to parse the trigger time.
     */
    private SimpleDateFormat currDateSdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat currTimeSdf = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat syncDateSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    private final IBinder mBinder = new Binder(){
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply,
                                     int flags) throws RemoteException {
            return super.onTransact(code, data, reply, flags);
        }
    };

    @Override
    public void onCreate() {
        // 注册 广播 接受者
        regReceiver();

        // 开启 定时任务
        startAlarmTask();
    }

    private void regReceiver() {
        IntentFilter logTaskFilter = new IntentFilter();
        logTaskFilter.addAction(ALARM_ACTION);
        logTaskFilter.addAction(REBOOT_SET_ACTION);
        AlarmTaskReceiver task = new AlarmTaskReceiver();
        // Registered at runtime, so it receives these actions only while this service is alive.
        this.registerReceiver(task, logTaskFilter);
    }

    /**
     * 开启 同步服务
     */
    private void startAlarmTask() {

        long currTimeMillis = System.currentTimeMillis();
        String syncTime = SharedParametersService.getDataSyncTime(this.getApplicationContext());
        String currTime = currTimeSdf.format(currTimeMillis);

        // 同步 时间 小于 当前时间  则 向后 推一天
        if (currTime.compareTo(syncTime) > 0 ) {
            currTimeMillis = currTimeMillis + 24l * 60l * 60l * 1000l;
        }

        String syncDate = currDateSdf.format(currTimeMillis) + " " + syncTime;

        Calendar syncCalendar = Calendar.getInstance();
        try {
            // If parsing fails the error is ignored and syncCalendar keeps the current time, so
            // the first alarm goes off immediately.
            syncCalendar.setTime(syncDateSdf.parse(syncDate));
        } catch (Exception e) {
        }
        
        // 获得 闹钟
        Intent intent = new Intent(ALARM_ACTION);
        // The same action and request code 0 produce a matching PendingIntent on every call, so
        // setRepeating replaces the earlier alarm instead of adding another one.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Repeats every 86,400,000 ms, which is 24 hours, from the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, syncCalendar.getTimeInMillis(),
                24l * 60l * 60l * 1000l, sender);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }
    
    class AlarmTaskReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(ALARM_ACTION.equals(action)) {
                // 同步服务 未运行 时 启动
                if(!SysAppUtils.isServiceRunning(context, "DataSyncService")) {
                    Intent dataSyncService = new Intent(context, DataSyncService.class);
                    context.startService(dataSyncService);
                }

            }else if (REBOOT_SET_ACTION.equals(action)){
                // Runs the outer service's method again, rereading the stored sync time.
                startAlarmTask();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The returned binder only defers to Binder's default onTransact, so binding offers no
        // custom calls.
        return  mBinder;
    }
}
