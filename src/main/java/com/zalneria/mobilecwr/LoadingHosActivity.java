/*
 * Activity that only runs BasicActivity's onCreate and adds no behaviour of its own.
 */
package com.zalneria.mobilecwr;

import android.os.Bundle;

import com.landatro.mobilecwr.BasicActivity;

public class LoadingHosActivity extends BasicActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
