// Stand-in for achartengine (org.achartengine, a patched fork; not served): part of a small line chart.
// One series of (x, y) values with optional text annotations.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final String title;
	private final List<double[]> points = new ArrayList<double[]>();
	final List<Object[]> annotations = new ArrayList<Object[]>();

	public XYSeries(String title) { this.title = title; }

	public void add(double x, double y) { points.add(new double[] { x, y }); }

	public int getItemCount() { return points.size(); }

	public double getX(int index) { return points.get(index)[0]; }

	public double getY(int index) { return points.get(index)[1]; }

	public void addAnnotation(String text, double x, double y) { annotations.add(new Object[] { text, x, y }); }

	public int getAnnotationCount() { return annotations.size(); }

	public String getAnnotationAt(int i) { return (String) annotations.get(i)[0]; }

	public double getAnnotationX(int i) { return (Double) annotations.get(i)[1]; }

	public double getAnnotationY(int i) { return (Double) annotations.get(i)[2]; }
}
