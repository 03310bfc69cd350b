/*
 * Mutable static state shared across the SDK: the update flag for the install dialog and the
 * terminal fields for request headers.
 */
package com.brinofen.b2c.api.util;

public final class Global {

	// 下载的插件是升级包（true）还是首次安装（false）
	public static boolean isUpdate = false;

	// 请求报文头里的终端信息
	public static final StoreBean STORE_BEAN = new StoreBean();

	public static class StoreBean {
		public String OS;
		public String UA;
		public String Version;
	}
}
