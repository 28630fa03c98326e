/*
 * Drops a list of dictionary entries below an anchor view and passes the entry the user picks to a
 * listener. One shared instance holds an inflated content view and its list, rebuilt whenever a
 * different context is given. show creates the window if none exists, binds a new adapter, wires
 * the touch and click handlers and displays the window. close dismisses the window, clears it and
 * notifies the close listener. Listeners are read when a click or close happens, so they may be
 * set after show.
 */
package com.landatro.mobilecwr.patient.order.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.popupwindow.CommonDeptPopupwindow;

import java.util.List;

public class LongAndShortOrderPopupwindow {
    /**
     * Shared by all callers; its context, view and window are replaced when getInstance receives a
     * different context.
     */
    private static LongAndShortOrderPopupwindow instance;
    private View patientPopupWindowView;
    private PopupWindow mPopupWindow = null;
    private Context context;
    private ListView patientListId;
    private LinearLayout shenp;

    private OnFilterChangeListener onFilterChangeListener;

    public interface OnFilterChangeListener {
        void onChange(Object dictId);
    }

    public interface OnPopCloseListener {
        void onClose();
    }

    private OnPopCloseListener popCloseListener;

    public OnPopCloseListener getPopCloseListener() {
        return popCloseListener;
    }

    public void setPopCloseListener(OnPopCloseListener popCloseListener) {
        this.popCloseListener = popCloseListener;
    }

    public OnFilterChangeListener getOnFilterChangeListener() {
        return onFilterChangeListener;
    }

    public void setOnFilterChangeListener(OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    private LongAndShortOrderPopupwindow() {

    }

    /**
     * Only the latest caller's context is kept. The view and list are built again whenever the
     * context changes.
     */
    public static LongAndShortOrderPopupwindow getInstance(Context context) {
        // The unlocked test skips the lock when nothing needs to change; both tests repeat inside
        // it so only one thread creates the instance or rebuilds its view.
        if (instance == null || instance.context != context) {
            // The lock is CommonDeptPopupwindow's class object, so this code also waits on any
            // other code that locks that same object.
            synchronized (CommonDeptPopupwindow.class) {
                if (instance == null) {
                    instance = new LongAndShortOrderPopupwindow();
                }
                if (instance.context != context) {
                    instance.context = context;
                    // Dropping the old window makes show wrap the newly inflated view instead of
                    // the previous context's view.
                    instance.mPopupWindow = null;
                    LayoutInflater inflater = LayoutInflater.from(context);
                    instance.patientPopupWindowView = inflater.inflate(R.layout.plugin_login_nurse_groupname_popupwindow_main_layout, null);
                    instance.shenp = (LinearLayout) instance.patientPopupWindowView.findViewById(R.id.shenp);
                    instance.patientListId = (ListView) instance.patientPopupWindowView.findViewById(R.id.lvGroupNameList);
                    instance.shenp.setVisibility(View.GONE);
                }
            }
        }
        return instance;
    }


    public void show(View parent, final List<MobileDict> orderFilters) {

        if (mPopupWindow == null) {
            // The width is fixed only when the window is created, from the anchor's width at that
            // time; later shows reuse the window until close clears it.
            mPopupWindow = new PopupWindow(patientPopupWindowView, parent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A new adapter on each show means the list always reflects the entries passed in this
        // call.
        OrderFilterAdapter adapter = new OrderFilterAdapter(context, orderFilters);
        patientListId.setAdapter(adapter);

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch continue to normal handling after close has run.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    close();
                }
                return false;
            }
        });
        patientListId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only dismisses, unlike close, so the window object is kept for the next show and
                // the close listener is not called. The listener then receives the whole
                // MobileDict at the clicked position, not just its name.
                mPopupWindow.dismiss();
                if (getOnFilterChangeListener() != null) {
                    getOnFilterChangeListener().onChange(orderFilters.get(position));
                }
            }
        });

        mPopupWindow.showAsDropDown(parent);
    }

    public void close() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            // Clearing the reference makes the next show build a new window at the anchor's
            // current width.
            mPopupWindow = null;
        }
        if (getPopCloseListener() != null) {
            getPopCloseListener().onClose();
        }
    }

    /**
     * Each row shows an entry's DICT_NAME. getItem returns that name, and the item id is the row
     * position.
     */
    class OrderFilterAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<MobileDict> filters;

        public OrderFilterAdapter(Context context, List<MobileDict> filters) {
            this.context = context;
            this.filters = filters;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public String getItem(int position) {
            return filters.get(position).getDICT_NAME();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_patientlist_ward_popupwindow_item_layout, null);
            }
            TextView tvWardName = (TextView) convertView.findViewById(R.id.tvWardName);
            tvWardName.setText(getItem(position));
            return convertView;
        }
    }
}
