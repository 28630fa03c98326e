/*
 * Backs the list with the given List directly, so its size and items are read on every call; each
 * row shows the hospital's name and its logo decoded from Base64.
 */
package com.zalneria.mobilecwr.hospital.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.zalneria.mobilecwr.bean.Hospitals;

import java.util.List;

/**
 * 医院列表：医院名称和Base64的医院LOGO
 */
public class HospitalAdapter extends BaseAdapter {
    private Context context;
    private List<Hospitals> list;

    public HospitalAdapter(Context context, List<Hospitals> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with its hospital when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows reuse the order popup's item layout: tvWardName holds the name and iv_check
            // holds the logo.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_patientlist_order_popupwindow_item_layout, parent, false);
        }
        Hospitals hos = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvWardName)).setText(hos.getHospital_name());
        ImageView ico = (ImageView) convertView.findViewById(R.id.iv_check);
        // Cleared first so a recycled row never keeps the previous hospital's logo when decoding
        // fails.
        ico.setImageBitmap(null);
        try {
            byte[] bytes = Base64.decode(hos.getHospital_ico(), Base64.DEFAULT);
            // A null or malformed logo string throws and is caught; image bytes that cannot be
            // decoded give a null bitmap, leaving the view empty.
            ico.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
