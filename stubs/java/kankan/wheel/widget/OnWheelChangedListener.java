// Stand-in for the kankan wheel library (kankan.wheel.widget), which is not served: listener told when
// the wheel's current item changes.
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
