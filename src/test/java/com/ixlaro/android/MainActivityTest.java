/*
 * Robolectric tests for MainActivity. Before each test a fresh activity is built and set up on a
 * 360x640 dp xhdpi screen. Each test then drives it in one of two ways: calling its native-facing
 * helpers by reflection through jni, or stepping the lifecycle through the controller. The tests
 * check the ad views, analytics logs, broadcasts, dialogs, screen metrics and the process kill.
 * Instance helpers run against the static MainActivity.thiz, so that field must point at a live
 * activity. Work the helpers post to the main thread only runs after idle().
 */
package com.ixlaro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start() {
		// setup() runs create, start and resume, so ads and the analytics session already exist
		// when a test body starts.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	// Calls a helper the way the native game does through JNI: static ones directly, others on thiz.
	private static Object jni(String name, Object... args) throws Exception {
		// The first declared method with a matching name wins, so overloads are not told apart.
		// The arguments must match its parameters exactly, or invoke throws.
		for (Method m : MainActivity.class.getDeclaredMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				// Static methods get a null receiver. Instance methods get thiz, which is null
				// when a test clears it.
				return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : MainActivity.thiz, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startAddsBannerAtBottomAndLoadsInterstitial() throws Exception {
		assertSame(activity.findViewById(android.R.id.content), activity.adview.getParent());
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) activity.adview.getLayoutParams()).gravity);
		assertEquals(View.VISIBLE, activity.adview.getVisibility());
		assertEquals(true, jni("isInterstitialADReady"));
		// A 640 dp high screen falls in the 400 to 720 dp band of AdSize, so 50 dp times density 2
		// gives 100 pixels.
		assertEquals(100, jni("getADHeight")); // 50 dp smart banner at 2x density
	}

	@Test
	public void analyticsSessionFollowsStartAndStop() {
		// The first FlurryAgent log is the session start carrying the key. The second, after stop,
		// is the session end.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").get(0).msg.contains(MainActivity.FLURRY_ID));
		controller.pause().stop();
		assertEquals("session end", ShadowLog.getLogsForTag("FlurryAgent").get(1).msg);
	}

	@Test
	public void firstStopBroadcastsShortcutOnce() {
		controller.pause().stop();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		Intent shortcut = sent.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(activity.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(Intent.ACTION_MAIN, target.getAction());
		assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(activity.getResources().getResourceName(R.drawable.icon), icon.resourceName);
		// A second stop cycle must not broadcast again, so the shortcut is only requested on the
		// first stop.
		controller.restart().pause().stop();
		assertEquals(1, sent.size());
	}

	@Test
	public void showBannerAdHidesAndShows() throws Exception {
		jni("showBannerAd", false);
		idle();
		assertEquals(View.GONE, activity.adview.getVisibility());
		jni("showBannerAd", true);
		idle();
		assertEquals(View.VISIBLE, activity.adview.getVisibility());
	}

	@Test
	public void interstitialIsUsedUpAndLoadedAgain() throws Exception {
		jni("showInterstitialAD");
		idle();
		assertEquals(false, jni("isInterstitialADReady"));
		activity.loadAD();
		assertEquals(true, jni("isInterstitialADReady"));
		// With no current activity, the ready check reports false instead of reaching an ad.
		MainActivity.thiz = null;
		assertEquals(false, jni("isInterstitialADReady"));
	}

	@Test
	public void exitDialogOkQuitsCancelGoesOn() throws Exception {
		// Negative runs first because finishing cannot be undone. After the positive click,
		// isFinishing stays true.
		for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
			// The dialog is requested from a background thread, as the game would do. Joining and
			// then idling lets the main looper show it before it is looked up.
			Thread game = new Thread(() -> {
				try {
					jni("showExitDialog2");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			game.start();
			game.join();
			idle();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Quit Game?", shadowOf(dialog).getMessage().toString());
			dialog.getButton(button).performClick();
			idle();
			assertFalse(dialog.isShowing());
			assertEquals(button == AlertDialog.BUTTON_POSITIVE, activity.isFinishing());
		}
	}

	@Test
	public void uuidFollowsPhoneIds() throws Exception {
		// Granting the permission lets getUUID read the device ID and SIM serial set below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
		shadowOf(tm).setDeviceId("1");
		shadowOf(tm).setSimSerialNumber("89014103211118510720");
		Object first = jni("getUUID");
		// Unchanged phone IDs give the same UUID, and changing only the device ID gives a
		// different one.
		assertEquals(first, jni("getUUID"));
		shadowOf(tm).setDeviceId("2");
		assertNotEquals(first, jni("getUUID"));
	}

	@Test
	public void screenMetricsForNativeSide() throws Exception {
		// The qualifiers give 360 dp by 640 dp at density 2, which is 720 by 1280 pixels and 320
		// dpi.
		assertEquals(720, jni("getScreenWidth"));
		assertEquals(1280, jni("getScreenHeight"));
		assertEquals(320, jni("getDesnity"));
	}

	@Test
	public void destroyEndsProcess() {
		controller.pause().stop().destroy();
		// Destroying the activity kills its own process, which ShadowProcess records by pid.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
