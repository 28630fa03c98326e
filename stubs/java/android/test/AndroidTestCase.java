// Stand-in for android.test.AndroidTestCase, which android-all 15 lacks (the published jar only throws "Stub!").
// Built on junit's TestCase; getContext() gives mContext, which a runner sets (these programs are not run here).
package android.test;

import android.content.Context;
import junit.framework.TestCase;

/**
 * Lacks the real class's setContext method.
 */
public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public Context getContext() { return mContext; }
}
