/*
 * Shows the blood-transfusion approval records of the cached patient in a pull-to-refresh
 * expandable list, and opens a detail screen when a child row is tapped. The records live in
 * rpList, which the ApproveAdapterDeail is built over. LoadTask fetches them from the online data
 * logic in the background, then refills rpList on the UI thread and notifies the adapter. Loading
 * starts when the view is created, on each resume and on pull-down. The group click handler
 * expands one group at a time and tracks it in sign.
 */
package com.landatro.mobilecwr.patient.approve;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.ApproveDeail;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.patient.approve.adapter.ApproveAdapterDeail;
import com.landatro.mobilecwr.patient.approve.adapter.ApprovedealAdapter;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mocion.pull_to_refresh_listview.OnRefreshListener;
import com.landatro.mocion.pull_to_refresh_listview.PullToRefreshExpendableListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Approve extends AbsModuleManager implements
		ExpandableListView.OnChildClickListener
{
	private PullToRefreshExpendableListView approve_list;
	private List<ApproveDeail> rpList;
	private ApproveAdapterDeail appAdapter;
	private ApprovedealAdapter adapter;
	/**
	 * Task id for loading the approval records; LoadTask does no work for any other id and yields
	 * null.
	 */
	private final int APPROVE_DEAL = 1001;
	/**
	 * Group position most recently expanded by the group click handler, or -1 when none is.
	 */
	private int sign = -1;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle bundle)
	{
		View view = layoutInflater.inflate(R.layout.fragment_patient_approve,
				null);

		approve_list = (PullToRefreshExpendableListView) view
				.findViewById(R.id.approve_list);
		rpList = new ArrayList<ApproveDeail>();
		appAdapter = new ApproveAdapterDeail(getActivity(), rpList);
		approve_list.setAdapter(appAdapter);
		approve_list.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				loadPatientList(APPROVE_DEAL);
			}
		});

		/**
		 * item点击监听
		 */
		approve_list.setOnChildClickListener(this);
		loadPatientList(APPROVE_DEAL);

		approve_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id)
			{
				//对应的组 id
				int groupId = groupPosition;
				// There are three cases. If no group is open, the tapped group expands and scrolls
				// to the top. If the open group is tapped again, it collapses. If another group is
				// tapped, the old one collapses and the new one expands; for example, with sign 1,
				// a tap on 3 collapses 1, expands 3 and sets sign to 3.
				if (sign == -1)
				{
					// 展开被选的group
					approve_list.expandGroup(groupPosition);
					// 设置 被选中的group 置于顶端
					approve_list.setSelectedGroup(groupPosition);
					sign = groupPosition;
				} else if (sign == groupId)
				{
					approve_list.collapseGroup(sign);
					sign = -1;
				} else
				{
					approve_list.collapseGroup(sign);
					approve_list.expandGroup(groupPosition);
					sign = groupPosition;
				}
				// Returning true consumes the click, so the list's default toggle does not undo
				// the expansion set above.
				return true;
			}
		});

		return view;
	}

	@Override
	public void showData()
	{

	}

	@Override
	public void initPlugin()
	{

	}

	@Override
	public void sendData(Map<String, Object> map)
	{

	}

	@Override
	public OnDataChangeListener getOnDataChangeListern()
	{
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}

	@Override
	public void onScanner(Bundle data)
	{

	}

	@Override
	public void finish()
	{

	}

	/**
	 * 执行下拉刷新任务
	 * 
	 * @param taskID
	 */
	public void loadPatientList(int taskID)
	{
		// Each call runs its own task, and each finished task replaces the list contents with its
		// own result.
		new LoadTask(taskID).execute();
	}

	@Override
	public void clearCacheData()
	{

	}

	@Override
	public void onResume()
	{
		super.onResume();
		loadPatientList(APPROVE_DEAL);
		// This runs before the task finishes, so it only redraws the current contents; the new
		// records arrive in onPostExecute.
		appAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	{

		// The child record and its group are read from the adapter at the tapped positions;
		// returning false leaves the click unconsumed.
		ApproveDeail.EMR_BLOOD_REACTION_MASTERS appdeil = (ApproveDeail.EMR_BLOOD_REACTION_MASTERS) appAdapter.getChild(groupPosition, childPosition);
		ApproveDeail appemr = (ApproveDeail)appAdapter.getGroup(groupPosition);
		openMrDetail(appdeil,appemr);
		return false;
	}
	/**
	 * 打开病历详情
	 * 病历原文处理
	 */
	public void openMrDetail(ApproveDeail.EMR_BLOOD_REACTION_MASTERS files, ApproveDeail dict)
	{
		/**
		 * 病历原文展示
		 */
		String te_name = files.getTEMPLET_NAME();
		// The child's file path becomes the MrFile unique id. The detail activity receives this
		// file, the template name and the child record itself.
		MrFile file = new MrFile();
		file.setFILE_UNIQUE_ID(files.getFILE_PATH());
		Intent intent = new Intent(getActivity(), PatientApproveDetailActivity.class);
		intent.putExtra("file", file);
		intent.putExtra("te_name", te_name);
		intent.putExtra("files", files);
		getActivity().startActivity(intent);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}
	class LoadTask extends AsyncTask<Object, Object, Object>
	{
		private int taskId;
		public LoadTask(int taskId)
		{
			this.taskId = taskId;
		}

		@Override
		protected Object doInBackground(Object... objs)
		{
			Object result = null;
			DataLogicFactory.getOffLineInstance(getActivity());

			// 用户相关信息
			SharedParametersService.getLoginUser(getActivity());
			SharedParametersService.getUserWard(getActivity());
			Patient patient = SharedParametersService.getCachePatient(getActivity());

			OnLineDataLogic onLine = DataLogicFactory.getOnLineInstance(getActivity());

			switch (taskId)
			{
			case APPROVE_DEAL:
				// Queries with the cached patient's id and visit id; the empty strings and "2" are
				// passed exactly as written.
				JHMessage app = onLine.searchBloodApproveDeail(patient.getPATIENT_ID(), "", "2", "", patient.getVISIT_ID());
				result = app;
				break;
			default:
				break;
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			JHMessage jHmesg = null;
			switch (taskId)
			{
			case APPROVE_DEAL:

				// onRefreshComplete gets the message even when it is null. rpList is cleared
				// before the null checks, so a failed or empty result leaves the list empty.
				jHmesg = (JHMessage) result;
				approve_list.onRefreshComplete(jHmesg);
				rpList.clear();
				if (jHmesg != null && (jHmesg.getObj() != null))
				{
					rpList.addAll((List<ApproveDeail>) jHmesg.getObj());
				}
				appAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
}
