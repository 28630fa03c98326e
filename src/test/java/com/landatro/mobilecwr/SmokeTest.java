package com.landatro.mobilecwr;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void applicationContextIsSetOnCreate() {
		assertSame(RuntimeEnvironment.getApplication(), MainApplication.getContext());
	}
}
