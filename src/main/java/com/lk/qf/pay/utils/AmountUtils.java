/*
 * Converts a yuan string to whole fen, rounding half up, so "0.125" gives "13".
 */
package com.lk.qf.pay.utils;

import java.math.BigDecimal;

public class AmountUtils {

	/** 元转分, e.g. "12.5" gives "1250" */
	public static String changeY2F(String amount) {
		return new BigDecimal(amount.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
	}
}
