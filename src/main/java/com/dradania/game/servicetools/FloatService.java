/*
 * Runs a bound service whose binder hands clients the service instance, so they can reach the
 * public floatWindow, which is not assigned here. On destroy it takes down any attached float view
 * in a set order: it removes the view from its window manager, hides it, cancels its hide timer
 * and its Timer, and drops messages with what 1. It then releases the reference.
 */
package com.dradania.game.servicetools;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import app.callback.FloatListener;
import app.floatview.FloatView;

import java.util.Timer;

public class FloatService extends Service {
    public FloatView floatWindow;

    @Override
    public IBinder onBind(Intent intent) {
        Log.e("dradania_log","服务绑定");
        return new FloatBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("dradania_log","Service onCreate()++++====");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("dradania_log","Service onDestory()");
        if (floatWindow!=null){
            Log.d("dradania_log，","沒有執行到");
            try {
                // WindowManager.removeView throws if the view is not attached. The exception is
                // printed and the rest of the teardown still runs.
                floatWindow.windowManager.removeView(floatWindow);
            }catch (Exception e){
                e.printStackTrace();
            }
            floatWindow.hide();
            floatWindow.cancelHideTimer();
            Timer timer = floatWindow.timer;
            if (timer!=null){
                timer.cancel();
                // A cancelled Timer cannot be scheduled again, so the field is cleared rather than
                // left pointing at a dead timer.
                floatWindow.timer = null;
            }
            try {
                // Only queued messages with what == 1 are removed, and any exception here is
                // ignored.
                floatWindow.handler.removeMessages(1);
            }catch (Exception e){

            }
        }
        floatWindow = null;
    }

    public class FloatBinder extends Binder implements FloatListener {
        /**
         * Holds the enclosing service, so a bound client can read and set floatWindow directly.
         */
        public final FloatService service = FloatService.this;
    }

}
