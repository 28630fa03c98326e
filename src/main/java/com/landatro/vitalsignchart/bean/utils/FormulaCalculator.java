/*
 * Scans left to right: a run of signs folds into one sign, and each stretch up to the next sign is
 * parsed with Double.parseDouble and added with that sign; an empty string gives 0.
 */
package com.landatro.vitalsignchart.bean.utils;

/**
 * Sums the signed numbers of template values, e.g. "0.0+120+35.5" or "0.0-5"; spaces ignored,
 * '#' is read as '-'. A part that is no number throws NumberFormatException.
 */
public class FormulaCalculator {

	public double getResult(String expression) {
		String exp = expression.replace('#', '-').replace(" ", "");
		double v = 0;
		int sign = 1, i = 0;
		while (i < exp.length()) {
			char c = exp.charAt(i++);
			if (c == '+' || c == '-') {
				// Each '-' flips the sign and '+' keeps it, so "5--3" gives 8 and "5+-3" gives 2.
				sign = c == '-' ? -sign : sign;
				continue;
			}
			int start = i - 1;
			while (i < exp.length() && exp.charAt(i) != '+' && exp.charAt(i) != '-') {
				i++;
			}
			v += sign * Double.parseDouble(exp.substring(start, i));
			sign = 1;
		}
		return v;
	}
}
