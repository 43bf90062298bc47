/*
 * Formats a price with exactly two decimals, e.g. 0.5 gives "0.50"; the decimal separator follows
 * the default locale.
 */
package com.velvalin.scanissue.utils;

import java.text.DecimalFormat;

/**
 * 价格保留两位小数，如50.00
 */
public class PriceFormatter {

	public static String format(double price) {
		return new DecimalFormat("0.00").format(price);
	}
}
