/*
 * A progress Dialog whose layout is the host resource "cmpayiposdialog", looked up by name at
 * onCreate.
 */
package com.brinofen.b2c.api.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brinofen.b2c.api.util.MResource;

/**
 * SDK 的等待进度框
 */
public class CmpayIpossDialog extends Dialog {

	public CmpayIpossDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MResource.getIdByName(getContext(), "layout", "cmpayiposdialog"));
	}
}
