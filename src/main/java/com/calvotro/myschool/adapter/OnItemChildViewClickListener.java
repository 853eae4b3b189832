/*
 * Callback that receives the clicked child view and the data item it shows.
 */
package com.calvotro.myschool.adapter;

import android.view.View;

public interface OnItemChildViewClickListener<T> {

    public void onItemChildViewClick(View view, T data);

}
