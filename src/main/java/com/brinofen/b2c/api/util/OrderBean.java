/*
 * An immutable holder for the session value parsed from an order string.
 */
package com.brinofen.b2c.api.util;

public class OrderBean {

	private final String orderSession;

	public OrderBean(String orderSession) {
		this.orderSession = orderSession;
	}

	public String getOrderSession() {
		return orderSession;
	}
}
