/*
 * Feeds an expandable list of note groups, with one group row per NoteGroup and one child row per
 * Note in that group. The adapter keeps the list it is given and reads it on every call, so the
 * owner's later edits to that list appear after notifyDataSetChanged. Each child row shows the
 * note's short creation time, an icon chosen by NOTE_TYPE and an upload-state flag. Clicks and
 * long presses are forwarded, with group and child positions, to optional listeners.
 * setCurrentIndex records a selected child and redraws the list.
 */
package com.landatro.mobilecwr.patient.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatro.core.utils.DateTimeTools;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.NoteGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @FileName : NoteCatalogAdapter.java
 * @Purpose : 笔记目录适配器
 */
public class NoteCatalogAdapter extends BaseExpandableListAdapter {
	private Context				context;
	// 声明Group要显示的view
	private List<NoteGroup>	groups;
	private LayoutInflater		inflater;
	/**
	 * -1 means no child is selected; setCurrentIndex replaces both values together.
	 */
	private int					curGroupPosition	= -1;
	private int					curChildPosition	= -1;
	private OnItemLongClickListener onItemLongClickListener;
	
	private OnItemClickListener onItemClickListener;

	public interface OnItemLongClickListener {
		void onItemLongClick (int groupPosition, int childPosition);
	}

	public interface OnItemClickListener {
		void onItemClick (int groupPosition, int childPosition);
	}

	public NoteCatalogAdapter(Context context, List<NoteGroup> groups) {
		this.context = context;
		this.groups = groups;

		inflater = LayoutInflater.from(context);
	}

	// 得到组成员数
	@Override
	public int getGroupCount () {
		return groups.size();
	}

	/**
	 * 取得分组对象
	 */
	@Override
	public Object getGroup (int groupPosition) {

		return groups.get(groupPosition);
	}

	/**
	 * 取得分组ID
	 */
	@Override
	public long getGroupId (int groupPosition) {

		// Positions double as IDs, so an ID names a slot in the list, not a particular group.
		return groupPosition;
	}

	/**
	 * 取得子项目数
	 */
	@Override
	public int getChildrenCount (int groupPosition) {

		return groups.get(groupPosition).getNotes().size();
	}

	/**
	 * 取得子项目对象
	 */
	@Override
	public Object getChild (int groupPosition, int childPosition) {

		return groups.get(groupPosition).getNotes().get(childPosition);

	}

	/**
	 * 取得子项目ID
	 */
	@Override
	public long getChildId (int groupPosition, int childPosition) {

		// Child IDs are positions within their group, so the same ID repeats across groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds () {

		return true;
	}

	/**
	 * 以下可设置分组组件
	 */
	@Override
	public View getGroupView (final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses a recycled group row when one is passed in; otherwise inflates a new one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frame_patient_note_layout_notelist_group, null);
		}
		ImageView mgroupimage = (ImageView) convertView.findViewById(R.id.point);
		// The filled dot shows only for an expanded group that has notes. Collapsed or empty
		// groups show the pressed dot.
		if (isExpanded) {
			if (!groups.get(groupPosition).getNotes().isEmpty()) {
				
				mgroupimage.setImageResource(R.drawable.group_point);
			} else {
				mgroupimage.setImageResource(R.drawable.group_point_press);
			}
		} else {
			mgroupimage.setImageResource(R.drawable.group_point_press);
		}
		TextView group = (TextView) convertView.findViewById(R.id.group_name);
		TextView groupsize = (TextView) convertView.findViewById(R.id.group_size);
		StringBuilder builder = new StringBuilder();
		String title = groups.get(groupPosition).getTitle();
		builder.append(title);
		// A list size is never negative, so this test passes whenever groups is set and the count
		// is always written; an empty group shows 0.
		if (groups != null && groups.get(groupPosition).getNotes().size() >= 0) {
			int count = groups.get(groupPosition).getNotes().size();

			groupsize.setText(count + "");
		}
		group.setText(builder);
		return convertView;
	}

	/**
	 * 子项目组件
	 */
	@Override
	public View getChildView (final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The holder caches the row's child views in its tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.frame_patient_note_notelist_child, null);
			holder = new ViewHolder();
			holder.noteParent = (LinearLayout) convertView.findViewById(R.id.ll_note_parent);
			holder.content = convertView.findViewById(R.id.content);
			holder.child = (TextView) convertView.findViewById(R.id.note_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Note note = groups.get(groupPosition).getNotes().get(childPosition);
		// Listeners are set again on every bind, so a recycled row reports the positions it now
		// shows, not those from its earlier use.
		holder.noteParent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick (View arg0) {
				// Returning true consumes the long press.
				if (onItemLongClickListener != null) {
					onItemLongClickListener.onItemLongClick(groupPosition, childPosition);
					return true;
				}
				// Without a long-press listener the press is left unconsumed, so the click listener
				// fires when the finger lifts.
				return false;
			}
		});
		
		holder.noteParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(groupPosition, childPosition);
				}
			}
		});
		try {
			// Shortens the stored yyyy-MM-dd HH:mm:ss time to MM-dd HH:mm, dropping the year and
			// seconds. If parsing fails, the label keeps whatever text the row last had.
			holder.child.setText(DateTimeTools.convertStrToSpecifiedDateTime(note.getCREATE_TIME(), new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("MM-dd HH:mm")));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both branches pick the same icon by type: 3 camera, 1 handwritten, 2 text, 4 recording.
		// Any other type leaves the row's previous icon in place.
		if (groupPosition == curGroupPosition && childPosition == curChildPosition) {

			if (note.getNOTE_TYPE().equals("3"))// 照片
			{
				holder.icon.setImageResource(R.drawable.notes_camera);
			} else if (note.getNOTE_TYPE().equals("1"))// 手写
			{
				holder.icon.setImageResource(R.drawable.notes_handwritten);
			} else if (note.getNOTE_TYPE().equals("2"))// 文本
			{
				holder.icon.setImageResource(R.drawable.notes_text);
			}
			else if (note.getNOTE_TYPE().equals("4"))// 语音
			{
				holder.icon.setImageResource(R.drawable.notes_recording);
			}

		} else {
			if (note.getNOTE_TYPE().equals("3"))// 照片
			{
				holder.icon.setImageResource(R.drawable.notes_camera);
			} else if (note.getNOTE_TYPE().equals("1"))// 手写
			{
				holder.icon.setImageResource(R.drawable.notes_handwritten);
			} else if (note.getNOTE_TYPE().equals("2"))// 文本
			{
				holder.icon.setImageResource(R.drawable.notes_text);
			}
			else if (note.getNOTE_TYPE().equals("4"))// 语音
			{
				holder.icon.setImageResource(R.drawable.notes_recording);
			}
		}
		
		// Putting the constant first keeps a null flag from throwing. 1 shows the failure flag and
		// 2 the uploaded flag; anything else hides it, which also clears a flag left on a recycled
		// row.
		if ("1".equals(note.getUPLOAD_FLAG())) {
			holder.flag.setImageResource(R.drawable.flag_uploaded_failure);
			holder.flag.setVisibility(View.VISIBLE);
			
		}
		else if ("2".equals(note.getUPLOAD_FLAG())) {
			holder.flag.setImageResource(R.drawable.flag_uploaded);
			holder.flag.setVisibility(View.VISIBLE);
			
		}
		else {
			holder.flag.setVisibility(View.GONE);
		}

		return convertView;

	}

	/**
	 * 子项目选择监听
	 */
	@Override
	public boolean isChildSelectable (int groupPosition, int childPosition) {

		return true;
	}

	/**
	 * notifyDataSetChanged rebinds the visible rows, so getChildView compares them against the new
	 * selection.
	 */
	public void setCurrentIndex (int groupPosition, int childPosition) {
		curGroupPosition = groupPosition;
		curChildPosition = childPosition;
		notifyDataSetChanged();
	}

	public void setOnItemLongClickListener (OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public OnItemLongClickListener getOnItemLongClickListener () {
		return onItemLongClickListener;
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Per-row cache of child views, stored in the row's tag by getChildView.
	 */
	class ViewHolder {
		LinearLayout	noteParent;
		View				content;

		TextView		child;
		ImageView		icon;
		ImageView		flag;
	}

}
