/*
 * Shows a patient's notes grouped into a list of groups (the data call loads them by week) and
 * lets the user create handwritten, text, photo and voice notes. Every data request runs through
 * LoadTask, whose background step picks a data source by request type and whose main-thread step
 * applies the result to the shared noteGroups list that backs the adapter. Photo and voice notes
 * are built in newPicNote and newRecordNote, given a timestamp-named file path, and then saved
 * through saveIntoDB. Returning from the text or handwriting editor, or receiving the ACTION
 * broadcast, triggers a full reload through showData. The receiver registered in onCreateView is
 * unregistered in onDestroyView.
 */
package com.landatro.mobilecwr.patient.note;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatro.core.modulemanager.AbsModuleManager;
import com.landatro.mobilecwr.LoadingProgressDialog;
import com.landatro.mobilecwr.MainApplication;
import com.landatro.mobilecwr.R;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.NoteGroup;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.dao.implement.DataLogicFactory;
import com.landatro.mobilecwr.dao.implement.OfflineDataLogic;
import com.landatro.mobilecwr.dao.implement.OnLineDataLogic;
import com.landatro.mobilecwr.patient.note.adapter.NoteCatalogAdapter;
import com.landatro.mobilecwr.service.AppConstant;
import com.landatro.mobilecwr.service.NoteSyncService;
import com.landatro.mobilecwr.service.SharedParametersService;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.landatro.mobilecwr.utils.ImageUtils;
import com.landatro.mobilecwr.utils.Mp3AudioRecorder;
import com.landatro.mobilecwr.utils.SysAppUtils;
import com.landatro.mobilecwr.views.CustomedDialog;
import com.zalneria.mobilecwr.FrameNewPatientCenterActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatientNote extends AbsModuleManager implements ExpandableListView.OnChildClickListener, View.OnClickListener{
	/**
	 * These codes serve two purposes. TAKE_PHOTO, ADD_TEXT_NOTE and ADD_HAND_NOTE are activity
	 * request codes checked in onActivityResult, while the others select the branch a LoadTask
	 * runs. They are all distinct, so the two switches never confuse one case for another.
	 */
	private final static int LOAD_NOTE_GROUPS=1001; //加载所有数据列表ID
	private final static int LOAD_NOTE_DETAIL=1002; //加载详细信息ID
	private final static int TAKE_PHOTO=1003; //拍照界面
	private final static int ADD_TEXT_NOTE=1004;
	private final static int ADD_HAND_NOTE=1005;
	private final static int GET_UPLOADDING_NOTE=1006;//获取待上传的笔记列表ID
	private final static int UPLOAD_SINGLE_NOTE=1007;//上传单条笔记ID
	private Context context;
	private FrameNewPatientCenterActivity frs;
	private ExpandableListView noteGroupsListView;
	private  NoteCatalogAdapter groupAdapter;
	private  LoadingProgressDialog dialog;
	private List<NoteGroup> noteGroups;
	/**
	 * Holds the photo note between addNotePic and onActivityResult, so the camera result can find
	 * the file path that was handed to the camera.
	 */
	private Note newPicNote;
	/**
	 * Holds the voice note through start, restart, stop and cancel; each call to startRecord
	 * overwrites its content path.
	 */
	private Note newRecordNote;
	private android.view.View recordPlayLayout;
	private Mp3AudioRecorder mRecorder;
	private TextView recordTime;
	/**
	 * Wall-clock milliseconds at which the current recording began; updateThread subtracts it from
	 * the current time to show the elapsed time.
	 */
	private long startRecordTime;
	private RelativeLayout parent;
	private List<Note> upload_notes;//待上传的笔记列表
	/**
	 * Any broadcast with this action makes the open screen reload its list through
	 * UpdateNoteListBroadCastReceiver.
	 */
	public static final String ACTION="android.intent.action.NOTE_NOTIFY";
	private UpdateNoteListBroadCastReceiver receiver;
	private ImageView soundRecord;
	private LinearLayout menu_note;
	private android.widget.ImageView im_speak;
	private AnimationDrawable animationDrawable;
	/**
	 * Starts or stops the speaking animation. Does nothing until animationDrawable has been taken
	 * from im_speak's background on the first record tap.
	 */
	private void start(boolean isRun) {  
        if (animationDrawable != null) {  
            if (!isRun) {  
                animationDrawable.stop();  
            } else {  
                animationDrawable.start();  
            }  
        }  
    }  
	
	/**
	 * Any message starts the animation; onClick sends one 100 ms after it sets the animation
	 * background on im_speak.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			start(true);
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, so a cancelled camera leaves newPicNote unsaved.
		if(resultCode==Activity.RESULT_OK){
			if (requestCode == TAKE_PHOTO) {
				android.graphics.BitmapFactory.Options option = new BitmapFactory.Options();
				// An inSampleSize of 4 decodes at a quarter of the width and height, so a
				// 4000x3000 capture becomes 1000x750. The result is written back under the note's
				// own path before the note is saved.
				option.inSampleSize=4;
				Bitmap mBitmap=android.graphics.BitmapFactory.decodeFile(newPicNote.getNOTE_CONTENT(), option);
				ImageUtils.saveBitmap2SD(newPicNote.getNOTE_CONTENT(), mBitmap);
				savePic(newPicNote);
			} else if (requestCode == ADD_TEXT_NOTE ||requestCode == ADD_HAND_NOTE) {
				// The editors run in another activity and this screen never holds their note
				// object, so the list is reloaded instead of appended to.
				showData();
				}
			}
	}
	// 保存拍照笔记到数据库
	private void savePic(Note note) {
		if(note!=null) {
			saveIntoDB(note);
		}
	}

	// 保存笔记到数据库
	private void saveIntoDB(Note note) {
		// Uses the factory's instance, unlike LoadTask's background work, which reads groups from
		// the offline logic. A message id of "1" counts as success; on any other id the list is
		// left as it is.
		IDataLogic dataLogic = DataLogicFactory.getInstance(context);
		User user = SharedParametersService.getLoginUser(context);
		Patient patient = SharedParametersService.getCachePatient(context);
		JHMessage message = dataLogic.saveNote(user, patient, note);
		if (message.getMsgId().equals("1")) {
			// With no groups there is nothing to append to, so the list is reloaded to build the
			// first group. Otherwise the note is added to the group at index 0, which is then
			// expanded, without any reload.
			if (noteGroups.isEmpty()) {
				showData();
			} else {
				noteGroups.get(0).getNotes().add(note);
				groupAdapter.notifyDataSetChanged();
				noteGroupsListView.expandGroup(0);
			}
		}

	}

	@Override
	public AbsModuleManager.OnDataChangeListener getOnDataChangeListern() {
		return null;
	}

	@Override
	public void initPlugin() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		MobclickAgent.onEvent(getActivity(), "Patient_note");
		View view = inflater.inflate(R.layout.frame_patient_note_layout, null);
		context=getActivity();
		if (getActivity() instanceof FrameNewPatientCenterActivity)
			frs=((FrameNewPatientCenterActivity) getActivity());
		// Uses the application-wide loading dialog, which every LoadTask shows and hides.
		dialog = LoadingProgressDialog.getInstance(MainApplication.getContext());//取全局的LoadingProgress
		upload_notes=new ArrayList<>();
		registerUpdateBroadCastReceiver();
		initView(view);
		showData();
		return view;
	}
	public void registerUpdateBroadCastReceiver(){   
        receiver=new UpdateNoteListBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        // Registered on the application context, so onDestroyView must unregister through the same
        // context. Each onCreateView creates and registers a new receiver.
        MainApplication.getContext().registerReceiver(receiver, intentFilter);
	}
	
	class UpdateNoteListBroadCastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			showData();
		}
	}
	private void initView(View view) {
		noteGroupsListView=(ExpandableListView) view.findViewById(R.id.prel_listview);
		recordPlayLayout=view.findViewById(R.id.recordPlayLayout);
		parent=(RelativeLayout) view.findViewById(R.id.rl_parent);
		ImageView iv_hand_note=(ImageView) view.findViewById(R.id.iv_hand_note);//手写笔记
		ImageView iv_text_note=(ImageView) view.findViewById(R.id.iv_text_note);//文字笔记
		ImageView iv_take_pic=(ImageView) view.findViewById(R.id.iv_take_pic);//拍照
		soundRecord=(ImageView) view.findViewById(R.id.iv_sound_record);//声音录制
		menu_note=(LinearLayout) view.findViewById(R.id.menu_note);
		//启动动画
		im_speak = (android.widget.ImageView) view.findViewById(R.id.im_speak);
		view.findViewById(R.id.record_save).setOnClickListener(this);
		view.findViewById(R.id.record_restart).setOnClickListener(this);
		view.findViewById(R.id.record_cancel).setOnClickListener(this);
		recordTime=(TextView) view.findViewById(R.id.record_time);
		iv_hand_note.setOnClickListener(this);
		iv_text_note.setOnClickListener(this);
		iv_take_pic.setOnClickListener(this);
		soundRecord.setOnClickListener(this);
		// Created once and afterwards only changed in place (clear, addAll, add), because the
		// adapter keeps this exact list reference.
		noteGroups=new ArrayList<NoteGroup>();
		groupAdapter=new NoteCatalogAdapter(context, noteGroups);
		noteGroupsListView.setAdapter(groupAdapter);
		noteGroupsListView.setOnChildClickListener(this);
		// A long press asks for confirmation before deleting the note.
		groupAdapter.setOnItemLongClickListener(new NoteCatalogAdapter.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(int groupPosition, int childPosition) {
				onDeleteDialog(groupPosition, childPosition);
			}
		});
		
		groupAdapter.setOnItemClickListener(new NoteCatalogAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int groupPosition, int childPosition) {
				// Goes through LoadTask, which only wraps the note and hands it to onShowDetail on
				// the main thread.
				Note note = noteGroups.get(groupPosition).getNotes().get(childPosition);
				new LoadTask(LOAD_NOTE_DETAIL).execute(note);
			}
		});
	}
	
	//删除本地笔记
	private void deleteNote(int group, int child) {
		// Checks the child index against the current size so that a stale position does not remove
		// the wrong item.
		if(child<noteGroups.get(group).getNotes().size()) {
			// Removes the note from the in-memory list first so the UI updates at once, then
			// deletes it through the offline data logic.
			Note note = noteGroups.get(group).getNotes().remove(child);
			groupAdapter.notifyDataSetChanged();
			IDataLogic offLineDataLogic = new OfflineDataLogic(context);
			User user = SharedParametersService.getLoginUser(context);
			Patient patient = SharedParametersService.getCachePatient(context);
			offLineDataLogic.deleteNote(user, patient, note);
		}
	}
	
	//删除笔记对话框
	private void onDeleteDialog(final int group, final int child) {
		// Negative positions, such as a long press outside any child, are ignored.
		if(group<0||child<0) {
			return;
		}
		DialogInterface.OnClickListener onPositiveClickListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteNote(group, child);
			}
		};
		DialogInterface.OnClickListener onNegativeButtonListener=new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		CustomedDialog myDialog=CustomedDialog.getInstance(context, "确认删除当前笔记？", null,
				3, "确定", onPositiveClickListener, "取消", onNegativeButtonListener, true);
		myDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
		 //修改窗口大小，兼容其他屏幕  
        
        Window window = myDialog.getWindow();  
          
        WindowManager.LayoutParams lp = window.getAttributes();  
          
        // Sets the dialog to 90% of the screen width; for example, a 1080 px screen gives 972 px.
        lp.width = CommonUtils.getScreenWidth() * 9 / 10;  
          
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;  
          
        window.setAttributes(lp);
        
		myDialog.setCanceledOnTouchOutside(true);
		myDialog.show();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onScanner(Bundle bundle) {
		
	}

	@Override
	public void sendData(Map<String, Object> params) {
		
	}

	@Override
	public void showData() {
		// Every reload is a LOAD_NOTE_GROUPS task, whose result replaces the contents of
		// noteGroups.
		new LoadTask(LOAD_NOTE_GROUPS).execute();
	}

	@Override
	public void finish() {
	}

	@Override
	public void clearCacheData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Restores the note menu, then stops the recording; the note is saved only when the shrink
		// animation ends.
		case R.id.record_save:
			if (frs != null) frs.ivnoselect();
			menu_note.setVisibility(View.VISIBLE);
			stopRecord();
			break;

		case R.id.record_restart:
			// Cancels the current take and starts a new one under a fresh timestamp file name.
			cancelRecord();
			startRecord();
			break;
			
		case R.id.record_cancel:
			// Cancels the recording and puts the record button and note menu back to their idle
			// state.
			cancelRecord();
			if (frs != null) frs.ivnoselect();
			menu_note.setVisibility(View.VISIBLE);
			recordPlayLayout.setVisibility(View.GONE);
			soundRecord.setImageResource(R.drawable.notes_record_recording_notclick);
			soundRecord.setEnabled(true);
			break;
		case R.id.iv_sound_record:
			// Guarded by the panel's visibility, and the button is disabled below, so a second tap
			// cannot start a second recording.
			if(recordPlayLayout.getVisibility()!=android.view.View.VISIBLE){
				if (frs != null) frs.ivselect();
				menu_note.setVisibility(View.GONE);
				recordPlayLayout.setVisibility(View.VISIBLE);
				soundRecord.setImageResource(R.drawable.notes_record_recording_press);
				soundRecord.setEnabled(false);
				//点击时启动动画
				im_speak.setBackgroundResource(R.anim.speak_anim);
				animationDrawable = (AnimationDrawable) im_speak.getBackground();  
				mHandler.sendEmptyMessageDelayed(0, 100);  
				// Type codes used throughout: "1" handwriting, "2" text, "3" photo, "4" voice.
				onNewNote("4");
			}
			break;
		case R.id.iv_hand_note:
			onNewNote("1");
			break;
		case R.id.iv_text_note:
			onNewNote("2");
			break;
		case R.id.iv_take_pic:
			onNewNote("3");
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		return false;
	}
	
	//上传笔记
	public void uploadNotes(List<Note> upload_notes){
		// Starts one task per note. Each successful upload then triggers its own full reload, so
		// three notes cause three reloads.
		if(upload_notes.size() > 0){
			for(Note note:upload_notes){
				new LoadTask(UPLOAD_SINGLE_NOTE).execute(note);
				}
		}
	}
	
	//查看详细信息
	private void onShowDetail(Note note) {
		// Notes with no content path or text are silently ignored.
		if(CommonUtils.isStringEmpty(note.getNOTE_CONTENT())){
			return;
		}
		if(note.getNOTE_TYPE().equals("2")){ //文字笔记
			Intent intent=new Intent(getActivity(), PatientNoteTextNoteActivity.class);
			intent.putExtra("note", note);
			startActivity(intent);
		}else if(note.getNOTE_TYPE().equals("3")|| note.getNOTE_TYPE().equals("1")){//手写笔记，拍照笔记
			Intent intent = new Intent(getActivity(), ExaminePicNoteActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("note", note);
			intent.putExtras(mBundle);
			startActivity(intent);
		}else if(note.getNOTE_TYPE().equals("4")){//语音笔记
			//播放语音文件
			Intent intent = new Intent(Intent.ACTION_VIEW);
			File file = new File(note.getNOTE_CONTENT());
			Uri uri = Uri.parse("file://"+file);
			intent.setDataAndType(uri, "audio/*");
			startActivity(intent);
		}
	}
	//上传所有的笔记
	public void onUpload() {
		// Fetches the pending-note list only when uploadNote reports "1". The sync service is then
		// started unless one with that name is already running.
		IDataLogic dataLogic=DataLogicFactory.getInstance(context);//得到具体的数据操作类
		User user=SharedParametersService.getLoginUser(context);    //获取存储在SharedParam的登录用户
		Patient patient=SharedParametersService.getCachePatient(context); //获取缓存的患者
		String msgId=dataLogic.uploadNote(user, patient).getMsgId();
		if("1".equals(msgId)){
			new LoadTask(GET_UPLOADDING_NOTE).execute();
			
			//开启笔记列表同步服务
			if(!SysAppUtils.isServiceRunning(getActivity(), "NoteSyncService")){
				Intent noteSyncService=new Intent(getActivity(), NoteSyncService.class);
				getActivity().startService(noteSyncService);
			}
		}
	}
	
	//添加图片
	private void addNotePic(Note note){
		Time t=new Time();
		t.setToNow();
		int year = t.year;
		int month = t.month; 
		int day = t.monthDay; 
		int hour = t.hour;         	// 0-23
		int minute =t.minute;
		int second = t.second;
		// A millisecond timestamp becomes the file name, so each capture gets a new file.
		String filename = System.currentTimeMillis()+"";
		newPicNote=note;
		newPicNote.setCREATE_TIME(note.initCreateTime());
		final Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		String filepath=AppConstant.getNotePicPath()+filename+".jpg";
		newPicNote.setNOTE_CONTENT(filepath);
		// createFileIfNeeded only makes the parent folders; the camera writes the image itself to
		// the EXTRA_OUTPUT URI.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createFileIfNeeded(filepath)));
		startActivityForResult(intent, TAKE_PHOTO);
	}
	/**
	 * Ensures the parent directory of the given path exists and returns a File for the path. The
	 * file itself is not created here.
	 */
	private File createFileIfNeeded(String file) {
        File vFile = new File(file);
        if(!vFile.exists()) {
        	File vDirPath = vFile.getParentFile();
        	vDirPath.mkdirs();
        }
		return vFile;
	}
	//添加语音
	private void addNoteSound(Note note){
		// Gives the voice note its creation time and starts recording at once; the note is stored
		// only after record_save.
		newRecordNote=note;
		newRecordNote.setCREATE_TIME(note.initCreateTime());//还是获取笔记实体的创建时间
		startRecord();
	}
	
	//开始录音
	private void startRecord(){
		// Each call makes a new timestamped .mp3 path, so a restart never reuses the previous file
		// name.
		String filename = System.currentTimeMillis()+"";
		String filepath=AppConstant.getNoteRecordPath()+filename+".mp3";
		newRecordNote.setNOTE_CONTENT(filepath);
		File vFile = new File(filepath);
        if(!vFile.exists()) {
        	File vDirPath = vFile.getParentFile();
        	vDirPath.mkdirs();
        }
		// The recorder is fetched through getInstance on each start and released in stopRecord.
		mRecorder = Mp3AudioRecorder.getInstance(context);
		// 设置输出文件  
		mRecorder.setOutputFile(filepath);
		mRecorder.start();
		startRecordTime=System.currentTimeMillis();
		// Starts the elapsed-time display; updateThread then keeps rescheduling itself.
		recordTime.post(updateThread);
		
		
	}
	/**
	 * 动态更新录音时间
	 */
	private Runnable updateThread = new Runnable() {
		
		@Override
		public void run() {
			recordTime.setText(CommonUtils.getFormatRecordTime(System.currentTimeMillis()-startRecordTime));
			recordTime.postDelayed(this, 100);
		}
	};
	
	//停止录音
	private void stopRecord(){
		mRecorder.stop();
		// Takes the recorder's own reported file path as the note content, replacing the path set
		// in startRecord.
		newRecordNote.setNOTE_CONTENT(mRecorder.getFilePath());
		mRecorder.release();
		recordTime.removeCallbacks(updateThread);
		int[] start=new int[2];
		recordPlayLayout.getLocationInWindow(start);
		int[] end=new int[2];
		noteGroupsListView.getLocationInWindow(end);
		// The translate distances are the window offset between the record panel and the list,
		// divided by scaleDegree. For example, a 300 px vertical gap becomes a 1000 px translate,
		// while the scale shrinks the panel to 30%.
		final float scaleDegree=0.3f;
		AnimationSet animationSet=new AnimationSet(false);
		animationSet.setDuration(600);
		TranslateAnimation translateAnimation=new TranslateAnimation(0, (end[0]-start[0])/scaleDegree,
				0, (end[1]-start[1])/scaleDegree);
		animationSet.addAnimation(translateAnimation);
		ScaleAnimation scaleAnimation=new ScaleAnimation(1, scaleDegree,1, scaleDegree);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setInterpolator(new DecelerateInterpolator());
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				recordPlayLayout.setVisibility(android.view.View.GONE);
				soundRecord.setImageResource(R.drawable.sound_record_selector);
				soundRecord.setEnabled(true);
				// Saving waits for the animation to end, so the panel is hidden and the button
				// restored before the list gains the note.
				saveRecord(newRecordNote);
			}
		});
		recordPlayLayout.startAnimation(animationSet);
		
	}
	
	

	//更新笔记列表界面
	private class LoadTask extends AsyncTask<Object, Object, Object>{
		private int requestType;
		
		public LoadTask(int requestType) {
			this.requestType=requestType;
		}

		@Override
		protected void onPreExecute() {
			dialog.show(parent);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			Note temp;
			JHMessage jhMessage=null;
			// Both sources are created for every request, but only UPLOAD_SINGLE_NOTE uses the
			// online one.
			IDataLogic dataLogic=DataLogicFactory.getOffLineInstance(context);//离线数据操作类
			OnLineDataLogic onlineLogic=DataLogicFactory.getOnLineInstance(context);//在线数据操作类
			User user=SharedParametersService.getLoginUser(context);    //获取存储在SharedParam的登录用户
			Patient patient=SharedParametersService.getCachePatient(context); //获取缓存的患者
			switch (requestType) {
				case LOAD_NOTE_GROUPS:
					jhMessage = dataLogic.getNoteGroupByWeek(user, patient); //获取患者笔记列表
					break;
					
				case LOAD_NOTE_DETAIL:
					 // No I/O here; the note is just wrapped so the detail screen opens from
					 // onPostExecute.
					 temp=(Note) params[0];
					jhMessage=new JHMessage();
					jhMessage.setObj(temp);
					break;
					
				case GET_UPLOADDING_NOTE:
					jhMessage=dataLogic.getSyncNoteList(user, patient);
					break;
					
				case UPLOAD_SINGLE_NOTE:
					temp=(Note) params[0];
					jhMessage=onlineLogic.onSyncNote(temp);
					break;
					
				default:
					break;
			}
			return jhMessage;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			dialog.hide();
			JHMessage msg=(JHMessage) result;
			// Results whose object is null are ignored, so a failed load leaves the current list
			// unchanged.
			if(msg.getObj()!=null){
				switch (requestType) {
				case LOAD_NOTE_GROUPS:
					List<NoteGroup> notes=(List<NoteGroup>) msg.getObj();
					// Clears and refills the list rather than replacing it, so the adapter's
					// reference stays valid.
					noteGroups.clear();
					noteGroups.addAll(notes);
					groupAdapter.notifyDataSetChanged();
					
					break;
                    case LOAD_NOTE_DETAIL:
                        onShowDetail((Note)msg.getObj());
                        break;
                    case GET_UPLOADDING_NOTE:
                        if(msg.getMsgId().equals("1")){
                            upload_notes.clear();
                            // Replaces upload_notes with the returned list; the earlier clear only
                            // empties the old list.
                            upload_notes=(List<Note>) msg.getObj();
                            uploadNotes(upload_notes);
							}
						break;
					
					case UPLOAD_SINGLE_NOTE:
						// Each successfully synced note triggers its own reload of the list.
						if(msg.getMsgId().equals("1")){
							showData();
						}
						break;	
					default:
						break;
					}
				}
			}
		}


	/**
	 * Builds a note with the given type. Types "1" and "2" open an editor for a result and do not
	 * pass this note on; types "3" and "4" hand it to the photo or voice flow. Any other type does
	 * nothing.
	 */
	public synchronized void onNewNote(String type) {
		Note newNote=new Note();
		newNote.setNOTE_TYPE(type);
		if(newNote.getNOTE_TYPE().equals("1")){//手写笔记
			Intent intent=new Intent(getActivity(), PatientNoteHandWriteActivity.class);
			startActivityForResult(intent, ADD_HAND_NOTE);
		}else if (newNote.getNOTE_TYPE().equals("2")) {//文字笔记
			Intent intent=new Intent(getActivity(), PatientNoteTextNoteActivity.class);
			startActivityForResult(intent,ADD_TEXT_NOTE);
		}else if (newNote.getNOTE_TYPE().equals("3")) {
			this.addNotePic(newNote);
		}else if (newNote.getNOTE_TYPE().equals("4")) {
			this.addNoteSound(newNote);
    }
     }
	
	//保存录音
	private void saveRecord(Note note) {
		if(note!=null) {
			saveIntoDB(note);
		}
	}

			
	//取消录音
	private void cancelRecord(){
		mRecorder.cancel();
		// Gives the note a new creation time so that a recording restarted after a cancel is
		// stamped with the new start time.
		newRecordNote.setCREATE_TIME(newRecordNote.initCreateTime());
		recordTime.removeCallbacks(updateThread);
	}
	
	
    @Override
    public void onResume() {
    	super.onResume();
    	// Page tracking starts here and is closed by the matching onPageEnd in onPause.
    	MobclickAgent.onPageStart("PatientNote"); //友盟统计页面
    }
    
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPageEnd("PatientNote");
    }

    @Override
    public void onDestroyView() {
    	// The null check and reset prevent a second unregister of the same receiver.
    	if (receiver != null) {
    		MainApplication.getContext().unregisterReceiver(receiver);
    		receiver = null;
    	}
    	super.onDestroyView();
    }
}
