/*
 * Follows the app's launch as one Robolectric test: StandIn starts, FlashActivity is built from a
 * launcher intent, the activity it starts is built from that intent, and that activity's content
 * view tree is printed one line per view.
 */
package com.landatro.mobilecwr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the stand-in server, then FlashActivity launched as Android does, followed to the
 * screen it routes to, whose view tree is printed. Run by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		StandIn.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.landatro.mobilecwr", FlashActivity.class.getName());
		Activity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
		// The next screen is whatever intent FlashActivity starts, so the route is read rather
		// than assumed.
		Intent next = StandIn.waitFor(StandIn.TICK, () -> shadowOf(flash).getNextStartedActivity());
		// The class is loaded from the intent's component name, so any Activity subclass can be
		// built; a name that is no Activity throws ClassCastException.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		StandIn.settle(20);
		System.out.println("== " + cls.getName());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View v, String indent) {
		StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
		// Views without an id print no id; getResourceEntryName turns the id into its resource
		// name, e.g. id=btn_regist.
		if (v.getId() != View.NO_ID) {
			sb.append(" id=").append(v.getResources().getResourceEntryName(v.getId()));
		}
		if (v instanceof TextView) {
			sb.append(" text=\"").append(((TextView) v).getText()).append('"');
		}
		// Every line says enabled or disabled, then adds gone or invisible only when the view is
		// not visible.
		sb.append(v.isEnabled() ? " enabled" : " disabled");
		if (v.getVisibility() != View.VISIBLE) {
			sb.append(v.getVisibility() == View.GONE ? " gone" : " invisible");
		}
		System.out.println(sb);
		if (v instanceof ViewGroup) {
			// Children are printed depth first, two more spaces per level.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
