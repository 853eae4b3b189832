package com.calvotro.myschool.widget.spinner;

import android.content.Context;

/**
 * Demonstration of how to define a simple adapter with a custom data type.
 */
public class CustomSpinnerAdapter extends AbstractSpinnerAdapter<CustomObject> {

	/**
	 * Only forwards the context; behavior comes from AbstractSpinnerAdapter typed to CustomObject.
	 */
	public CustomSpinnerAdapter(Context context) {
		super(context);
	}
}
