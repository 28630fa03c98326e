// Stand-in for the kankan wheel library (kankan.wheel.widget.adapters), which is not served: a
// WheelViewAdapter whose rows are TextViews styled by configureTextView and filled from getItemText.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	private int textColor = 0xFF585858;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public void setTextColor(int textColor) { this.textColor = textColor; }

	public void setTextSize(int textSize) { this.textSize = textSize; }

	protected abstract CharSequence getItemText(int index);

	/** Default row style: centred single line in the adapter's colour and size (sp). */
	protected void configureTextView(TextView view) {
		// Unlike the kankan adapter, this stub sets no bold sans-serif typeface, so rows keep the
		// TextView default face.
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) return null;
		TextView view = convertView instanceof TextView ? (TextView) convertView : null;
		if (view == null) {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		configureTextView(view);
		view.setText(getItemText(index));
		return view;
	}
}
