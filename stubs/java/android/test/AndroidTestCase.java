// Stand-in for android.test.AndroidTestCase, which android-all 15 lacks (the published jar only throws "Stub!").
// Built on junit's TestCase; the runner (e.g. Robolectric) supplies the Context through setContext.
package android.test;

import android.content.Context;
import junit.framework.TestCase;

public class AndroidTestCase extends TestCase {
	protected Context mContext;

	public void setContext(Context context) { mContext = context; }

	public Context getContext() { return mContext; }
}
