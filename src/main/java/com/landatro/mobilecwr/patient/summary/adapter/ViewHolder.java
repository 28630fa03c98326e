/*
 * Caches the looked-up views of one LaboratoryAdapter row, stored as the row's tag so recycled
 * rows skip findViewById.
 */
package com.landatro.mobilecwr.patient.summary.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {

        TextView itemName;

        TextView itemTime;

        ImageView ivHigh;

        ImageView ivLow;

        TextView itemHigh;

        TextView itemLow;

        LinearLayout ll_gr_arrow;

        LinearLayout ll_re_arrow;

    }
