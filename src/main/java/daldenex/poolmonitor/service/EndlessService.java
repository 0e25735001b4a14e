package daldenex.poolmonitor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import daldenex.poolmonitor.R;

/**
 * Foreground service started and stopped by baseCrypto with the actions START and STOP. While
 * started it runs processLoop once every WAKELOCK_ACQUIRE ms, each run under a wake lock held for
 * that long, and shows the NOTIF_MINMON notification.
 */
public class EndlessService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final processLoop loop = new processLoop();
    private PowerManager.WakeLock wakeLock;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            wakeLock.acquire(globalConst.WAKELOCK_ACQUIRE);
            loop.runProcess(EndlessService.this);
            handler.postDelayed(this, globalConst.WAKELOCK_ACQUIRE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EndlessService::lock");
        // One release frees the lock however many runs acquired it.
        wakeLock.setReferenceCounted(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both actions arrive through startForegroundService, so startForeground comes first either
        // way. A restart by the system comes with no intent and starts the loop again.
        startForeground(globalConst.NOTIF_MINMON_ID, new myNotification().setNotification(this, true, 0, false,
                globalConst.NOTIF_MINMON_TITLE, globalConst.NOTIF_MINMON_DESC, R.mipmap.ic_launcher));
        if (intent != null && globalConst.STOP.equals(intent.getAction())) {
            stopLoop();
            stopForeground(true);
            stopSelf();
        } else {
            globalConst.setServiceState(this, globalConst.STARTED);
            loop.setContextData(this);
            // A repeated start runs the loop at once and keeps a single schedule.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
        return START_STICKY;
    }

    private void stopLoop() {
        handler.removeCallbacks(tick);
        if (wakeLock.isHeld()) wakeLock.release();
        globalConst.setServiceState(this, globalConst.STOPPED);
    }

    @Override
    public void onDestroy() {
        stopLoop();
        super.onDestroy();
    }
}
