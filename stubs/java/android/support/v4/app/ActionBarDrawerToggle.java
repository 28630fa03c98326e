// Stand-in for support-v4's android.support.v4.app.ActionBarDrawerToggle, which the served support-v4
// r7 lacks. The real class only syncs the action-bar drawer indicator; the app's screens have no title
// bar, so the listener callbacks have nothing to update.
package android.support.v4.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Callbacks are empty here, unlike support-v4's toggle, which updates the action-bar drawer
 * indicator.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
	public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
			int openDrawerContentDescRes, int closeDrawerContentDescRes) {
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
	}

	@Override
	public void onDrawerOpened(View drawerView) {
	}

	@Override
	public void onDrawerClosed(View drawerView) {
	}

	@Override
	public void onDrawerStateChanged(int newState) {
	}
}
