/*
 * Takes the ORDERSESSION value from an order string.
 */
package com.brinofen.b2c.api.util;

/**
 * 解析商户传入的订单串（key=value&key=value...）
 */
public class OrderDataFromClientUtils {

	public OrderBean parserOrderBean(String orderInfo) {
		String session = null;
		// orderInfo must not be null. The key match ignores case and spaces, and the last match
		// wins: "ORDERSESSION=1&orderSession= 9 " gives "9". With no match the result is null.
		for (String pair : orderInfo.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0 && pair.substring(0, i).trim().equalsIgnoreCase("ORDERSESSION")) {
				session = pair.substring(i + 1).trim();
			}
		}
		return new OrderBean(session);
	}
}
