/*
 * Keeps two once-a-second counters, one for banners and one for interstitials, that limit how
 * often each kind of ad may be shown. init waits two seconds, sets the targets and starts a
 * repeating Timer that increments both counters. The couldShow methods compare a counter with its
 * target, and the reset methods put it back to 0 after an ad closes. All counter reads and writes
 * lock the shared singleton.
 */
package com.telmerel.mi;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimmer {
    public static MyTimmer instance;
    private int secondOfBannerControl; //"banner"设置显示效果 以秒为单位的控制
    private int secondOfBannerControlTarget; //条件成立时间
    private int secondOfChaPingControl; //"插屏"设置显示效果 以秒为单位的控制
    private int secondOfChaPingControlTarget; //条件成立时间
    /**
     * Repeating timer that drives both counters, kept so a later init can cancel it.
     */
    private Timer timeOfBanner;
    public static MyTimmer getInstance(){
        if (instance == null){
            instance = new MyTimmer();
        }
        return  instance;
    }
    /**
     * Targets are applied only after 2000 ms; until then targets and counters are all 0, so both
     * couldShow checks pass (0 >= 0).
     */
    public void init(int _secondOfBannerControlTarget,int _secondOfChaPingControlTarget){
        //设置显示效果
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                initConfigADOfVivoBanner(_secondOfBannerControlTarget,_secondOfChaPingControlTarget);
                // Cancelling inside its own task ends this one-shot timer's thread once the task
                // returns.
                timer.cancel();
            }
        },2000);//设置显示效果延时出现
    }
    public synchronized void initConfigADOfVivoBanner(int _secondOfBannerControlTarget,int _secondOfChaPingControlTarget) {
        secondOfBannerControlTarget = _secondOfBannerControlTarget;
        // Counters start at their target, not at 0, so the first check after init passes at once;
        // with 88, a reset later means waiting 88 ticks (about 88 s).
        secondOfBannerControl = secondOfBannerControlTarget;
        secondOfChaPingControlTarget = _secondOfChaPingControlTarget;
        secondOfChaPingControl = secondOfChaPingControlTarget;

        // A repeated init replaces the ticking timer, so the counters still tick once a second.
        if (timeOfBanner != null) timeOfBanner.cancel();
        timeOfBanner = new Timer();
        timeOfBanner.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (MyTimmer.this) {
                    // Runs on the Timer thread, so it takes the same lock as the synchronized
                    // methods to keep increments from racing with resets.
                    secondOfBannerControl++;
                    secondOfChaPingControl++;
                }
            }
        }, 0, 1000);//1000为1秒，每隔1秒计数加一
    }
    public synchronized void resetBannerTimmer() {
        secondOfBannerControl = 0;
        Log.e("banner", "banner倒计时重置");
    }

    public synchronized boolean couldShowBanner() {
        Log.e("banner", "是否显示banner 当前时间是 " + secondOfBannerControl + "    目标时间是 " + secondOfBannerControlTarget);
        return secondOfBannerControl >= secondOfBannerControlTarget;
    }
    //----------------------------------------------
    public synchronized void resetChaPingTimmer() {
        secondOfChaPingControl = 0;
        Log.e("chaping", "chaping倒计时重置");
    }

    public synchronized boolean couldShowChaPing() {
        Log.e("chaping", "是否显示插屏 当前时间是 " + secondOfChaPingControl + "    目标时间是 " + secondOfChaPingControlTarget);
        return secondOfChaPingControl >= secondOfChaPingControlTarget;
    }

}
