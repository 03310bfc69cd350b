/*
 * Builds a request XML string: a HEAD with the transaction code and the terminal fields from
 * Global.STORE_BEAN, then a BODY with one element per key and value pair and one per extra entry.
 */
package com.brinofen.b2c.api.core;

import com.brinofen.b2c.api.util.Global;
import com.brinofen.b2c.api.util.IPOSHelper;

import java.util.Map;

/**
 * 组装请求报文：报文头（交易码、终端信息 Global.STORE_BEAN）和报文体（keys/values 及 extra）
 */
public class XmlBuildHelper {

	public static String buildMessage(String txnCode, String[] keys, String[] values,
			Map<String, String> extra) {
		StringBuilder sb = new StringBuilder(IPOSHelper.XMLHeader).append("<ROOT><HEAD>");
		element(sb, "TXNCD", txnCode);
		element(sb, "OS", Global.STORE_BEAN.OS);
		element(sb, "UA", Global.STORE_BEAN.UA);
		element(sb, "VERSION", Global.STORE_BEAN.Version);
		sb.append("</HEAD><BODY>");
		// values must be at least as long as keys, or indexing throws. Extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			element(sb, keys[i], values[i]);
		}
		if (extra != null) {
			for (Map.Entry<String, String> e : extra.entrySet()) {
				element(sb, e.getKey(), e.getValue());
			}
		}
		return sb.append("</BODY></ROOT>").toString();
	}

	private static void element(StringBuilder sb, String name, String value) {
		// & is escaped first so the entities added next are not escaped twice: "a<b&c" becomes
		// "a&lt;b&amp;c". null becomes an empty element, and tag names are not escaped.
		String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
	}
}
