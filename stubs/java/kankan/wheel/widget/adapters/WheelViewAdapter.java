// Stand-in for the kankan wheel library (kankan.wheel.widget.adapters), which is not served: the
// source of a WheelView's rows.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * The kankan interface also declares getEmptyItem and the data-set observer methods, while this
 * stub has only these two.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);
}
