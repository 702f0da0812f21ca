/*
 * Root activity that needs two back presses within finishDelay to exit. The first press shows a
 * prompt and sets a flag that a Timer clears after the delay. A second press while the flag is set
 * broadcasts APPLICATION_FINISH, and each instance of this class registered for it calls finish().
 * finish() unregisters the receiver and nulls the field, and onDestroy only unregisters when that
 * has not already happened.
 */
package com.torvevo.yyxy.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

public class BaseMainActivity extends BaseActivity {

    public static String APPLICATION_FINISH = "applicationFinish";
    private Timer timer;
    /**
     * In milliseconds, so 3000 gives a three-second window for the second press.
     */
    private int finishDelay = 3000;
    private boolean finishing = false;
    private BroadcastReceiver finishReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back key presses are always consumed here, so the default back handling never runs;
        // other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // 在延时内第二次按返回键才退出
            if (finishing) {
                broadcastFinish();
            } else {
                showClickAgainToFinish();
            }
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void showClickAgainToFinish() {
        // Cancelling the old Timer ends its thread before a new one is made, so only one reset is
        // pending and each first press restarts the full window.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new FinishTask(), finishDelay);
        finishing = true;
        showToast("再按一次退出应用");
    }

    class FinishTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's background thread, not the UI thread.
            finishing = false;
        }
    }

    private void registerFinishReceiver() {
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(APPLICATION_FINISH)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(APPLICATION_FINISH);
        // Registered in onCreate and unregistered in finish(), or in onDestroy if still registered.
        registerReceiver(finishReceiver, intentFilter);
    }

    private void broadcastFinish() {
        Intent intent = new Intent();
        intent.setAction(APPLICATION_FINISH);
        sendBroadcast(intent);
    }

    @Override
    public void finish() {
        // Cancels any exit prompt still on screen as the activity closes.
        if (toast != null) {
            toast.cancel();
        }
        finishing = false;
        unregisterReceiver(finishReceiver);
        finishReceiver = null;
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
        super.onDestroy();
    }

}
