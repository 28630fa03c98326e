/*
 * Inflates its fixed layout and returns it, with no state or logic of its own.
 */
package com.landatro.mobilecwr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FramePatientCenterMainFragment extends Fragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_frame_patient_center_main_layout, container, false);
		
		return v;
	}
}
