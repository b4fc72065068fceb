/*
 * Installs itself as the process-wide default handler for uncaught exceptions and turns a crash
 * into a crash log file and a short toast, then ends the process. init must run first: it stores
 * the Context used for the toast and package lookup, and it keeps the handler that was installed
 * before, which still gets an exception when handleException declines it. On a crash,
 * handleException fills the shared deviceInfo map with the app version and the Build fields,
 * starts a toast on its own thread, and calls saveCrashLog. saveCrashLog writes the map and the
 * stack traces to a timestamped file on external storage and then reads the file back through
 * readLogFile.
 */
package com.evvolin.kiosoft2.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.evvolin.kiosoft2.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * deviceInfo is shared across calls, so values from an earlier collection stay in the map until
 * the same key is written again.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    //系统默认的UncaughtException处理类　　
    public Thread.UncaughtExceptionHandler defaultHandler;
    //CrashHandler实例　　
    public static CrashHandler instance;
    //程序的Context对象　　
    public Context context;
    //用来存储设备信息和异常信息　　
    public Map deviceInfo = new HashMap();
    //用于格式化日期,作为日志文件名的一部分　　
    public DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * Creates the instance lazily on the first call and returns that same object after that; the
     * caller must still call init on it.
     */
    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    /**
     * The previous default handler is read before this object replaces it; otherwise the fallback
     * would be lost.
     */
    public void init(Context ctx) {
        this.context = ctx;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then, if a previous
        // handler exists, does that handler take over. Every other case ends in the else branch,
        // including a null throwable with no previous handler, and there the process is killed.
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {  //自己处理异常
            try {
                // The crashing thread waits 3000 ms before the kill, and during that time the
                // toast thread started in handleException can run.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e(TAG, "error : ", e);
            }
            //退出程序　　
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件中.
     * @param ex 异常信息
     * @return true 如果处理了该异常信息;否则返回false.
     */
    public final boolean handleException(Throwable ex) {
        if (ex == null)
            return false;
        //收集设备参数信息
        collectDeviceInfo(context);
        //使用Toast来提示程序异常
        new Thread() {
            @Override
            public void run() {
                // Toast needs a Looper on the thread that shows it, so this new thread prepares
                // one, and loop() keeps the thread running to process the toast.
                Looper.prepare();
                Toast.makeText(context, context.getString(R.string.program_exception), Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();

        //保存日志
        saveCrashLog(ex);

        return true;
    }

    /** 保存错误信息到文件中,返回日志文件名,写入失败时返回null */
    public final String saveCrashLog(Throwable ex) {
        // Each map entry becomes one "key=value" line, written ahead of the stack traces.
        StringBuffer sb = new StringBuffer();
        Iterator iterator = deviceInfo.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        // Closing the PrintWriter flushes it into the StringWriter, so toString sees the full
        // trace text.
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        // 保存文件
        long timetamp = System.currentTimeMillis();
        String time = dateFormat.format(new Date());
        // The name is "crash-" plus the time in the yyyy-MM-dd-HH-mm-ss pattern, then the epoch
        // milliseconds, then ".log"; the milliseconds keep two crashes in the same second from
        // sharing a name.
        String fileName = "crash-" + time + "-" + timetamp + ".log";
        // The file is written only when external storage reports MEDIA_MOUNTED; in any other state
        // the write is skipped and the generated name is still returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File("/mnt/sdcard/crash/");
                //目录不存在是创建
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream("/mnt/sdcard/crash/" + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                    readLogFile("/mnt/sdcard/crash/" + fileName);
                } finally {
                    fos.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "an error occured while writing file...", e);
                // A failure to create or write the file gives null instead of the name.
                return null;
            }
        }
        return fileName;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context context) {
        try {
            //得到包管理器
            PackageManager pm = context.getPackageManager();
            //得到包对象
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // The literal "null" keeps map values non-null, and the version code is turned
                // into a String because saveCrashLog casts every value to String.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                //应用版本名称添加Map集合中
                deviceInfo.put("versionName", versionName);
                //应用版本号添加到Map集合中
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "an error occured when collect package info", e);
        }
        //获取Build的所有属性
        Field[] fields = Build.class.getDeclaredFields();
        // Build fields are read with a null receiver, which works for static fields. When a value
        // is null, toString throws, the catch below logs it, and the loop goes on without that
        // key.
        for (Field field : fields) {
            try {
                //暴力反射，即使是私有的属性也可以获取
                field.setAccessible(true);
                //获取对应的属性值
                String fieldName = field.getName();
                Object value = field.get(null);
                deviceInfo.put(fieldName, value.toString());
                String str = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
                Log.e(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * Decodes the file as GBK line by line; a missing file shows a toast and returns at once.
     */
    public final void readLogFile(String filename){
        File file = new File(filename);
        if (!file.exists()) {
            Toast.makeText(context,context.getString(R.string.log_not_exist),Toast.LENGTH_SHORT).show();
            return;
        }
        FileInputStream fis = null;
        BufferedReader dr = null;
        try {
            fis = new FileInputStream(file);
            dr = new BufferedReader(new InputStreamReader(fis, "GBK"));
            String line = null;
            //逐行读取,内容未使用
            while ((line = dr.readLine()) != null) {
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try {
                if (dr != null) dr.close();
                if (fis != null) fis.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }
}
