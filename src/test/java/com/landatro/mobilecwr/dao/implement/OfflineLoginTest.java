/*
 * Caches one user through OfflineDataLogic.onLoginCache, then checks that onLogin does not return
 * the success code "1" when the password changes, or when the login name changes.
 */
package com.landatro.mobilecwr.dao.implement;

import static org.junit.Assert.assertNotEquals;

import android.os.Environment;

import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.service.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Offline half of hospital-account login: with no server, the store refuses another password or name than the cached user's. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLoginTest {

	@Before
	public void setUp() {
		// Robolectric reports external storage as mounted, so storage-state checks in the data
		// layer pass.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppConstant.URL = null; // no server: a failed local check cannot succeed online
	}

	@Test
	public void offlineLoginRefusesAnotherPasswordOrName() {
		OfflineDataLogic logic = new OfflineDataLogic(RuntimeEnvironment.getApplication());
		User u = user("zhangsan", "123456");
		u.setUSER_ID("U1001");
		logic.onLoginCache(u);

		// Each attempt differs from the cached user in exactly one field, so each refusal can only
		// come from that field.
		assertNotEquals("1", logic.onLogin(user("zhangsan", "654321")).getMsgId());
		assertNotEquals("1", logic.onLogin(user("lisi", "123456")).getMsgId());
	}

	private static User user(String name, String pwd) {
		User u = new User();
		u.setUSER_LOGIN_NAME(name);
		u.setUSER_PWD(pwd);
		return u;
	}
}
