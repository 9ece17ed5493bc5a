/*
 * Hosts a Cocos2d-x game activity that loads the native "game" library and, as soon as it is
 * created, adds a smart banner at the bottom of the screen and requests both a banner and an
 * interstitial ad. onCreate stores the instance in the static thiz. The private static helpers
 * reach the activity through thiz and post their view work with runOnUiThread. A Flurry session
 * runs from onStart to onStop. onStop also installs a launcher shortcut, once, using a
 * shared-preferences flag. onDestroy ends the whole process.
 */
package com.ixlaro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{
	static final String	FLURRY_ID = "YOUR_FLURRY_API_KEY";
	
	static final String bannerAD = "YOUR_BANNER_AD_UNIT_ID";
	static final String centerAD = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	static final String TAG = "cocos2d";
	
	/**
	 * Has no Java body, so its implementation must come from native code such as the library
	 * loaded in the static block.
	 */
	public static native void setBillingSupport(boolean iSupportIABBilling);
	
	static {
	     // Runs once when the class is loaded, before onCreate, so the native methods can be
	     // resolved.
	     System.loadLibrary("game");
	}
	/**
	 * Stays null until onCreate runs; most static helpers check it and do nothing while it is
	 * null.
	 */
	public static MainActivity thiz = null;
	
	public AdView adview = null;
	public InterstitialAd interstitial = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the ads are created, so the static helpers can reach this instance from then
		// on.
		thiz = this;

	    createBannerAD(bannerAD);
	    createInterstitialAD(centerAD);
 	}

	@Override
	protected void onStart() {
		super.onStart();
        FlurryAgent.onStartSession(this, FLURRY_ID);
	}
	@Override
	protected void onStop() {
		super.onStop();
        FlurryAgent.onEndSession(this);
        // Called at every stop, but the preference flag makes addShortcut act only the first time.
        addShortcut();
	}
	
	private void createBannerAD(String adid) {
	    adview = new AdView(this);
	    adview.setAdSize(AdSize.SMART_BANNER);
	    adview.setAdUnitId(adid);
	    
	    AdSize adsize = adview.getAdSize();
	    // Measured from the smart-banner size on this device before any ad loads; getADHeight
	    // reports this value.
	    adHeight = adsize.getHeightInPixels(this);
	    // Wrap-content and bottom gravity place the banner along the bottom edge on top of the
	    // content the superclass already set.
	    FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	    this.addContentView(adview, layout);
	    adview.setVisibility(View.VISIBLE);
	    
	    loadBannerAD();
	}
	
	private void createInterstitialAD(String adid) {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(adid);
		
		loadInterstitialAD();
	}
		
	/**
	 * Requests fresh ads for both slots; the views created in onCreate are reused.
	 */
	public void loadAD() {
		loadBannerAD();
		loadInterstitialAD();
	}
	
	private void loadBannerAD() {
		AdRequest adrequest = new AdRequest.Builder().build();
	    adview.loadAd(adrequest);	
	}

	public void loadInterstitialAD() {
		AdRequest adrequest = new AdRequest.Builder().build();
		interstitial.loadAd(adrequest);		    
	}
		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Ends the whole process after destruction, so the native state and statics such as thiz
		// do not carry over into the next launch.
		Process.killProcess(Process.myPid());
	}
	
	// getting screen width
    private int getScreenWidth()
	{
		Display display = getWindowManager().getDefaultDisplay();
	    int width = display.getWidth();  // deprecated
	    return width;
	}
    
    // getting screen height
    private int getScreenHeight()
	{
		Display display = getWindowManager().getDefaultDisplay();
	    int height = display.getHeight();  // deprecated
	    return height;
	}
    private int getDesnity()
    {
    	DisplayMetrics metrics = getResources().getDisplayMetrics();
    	return metrics.densityDpi;
    }
    
    private static String normalizeString(String string) {
          return (string == null) ? "unknown" : string;
    }
        
    private void SetSdk(int sdk) {
    }
 
    private void SetModel(String model) {
    }
 
    private void SetManufactuer(String manufactuer) {
    }
    
    /**
     * The change is posted to the UI thread because view visibility must be changed there; GONE
     * also removes the banner from layout.
     */
    private static void showBannerAd(final boolean show) {
		if (thiz != null) {
			thiz.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (show) {
						thiz.adview.setVisibility(AdView.VISIBLE);
					} else {
						thiz.adview.setVisibility(AdView.GONE);
					}
				}
			});
		}
	}
    
	private static void showInterstitialAD()
	{
		if(thiz != null) {
			thiz.runOnUiThread(
			        new Runnable() {
			            @Override public void run() {
			    			// If no ad has loaded yet, nothing is shown and no new load is
			    			// requested here.
			    			if(thiz.interstitial.isLoaded()) {
			        			thiz.interstitial.show();
			    			}
			            }
			        });
		}
	}

	
	private static void showExitDialog2()
	{
		if(thiz != null) {
			thiz.showExitDialog("","Quit Game?");
		}
	}

	private void showExitDialog(final String title, final String message)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// OK quits the game; cancel only closes the dialog.
				new AlertDialog.Builder(MainActivity.this)
					.setTitle(title)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// finish leads to onDestroy, which kills the process.
							finish();
						}
					})
					.setNegativeButton(android.R.string.cancel, null)
					.show();
			}
		});
	}
	
	// in case it is not ready, we need call loadInterstitialAD() to load an AD and try again next time.
	private static boolean isInterstitialADReady()
	{
		// Returns false before onCreate or when there is no interstitial object.
		if(thiz != null && thiz.interstitial != null) {
			return thiz.interstitial.isLoaded();
		}
		return false;
	}
	
	private void addShortcut() {
	    // Do not duplicate the shortcut
	    if(getSharedPreferences("app.xml", Activity.MODE_PRIVATE).getBoolean("shortcut", false)) {
	        return;
	    }
	    Log.e(TAG, "add shortcut");
	    // The flag is committed synchronously before the broadcast, so a shortcut request is never
	    // sent twice even if later steps fail.
	    getSharedPreferences("app.xml", Activity.MODE_PRIVATE).edit().putBoolean("shortcut", true).commit();
	 
	    // Create a shortcut
	    Context ctx = getApplicationContext();
	    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
	    // Asks the launcher not to add a second icon if one with this name already exists.
	    shortcut.putExtra("duplicate", false);
	    Intent shortcutIntent = new Intent(android.content.Intent.ACTION_MAIN);
	    shortcutIntent.setClass(ctx, MainActivity.class); // Name of the class
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
	    Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
	 
	    ctx.sendBroadcast(shortcut);
	}
	
	static private int adHeight = 0;
	private static int getADHeight()
    {
    	return adHeight;
    }
	
	private static String getUUID() {
	    final TelephonyManager tm = (TelephonyManager) thiz.getBaseContext()
	    .getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, tmSerial, androidId;

        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(thiz.getContentResolver(),
                                                                android.provider.Settings.Secure.ANDROID_ID);

        // String concatenation turns null values into "null", so hashCode always works. The high
        // 64 bits are the sign-extended hash of androidId. The low 64 bits put the device hash in
        // the upper half and the SIM serial hash, masked to 32 bits, in the lower half; for
        // example, hashes 1 and -1 give 0x00000001FFFFFFFF.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();
        Log.d(TAG, "uuid=" + deviceId);
        return deviceId;
	}
}
