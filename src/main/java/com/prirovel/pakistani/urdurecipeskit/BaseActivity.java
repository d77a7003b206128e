/*
 * Supplies helpers that every screen inherits, each a thin wrapper over one platform service; the
 * only state they share is the main-thread handler and the last progress dialog opened. A worker
 * thread may call hideLoading, which hands the dismissal to the main thread, while the other
 * helpers build or change views directly.
 */
package com.prirovel.pakistani.urdurecipeskit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;

/**
 * What the app's screens share: the loading dialog, the title, the network check, stored
 * settings, message dialogs and interstitial ads.
 */
public class BaseActivity extends Activity {

	/** Runs view updates on the main thread for worker threads. */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Holds only the most recent dialog; a second showLoading replaces the reference, and
	 * hideLoading then dismisses only the newer one.
	 */
	private ProgressDialog progressDialog = null;

	void showLoading(boolean cancelable){
		showLoadingWithMessage(cancelable, "Loading...");
	}

	void showLoadingWithMessage(boolean cancelable, String message){
		progressDialog = ProgressDialog.show(this, null, message, true, cancelable);
	}

	/** May be called from any thread: the dialog is dismissed on the main thread. */
	void hideLoading(){
		mHandler.post(new Runnable() {
			public void run() {
				if(progressDialog != null){
					progressDialog.dismiss();
				}
			}
		});
	}

	void updateScreenTitle(String title){
		setTitle(title);
	}

	boolean isOnLine(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	void setKey(String key, String value){
		// One private preferences file named after the package; apply writes it in the background.
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString(key, value).apply();
	}

	void showDialog(String message){
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", null).show();
	}

	void loadInterstitialAd(){
		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new Runnable() {
			public void run() {
				interstitialAd.show();
			}
		});
	}
}
