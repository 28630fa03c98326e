// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// Base of a series' look: its colour.
package org.achartengine.renderer;

public class SimpleSeriesRenderer {
	private int color = 0xFF0000FF;

	public void setColor(int color) { this.color = color; }

	public int getColor() { return color; }
}
