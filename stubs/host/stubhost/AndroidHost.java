// Stand-in for the Android device that hosts the app: starts the stand-in hospital web service,
// then the app as Android starts it (its Application class and the manifest's launcher activity)
// inside Robolectric, and prints what the opened screen shows. The app's SharedPreferences are kept
// in target/device between starts, as a device keeps them. The one argument holds the user's
// touches, split at spaces: "id=text" types text into the view with that id, "id" taps it, "id#n"
// taps row n of that list. Each activity a touch starts is opened and printed in turn; a screen
// that finishes gives way to the one below it, which gets its result.
package stubhost;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.HospitalService;

import static org.robolectric.Shadows.shadowOf;

public class AndroidHost {
	public static void main(String[] args) throws Exception {
		// a system property, as Robolectric loads the test below anew in its own class loader
		System.setProperty("stubhost.touches", args.length == 0 ? "" : args[0].trim());
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		HospitalService service = HospitalService.start(0);
		System.setProperty("zhenbei.webservice", service.url());
		System.setProperty("autoupdate.url", service.updateUrl());
		Result result = new JUnitCore().run(Device.class);
		for (int i = 0; i < result.getFailureCount(); i++) {
			System.out.println(result.getFailures().get(i).getTrace());
		}
		service.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Device {
		@Test
		public void run() throws Exception {
			Context app = RuntimeEnvironment.getApplication();
			File saved = new File("target/device/shared_prefs");
			File prefs = new File(app.getDataDir(), "shared_prefs");
			copy(saved, prefs);
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's SD card
			DeviceMediaStore.install();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity screen = open(launch);
			Deque<Activity> back = new ArrayDeque<Activity>();
			Deque<Intent> backResults = new ArrayDeque<Intent>();
			String touches = System.getProperty("stubhost.touches");
			for (String touch : touches.isEmpty() ? new String[0] : touches.split("\\s+")) {
				int eq = touch.indexOf('=');
				String[] id = (eq < 0 ? touch : touch.substring(0, eq)).split("#");
				View view = screen.findViewById(app.getResources().getIdentifier(id[0], "id", app.getPackageName()));
				if (view == null && ShadowDialog.getLatestDialog() != null) { // a dialog's own button: button1, button2
					view = ShadowDialog.getLatestDialog().findViewById(app.getResources().getIdentifier(id[0], "id", "android"));
				}
				if (view == null) {
					System.out.println("-- no view " + id[0] + " on this screen");
					break;
				}
				if (id.length > 1) {
					AdapterView<?> list = (AdapterView<?>) view;
					int row = Integer.parseInt(id[1]);
					list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
				} else if (eq < 0) {
					view.performClick();
				} else {
					((TextView) view).setText(touch.substring(eq + 1));
				}
				settle();
				IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
				Intent next = shadowOf(screen).getNextStartedActivity();
				if (next != null && next.getComponent() != null) {
					if (!screen.isFinishing()) {
						back.push(screen);
						backResults.push(forResult == null ? new Intent() : forResult.intent);
					}
					screen = open(next);
				} else if (next != null) {
					System.out.println("-> started " + next);
				} else if (screen.isFinishing() && !back.isEmpty()) { // back to the screen below, with its result
					Intent asked = backResults.pop();
					if (asked.getComponent() != null) {
						shadowOf(back.peek()).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
					}
					screen = back.pop();
					settle();
					print(screen);
				} else if (eq < 0) {
					print(screen);
				}
			}
			copy(prefs, saved);
		}

		private static Activity open(Intent intent) throws Exception {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle();
			print(activity);
			return activity;
		}

		/** Lets the app's network threads answer, running what they post to the main thread. */
		private static void settle() throws InterruptedException {
			for (int i = 0; i < 20; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		private static void print(Activity activity) {
			System.out.println("== " + activity.getClass().getSimpleName());
			dump(activity.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("-- dialog");
				dump(dialog.getWindow().getDecorView());
			}
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
			}
		}

		private static void dump(View view) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				TextView text = (TextView) view;
				String shown = text.getText().length() > 0 ? text.getText().toString()
						: text.getHint() == null ? "" : "(" + text.getHint() + ")";
				if (shown.length() > 0) {
					String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
					System.out.println(id + ": " + shown);
				}
			}
			if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					dump(group.getChildAt(i));
				}
			}
		}

		private static void copy(File from, File to) throws Exception {
			File[] files = from.listFiles();
			if (files == null) {
				return;
			}
			to.mkdirs();
			for (File f : files) {
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
