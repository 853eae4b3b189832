package com.calvotro.myschool.widget.spinner;

import android.content.Context;

/**
 * 
 * The most simple example spinner adapter. It uses Strings as data type.
 * 
 */
public class NormalSpinnerAdapter extends AbstractSpinnerAdapter<String> {

	/**
	 * Only forwards the context; behavior comes from AbstractSpinnerAdapter typed to String.
	 */
	public NormalSpinnerAdapter(Context context) {
		super(context);
	}
}
