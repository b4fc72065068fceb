/*
 * Schedules local "cycle finishing soon" notifications for the user's booked machines. The
 * constructor registers on EventBus and calls checkStartDownTime, which reruns whenever a
 * WashStatusBySave event arrives. That check loads the saved statuses for AppConfig.USER_ID from
 * SpUtils and starts a timer for each booked machine that still has more than Constant.NotifyTime
 * left. It cancels the timers of the rest, drops entries that are unbooked or obsolete, and saves
 * the list back. Timers live in a static map keyed by room and label. When one finishes, it
 * updates the matching saved status and posts a notification that opens the room status screen.
 */
package com.evvolin.kiosoft2.RoomStatus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.evvolin.kiosoft2.MyApplication;
import com.evvolin.kiosoft2.R;
import com.evvolin.kiosoft2.SignInActivity2;
import com.evvolin.kiosoft2.config.AppConfig;
import com.evvolin.kiosoft2.utils.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:控制倒计时
 */
public class NotificationCountdown {
    /**
     * Scratch reference reassigned by each cancel and start helper; the live timers are the values
     * in statusTimerMap.
     */
    protected MyCountDownTimer ct;
    /**
     * Tick spacing in milliseconds; onTick does nothing, so only the total duration matters.
     */
    protected static final Long interval=1000L;
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "PUSH_NOTIFY_NAME";
    // 推送消息通知id
    private static int PUSH_NOTIFICATION_ID = (1);
    private Context context;
    public static final String CHANNEL_ID_STRING = "service_chatroom";

    /**
     * Static, so all instances share one set of timers; the key is roomId + "," + label_id, e.g.
     * room "12", label "3" gives "12,3".
     */
    protected static HashMap<String, MyCountDownTimer> statusTimerMap = new HashMap<String, MyCountDownTimer>();

    private void cancelAllDownTime() {
        Log.e("tag","cancelAllDownTime被调用");

        for (String key : statusTimerMap.keySet()) {
            ct = statusTimerMap.get(key);
            Log.e("tag","ct为：" + ct.toString());
            if (ct != null) {
                ct.cancel();
            }
        }
    }

    /**
     * An unknown key does nothing; the key must use the same "roomId,label_id" form as
     * startDownTime.
     */
    private void cancelDownTime(String customId){
        if (statusTimerMap.containsKey(customId)) {
            ct = statusTimerMap.get(customId);
            if (ct != null) {
                ct.cancel();
            }
        }
    }

    public NotificationCountdown(Context mainActivity) {

        context=mainActivity;
        //注册EventBus，接收状态变化
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Runs at once so timers are rebuilt from saved state when the object is created.
        checkStartDownTime();

    }

    private void checkStartDownTime() {
        WashStatusBySave washStatusBySave = SpUtils.getWashStatusBySave(context, AppConfig.USER_ID);
        // With nothing saved, every timer is cancelled and the method returns without writing
        // storage.
        if (washStatusBySave==null || washStatusBySave.getWashStatusList().size()<=0) {
            cancelAllDownTime();
            return;
        }
        List<WashStatus> washStatusList = washStatusBySave.getWashStatusList();
        for (WashStatus washStatus : washStatusList) {
            // The timer ends NotifyTime before the cycle ends: if endTime is now + NotifyTime +
            // 60000 ms, the timer runs for 60000 ms.
            if (washStatus.getBook() && washStatus.getEndTime() - System.currentTimeMillis() > Constant.NotifyTime) {
                //count down to the notify time before the cycle ends
                startDownTime(washStatus.getEndTime() - Constant.NotifyTime - System.currentTimeMillis(), washStatus.getRoomName(), washStatus.getRoomId(), washStatus.getLabel_id());
            } else {
                // Unbooked machines, and machines too close to their end, lose any running timer;
                // entries whose end time has passed are marked obsolete.
                cancelDownTime(washStatus.getRoomId() + "," + washStatus.getLabel_id());
                if (washStatus.getEndTime() - System.currentTimeMillis() <= 0) { //time is over
                    washStatus.setObsolete(true);
                }
            }
        }
        // An explicit iterator lets entries be removed during the loop; only booked, non-obsolete
        // entries are kept.
        for (Iterator<WashStatus> it = washStatusList.iterator(); it.hasNext(); ) {
            WashStatus washStatus = it.next();
            if (washStatus.getBook() && !washStatus.isObsolete()) {
                continue;
            }
            it.remove();
        }
        // The pruned list is written back under the same user id.
        SpUtils.putWashStatusBySave(context, washStatusBySave, AppConfig.USER_ID);
    }


    /**
     * Both branches create, start and store a new timer; when the key already exists the old timer
     * is cancelled first, so each machine has at most one running timer and the map entry is
     * replaced.
     */
    private void startDownTime(Long millisInFuture,String roomName,String roomId,String label_id) {
        if (statusTimerMap.containsKey(roomId + "," + label_id)) {
            ct = statusTimerMap.get(roomId + "," + label_id);
            if (ct != null) {
                ct.cancel();
            }
            ct = new MyCountDownTimer(millisInFuture, interval, roomName, roomId,label_id);

            //将计时器对象放入到Map集合中（重复的key会替换先put进去的值）
            ct.start();
            statusTimerMap.put(roomId + "," + label_id, ct);
        } else { //首次创建
            ct = new MyCountDownTimer(millisInFuture, interval,roomName,roomId,label_id);
            //就将该对象put到Map集合中
            ct.start();
            statusTimerMap.put(roomId + "," + label_id, ct);

        }
    }


    /**
     * Carries the machine's room name, room id and label so onFinish knows which saved status to
     * update and what to put in the notification.
     */
    public class MyCountDownTimer extends CountDownTimer{
        private String  roomName;
        private  String roomId;
        private String label_id;
        public MyCountDownTimer(long millisInFuture, long countDownInterval,String roomName,String roomId,String label_id){
            super(millisInFuture, countDownInterval);
            this.roomName=roomName;
            this.roomId=roomId;
            this.label_id=label_id;
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            String tag = roomName + ":"+label_id; //标记倒计时结束回调在哪台机器执行
            Log.e("tag",tag+"倒计时结束");
            // The saved status is matched by customId, LOCATION_ID + "_" + roomId + "_" +
            // label_id, e.g. location "5", room "12", label "3" gives "5_12_3", which differs from
            // the map key form.
            WashStatusBySave washStatusBySave = SpUtils.getWashStatusBySave(context,AppConfig.USER_ID);
            if (washStatusBySave!=null && washStatusBySave.getWashStatusList().size()>0) {
                for (WashStatus washStatus : washStatusBySave.getWashStatusList()) {
                    if (washStatus.getCustomId().equals(AppConfig.LOCATION_ID + "_" + roomId + "_" + label_id)) {
                        washStatus.setObsolete(false);
                    }
                }
            }
            SpUtils.putWashStatusBySave(context, washStatusBySave, AppConfig.USER_ID);
            // Android 13 and later need the runtime POST_NOTIFICATIONS permission; older versions
            // check the app-level notification setting instead. Both paths send the same text:
            // rs_machine_jin + label + " " + rs_will_complete_soon, with an empty alert.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    sendFinishCycleNotification(context.getString(R.string.rs_machine_jin) + label_id + " " + context.getString(R.string.rs_will_complete_soon), "", roomName, roomId, label_id);
                }
            } else {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                if (manager.areNotificationsEnabled()) {
                    sendFinishCycleNotification(context.getString(R.string.rs_machine_jin) + label_id + " " + context.getString(R.string.rs_will_complete_soon), "", roomName, roomId, label_id);
                }
            }
        }

        @NonNull
        @Override
        public String toString() {
           return  super.toString()+"当前machine是:"+roomName+":"+label_id;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WashStatusBySave washStatusBySave) {
        Log.e("","剩余left003: ");
        checkStartDownTime();

    }


    // finish notification
    public void sendFinishCycleNotification(final String subject, final String alert, String roomName, String roomId, String labelId) {
        final NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on each call from Android 8; creating one with an existing id
        // does not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 渠道id和渠道名称
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_HIGH);
            if (notifyManager != null) {
                notifyManager.createNotificationChannel(channel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PUSH_CHANNEL_ID);
        Intent pushIntent;
        // With no signed-in user the tap goes to sign-in in a new task; otherwise it opens the
        // room status screen with the same extras.
        if (TextUtils.isEmpty(AppConfig.USER_ID)) {  //if user not login, go to sign in
            pushIntent = new Intent(context, SignInActivity2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            pushIntent=new Intent(context,NewRoomStatusActivity.class);
        }
        // Setting the package limits the intent to components of this app.
        pushIntent.setPackage(AppUtils.getPackageName(MyApplication.getInstance()));
        pushIntent.putExtra("title", subject);
        pushIntent.putExtra("content", alert);
        pushIntent.putExtra("roomName", roomName);
        pushIntent.putExtra("roomId", roomId);
        pushIntent.putExtra("labelId", labelId);
        PendingIntent pendingIntent;
        // Android 12 and later require a mutability flag. The request code matches the
        // notification ID, so each notification keeps its own PendingIntent and extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, PUSH_NOTIFICATION_ID, pushIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, PUSH_NOTIFICATION_ID, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentTitle(subject).
                setContentIntent(pendingIntent).
                setContentText(alert).
                setWhen(System.currentTimeMillis()).
                setSmallIcon(R.mipmap.icon_launcher_1).
                setDefaults(Notification.DEFAULT_ALL);

        Notification notification = builder.build();//得到一个Notification
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // 发送消息
        if (notifyManager != null) {
            // Post-increment uses the current id, then bumps it: the first notification uses 1,
            // the next 2, so earlier ones are not replaced.
            notifyManager.notify(PUSH_NOTIFICATION_ID++, notification);
        }
    }
}
