/*
 * Hosts the Unity player as the activity's content and forwards lifecycle, key, touch and motion
 * events to it. onCreate also stores the activity in the static instance, starts MyTimmer with
 * targets of 88, layers two layouts over the player, asks for permissions and makes a first banner
 * attempt. Static GG_ entry points check MyTimmer before building a banner or interstitial worker,
 * and dismiss callbacks reset the matching counter. Back or GG_ExitGame opens a confirm-to-quit
 * dialog.
 */
package com.telmerel.mi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;

public class UnityPlayerActivity extends Activity{
	/**
	 * Set in onCreate and used by every static entry point, so those calls need onCreate to have
	 * run first.
	 */
	public static UnityPlayerActivity instance;
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code
	private static int chaPingType = 0;
	private static int bannerType = 0;
	public static boolean XiaoMibannerIsShowing = false; //标示小米Banner是否已经显示
	public static boolean ShouCiBanner = false; //标示是否已跳过首次Banner
	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		instance = this;
		// The targets take effect 2 s later, so the PayFunc call at the end of onCreate still sees
		// 0 >= 0 and tries a banner.
		MyTimmer.getInstance().init(88,88);

		//加载自定义界面资源 放在Unity之上UI之下
		LayoutInflater.from(this).inflate(R.layout.my_layout, instance.mUnityPlayer, true); //app应该进入时就加载了xml
		// Both layouts become children of the player view, so they draw above the Unity surface;
		// ShowBanner later finds myLayoutBanner in this tree.
		LayoutInflater.from(this).inflate(R.layout.my_layout_heng, instance.mUnityPlayer, true); //app应该进入时就加载了xml

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET)
					!= PackageManager.PERMISSION_GRANTED)
			{
				// The request is asynchronous, so PayFunc below runs without waiting for the
				// user's answer.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET}, 0);
			}
		}
		PayFunc();
	}

	//=================broad====================
	IAdWorker mBannerAd;
	/**
	 * Creates views and ad workers, so it must run on the UI thread; PayFunc posts it there.
	 * XiaoMibannerIsShowing, set in onAdPresent and cleared in onAdDismissed, blocks a new banner
	 * while one is presented.
	 */
	public void ShowBanner(){
		Log.e("ShowBanner", "输出" + XiaoMibannerIsShowing);
        if(XiaoMibannerIsShowing == false){
			LinearLayout bannerLayout= instance.getWindow().getDecorView().findViewById(R.id.myLayoutBanner); //放在Unity之上UI之下  这里只是用于创建并挂靠广告用的，因为需要在UI线程中
			Log.e("mFrameLayou2", "输出" + bannerLayout);
			Log.e("BannerNew", "进来了");
			try {
				mBannerAd = AdWorkerFactory.getAdWorker(
						instance, bannerLayout, new MimoAdListener() { //bannerLayout放入Unity之上UI之下
							@Override
							public void onAdPresent() {
								Log.e("BannerNew", "onAdPresent");
								XiaoMibannerIsShowing = true;
							}
							@Override
							public void onAdClick() {
								Log.e("BannerNew", "onAdClick");
							}

							@Override
							public void onAdDismissed() {
								XiaoMibannerIsShowing = false;
								Log.e("BannerNew", "onAdDismissed");
								// Restarting the banner counter from 0 means the next banner waits
								// the full target after this one closes.
								MyTimmer.getInstance().resetBannerTimmer();
							}

							@Override
							public void onAdFailed(String s) {
								Log.e("BannerNew", "onAdFailed"+s);
								Log.e("BannerNewo", "yer");
							}

							@Override
							public void onAdLoaded(int i) {
								Log.e("BannerNew", "onAdLoaded");
								try {
									// Reads the field, so it shows whichever worker mBannerAd
									// holds when loading finishes; exceptions are only printed.
									mBannerAd.show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onStimulateSuccess() {
								Log.e("BannerNew", "onStimulateSuccess");
							}
						},AdType.AD_BANNER);//注意这里是AD_BANNER

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("BannerNew", "Exception"+e);
			}
			try {
				mBannerAd.loadAndShow("YOUR_BANNER_POSITION_ID"); //放入banner广告位id
				Log.e("BannerNew", "执行了");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//banner=================broad====================
	//chaPing=================chaping====================
	IAdWorker m_ChaPing;

    /**
     * Builds a new interstitial worker on the window's decor view on each call and loads it by
     * position id. Unlike ShowBanner there is no showing flag; only the counter check in
     * ChaPing_XiaoMi_DJS limits repeats.
     */
    public void ChaPing_XiaoMi(String chaPingID){
        try {
			m_ChaPing = AdWorkerFactory.getAdWorker(
					instance, (ViewGroup) instance.getWindow().getDecorView(), new MimoAdListener() {
						@Override
						public void onAdPresent() {
							Log.e("chapingMi", "onAdPresent");
						}

						@Override
						public void onAdClick() {
							Log.e("chapingMi", "onAdClick");
						}

						@Override
						public void onAdDismissed() {
							// Restarts the interstitial counter, so ChaPing_XiaoMi_DJS passes
							// again only after the target number of ticks.
							MyTimmer.getInstance().resetChaPingTimmer();
							Log.e("chapingMi", "onAdDismissed");
						}

						@Override
						public void onAdFailed(String s) {
							Log.e("chapingMi", "onAdFailed");
						}

						@Override
						public void onAdLoaded(int i) {
							Log.e("chapingMi", "ad loaded");
							try {
								// The only place the interstitial is shown; load above only starts
								// the request.
								m_ChaPing.show();
								Log.e("chapingMi", "show");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onStimulateSuccess() {
						}
					},AdType.AD_INTERSTITIAL);//注意这里是AD_INTERSTITIAL

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			m_ChaPing.load(chaPingID);
			Log.e("chapingMi", "load"+"加载了");
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * For example, with a target of 88 and a dismiss 30 s ago the counter is about 30; 30 >= 88
     * fails and nothing is requested.
     */
    public void ChaPing_XiaoMi_DJS(final String chaPingID){
        if(MyTimmer.getInstance().couldShowChaPing()){
			instance.ChaPing_XiaoMi(chaPingID);
		}
    }
	//chaPing=================chaping====================
	//-----------------payfunc-----------------------------
	public void PayFunc(){
		// Only ShowBanner is posted to the UI thread; the counter check runs on the caller's
		// thread.
		if(MyTimmer.getInstance().couldShowBanner()){ //计时器达到指定时间后就执行了
			instance.runOnUiThread(new Runnable() {
				public void run() {
					instance.ShowBanner();
				}
			});
		}
	}

	/**
	 * Static hooks reach the activity through instance; Shop, Sound and PiFu only attempt a
	 * banner.
	 */
	public static void GG_ChaPing_Shop(){
		Log.e("插屏", "GG_ChaPing_Shop");
		instance.PayFunc();
	}
	/**
	 * Always tries an interstitial. ShouCiBanner is static and only set here, so call 1 just sets
	 * it true and calls 2 and later reach PayFunc, for the rest of the process.
	 */
	public static void GG_ChaPing_PaiHangBang(){
		Log.e("插屏", "GG_ChaPing_PaiHangBang");
		instance.ChaPing_XiaoMi_DJS("YOUR_INTERSTITIAL_POSITION_ID");
		// 首次调用不显示banner
		if(ShouCiBanner == true){
			instance.PayFunc();
			Log.e("Banner走啦","Year");
		}else{
			ShouCiBanner = true;
		}
	}
	public static void GG_ChaPing_Sound(){
		Log.e("插屏", "GG_ChaPing_Sound");
		instance.PayFunc();
	}
	public static void GG_ChaPing_PiFu(){
		Log.e("插屏", "GG_ChaPing_PiFu");
		instance.PayFunc();
	}

	//-----------------payfunc--------------------------
	//Quit======================================================
	public void QuitSDK() {
		// Uses instance as the dialog's context and must run on the UI thread, which both callers
		// satisfy.
		AlertDialog exitDialog = new AlertDialog.Builder(instance).setTitle("退出程序").setMessage("是否退出程序")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						instance.finish();
						// finish alone would leave the process running; System.exit(0) then ends
						// it, including the Timer threads and static fields.
						System.exit(0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).create();
		exitDialog.show();
	}
	public static void GG_ExitGame(){
		Log.e("退出游戏", "GG_ExitGame");
		// The game calls this from its engine thread; the dialog is built on the UI thread.
		instance.runOnUiThread(new Runnable() {
			public void run() {
				instance.QuitSDK();
			}
		});
	}
	//Quit======================================================
	@Override protected void onNewIntent(Intent intent)
	{
		// Stores the new intent so later getIntent calls return it instead of the starting one.
		setIntent(intent);
	}
	@Override protected void onDestroy ()
	{
		mUnityPlayer.quit();
		super.onDestroy();
	}
	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}
	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the running-critical level reaches Unity; other trim levels are ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events go straight to Unity; the rest take the normal path into
		// onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first down event of a back press opens the dialog, so holding the key doesn't
		// stack dialogs; the event still reaches Unity.
		if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0){
			instance.QuitSDK();
		}
		return mUnityPlayer.injectEvent(event);
	}
	@Override public boolean onTouchEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	/*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event)
	{
		return mUnityPlayer.injectEvent(event);
	}
	//=================broad====================
}
