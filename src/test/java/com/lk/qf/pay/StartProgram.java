package com.lk.qf.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program (not a test): the manifest's launcher activity under Robolectric,
 * against the stub server, and prints what the screen shows. It then types the phone and password
 * (settings phone / pwd, default the stub's merchant 13800000001 / 123456) into the screen's two
 * fields, taps its button and prints the screen that opens, or else what the screen shows instead
 * (its dialog or toast, as for a refused login).
 * Run: mvn -B test -Dtest=StartProgram [-Dphone=... -Dpwd=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	@Test
	public void run() throws Exception {
		Stub.server();
		// The launcher query is limited to the app's own package.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// Takes the first launcher activity found. This throws if the manifest declares none.
		Activity screen = start(launch.setClassName(launch.getPackage(), found.get(0).activityInfo.name));

		List<View> views = new ArrayList<View>();
		// Collects only visible text views, in screen order, so the fields and the button below
		// are the ones a user sees.
		collect(screen.getWindow().getDecorView(), views);
		List<EditText> fields = new ArrayList<EditText>();
		for (View v : views) {
			if (v instanceof EditText) fields.add((EditText) v);
		}
		// The first two visible EditTexts get the phone and the password. The screen needs at
		// least two of them.
		fields.get(0).setText(System.getProperty("phone", "13800000001"));
		fields.get(1).setText(System.getProperty("pwd", "123456"));
		// Only the first visible button is tapped.
		for (View v : views) {
			if (v instanceof Button) {
				System.out.println("> tap " + ((Button) v).getText());
				v.performClick();
				break;
			}
		}
		// Stops at the first of four outcomes. An activity started through the application context
		// is queued there rather than on the screen, so both queues are checked.
		Stub.waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null
				|| shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog() != null || ShadowToast.getLatestToast() != null);
		// The screen's own queue is checked first, then the application's.
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			start(next);
		} else if (ShadowAlertDialog.getLatestAlertDialog() != null) {
			// no next screen: what the login screen shows instead, its dialog or its toast
			System.out.println("==== " + screen.getClass().getSimpleName() + ": dialog ====");
			print(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		} else {
			System.out.println("==== " + screen.getClass().getSimpleName() + ": toast ====");
			System.out.println(ShadowToast.getTextOfLatestToast());
		}
	}

	/** starts the screen, lets its requests come back (3 s) and prints it */
	private static Activity start(Intent intent) throws Exception {
		// The cast is unchecked; a class that is not an Activity fails only later, in
		// buildActivity.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(type, intent).setup().get();
		// This is a fixed 3 s wait, not a condition: waitFor keeps polling until the clock passes
		// end.
		long end = System.currentTimeMillis() + 3000;
		Stub.waitFor("replies", () -> System.currentTimeMillis() > end);
		System.out.println("==== " + type.getSimpleName() + " ====");
		print(a.getWindow().getDecorView());
		return a;
	}

	/** prints the shown texts under the view: a button's in [], an empty field's hint in () */
	private static void print(View root) {
		List<View> views = new ArrayList<View>();
		collect(root, views);
		for (View v : views) {
			// collect() adds only TextViews (EditText and Button included), so the cast holds.
			TextView t = (TextView) v;
			// A view with text prints its text; the hint is printed only when the text is empty.
			if (t.getText().length() > 0) {
				System.out.println((v instanceof Button ? "[" + t.getText() + "]" : t.getText().toString()));
			} else if (t.getHint() != null) {
				System.out.println("(" + t.getHint() + ")");
			}
		}
	}

	/** the shown text views, in screen order */
	private static void collect(View v, List<View> out) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.add(v);
		if (v instanceof ViewGroup) {
			// The traversal is depth-first, parent before children, in child order.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}
}
