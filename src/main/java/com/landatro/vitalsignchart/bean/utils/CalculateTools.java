/*
 * Provides arithmetic helpers over strings. The first and last build an expression from a start
 * value and a suffix, rewrite minus signs and evaluate it with FormulaCalculator. zoomMultipleStr
 * scales numeric dimension strings by a factor.
 */
package com.landatro.vitalsignchart.bean.utils;

public class CalculateTools {
	// 字符串求和，本例中用于求坐标和新坐标
	public static float strPlustoFloat(Float start, String plus) {

		FormulaCalculator calculator = new FormulaCalculator();
		StringBuffer exec = new StringBuffer();
		exec.append(start);
		// Every '-' in the suffix becomes '#' before evaluation, so a start of 10.0 with "-5"
		// yields the expression "10.0#5".
		plus = plus.replace("-", "#");
		exec.append(plus);
		return (float) calculator.getResult(exec.toString());
	}

	// 将盘面标尺中的长度、宽度、坐标按需要的倍数放大 并 考虑“+”符号
	public static String zoomMultipleStr(String lefttoR, float mul) {
		String newLefttoR = lefttoR;
		// Strings that mention left, top, right or bottom are returned unchanged.
		if (lefttoR.indexOf("left") == (-1) && lefttoR.indexOf("top") == (-1)
				&& lefttoR.indexOf("right") == (-1)
				&& lefttoR.indexOf("bottom") == (-1)) {

			// "+12" with mul 2 becomes "+24.0", and anything before the '+' is dropped; a plain
			// "30" becomes "60.0".
			if (lefttoR.indexOf("+") >= 0) {
				StringBuffer plus = new StringBuffer();
				float newNum = Float.valueOf(lefttoR.substring(lefttoR
						.indexOf("+") + 1));
				plus.append("+").append(newNum * mul);
				newLefttoR = plus.toString();
			} else {
				float num = Float.valueOf(lefttoR);
				newLefttoR = String.valueOf(num * mul);
			}
		}
		return newLefttoR;
	}

	/**
	 * Builds the same expression as strPlustoFloat, with the same '-' to '#' rewrite.
	 */
	public static float strMinusToFloat(Float start, String minus) {

		FormulaCalculator calculator = new FormulaCalculator();
		StringBuffer exec = new StringBuffer();
		exec.append(start);
		minus = minus.replace("-", "#");
		exec.append(minus);
		return (float) calculator.getResult(exec.toString());
	}
}
