/*
 * Looks up a resource id by type and name in the host package. It returns 0 when none exists.
 */
package com.brinofen.b2c.api.util;

import android.content.Context;

/**
 * 按类型和名称取宿主应用的资源id
 */
public final class MResource {

	public static int getIdByName(Context context, String className, String name) {
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
