/*
 * Robolectric tests that run UnityPlayerActivity against the placeholder ad SDK and a logging
 * UnityPlayer. They check the layout, permission requests, the banner and interstitial flow, the
 * MyTimmer countdowns, the forwarding of lifecycle and input to the engine, and the exit dialog.
 * Each test starts from the statics reset in resetStatics, and a test that needs the activity must
 * call start first to fill controller, activity and decor. Ads are found by the placeholder label,
 * and a click on one stands for a user closing it. Engine calls are read back from the UnityPlayer
 * log tag by unityCalls, which clears the log so each phase sees only its own calls.
 */
package com.telmerel.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Set only by start, so these three stay null in tests such as countdownsResetAndPassApart
     * that never call it.
     */
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * The window's decor view: interstitials are expected directly in it, and the banner layout is
     * found beneath it.
     */
    private ViewGroup decor;

    @Before
    public void resetStatics() {
        // Statics outlive a test; the fresh timer has not started counting, so its checks pass.
        MyTimmer.instance = new MyTimmer();
        // Both flags are static on the activity and would otherwise carry a previous test's banner
        // state into the next test.
        UnityPlayerActivity.XiaoMibannerIsShowing = false;
        UnityPlayerActivity.ShouCiBanner = false;
    }

    private void start() {
        // setup() drives create, start, postCreate, resume and visible in order, so the tests get
        // a resumed, visible activity.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        decor = (ViewGroup) activity.getWindow().getDecorView();
        // The activity's own timer starts 2 s later on the instance it saw; this one counts from
        // its targets, as a started timer does.
        MyTimmer.instance = new MyTimmer();
        MyTimmer.instance.initConfigADOfVivoBanner(88, 88);
    }

    /**
     * Searches only direct children, so ad(decor) finds an ad added straight to the decor and
     * never the one inside the banner layout. It scans from the last child back, so when there are
     * several it returns the one added most recently. Gives null when there is none.
     */
    private static TextView ad(ViewGroup container) {
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            // getText returns a CharSequence that need not be a String, so contentEquals compares
            // the characters where equals could fail.
            if (child instanceof TextView && "广告".contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /**
     * Keeps only the first word of each message, the method name, so "windowFocusChanged true"
     * becomes "windowFocusChanged" and arguments never affect comparisons. The log is cleared
     * afterwards, so a bare call serves to discard earlier entries.
     */
    private static List<String> unityCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            calls.add(item.msg.split(" ")[0]);
        }
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void appStartInitialisesAdSdk() {
        // Robolectric builds the application class named in the manifest. The placeholder
        // MimoSdk.init reports success synchronously, so the SdkInit message is already logged
        // here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AdApplication);
        assertEquals("初始化成功", ShadowLog.getLogsForTag("SdkInit").get(0).msg);
    }

    @Test
    public void startPutsLayoutsIntoUnityAndAsksForMissingPermissions() {
        start();
        // Both ad layouts are expected to sit directly inside the Unity view rather than elsewhere
        // in the content tree.
        assertSame(activity.mUnityPlayer, decor.findViewById(R.id.myLayout).getParent());
        assertSame(activity.mUnityPlayer, decor.findViewById(R.id.myLayoutBannerHeng).getParent());
        // With nothing granted, all three permissions are expected in one request and in this
        // exact order, because the list comparison is element by element.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void startAsksNothingWhenAllPermissionsAreGranted() {
        // Granting everything before the activity exists leaves nothing to request, so no request
        // is recorded at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        start();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void bannerShowsOnceAndItsDismissalRestartsTheCountdown() {
        start();
        ViewGroup banner = decor.findViewById(R.id.myLayoutBanner);
        // Kept so that a later banner can be told apart from this one by identity.
        TextView startUpBanner = ad(banner);
        assertTrue(UnityPlayerActivity.XiaoMibannerIsShowing);

        // A GG_ChaPing call while a banner shows must not add a second banner: the container keeps
        // one child.
        UnityPlayerActivity.GG_ChaPing_Shop();
        // The placeholder workers answer through Handler posts, so the main looper must be idled
        // before the result is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, banner.getChildCount());

        // The placeholder treats a tap as a click followed by a dismissal and removes the view,
        // and the flag must drop at once.
        startUpBanner.performClick();
        assertFalse(UnityPlayerActivity.XiaoMibannerIsShowing);
        // Straight after that dismissal the banner countdown is expected to block a new banner, so
        // the container stays empty.
        UnityPlayerActivity.GG_ChaPing_Sound();
        ShadowLooper.idleMainLooper();
        assertEquals(0, banner.getChildCount());

        // Re-running initConfigADOfVivoBanner makes couldShowBanner pass again, as
        // countdownsResetAndPassApart shows, without waiting real time.
        MyTimmer.instance.initConfigADOfVivoBanner(88, 88);
        UnityPlayerActivity.GG_ChaPing_PiFu();
        ShadowLooper.idleMainLooper();
        assertTrue(UnityPlayerActivity.XiaoMibannerIsShowing);
        // Each worker makes its own TextView, so a different view shows that a new ad was loaded
        // and the old one was not shown again.
        assertNotSame(startUpBanner, ad(banner));
    }

    @Test
    public void interstitialShowsOnDecorAndOnlyLaterCallsTryABanner() {
        start();
        ViewGroup banner = decor.findViewById(R.id.myLayoutBanner);
        // Closing the start-up banner clears the showing flag, so only the countdowns decide what
        // the next call shows.
        ad(banner).performClick();
        MyTimmer.instance.initConfigADOfVivoBanner(88, 88);

        // With both countdowns passed and no banner showing, the first call is expected to show an
        // interstitial and leave the banner layout empty.
        UnityPlayerActivity.GG_ChaPing_PaiHangBang();
        ShadowLooper.idleMainLooper();
        assertEquals(0, banner.getChildCount());
        TextView interstitial = ad(decor);
        assertSame(decor, interstitial.getParent());

        // Once the interstitial is closed, the next call is expected to show a banner instead of
        // another interstitial.
        interstitial.performClick();
        UnityPlayerActivity.GG_ChaPing_PaiHangBang();
        ShadowLooper.idleMainLooper();
        assertNull(ad(decor));
        assertTrue(UnityPlayerActivity.XiaoMibannerIsShowing);
    }

    @Test
    public void countdownsResetAndPassApart() {
        // No activity is built here, so this is the fresh instance from resetStatics, with no
        // timer of the activity running beside it.
        MyTimmer timer = MyTimmer.getInstance();
        timer.initConfigADOfVivoBanner(88, 88);
        assertTrue(timer.couldShowBanner() && timer.couldShowChaPing());
        // Each reset blocks only its own kind: resetting the banner countdown leaves
        // couldShowChaPing true, and the reverse holds below.
        timer.resetBannerTimmer();
        assertFalse(timer.couldShowBanner());
        assertTrue(timer.couldShowChaPing());
        // Re-initialised first so that the banner passes again before the other reset is tested.
        timer.initConfigADOfVivoBanner(88, 88);
        timer.resetChaPingTimmer();
        assertTrue(timer.couldShowBanner());
        assertFalse(timer.couldShowChaPing());
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        start();
        // Discards the logs from creation and start-up so that only the calls below are compared.
        unityCalls();
        controller.pause().resume();
        activity.onLowMemory();
        // Three memory calls are made but only two lowMemory entries are expected below, so one of
        // the two trim levels must not reach the engine.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric keeps the same activity only when the manifest says it handles the change
        // and otherwise recreates it. assertSame therefore checks that onConfigurationChanged, not
        // a restart, reaches Unity.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        controller.windowFocusChanged(true);
        assertEquals(Arrays.asList("pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged"), unityCalls());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event that carries the characters "ab", a
        // third kind of key event that must also be forwarded.
        activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0));
        // Five events give five entries, one each for key down, key up, the multiple-character
        // key, the touch and the hover.
        assertEquals(5, unityCalls().size());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        controller.newIntent(intent);
        // onNewIntent is expected to store the new intent so that getIntent returns it.
        assertSame(intent, activity.getIntent());
        controller.destroy();
        // Only the presence of quit is checked, so other calls logged during destroy do not break
        // the test.
        assertTrue(unityCalls().contains("quit"));
    }

    @Test
    public void exitDialogOpensOnFirstBackAndCancelKeepsTheGame() throws Exception {
        start();
        // The game calls GG_ExitGame from its engine thread, not the UI thread.
        Thread engine = new Thread(UnityPlayerActivity::GG_ExitGame);
        engine.start();
        // join ensures GG_ExitGame has returned, so whatever it posted to the main thread is
        // queued before the looper is idled.
        engine.join();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出程序", shadowOf(dialog).getTitle().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.dismiss();

        // Resetting drops the dialog opened above, so the next check sees only a dialog that a
        // back key opens.
        ShadowAlertDialog.reset();
        unityCalls();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A repeat count of 1 marks an auto-repeated back press, which must not open the dialog.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, 0, 1));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.dispatchKeyEvent(back);
        // Both back events, the repeat and the first press, still go to the engine as injectEvent.
        assertEquals(Arrays.asList("injectEvent", "injectEvent"), unityCalls());
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button must close the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
