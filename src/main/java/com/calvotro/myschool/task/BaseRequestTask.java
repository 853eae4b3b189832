/*
 * An AsyncTask base that does no work in the background and returns null; the post-execute step
 * only defers to the superclass.
 */
package com.calvotro.myschool.task;

import android.os.AsyncTask;

import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;

/**
 * Http请求的时候都需要继承该类
 */
public class BaseRequestTask extends AsyncTask<Object,Object,HTTPRequestResponse>{


	@Override
	protected HTTPRequestResponse doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(HTTPRequestResponse response) {
		super.onPostExecute(response);

	}

}
