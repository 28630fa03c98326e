/*
 * Caches a list row's child views; shared by both result adapters.
 */
package com.landatro.mobilecwr.patient.laboratory.adapter;

import android.widget.TextView;

class ViewHolder {
	TextView itemName;
	TextView resultValue;
	TextView range;
	TextView unit;
}
