package com.landatro.vitalsignchart.bean.utils;

/**
 * Evaluates the arithmetic of template values, e.g. "0.0+120+35.5": numbers with + - * / and
 * brackets, usual precedence, spaces ignored. '#' is read as '-'. A malformed expression throws
 * NumberFormatException.
 */
public class FormulaCalculator {

	private String exp;
	private int pos;

	public double getResult(String expression) {
		exp = expression.replace('#', '-').replace(" ", "");
		pos = 0;
		double v = sum();
		if (pos != exp.length()) {
			throw new NumberFormatException("bad expression: " + expression);
		}
		return v;
	}

	private double sum() {
		double v = product();
		while (pos < exp.length() && (exp.charAt(pos) == '+' || exp.charAt(pos) == '-')) {
			if (exp.charAt(pos++) == '+') {
				v += product();
			} else {
				v -= product();
			}
		}
		return v;
	}

	private double product() {
		double v = factor();
		while (pos < exp.length() && (exp.charAt(pos) == '*' || exp.charAt(pos) == '/')) {
			if (exp.charAt(pos++) == '*') {
				v *= factor();
			} else {
				v /= factor();
			}
		}
		return v;
	}

	private double factor() {
		if (pos < exp.length() && (exp.charAt(pos) == '+' || exp.charAt(pos) == '-')) {
			return exp.charAt(pos++) == '-' ? -factor() : factor();
		}
		if (pos < exp.length() && exp.charAt(pos) == '(') {
			pos++;
			double v = sum();
			if (pos >= exp.length() || exp.charAt(pos++) != ')') {
				throw new NumberFormatException("missing ) in " + exp);
			}
			return v;
		}
		int start = pos;
		while (pos < exp.length() && (Character.isDigit(exp.charAt(pos)) || exp.charAt(pos) == '.')) {
			pos++;
		}
		return Double.parseDouble(exp.substring(start, pos));
	}
}
