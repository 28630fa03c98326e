package com.landatro.mobilecwr.dao.implement;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.landatro.core.utils.DateTimeTools;
import com.landatro.core.utils.MD5;
import com.landatro.mobilecwr.bean.JHMessage;
import com.landatro.mobilecwr.bean.User;
import com.landatro.mobilecwr.bean.UserDept;
import com.landatro.mobilecwr.dao.IDataLogic;
import com.landatro.mobilecwr.db.DBOpenHelper;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.landatro.mobilecwr.bean.MrFile;
import com.landatro.mobilecwr.bean.Order;
import com.landatro.mobilecwr.bean.OrderMember;
import com.landatro.mobilecwr.bean.Patient;
import com.landatro.mobilecwr.bean.VitalSignDict;
import com.landatro.mobilecwr.bean.VitalsignRec;
import com.landatro.mobilecwr.bean.VitalsignSummary;
import com.zalneria.mobilecwr.view.NetUtils;
import android.text.TextUtils;
import com.landatro.core.utils.FileUtils;
import com.landatro.mobilecwr.bean.Exam;
import com.landatro.mobilecwr.bean.LabReport;
import com.landatro.mobilecwr.bean.MrCatalogDict;
import com.landatro.mobilecwr.bean.MrCatalogList;
import com.landatro.mobilecwr.bean.MrPrevCatalogDict;
import com.landatro.mobilecwr.bean.PatientDetail;
import com.landatro.mobilecwr.service.AppConstant;
import java.io.File;
import org.json.JSONException;
import org.json.JSONObject;
import com.landatro.mobilecwr.bean.ExeOrder;
import android.util.Base64;
import com.landatro.mobilecwr.bean.Idea;
import com.landatro.mobilecwr.bean.Note;
import com.landatro.mobilecwr.bean.VitalsignChartWeek;
import com.landatro.mobilecwr.bean.VitalsignRecList;
import com.landatro.mobilecwr.bean.VitalsignTemplet;
import java.io.UnsupportedEncodingException;
import com.landatro.mobilecwr.bean.LabReportItem;
import com.landatro.mobilecwr.bean.LabReportTrend;
import com.landatro.mobilecwr.bean.LabReportTrendItem;
import com.landatro.mobilecwr.bean.MobileAction;
import com.landatro.mobilecwr.bean.NoteGroup;
import com.landatro.mobilecwr.bean.Ecg;
import com.landatro.mobilecwr.bean.ExamImage;
import com.landatro.mobilecwr.bean.LabReportMicrobe;
import com.landatro.mobilecwr.bean.OperDict;
import com.landatro.mobilecwr.bean.OperReport;
import com.landatro.mobilecwr.bean.OrderDetail;
import android.os.Build;
import com.landatro.mobilecwr.SysConfigActivity;
import com.landatro.mobilecwr.bean.MobileDict;
import com.landatro.mobilecwr.bean.WjzMsg;
import com.landatro.mobilecwr.bean.WjzMsgGroup;
import com.landatro.mobilecwr.service.UpdateService;
import android.content.ContentResolver;
import android.net.Uri;
import com.landatro.mobilecwr.bean.EcgDiagnosis;
import com.landatro.mobilecwr.bean.Favorites;
import com.landatro.mobilecwr.bean.Pathology;
import com.landatro.mobilecwr.utils.CommonUtils;
import com.zalneria.mobilecwr.bean.Hospitals;

/** 离线库数据实现
 * 离线数据处理接口层,逻辑实现
 *
 * Offline data queries for patient cards, medical record lists, vital signs and orders,
 * all read from the local database.
 * Offline data access: reads patient records from the local database and
 * reports the outcome through a JHMessage.
 * Offline implementation of IDataLogic that reads only from the local SQLite database through
 * dbOpenHelper. Every method returns a JHMessage whose MsgId is "0" for failure, "1" for success,
 * "3" for no rows and "5" for no network.
 * Offline implementation of IDataLogic that reads and writes the local SQLite database through
 * dbOpenHelper. Each method starts its JHMessage at msgId "0" with a failure text, and switches it
 * to "1" only when the work succeeds.
 * Local-database queries for lab reports, exam reports and ECG records.
 * Reads and writes the local SQLite tables through dbOpenHelper. Each JHMessage result starts as
 * msgId "0" with failure text and is overwritten only on success. A catch block returns whatever
 * was set before the exception.
 * Local SQLite access for patient lists and favorites. Results come back in a JHMessage whose
 * msgId starts at "0" and is set to "1" only on success.
 *
 * @类名称: OfflineDataLogic
 *
 */
public class OfflineDataLogic implements IDataLogic{
	/**
	 * Divisor for the page arithmetic in getPatientCards and getOutPatientList. With 10, a count
	 * of 40 gives exactly 4 pages and 41 gives 5, because any remainder adds one partial page.
	 */
	private int PAGE_NUM = 10;
	/**
	 * Source of every database handle in this class. The constructor takes it from
	 * DBOpenHelper.getInstance, and getUserDeptSyncMd5 fetches it again from the same place before
	 * each lookup.
	 */
	private DBOpenHelper dbOpenHelper;
	/**
	 * Kept for calls that need the app environment: NetUtils network checks, building
	 * OnLineDataLogic, the content resolver in updateWjzState, and the version and MAC lookups in
	 * saveMobileAction.
	 */
	private Context context;
	/**
	 * Shared formatter that only saveMobileAction uses, for ACTION_START_TIME and ACTION_END_TIME.
	 * Methods that need other patterns build their own SimpleDateFormat locally, and getOrder and
	 * getWjzGroups declare a local sdf that hides this field.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 构造方法，初始化连接数据库帮组类
	 */
	public OfflineDataLogic(Context context){
		// The context is stored before the helper is fetched. Every OfflineDataLogic built from
		// the same context asks DBOpenHelper.getInstance for its helper, so instances created in
		// different screens work against one database.
		this.context = context;
		this.dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * Writes the avatar value for one user with raw SQL and reports nothing back. Unlike
	 * setUserHead it checks neither the id nor the head for emptiness, and a USER_ID with no row
	 * changes nothing without any signal.
	 */
	public void updateCurrentUser(User user) {
		SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
		String sql = "update users set USER_HEAD=? where USER_ID=?";
		database.execSQL(sql,new String[] {user.getUSER_HEAD(),user.getUSER_ID()});
	}

	/**
	 * getVersion returns the user_version number stored in the database file, read through the
	 * same read handle every query here uses.
	 */
	public int getDBVersion() {
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		int version = database.getVersion();
		return version;
	}

	/**
	 * Keyed by login name, not USER_ID. onLogin calls this after a plain-text match, so the stored
	 * value becomes the hash of the password just typed and the next login takes the hashed
	 * branch.
	 */
	public void updateUserPwd(User user) {
		SQLiteDatabase database = dbOpenHelper.getWriteDatabase();// 以MD5形式更新用户密码
		String sql = "update users set USER_PWD=? where USER_LOGIN_NAME=?";
		database.execSQL(sql,new String[] {MD5.getMD5(user.getUSER_PWD()),user.getUSER_LOGIN_NAME()});
	}

	@Override
	public JHMessage onLogin(User obj) {
		// The local result is returned only on success. Every other path, including no matching
		// row, a wrong password and a swallowed exception, ends by returning whatever
		// isLoginOnLine produces, so this initial text never reaches the caller.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("用户登录失败!");
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS WHERE USER_LOGIN_NAME =?";
		// Only the login name is bound; the password is checked in Java below. When several rows
		// share one login name, only the first row returned is examined.
		Cursor cursor = database.rawQuery(sql,new String[] {obj.getUSER_LOGIN_NAME()});
		try {
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				// A NULL stored password makes length() throw. The catch below swallows it and the
				// login then goes to the online path, the same as a missing row.
				String USER_PWD = cursor.getString(cursor.getColumnIndex("USER_PWD"));
				// A stored value shorter than 16 characters is compared as plain text with the
				// entered password; anything at least 16 long is compared with the hash of the
				// entered password. A null entered password throws in either branch and also ends
				// in the online attempt.
				if(USER_PWD.length()<16){// 简单判断密码是用了md5加密还是没有加密
					if(!obj.getUSER_PWD().equals(USER_PWD)){
						jhmsg.setMsgContent("用户密码错误");
						// The text set on the line before is lost, because isLoginOnLine builds a
						// fresh message; the caller sees only the online layer's answer.
						jhmsg = isLoginOnLine(obj);
						return jhmsg;
					}else{
						// On a plain-text match the row is rewritten with the hashed password
						// before the user is built, so this branch upgrades the stored form as a
						// side effect of a successful login.
						updateUserPwd(obj);
					}
				}else{
					if(!USER_PWD.equals(MD5.getMD5(obj.getUSER_PWD()))){
						jhmsg.setMsgContent("用户密码错误");
						jhmsg = isLoginOnLine(obj);
						return jhmsg;
					}
				}
				// The returned user is built from the stored row, so USER_PWD holds whatever the
				// table held when the query ran, not the password the caller typed.
				String userid = cursor.getString(cursor.getColumnIndex("USER_ID"));
				User temp = new User();
				temp.setHIS_ID(cursor.getString(cursor.getColumnIndex("HIS_ID")));
				temp.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
				temp.setUSER_NAME(cursor.getString(cursor.getColumnIndex("USER_NAME")));
				temp.setUSER_LOGIN_NAME(cursor.getString(cursor.getColumnIndex("USER_LOGIN_NAME")));
				temp.setUSER_PWD(cursor.getString(cursor.getColumnIndex("USER_PWD")));
				temp.setUSER_LAST_LOGIN_DATE(cursor.getString(cursor.getColumnIndex("USER_LAST_LOGIN_DATE")));
				temp.setGROUP_CODE(cursor.getString(cursor.getColumnIndex("GROUP_CODE")));
				temp.setUSER_HEAD(cursor.getString(cursor.getColumnIndex("USER_HEAD")));
				temp.setPATTERN_LOCK(cursor.getString(cursor.getColumnIndex("USER_PATTERN_LOCK")));
				temp.setUSER_PERMISSION(cursor.getString(cursor.getColumnIndex("USER_PERMISSION")));// 缓存权限信息
				// A row whose USER_ID is null or empty is not a login; the message stays at "0"
				// and the check after the finally block sends it to the online attempt.
				if(userid != null && !"".equals(userid)){
					jhmsg.setMsgId("1");
					jhmsg.setMsgContent("用户登录成功!");
					jhmsg.setObj(temp);
				}
			}
		} catch (Exception e) {
			//执行下一次动作
		}finally{
			cursor.close();
		}
		// Any outcome other than "1" from the local check is retried against OnLineDataLogic, so
		// this method can return an online result whose id, text and object follow that layer's
		// rules.
		if(!"1".equals(jhmsg.getMsgId())){
			jhmsg = isLoginOnLine(obj);
		}
		return jhmsg;
	}

	/**
	 * 访问网络登陆
	 */
	public JHMessage isLoginOnLine(User user){
		// Returns the default failure only when building OnLineDataLogic or its onLogin throws.
		// Otherwise the online layer's message, whatever its id, replaces this one entirely.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("用户登录失败!");
		try {
			// A new OnLineDataLogic is built on every call; nothing from it is kept in this class.
			jhmsg = new OnLineDataLogic(context).onLogin(user);
		} catch (Exception e) {
			//执行下一次动作
		}
		return jhmsg;
	}
	
	/**
	 * Keyed by USER_ID, so login name, group and HIS_ID can change without a new row. The password
	 * is always re-hashed from the given value, while USER_HEAD, USER_PATTERN_LOCK,
	 * USER_PERMISSION and DB_USER keep their stored values.
	 */
	public boolean updateUser(User user) {
		boolean result = false;
		if(user != null && user.getUSER_ID() != null && !"".equals(user.getUSER_ID())){
			SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
			try {
				ContentValues value = new ContentValues();
				value.put("HIS_ID", user.getHIS_ID());
				value.put("USER_NAME", user.getUSER_NAME());
				value.put("USER_PWD", MD5.getMD5(user.getUSER_PWD()));
				value.put("USER_LOGIN_NAME", user.getUSER_LOGIN_NAME());
				value.put("GROUP_CODE", user.getGROUP_CODE());
				value.put("USER_LAST_LOGIN_DATE", user.getUSER_LAST_LOGIN_DATE());
				// update returns the number of rows changed, so an id with no stored row gives 0
				// and the method returns false without an exception.
				int res = database.update("users", value, " user_id=?", new String[] {user.getUSER_ID()});
				if(res > 0){
					result = true;
				}
			} catch (Exception e) {
				//执行下一次动作
			}
		}
		return result;
	}

	/**
	 * Inserts a fresh row with the hashed password and the permission text. USER_HEAD and
	 * USER_PATTERN_LOCK are not written, so they hold the column defaults until setUserHead or
	 * setUserPatternLock runs.
	 */
	public boolean saveUser(User user) {
		boolean result = false;
		SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
		try {
			ContentValues value = new ContentValues();
			value.put("HIS_ID", user.getHIS_ID());
			value.put("DB_USER", user.getDB_USER());
			value.put("USER_ID", user.getUSER_ID());
			value.put("USER_NAME", user.getUSER_NAME());
			value.put("USER_PWD", MD5.getMD5(user.getUSER_PWD()));
			value.put("USER_LOGIN_NAME", user.getUSER_LOGIN_NAME());
			value.put("GROUP_CODE", user.getGROUP_CODE());
			value.put("USER_LAST_LOGIN_DATE", user.getUSER_LAST_LOGIN_DATE());
			value.put("USER_PERMISSION", user.getUSER_PERMISSION());
			// insert reports failure by returning -1 rather than throwing, which is why the row id
			// is checked instead of relying on the catch alone.
			long res = database.insert("USERS", null, value);
			if(res != -1){
				result = true;
			}
		} catch (Exception e) {
			//执行下一次动作
		}
		return result;
	}

	/**
	 * Caches a user after an online login: findUser chooses updateUser for a known USER_ID and
	 * saveUser for a new one. updateUser does not write USER_PERMISSION, so an already cached user
	 * keeps the permission text stored when the row was first inserted.
	 */
	public void onLoginCache(User user) {
		boolean result = findUser(user);
		if(result){//如果有该用户则同步
			updateUser(user);
		}else{//无该用户则缓存
			saveUser(user);
		}
	}

	/**
	 * True only when a row with the id exists and its stored USER_ID is non-empty. An error while
	 * reading the row is swallowed and reads as not found, which makes onLoginCache try an insert.
	 */
	public boolean findUser(User user) {
		boolean result = false;
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS WHERE USER_ID=?";
		Cursor cursor = database.rawQuery(sql,new String[] {user.getUSER_ID()});
		try {
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				String userid = cursor.getString(cursor.getColumnIndex("USER_ID"));
				if(userid != null && !"".equals(userid)){
					result = true;
				}
			}
		} catch (Exception e) {
			//执行下一次动作
		}finally{
			cursor.close();
		}
		return result;
	}

	@Override
	public JHMessage setUserHead(User user) {
		// Both USER_ID and USER_HEAD must be non-empty; otherwise the text becomes the
		// user-information error and nothing is written. A valid id with no matching row keeps the
		// plain avatar failure text.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("更新用户头像失败!");
		if(user != null && user.getUSER_ID() != null && !"".equals(user.getUSER_ID())
				&& user.getUSER_HEAD() != null && !"".equals(user.getUSER_HEAD())){
			SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
			ContentValues value = new ContentValues();
			value.put("USER_HEAD", user.getUSER_HEAD());
			try {
				int result = database.update("users", value, " user_id=?", new String[] {user.getUSER_ID()});
				if(result > 0){
					jhmsg.setMsgId("1");
					jhmsg.setMsgContent("更新用户头像成功!");
				}
			} catch (Exception e) {
				//执行下一次动作
			}
		}else{
			jhmsg.setMsgContent("用户信息错误!");
		}
		return jhmsg;
	}

	@Override
	public JHMessage updateLastLoginDate(User user) {
		// Writes only USER_LAST_LOGIN_DATE. getUsers sorts on this column, so this call decides
		// where the user appears in the saved-user list on the login screen.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("更新用户登录日期失败!");
		if(user != null && user.getUSER_ID() != null && !"".equals(user.getUSER_ID())
				&& user.getUSER_LAST_LOGIN_DATE() != null && !"".equals(user.getUSER_LAST_LOGIN_DATE())){
			SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
			ContentValues value = new ContentValues();
			value.put("USER_LAST_LOGIN_DATE", user.getUSER_LAST_LOGIN_DATE());
			try {
				int result = database.update("users", value, " user_id=?", new String[] {user.getUSER_ID()});
				if(result > 0){
					jhmsg.setMsgId("1");
					jhmsg.setMsgContent("更新用户登录日期成功!");
				}
			} catch (Exception e) {
				//执行下一次动作
			}
		}else{
			jhmsg.setMsgContent("用户信息错误!");
		}
		return jhmsg;
	}

	@Override
	public JHMessage setUserPatternLock(User user) {
		// Stores the lock value for the user. On success the caller's own User instance is
		// attached, so the caller gets back the object it passed in, not a fresh copy from the
		// table.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("设置用户图形锁失败!");
		if(user != null && user.getUSER_ID() != null && !"".equals(user.getUSER_ID())
				&& user.getPATTERN_LOCK() != null && !"".equals(user.getPATTERN_LOCK())){
			SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
			ContentValues value = new ContentValues();
			value.put("USER_PATTERN_LOCK", user.getPATTERN_LOCK());
			try {
				int result = database.update("users", value, " user_id=?", new String[] {user.getUSER_ID()});
				if(result > 0){
					jhmsg.setMsgId("1");
					jhmsg.setMsgContent("设置用户图形锁成功!");
					jhmsg.setObj(user);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			jhmsg.setMsgContent("用户信息错误!");
		}
		return jhmsg;
	}

	@Override
	public JHMessage checkUserPatternLock(User user) {
		// A login succeeds only when one row matches both USER_ID and USER_PATTERN_LOCK exactly.
		// The returned user is a new object built from the row and, unlike onLogin, has no HIS_ID
		// set.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("图形锁登录失败!");
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS WHERE USER_ID =? AND USER_PATTERN_LOCK=?";
		// The lock value is compared as stored text, so the caller must pass it in the same form
		// setUserPatternLock wrote it.
		Cursor cursor = database.rawQuery(sql,new String[] {user.getUSER_ID(),user.getPATTERN_LOCK()});
		try {
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				String userid = cursor.getString(cursor.getColumnIndex("USER_ID"));
				User temp = new User();
				temp.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
				temp.setUSER_NAME(cursor.getString(cursor.getColumnIndex("USER_NAME")));
				temp.setUSER_LOGIN_NAME(cursor.getString(cursor.getColumnIndex("USER_LOGIN_NAME")));
				temp.setUSER_PWD(cursor.getString(cursor.getColumnIndex("USER_PWD")));
				temp.setUSER_LAST_LOGIN_DATE(cursor.getString(cursor.getColumnIndex("USER_LAST_LOGIN_DATE")));
				temp.setGROUP_CODE(cursor.getString(cursor.getColumnIndex("GROUP_CODE")));
				temp.setUSER_HEAD(cursor.getString(cursor.getColumnIndex("USER_HEAD")));
				temp.setPATTERN_LOCK(cursor.getString(cursor.getColumnIndex("USER_PATTERN_LOCK")));
				temp.setUSER_PERMISSION(cursor.getString(cursor.getColumnIndex("USER_PERMISSION")));
				if(userid != null && !"".equals(userid)){
					jhmsg.setMsgId("1");
					jhmsg.setMsgContent("图形锁登录成功!");
					jhmsg.setObj(temp);
				}
			}
		} catch (Exception e) {
			//执行下一次动作
		}finally{
			cursor.close();
		}
		return jhmsg;
	}

	@Override
	public JHMessage getUsers() {
		// The list always begins with a placeholder whose only field is the name "首次登录", so an
		// empty USERS table still returns id "1" with one entry, and saved users follow ordered by
		// USER_LAST_LOGIN_DATE descending.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("加载用户列表失败!");
		List<User> users = new ArrayList<User>();
		User tempUser = new User();
		tempUser.setUSER_NAME("首次登录");
		users.add(tempUser);
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS order by USER_LAST_LOGIN_DATE desc";
		Cursor cursor = database.rawQuery(sql,null);
		try {
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					User user = new User();
					user.setHIS_ID(cursor.getString(cursor.getColumnIndex("HIS_ID")));
					user.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					user.setUSER_NAME(cursor.getString(cursor.getColumnIndex("USER_NAME")));
					user.setUSER_LOGIN_NAME(cursor.getString(cursor.getColumnIndex("USER_LOGIN_NAME")));
					user.setUSER_PWD(cursor.getString(cursor.getColumnIndex("USER_PWD")));
					user.setUSER_LAST_LOGIN_DATE(cursor.getString(cursor.getColumnIndex("USER_LAST_LOGIN_DATE")));
					user.setGROUP_CODE(cursor.getString(cursor.getColumnIndex("GROUP_CODE")));
					user.setUSER_HEAD(cursor.getString(cursor.getColumnIndex("USER_HEAD")));
					user.setPATTERN_LOCK(cursor.getString(cursor.getColumnIndex("USER_PATTERN_LOCK")));
					user.setUSER_PERMISSION(cursor.getString(cursor.getColumnIndex("USER_PERMISSION")));
					users.add(user);
				}
			}
			// Success is set after the loop whether or not any saved user exists; only an
			// exception while reading keeps "0".
			jhmsg.setMsgId("1");
			jhmsg.setMsgContent("加载用户列表成功!");
			jhmsg.setObj(users);
		} catch (Exception e) {
			//执行下一次动作
		}finally{
			cursor.close();
		}
		return jhmsg;
	}

	@Override
	public JHMessage getUserDepts(User user,String token) {
		// Returns every department row of the user, each marked as a death department or not and
		// carrying its shortened sync time and sync MD5.
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("加载用户病区失败!");
		List<UserDept> depts = new ArrayList<UserDept>();
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "select * from user_dept where user_id =?";
		Cursor cursor = database.rawQuery(sql, new String[] {user.getUSER_ID()});
		try {
			if(cursor.getCount() > 0){
				while(cursor.moveToNext()){
					UserDept dept = new UserDept();
					dept.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					dept.setUSER_DEPT_CODE(cursor.getString(cursor.getColumnIndex("USER_DEPT_CODE")));
					dept.setUSER_DEPT_NAME(cursor.getString(cursor.getColumnIndex("USER_DEPT_NAME")));
					dept.setDEFAULT_DEPT_FLAG(cursor.getString(cursor.getColumnIndex("DEFAULT_DEPT_FLAG")));
					dept.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					// New formatters are built for every row; the old pattern includes
					// milliseconds, so SYNC_DATE must be stored with them to convert.
					SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
					dept.setIS_DEATH_DEPT(false);
					// Only the exact code "DEATH_10001" sets the flag. Every dept is first set to
					// false, so the flag is never left unset for the caller.
					if("DEATH_10001".equals(dept.getUSER_DEPT_CODE())){
						dept.setIS_DEATH_DEPT(true);
					}
					String date = "";
					try {
						// SYNC_DATE is shortened to "MM-dd HH:mm". A value the converter rejects
						// leaves the sync time empty while the dept is still listed.
						date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("SYNC_DATE")),oldSdf,newSdf);
					} catch (Exception e) {
						//执行下一次动作
					}
					dept.setSYNC_MD5(cursor.getString(cursor.getColumnIndex("SYNC_MD5")));
					dept.setSYNC_TIME(date);
					depts.add(dept);
				}
			}
			// Success is set even when the user has no department rows, giving "1" with an empty
			// list rather than "3".
			jhmsg.setMsgId("1");
			jhmsg.setMsgContent("加载用户病区成功!");
			jhmsg.setObj(depts);
		} catch (Exception e) {
			//执行下一次动作
		}finally{
			cursor.close();
		}
		return jhmsg;
	}



	/**
	 * Page size used for the page count below.
	 */

	@Override
	public JHMessage getPatientCards(User user, UserDept dept, int type,
			int count, String filterName) {
		// Builds the card list for one department. type 1001 keeps patients where the user is
		// requesting, parent or super doctor, 1002 keeps patients of any doctor sharing the user's
		// GROUP_CODE, and 1003 keeps the whole department or ward; filterName picks the sort and
		// count feeds only the page arithmetic.
		JHMessage msg = new JHMessage();
		int pageSum;

		msg.setMsgId("0");
		msg.setMsgContent("加载病人卡片视图失败!");

		List<Patient> patients = new ArrayList<Patient>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		String sql = "";

		// A count of 0 skips the page arithmetic entirely; otherwise, with PAGE_NUM 10, a count of
		// 30 divides evenly into 3 pages.
		if (count != 0) {

			// Example: count 23 gives remainder 3, so 23 / 10 = 2 plus one partial page = 3 pages.
			int remainder = count % PAGE_NUM;

			// Page count, rounded up when there is a partial page (not used further)
			if (remainder == 0) {
				pageSum = Math.round(count / PAGE_NUM);
			} else {
				pageSum = Math.round(count / PAGE_NUM) + 1;
			}
		}

		Cursor cursor = null;

		// A null dept skips every query, so no cursor is opened and the failure message with id
		// "0" comes back unchanged.
		if (dept != null) {
			switch (type) {
			case 1001:
				sql = "SELECT DISTINCT * FROM PATIENTS  WHERE "
						+ "(REQUEST_DOCTOR_ID=? OR PARENT_DOCTOR_ID=? OR SUPER_DOCTOR_ID=?) "
						+ "AND (DEPT_CODE=? OR WARD_CODE=?)";
				if ("病情".equals(filterName)) {
					// The WHERE clause ends in ")", so the appended ORDER BY needs no leading
					// space; if the clause is changed to end in a word, add a space or the SQL
					// will fail. Sorting by length first puts shorter condition levels first, and
					// then sorts the values descending within each length.
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					// SQLite DATE() drops the time, so patients admitted on the same day have no
					// fixed order. Values it cannot parse become NULL.
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					// Sorting by length first gives numeric order on text bed numbers: "9" comes
					// before "10", where a plain text sort would put "10" first.
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}
				// Binds the user id once for each doctor column, then the dept code for DEPT_CODE
				// and WARD_CODE, in the same order as the placeholders.
				cursor = db.rawQuery(sql, new String[] { user.getUSER_ID(),
						user.getUSER_ID(), user.getUSER_ID(),
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });

				break;
			case 1002:
				// The nested query finds the user's own GROUP_CODE and then every user in that
				// group. A user whose group is null or empty matches nobody, so this mode returns
				// id "3" with an empty list.
				sql = "SELECT DISTINCT * FROM PATIENTS "
						+ "WHERE REQUEST_DOCTOR_ID IN (SELECT USER_ID FROM USERS WHERE GROUP_CODE IN "
						+ "(SELECT GROUP_CODE FROM USERS WHERE USER_ID=? AND GROUP_CODE IS NOT NULL AND GROUP_CODE !='')) "
						+ "AND (DEPT_CODE=? OR WARD_CODE=?)";

				if ("病情".equals(filterName)) {
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}

				// Bind order follows the placeholders: the user id once for the group subquery,
				// then the dept code for DEPT_CODE and again for WARD_CODE.
				cursor = db.rawQuery(sql, new String[] { user.getUSER_ID(),
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });

				break;

			case 1003:
				// The dept code is bound twice so a patient matches by either DEPT_CODE or
				// WARD_CODE. No doctor condition applies in this mode, so every patient of the
				// unit is shown.
				sql = " SELECT DISTINCT * FROM PATIENTS WHERE (DEPT_CODE = ? OR WARD_CODE=?)";
				
				if ("病情".equals(filterName)) {
					sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
				} else if ("入院日期".equals(filterName)) {
					sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
				} else {
					sql += "ORDER BY LENGTH(BED_NO),BED_NO";
				}
				
				cursor = db.rawQuery(sql, new String[] {
						dept.getUSER_DEPT_CODE(),
						dept.getUSER_DEPT_CODE() });
				break;

			}

			try {
				// A type outside 1001–1003 leaves the cursor null and ends up here. The result is
				// message id "3" with the success text and an empty list. With a null dept the id
				// stays "0".
				if (cursor != null && cursor.getCount() > 0) {

					while (cursor.moveToNext()) {
						// Every column is copied as text, including AGE and BED_NO, so the sort
						// done in SQL is the only ordering the caller gets.
						Patient patient = new Patient();
						patient.setPATIENT_ID(cursor.getString(cursor
								.getColumnIndex("PATIENT_ID")));
						patient.setCLINIC_NO(cursor.getString(cursor
								.getColumnIndex("CLINIC_NO")));
						patient.setINPATIENT_ID(cursor.getString(cursor
								.getColumnIndex("INPATIENT_ID")));
						patient.setMEDICARE_CARD_NO(cursor.getString(cursor
								.getColumnIndex("MEDICARE_CARD_NO")));
						patient.setVISIT_ID(cursor.getString(cursor
								.getColumnIndex("VISIT_ID")));
						patient.setHOSPITAL_NO(cursor.getString(cursor
								.getColumnIndex("HOSPITAL_NO")));
						patient.setINP_NO(cursor.getString(cursor
								.getColumnIndex("INP_NO")));
						patient.setDEPT_CODE(cursor.getString(cursor
								.getColumnIndex("DEPT_CODE")));

						patient.setWARD_CODE(cursor.getString(cursor
								.getColumnIndex("WARD_CODE")));
						patient.setNAME(cursor.getString(cursor
								.getColumnIndex("NAME")));
						patient.setSEX(cursor.getString(cursor
								.getColumnIndex("SEX")));
						patient.setBED_LABEL(cursor.getString(cursor
								.getColumnIndex("BED_LABEL")));
						patient.setBED_NO(cursor.getString(cursor
								.getColumnIndex("BED_NO")));
						patient.setAGE(cursor.getString(cursor
								.getColumnIndex("AGE")));
						patient.setADMISSION_DATE_TIME(cursor.getString(cursor
								.getColumnIndex("ADMISSION_DATE_TIME")));
						patient.setOPERATING_DATE(cursor.getString(cursor
								.getColumnIndex("OPERATING_DATE")));
						patient.setDIAGNOSIS_DESC(cursor.getString(cursor
								.getColumnIndex("DIAGNOSIS_DESC")));
						patient.setPATIENT_CONDITION(cursor.getString(cursor
								.getColumnIndex("PATIENT_CONDITION")));
						patient.setREQUEST_DOCTOR_ID(cursor.getString(cursor
								.getColumnIndex("REQUEST_DOCTOR_ID")));
						patient.setPARENT_DOCTOR_ID(cursor.getString(cursor
								.getColumnIndex("PARENT_DOCTOR_ID")));
						patient.setSUPER_DOCTOR_ID(cursor.getString(cursor
								.getColumnIndex("SUPER_DOCTOR_ID")));
						patient.setREQUEST_DOCTOR(cursor.getString(cursor
								.getColumnIndex("REQUEST_DOCTOR")));
						patient.setID_NO(cursor.getString(cursor
								.getColumnIndex("ID_NO")));
						patient.setSUPER_DOCTOR(cursor.getString(cursor
								.getColumnIndex("SUPER_DOCTOR")));
						patient.setPARENT_DOCTOR(cursor.getString(cursor
								.getColumnIndex("PARENT_DOCTOR")));

						patients.add(patient);
					}
					// "1" means patients were found and "3" means the query returned no rows;
					// callers can tell these apart from the failure id "0".
					msg.setMsgId("1");
				} else {
					msg.setMsgId("3");
				}
				msg.setMsgContent("加载病人卡片视图成功!");
				msg.setObj(patients);

			} catch (Exception e) {
				// The finally block still closes the cursor before this return. The id stays "0"
				// and patients read so far are not attached.
				return msg;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return msg;

	}

	@Override
	public JHMessage getSumMrList(User user, Patient patient) {
		// Lists the five most recent files, by caption time, of the catalog named '病程记录' for this
		// visit and hospital. The catalog-to-class mapping must match on both app_class and
		// catalog_code for a file class to count.
		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		jhMsg.setMsgContent("加载病历文件列表失败!");

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// 获取病历目录字典表中病程记录的查询类型
		String sql = "select * from mr_file_index t where t.patient_id = ? and t.visit_id = ? and t.hospital_no=? and t.mr_class in "
				+ "(select t2.mr_class_code from mr_catalog_dict t1, mr_catalog_vs_tclass t2 "
				+ "where t1.app_class = t2.app_class and t1.catalog_code = t2.catalog_code and "
				+ "t1.catalog_NAME = '病程记录') "
				+ "order by caption_date_time desc limit 0,5";

		// Patient, visit and hospital are bound in that order, matching the three placeholders
		// before the subquery, which has no parameters of its own.
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() ,patient.getHOSPITAL_NO()});

		try {

			// With no rows the id stays "0" and no list is set, so callers see an empty result as
			// a failure.
			if (cursor.getCount() > 0) {
				List<MrFile> obj = new ArrayList<MrFile>();
				MrFile mrFile;

				while (cursor.moveToNext()) {
					mrFile = new MrFile();

					mrFile.setMR_CLASS(cursor.getString(cursor
							.getColumnIndex("MR_CLASS")));
					mrFile.setCREATE_NAME(cursor.getString(cursor
							.getColumnIndex("CREATOR_NAME")));
					mrFile.setCREATE_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("CREATE_DATE_TIME")));
					mrFile.setCAPTION_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("CAPTION_DATE_TIME")));

					mrFile.setTOPIC(cursor.getString(cursor
							.getColumnIndex("TOPIC")));
					mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor
							.getColumnIndex("FILE_UNIQUE_ID")));
					mrFile.setFILE_NO(cursor.getString(cursor
							.getColumnIndex("FILE_NO")));

					obj.add(mrFile);
				}

				jhMsg.setMsgId("1");
				jhMsg.setMsgContent("加载病历文件列表成功!");
				jhMsg.setObj(obj);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return jhMsg;
		} finally {
			cursor.close();
		}
		return jhMsg;
	}

	@Override
	public JHMessage getSumVitalsignList(User user, Patient patient) {
		// One summary entry is built per sign flagged for the home view, each holding that sign's
		// readings from its most recent recording date only.
		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		jhMsg.setMsgContent("加载病人概要检验明细失败!");

		List<VitalsignSummary> vitalsignsSummarys = new ArrayList<VitalsignSummary>();
		VitalsignSummary vitalsignSummary;

		// Runs one record query per dictionary entry. A sign with no records still gets a summary
		// with an empty list. An empty dictionary leaves the id at "0".
		List<VitalSignDict> vitalsignDicts = getSumVitalsignDictList();

		if (vitalsignDicts.size() > 0) {
			for (VitalSignDict vitalsignDict : vitalsignDicts) {
				vitalsignSummary = new VitalsignSummary();
				vitalsignSummary.setVitalsignDict(vitalsignDict);
				// Each dictionary entry runs its own query through getSumVitalsignRec, so a
				// dictionary of six home signs costs six record queries plus the dictionary query.
				vitalsignSummary.setVitalsignRecs(getSumVitalsignRec(patient,
						vitalsignDict));
				vitalsignsSummarys.add(vitalsignSummary);
			}

			jhMsg.setMsgId("1");
			jhMsg.setMsgContent("获取概要体征记录成功");
			jhMsg.setObj(vitalsignsSummarys);
		}

		return jhMsg;
	}

	/**
	 * If the patient has no reading for the sign, the subquery yields NULL, and RECORDING_DATE =
	 * NULL matches nothing, so the list comes back empty rather than failing.
	 */
	private List<VitalsignRec> getSumVitalsignRec(Patient patient,
			VitalSignDict vitalsignDict) {

		List<VitalsignRec> vitalsignsDicts = new ArrayList<VitalsignRec>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// The subquery finds the newest RECORDING_DATE for this patient, visit and sign. The outer
		// query returns every time point of that one date in TIME_POINT order. The three values
		// are bound twice, for the outer query and then the subquery.
		String sql = "SELECT * FROM VITAL_SIGNS_REC WHERE "
				+ "PATIENT_ID=? AND VISIT_ID=? AND VITAL_SIGNS_NO=? "
				+ "and RECORDING_DATE = "
				+ "( SELECT RECORDING_DATE FROM VITAL_SIGNS_REC WHERE "
				+ "PATIENT_ID=? AND VISIT_ID=? AND VITAL_SIGNS_NO=? ORDER BY RECORDING_DATE DESC limit 0,1) "
				+ "ORDER BY TIME_POINT";

		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), vitalsignDict.getVITAL_SIGNS_NO(),
				patient.getPATIENT_ID(), patient.getVISIT_ID(),
				vitalsignDict.getVITAL_SIGNS_NO() });

		try {
			if (cursor.getCount() > 0) {

				VitalsignRec vitalsignRec;

				while (cursor.moveToNext()) {
					vitalsignRec = new VitalsignRec();
					vitalsignRec.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					vitalsignRec.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					vitalsignRec.setRECORDING_DATE(cursor.getString(cursor
							.getColumnIndex("RECORDING_DATE")));
					vitalsignRec.setTIME_POINT(cursor.getString(cursor
							.getColumnIndex("TIME_POINT")));

					vitalsignRec.setVITAL_SIGNS(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS")));
					vitalsignRec.setVITAL_SIGNS_VALUES(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_VALUES")));
					vitalsignRec.setUNITS(cursor.getString(cursor
							.getColumnIndex("UNITS")));
					vitalsignRec.setVITAL_SIGNS_NO(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_NO")));

					vitalsignsDicts.add(vitalsignRec);

				}
			}
		} catch (Exception e) {
			// A failure part way through returns the records read so far instead of throwing.
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return vitalsignsDicts;
	}

	/**
	 * Reads the dictionary entries marked show_home '1', ordered by display_order, one per
	 * distinct sign name.
	 */
	private List<VitalSignDict> getSumVitalsignDictList() {
		List<VitalSignDict> vitalsignsDicts = new ArrayList<VitalSignDict>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// '1' is followed directly by "group" with no space, which SQLite accepts because the
		// quoted literal ends the token. GROUP BY keeps one row per sign name, and the other
		// columns come from one row of that group. The count column is never read.
		String sql = "select   *, count(distinct VITAL_SIGNS) from vital_signs_dict where show_home='1'"
				+ "group by VITAL_SIGNS order by display_order";

		Cursor cursor = db.rawQuery(sql, null);

		try {
			if (cursor.getCount() > 0) {
				VitalSignDict vitalsignDict;

				while (cursor.moveToNext()) {
					vitalsignDict = new VitalSignDict();
					String VITAL_SIGNS_NO = cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS_NO"));
					vitalsignDict.setVITAL_SIGNS_NO(VITAL_SIGNS_NO);

					vitalsignDict.setVITAL_SIGNS(cursor.getString(cursor
							.getColumnIndex("VITAL_SIGNS")));
					vitalsignDict.setUNITS(cursor.getString(cursor
							.getColumnIndex("UNITS")));
					vitalsignDict.setDATA_TYPE(cursor.getString(cursor
							.getColumnIndex("DATA_TYPE")));
					vitalsignDict.setMAX_VALUE(cursor.getString(cursor
							.getColumnIndex("MAX_VALUE")));
					vitalsignDict.setMIN_VALUE(cursor.getString(cursor
							.getColumnIndex("MIN_VALUE")));
					vitalsignDict.setSHOW_HOME(cursor.getString(cursor
							.getColumnIndex("SHOW_HOME")));

					vitalsignsDicts.add(vitalsignDict);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return vitalsignsDicts;
	}

	@Override
	public JHMessage getSumOrderList(User user, Patient patient) {

		// Returns at most the five newest orders of the visit. Each also gets its member rows from
		// getOrderMember and, when its status is non-empty, a color from getOrderStatusColor, so
		// one call can run up to ten queries beyond the main one.
		JHMessage jhMsg = new JHMessage();
		jhMsg.setMsgId("0");
		NetUtils.GetNetworkType(context);
		jhMsg.setMsgContent("加载病人医嘱数据失败!");

		List<Order> orders = new ArrayList<Order>();
		Order order;

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();

		// DISTINCT over the selected columns lets rows of one ORDER_NO that agree on all of them
		// collapse into a single order, while getOrderMember later brings back every sub-row of
		// that order.
		String sql = "SELECT DISTINCT PATIENT_ID,VISIT_ID,ORDER_NO,ORDER_CLASS,REPEAT_INDICATOR,"
				+ "START_DATE_TIME,DOCTOR,ADMINISTRATION,FREQUENCY,STOP_DATE_TIME,STOP_DOCTOR,"
				+ "ORDER_STATUS,ORDER_MEMO "
				+ "FROM ORDERS WHERE PATIENT_ID = ? "
				+ "AND VISIT_ID = ? ORDER BY START_DATE_TIME desc,ORDER_NO,OLD_ORDER_SUB_NO limit 0,5";

		// Only patient and visit are bound; unlike getSumExamList, HOSPITAL_NO is not part of the
		// condition here.
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() });

		try {

			if (cursor.getCount() > 0) {

				while (cursor.moveToNext()) {

					order = new Order();

					order.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					order.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));

					order.setORDER_NO(cursor.getString(cursor
							.getColumnIndex("ORDER_NO")));
					order.setORDER_CLASS(cursor.getString(cursor
							.getColumnIndex("ORDER_CLASS")));
					order.setREPEAT_INDICATOR(cursor.getString(cursor
							.getColumnIndex("REPEAT_INDICATOR")));
					// If conversion throws, the field is set to "" rather than null.
					String START_DATE_TIME = "";
					try {
						// The start time is converted from the seconds pattern to the millisecond
						// pattern, so the caller always sees one layout whatever form a successful
						// conversion started from.
						START_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime(
										cursor.getString(cursor
												.getColumnIndex("START_DATE_TIME")),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					order.setSTART_DATE_TIME(START_DATE_TIME);
					order.setDOCTOR(cursor.getString(cursor
							.getColumnIndex("DOCTOR")));
					order.setFREQUENCY(cursor.getString(cursor
							.getColumnIndex("FREQUENCY")));
					order.setADMINISTRATION(cursor.getString(cursor
							.getColumnIndex("ADMINISTRATION")));
					// The stop time follows the same rule, so an order whose conversion fails
					// carries "" rather than null here.
					String STOP_DATE_TIME = "";
					try {
						STOP_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime(
										cursor.getString(cursor
												.getColumnIndex("STOP_DATE_TIME")),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					order.setSTOP_DATE_TIME(STOP_DATE_TIME);
					order.setSTOP_DOCTOR(cursor.getString(cursor
							.getColumnIndex("STOP_DOCTOR")));
					String status = cursor.getString(cursor
							.getColumnIndex("ORDER_STATUS"));
					order.setORDER_STATUS(status);
					// The status color is set only for a non-empty status. Otherwise it is left
					// unset.
					if (status != null && !"".equals(status)) {
						order.setORDER_STATUS_COLOR(getOrderStatusColor(cursor
								.getString(cursor
										.getColumnIndex("ORDER_STATUS"))));
					}
					order.setORDER_MEMO(cursor.getString(cursor
							.getColumnIndex("ORDER_MEMO")));

					// Runs a separate member query for each order. Members are attached only when
					// that query reports id "1".
					JHMessage tempMsg = getOrderMember(user, patient, order);

					// The members are attached only on "1"; getOrderMember returns "1" even for no
					// rows, so an order normally carries a list, possibly empty.
					if ("1".equals(tempMsg.getMsgId())) {
						List<OrderMember> orderMembers = (List<OrderMember>) tempMsg
								.getObj();
						order.setMembers(orderMembers);
					}
					orders.add(order);
				}
			}

			// Unlike the other lists, no rows still counts as success here, with id "1" and an
			// empty list.
			jhMsg.setMsgId("1");
			jhMsg.setMsgContent("加载病人医嘱数据成功!");
			jhMsg.setObj(orders);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMsg;
		} finally {
			cursor.close();
		}
		return jhMsg;
	}

	/**
	 * Returns up to five final ('F') exams of the visit, newest request first. The message stays a
	 * failure until every row is read and turns to "1" even when there are no rows.
	 */
	@Override
	public JHMessage getSumExamList(User user, Patient patient) {
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		NetUtils.GetNetworkType(context);
		jhMessage.setMsgContent("加载病人概要检查记录失败!");
		List<Exam> exams = new ArrayList<Exam>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Only final results, RESULT_STATUS 'F', are listed, at most five, newest request first.
		// The time shown is REQ_DATE_TIME, the request time, carried in the REQ_DATE_TIME field of
		// each Exam.
		String sql = "SELECT EXAM_APPLY_NO,EXAM_NO,EXAM_CLASS,IS_WEB,EXAM_SUB_CLASS,REQ_DATE_TIME,URL_TEXT FROM EXAM_REPORT where PATIENT_ID=? and visit_id=? AND HOSPITAL_NO=? AND RESULT_STATUS = 'F' ORDER BY REQ_DATE_TIME DESC limit 0,5";
		Cursor cursor = db.rawQuery(sql, new String[] {
				patient.getPATIENT_ID(), patient.getVISIT_ID(),patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Exam exam = new Exam();
					exam.setEXAM_APPLY_NO((cursor.getString(cursor
							.getColumnIndex("EXAM_APPLY_NO"))));
					exam.setEXAM_NO((cursor.getString(cursor
							.getColumnIndex("EXAM_NO"))));
					exam.setEXAM_CLASS((cursor.getString(cursor
							.getColumnIndex("EXAM_CLASS"))));
					exam.setEXAM_SUB_CLASS((cursor.getString(cursor
							.getColumnIndex("EXAM_SUB_CLASS"))));
					exam.setIS_WEB((cursor.getString(cursor
							.getColumnIndex("IS_WEB"))));
					exam.setURL_TEXT((cursor.getString(cursor
							.getColumnIndex("URL_TEXT"))));
					// Stays empty when the time cannot be converted, so one bad value does not
					// drop the exam.
					String REPORT_DATE_TIME = "";
					try {
						// The same millisecond pattern is used on both sides, so the converted
						// value keeps its layout; a stored value in another layout leaves the
						// field empty.
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
								(cursor.getString(cursor
										.getColumnIndex("REQ_DATE_TIME"))),
								new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss.SSS"),
								new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					exam.setREQ_DATE_TIME(REPORT_DATE_TIME);
					exams.add(exam);
				}
			}
			jhMessage.setMsgId("1");
			jhMessage.setMsgContent("加载病人概要检查记录成功!");
			jhMessage.setObj(exams);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	@Override
	public JHMessage getSumLabReportList(User user, Patient patient) {
		// Lists at most the five newest valid reports of the visit, each with its low and high
		// item counts, without the clinic filter that getLabReportList applies.
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		jhMessage.setMsgContent("加载病人概要检验记录失败!");
		List<LabReport> labReports = new ArrayList<LabReport>();

		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// GROUP BY merges duplicate rows into one report. MICRO_FLAG and HOSPITAL_NO are not
		// grouped, so SQLite takes them from one of the merged rows. At most the five latest valid
		// reports come back.
		String sql = "select PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,"
				+ "MICRO_FLAG,HOSPITAL_NO,ORDER_TEXT from lab_report "
				+ "WHERE PATIENT_ID=? AND VISIT_ID=? AND IS_VALID='1' group by PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,ORDER_TEXT"
				+ " ORDER BY REPORT_DATE_TIME DESC limit 0,5";
		// Only patient and visit are bound; the hospital is not part of this query, though each
		// report carries the HOSPITAL_NO of one of its rows.
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReport labReport = new LabReport();
					labReport.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReport.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReport.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
					labReport.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReport.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
					// These lookups read LAB_APPLY_NO, SPECIMEN_NO and PARITEMNO back from
					// labReport, so they must stay after those setters. Each row costs two extra
					// queries, so five rows cost ten.
					labReport.setL_NUM(getSumLabReportHLNum(user, patient, labReport, "L"));
					labReport.setH_NUM(getSumLabReportHLNum(user, patient, labReport, "H"));
					labReport.setMICRO_FLAG(cursor.getString(cursor.getColumnIndex("MICRO_FLAG")));
					labReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					labReport.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
					String REPORT_DATE_TIME = "";
					try {
						// Reads the time with a seconds pattern but writes it with milliseconds.
						// The exam list instead uses the millisecond pattern on both sides.
						REPORT_DATE_TIME = DateTimeTools
								.convertStrToSpecifiedDateTime((cursor
										.getString(cursor
												.getColumnIndex("REPORT_DATE_TIME"))),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss"),
										new SimpleDateFormat(
												"yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					labReport.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					labReports.add(labReport);
				}
			}
			jhMessage.setMsgId("1");
			jhMessage.setMsgContent("加载病人概要检验记录成功!");
			jhMessage.setObj(labReports);
		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	@Override
	public JHMessage getSumMrContext(User user, MrFile mrfile) {
		// Summary and full views read record content the same way, through the cache check and
		// download in getMrContext.
		return getMrContext(user,mrfile);
	}

	@Override
	public JHMessage getSumExam(User user, Patient patient, Exam exam) {
		// Delegates to getExam, so only a final ('F') report matching apply number, exam number,
		// patient, visit and hospital is returned, filled into the caller's exam object.
		return getExam(user,patient,exam);
	}

	/**
	 * Counts the distinct LAB_REPORT_ITEMS rows of one report whose STATUS equals HL, which
	 * callers pass as "L" or "H". Returns 0 when nothing matches or the query fails.
	 */
	public int getSumLabReportHLNum(User user, Patient patient,
			LabReport labReport, String HL) {
		// Because the count comes from DISTINCT *, rows identical in every column count once;
		// three different item rows with STATUS "H" give 3. The caller's labReport must already
		// carry LAB_APPLY_NO, SPECIMEN_NO and PARITEMNO.
		int number = 0;
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT distinct *  FROM LAB_REPORT_ITEMS WHERE LAB_APPLY_NO=? AND SPECIMEN_NO=? AND PARITEMNO=? AND STATUS=?";
		Cursor cursor = db.rawQuery(sql, new String[] {
				labReport.getLAB_APPLY_NO(), labReport.getSPECIMEN_NO(),
				labReport.getPARITEMNO(),HL});
		try {
			if (cursor.getCount() > 0) {
				number=cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return number;
	}

	@Override
	public JHMessage getSumLabReportItemList(User user, Patient patient,
			LabReport labReport) {
		// Only an exact "1" selects the microbe view. Null and any other value go to the item
		// list.
		if(!"1".equals(labReport.getMICRO_FLAG())){
			return getLabReportItem(user, patient, labReport);
		}else{
			return getLabReportMicrobe(user, patient, labReport);
		}
	}

	@Override
	public JHMessage getPatientDetail(User user, UserDept userDept,
			Patient patient, String md5) {
		// The detail is stored as one JSON text in PATIENT_DETAIL, keyed by Chinese field names,
		// and unpacked into PatientDetail field by field together with a shortened sync time.
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		jhMessage.setMsgContent("加载病人详情失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Only the first matching row is used.
		String sql = "SELECT * FROM PATIENT_DETAIL WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(),patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				// Only the first row for the patient, visit and hospital is unpacked; later
				// matches are ignored.
				if (cursor.moveToNext()) {
					String PATIENT_DETAIL = cursor.getString(cursor
							.getColumnIndex("PATIENT_DETAIL"));
					PatientDetail patientDetail = new PatientDetail();
					try {
						// getString throws on the first missing key and leaves later fields unset.
						// The message below still reports success and carries that partly filled
						// object.
						JSONObject json = new JSONObject(PATIENT_DETAIL);
						patientDetail.set床号(json.getString("床号"));
						patientDetail.set婚姻(json.getString("婚姻"));
						patientDetail.set住院号(json.getString("住院号"));
						patientDetail.set姓名(json.getString("姓名"));
						patientDetail.set年龄(json.getString("年龄"));
						patientDetail.set缴费方式(json.getString("缴费方式"));
						patientDetail.set性别(json.getString("性别"));
						patientDetail.set民族(json.getString("民族"));
						patientDetail.set证件号(json.getString("证件号"));
						patientDetail.set电话(json.getString("电话"));
						patientDetail.set联系人(json.getString("联系人"));
						patientDetail.set地址(json.getString("地址"));
						patientDetail.set联系人电话(json.getString("联系人电话"));
						patientDetail.set入院时间(json.getString("入院时间"));
						patientDetail.set住院医生(json.getString("住院医生"));
						patientDetail.set主治医生(json.getString("主治医生"));
						patientDetail.set住院天数(json.getString("住院天数"));
						patientDetail.set住院科室(json.getString("住院科室"));
						patientDetail.set责任护士(json.getString("责任护士"));
						patientDetail.set病情级别(json.getString("病情级别"));
						patientDetail.set门诊诊断(json.getString("门诊诊断"));
						patientDetail.set入院诊断(json.getString("入院诊断"));
						patientDetail.set预交费用(json.getString("预交费用"));
						patientDetail.set预结费用(json.getString("预结费用"));
						patientDetail.set总共费用(json.getString("总共费用"));
						patientDetail.set费用余额(json.getString("费用余额"));
						SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
						// SYNC_TIME is shortened to month, day, hour and minute. A conversion
						// failure leaves it empty.
						SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
						String date = "";
						try {
							date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor
									.getColumnIndex("SYNC_TIME")), oldSdf, newSdf);
						} catch (Exception e) {
						}
						patientDetail.setSYNC_TIME(date);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Success is reported even when the JSON text could not be parsed at all, in
					// which case the PatientDetail carries no fields, not even SYNC_TIME.
					jhMessage.setMsgId("1");
					jhMessage.setMsgContent("加载病人详情成功!");
					jhMessage.setObj(patientDetail);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		// When no row matches, the message still carries id "0" and the failure text.
		return jhMessage;

	}

	@Override
	public JHMessage getMrCataLogDict(User user, Patient patient) {
		// Builds this visit's record catalog: each catalog whose class occurs in MR_FILE_INDEX is
		// paired with its files from getMrFileIndex, one query per catalog, in CATALOG_CODE order.
		JHMessage jhMessage = new JHMessage();
		jhMessage.setMsgId("0");
		String NetWorktype = NetUtils
				.GetNetworkType(context);
		// Id "5" marks an empty network type. It is also what the exception path returns, since
		// setting the error text below does not reset the id.
		if (TextUtils.isEmpty(NetWorktype)) {
			jhMessage.setMsgId("5");
		}
		jhMessage.setMsgContent("加载错误");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Keeps only catalogs mapped to a class that occurs in this visit's MR_FILE_INDEX.
		// DISTINCT drops repeats when a catalog maps to several such classes.
		String sql = " select distinct t1.* from mr_CATALOG_DICT t1,mr_catalog_vs_tclass t2"
				+ " where t1.catalog_code = t2.catalog_code "
				+ "and T2.mr_class_code in"
				+ " (select distinct mr_class from MR_FILE_INDEX where"
				+ " patient_id=? and visit_id=? and hospital_no=?) ORDER BY t1.CATALOG_CODE";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), patient.getHOSPITAL_NO() });
		try {
			// Created before the branches so that both the success result and the empty result
			// hand back a non-null list.
			List<MrCatalogList> obj = new ArrayList<MrCatalogList>();
			// The ids are copied into an MrPrevCatalogDict because getMrFileIndex takes that type;
			// the same object is reused for every catalog in the loop.
			MrPrevCatalogDict patient1 = new MrPrevCatalogDict();
			patient1.setPATIENT_ID(patient.getPATIENT_ID());
			patient1.setVISIT_ID(patient.getVISIT_ID());
			patient1.setHOSPITAL_NO(patient.getHOSPITAL_NO());
			
			JHMessage jhMessageTemp = null;
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MrCatalogList catalog = new MrCatalogList();
					MrCatalogDict dict = new MrCatalogDict();
					dict.setAPP_CLASS(cursor.getString(cursor
							.getColumnIndex("APP_CLASS")));
					dict.setCATALOG_CODE(cursor.getString(cursor
							.getColumnIndex("CATALOG_CODE")));
					dict.setCATALOG_NAME(cursor.getString(cursor
							.getColumnIndex("CATALOG_NAME")));
					dict.setCATALOG_TYPE(cursor.getString(cursor
							.getColumnIndex("CATALOG_TYPE")));
					dict.setSHOW_ORDER(cursor.getString(cursor
							.getColumnIndex("SHOW_ORDER")));
					// getMrFileIndex also requires app_class to match in mr_catalog_vs_tclass,
					// which the outer query does not. When it finds no files it returns "0" with
					// no list attached, and the catalog then gets whatever getObj holds without a
					// list.
					jhMessageTemp = getMrFileIndex(user, patient1, dict);
					catalog.setDict(dict);
					catalog.setMrFiles((List<MrFile>) jhMessageTemp.getObj());
					obj.add(catalog);
				}
				jhMessage.setMsgId("1");
				// Set again after the success id because setMsgId("1") would overwrite the "5"
				// chosen at the top. An empty network type always wins over "1" and "3".
				if (TextUtils.isEmpty(NetWorktype)) {
					jhMessage.setMsgId("5");
				}
				jhMessage.setMsgContent("加载本次病历目录成功!");
				jhMessage.setObj(obj);
			} else {
				jhMessage.setMsgId("3");
				jhMessage.setMsgContent("数据为空!");
				if (TextUtils.isEmpty(NetWorktype)) {
					jhMessage.setMsgId("5");
				}
				jhMessage.setObj(obj);
			}
		} catch (Exception e) {
			// A failure while building any one catalog discards the whole list and returns id "0"
			// or "5" with the error text.
			e.printStackTrace();
			return jhMessage;
		} finally {
			cursor.close();
		}
		return jhMessage;
	}

	/**
	 * Returns the first catalog mapped to the file's MR_CLASS, or null when nothing matches or the
	 * query fails.
	 */
	public MrCatalogDict getMrCataLogDict(MrFile mrfile) {
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// There is no ORDER BY, so when a class maps to several catalogs the one SQLite happens to
		// return first is used.
		String sql = " select distinct t1.* from mr_CATALOG_DICT t1,mr_catalog_vs_tclass t2"
				+ " where t1.catalog_code = t2.catalog_code "
				+ "and T2.mr_class_code =?";
		// Declared outside the try so the finally block can tell whether rawQuery failed before a
		// cursor existed.
		Cursor cursor = null;
		MrCatalogDict dict = null;
		try {
			// The query runs inside the try, so a failure returns null through the catch instead
			// of reaching the caller.
			cursor = db.rawQuery(sql, new String[] { mrfile.getMR_CLASS() });
			if (cursor.getCount() > 0) {
				if (cursor.moveToNext()) {
					dict = new MrCatalogDict();
					dict.setAPP_CLASS(cursor.getString(cursor
							.getColumnIndex("APP_CLASS")));
					dict.setCATALOG_CODE(cursor.getString(cursor
							.getColumnIndex("CATALOG_CODE")));
					dict.setCATALOG_NAME(cursor.getString(cursor
							.getColumnIndex("CATALOG_NAME")));
					dict.setCATALOG_TYPE(cursor.getString(cursor
							.getColumnIndex("CATALOG_TYPE")));
					dict.setSHOW_ORDER(cursor.getString(cursor
							.getColumnIndex("SHOW_ORDER")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dict;
	}
	
	
	
	
	
	/**
	 * 获取要同步的数据：本地缓存文件不存在或为空的病历文件
	 */
	public List<MrFile> getPatientMrFileUniqueID(Patient patient) {
		// Only FILE_UNIQUE_ID is filled on each returned MrFile, in caption-time order from
		// oldest; the caller gets just the ids whose cached content is missing or empty.
		List<MrFile> mrFileList = new ArrayList<MrFile>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// DISTINCT on FILE_UNIQUE_ID means a file indexed under several rows is checked and
		// returned once.
		String sql = "select DISTINCT FILE_UNIQUE_ID from mr_file_index t where t."
				+ "patient_id = ? and t.visit_id = ? and t.hospital_no=? order by caption_date_time";
		Cursor cursor = db.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
				patient.getVISIT_ID(), patient.getHOSPITAL_NO() });
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MrFile mrFile = new MrFile();
					mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor
							.getColumnIndex("FILE_UNIQUE_ID")));
					// The cache file is named by FILE_UNIQUE_ID directly under the EMR cache path.
					// A file that is missing and a file of zero length both count as needing sync.
					String MR_CONTEXT_FILE_PATH = AppConstant.getEmrCachePath()
							+ File.separator + mrFile.getFILE_UNIQUE_ID();

					if(!FileUtils.isFileExist(MR_CONTEXT_FILE_PATH)){
						mrFileList.add(mrFile);
					}else if(FileUtils.getFileLength(MR_CONTEXT_FILE_PATH) == 0){
						mrFileList.add(mrFile);
					}
					
				}
			}
		} catch (Exception e) {
			// An error stops the scan and returns only the files collected so far.
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return mrFileList;
	}

	




    @Override
    public JHMessage getMrFileIndex(User user, MrPrevCatalogDict patient, MrCatalogDict mrCatalogDict) {
        // The MrPrevCatalogDict argument supplies only PATIENT_ID, VISIT_ID and HOSPITAL_NO, so
        // any visit can be queried, not just the current one.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病历文件列表失败!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();

        // The subquery turns the catalog code into its mr_class codes through
        // mr_catalog_vs_tclass, matching on both app_class and catalog_code.
        String sql = "select * from mr_file_index t where t.patient_id = ? and t.visit_id = ? and t.hospital_no=? and t.mr_class in (select t2.mr_class_code from mr_catalog_dict t1, mr_catalog_vs_tclass t2 where t1.app_class = t2.app_class and t1.catalog_code = t2.catalog_code and t1.catalog_code = ?) order by caption_date_time";
        // Four values are bound: patient, visit and hospital for the outer filter, then the
        // catalog code for the subquery.
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(),
                mrCatalogDict.getCATALOG_CODE()});

        try {
            List<MrFile> obj = new ArrayList<MrFile>();
            // With no rows the message keeps MsgId "0" and the failure text, so an empty catalog
            // reads as a failure here, not as an empty success.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MrFile mrFile = new MrFile();
                    mrFile.setMR_CLASS(cursor.getString(cursor.getColumnIndex("MR_CLASS")));
                    // The column is CREATOR_NAME even though the setter is setCREATE_NAME.
                    mrFile.setCREATE_NAME(cursor.getString(cursor.getColumnIndex("CREATOR_NAME")));
                    mrFile.setCREATE_DATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_DATE_TIME")));
                    mrFile.setCAPTION_DATE_TIME(cursor.getString(cursor.getColumnIndex("CAPTION_DATE_TIME")));
                    mrFile.setTOPIC(cursor.getString(cursor.getColumnIndex("TOPIC")));
                    mrFile.setFILE_UNIQUE_ID(cursor.getString(cursor.getColumnIndex("FILE_UNIQUE_ID")));
                    mrFile.setFILE_NO(cursor.getString(cursor.getColumnIndex("FILE_NO")));
                    // CATALOG_CODE is not read from the row; it is copied from the argument so
                    // each file records the catalog it was loaded for.
                    mrFile.setCATALOG_CODE(mrCatalogDict.getCATALOG_CODE());
                    obj.add(mrFile);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载病历文件列表成功!");
                msg.setObj(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getPrevCataLogDict(User user, Patient patient) {
        // Builds the catalogs of the patient's other visits in the same hospital, one
        // MrPrevCatalogDict per visit, each holding that visit's catalog list.
        JHMessage msg = new JHMessage();
        String netStatus = NetUtils.GetNetworkType(context);
        msg.setMsgId("0");
        // MsgId is set to "5" before the query so that an exception still leaves "5" rather than
        // "0".
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5"); // 无数据网络异常提示
        }
        msg.setMsgContent("加载错误!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // The current visit is excluded. Sorting by LENGTH descending puts longer visit ids first,
        // e.g. "10" before "9"; ids of equal length have no defined order.
        String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID<>? AND HOSPITAL_NO=? ORDER BY LENGTH(VISIT_ID) desc";
        // Patient and hospital are bound as given, and the current visit is bound to the
        // VISIT_ID<> condition, so only earlier or other visits come back.
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {

            List<MrPrevCatalogDict> mrPrevCatalogDicts = new ArrayList<>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {

                    MrPrevCatalogDict catalogDict = new MrPrevCatalogDict();
                    catalogDict.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    String m_visit_id = cursor.getString(cursor.getColumnIndex("VISIT_ID"));
                    catalogDict.setVISIT_ID(m_visit_id);
                    catalogDict.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));

                    // The visit id is set on the clone rather than on patient, so the caller's
                    // argument keeps its own VISIT_ID.
                    Patient patientTemp = patient.clone();
                    patientTemp.setVISIT_ID(m_visit_id);
                    // getMrCataLogDict applies its own network check, so with an empty network
                    // type it answers "5" even when rows exist. The test below then fails and
                    // every earlier visit gets an empty catalog list while offline.
                    JHMessage tempMsg = getMrCataLogDict(user, patientTemp);

                    // If one earlier visit fails to load, it gets an empty catalog list instead of
                    // failing the whole result.
                    if ("1".equals(tempMsg.getMsgId())) {
                        List<MrCatalogList> mrCatalogDicts = (List) tempMsg.getObj();
                        catalogDict.setCatalogDicts(mrCatalogDicts);
                    } else {
                        catalogDict.setCatalogDicts(new ArrayList<MrCatalogList>());
                    }
                    mrPrevCatalogDicts.add(catalogDict);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");// 读取不到数据
            }

            // "5" overrides both "1" and "3" when there is no network, even though local data was
            // loaded, so callers must still read the list.
            if (TextUtils.isEmpty(netStatus)) {
                msg.setMsgId("5"); // 无数据网络异常提示
            }
            // This success text is also set for MsgId "3" and "5".
            msg.setMsgContent("加载本次病历目录成功!");
            msg.setObj(mrPrevCatalogDicts);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getOrder(User user, Patient patient, int type, int count, String filter) {//加载病人医嘱
        // Loads the visit's orders whose REPEAT_INDICATOR equals type, bound as text, narrowed by
        // the filter text; each order also gets its members and a status color.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        String netStatus = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5");
        } // 无数据网络异常提示
        msg.setMsgContent("加载病人医嘱数据失败!");

        List<Order> orders = new ArrayList<>();

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();

        // DISTINCT over the order-level columns lets sub-rows of one ORDER_NO that agree on all of
        // them show as a single order; getOrderMember later returns every sub-row.
        String sql = "SELECT DISTINCT PATIENT_ID,VISIT_ID,ORDER_NO,ORDER_CLASS,REPEAT_INDICATOR,START_DATE_TIME,DOCTOR,ADMINISTRATION,FREQUENCY," +
                "STOP_DATE_TIME,STOP_DOCTOR,ORDER_STATUS,ORDER_MEMO FROM ORDERS " +
                "WHERE PATIENT_ID = ? AND VISIT_ID = ? AND REPEAT_INDICATOR=?";
        // Each branch must supply exactly as many arguments as the SQL has placeholders.
        String[] sFilter = null;
        if ("全部状态".equals(filter)) {
            // "全部状态" adds no status condition, so stopped and cancelled orders appear alongside
            // active ones.
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + ""};
        } else if ("今日医嘱".equals(filter)) {
            // SQLite date() cuts START_DATE_TIME down to yyyy-MM-dd, which is compared with
            // today's date formatted in the device's default time zone.
            sql += " AND date(START_DATE_TIME) = ?";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The bound value is today's date as yyyy-MM-dd. A START_DATE_TIME that date() cannot
            // parse gives NULL and never matches, so such orders are absent from this filter.
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", sdf.format(System.currentTimeMillis())};
        } else if ("停止医嘱".equals(filter)) {
            sql += " AND ORDER_STATUS = ?";
            // "3" is the status selected by the 停止医嘱 filter, and "4" is the one selected by 作废医嘱.
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "3"};
        } else if ("作废医嘱".equals(filter)) {
            sql += " AND ORDER_STATUS = ?";
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "4"};
        } else {//删选掉已作废和已停止的医嘱
            // In SQL, a NULL ORDER_STATUS makes != yield NULL, so rows without a status are
            // dropped by this default filter as well.
            sql += " AND ORDER_STATUS != ? and ORDER_STATUS != ?";
            sFilter = new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), type + "", "3", "4"};
        }
        // Sorting by length first and then by value orders numeric strings by number, e.g. "2"
        // before "10".
        sql += " ORDER BY LENGTH(OLD_ORDER_SUB_NO),OLD_ORDER_SUB_NO,ORDER_NO";

        // Every branch sets sFilter with as many values as the SQL has placeholders, from three
        // for "全部状态" up to five for the default filter.
        Cursor cursor = db.rawQuery(sql, sFilter);

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Order order = new Order();
                    order.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    order.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    order.setORDER_NO(cursor.getString(cursor.getColumnIndex("ORDER_NO")));
                    order.setORDER_CLASS(cursor.getString(cursor.getColumnIndex("ORDER_CLASS")));
                    order.setREPEAT_INDICATOR(cursor.getString(cursor.getColumnIndex("REPEAT_INDICATOR")));
                    String START_DATE_TIME = "";
                    try {
                        // If the conversion throws, START_DATE_TIME stays "" instead of aborting
                        // the whole order list.
                        START_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
                                cursor.getString(cursor.getColumnIndex("START_DATE_TIME")),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    order.setSTART_DATE_TIME(START_DATE_TIME);
                    order.setDOCTOR(cursor.getString(cursor.getColumnIndex("DOCTOR")));
                    order.setFREQUENCY(cursor.getString(cursor.getColumnIndex("FREQUENCY")));
                    order.setADMINISTRATION(cursor.getString(cursor.getColumnIndex("ADMINISTRATION")));
                    String STOP_DATE_TIME = "";
                    try {
                        STOP_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(
                                cursor.getString(cursor.getColumnIndex("STOP_DATE_TIME")),
                                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    order.setSTOP_DATE_TIME(STOP_DATE_TIME);
                    order.setSTOP_DOCTOR(cursor.getString(cursor.getColumnIndex("STOP_DOCTOR")));
                    String status = cursor.getString(cursor.getColumnIndex("ORDER_STATUS"));
                    order.setORDER_STATUS(status);
                    // The color is set only for a non-empty status; otherwise it stays unset.
                    if (status != null && !"".equals(status)) {
                        // Each order with a status costs one more query for its color, on top of
                        // the member query below.
                        order.setORDER_STATUS_COLOR(getOrderStatusColor(cursor.getString(cursor.getColumnIndex("ORDER_STATUS"))));
                    }
                    order.setORDER_MEMO(cursor.getString(cursor.getColumnIndex("ORDER_MEMO")));

                    // This runs one extra query per order. If that query fails, Members stays
                    // unset instead of being an empty list.
                    JHMessage tempMsg = getOrderMember(user, patient, order);
                    if ("1".equals(tempMsg.getMsgId())) {
                        List<OrderMember> orderMembers = (List) tempMsg.getObj();
                        order.setMembers(orderMembers);
                    }
                    orders.add(order);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");// 读取不到数据
            }
            if (TextUtils.isEmpty(netStatus)) {
                msg.setMsgId("5");
            } // 无数据网络异常提示
            msg.setMsgContent("加载病人医嘱数据成功!");
            msg.setObj(orders);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * Unlike getMrFileIndex, this method returns MsgId "1" with an empty list when no rows match;
     * only an exception leaves "0".
     */
    public JHMessage getOrderMember(User user, Patient patient, Order order) {//加载医嘱详细内容
        // Reads every sub-row of one ORDER_NO in the visit. Unlike getOrder, no LENGTH is applied
        // to OLD_ORDER_SUB_NO, so when it holds text the order is plain text order, with "10"
        // before "2".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病人医嘱列表失败!");
        List<OrderMember> orderMembers = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM ORDERS WHERE PATIENT_ID = ? AND VISIT_ID = ? AND ORDER_NO=? ORDER BY OLD_ORDER_SUB_NO";
        // The order number comes from the Order, while patient and visit come from the Patient, so
        // both must describe the same visit.
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), order.getORDER_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OrderMember orderMember = new OrderMember();

                    orderMember.setORDER_NO(cursor.getString(cursor.getColumnIndex("ORDER_NO")));
                    orderMember.setORDER_SUB_NO(cursor.getString(cursor.getColumnIndex("ORDER_SUB_NO")));
                    orderMember.setORDER_CLASS(cursor.getString(cursor.getColumnIndex("ORDER_CLASS")));
                    orderMember.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
                    orderMember.setORDER_CODE(cursor.getString(cursor.getColumnIndex("ORDER_CODE")));
                    orderMember.setDOSAGE(cursor.getString(cursor.getColumnIndex("DOSAGE")));
                    orderMember.setDOSAGE_UNITS(cursor.getString(cursor.getColumnIndex("DOSAGE_UNITS")));
                    orderMember.setORDER_SPEC(cursor.getString(cursor.getColumnIndex("ORDER_SPEC")));
                    orderMember.setADMINISTRATION(cursor.getString(cursor.getColumnIndex("ADMINISTRATION")));
                    orderMember.setDURATION(cursor.getString(cursor.getColumnIndex("DURATION")));
                    orderMember.setDURATION_UNITS(cursor.getString(cursor.getColumnIndex("DURATION_UNITS")));
                    orderMember.setFREQUENCY(cursor.getString(cursor.getColumnIndex("FREQUENCY")));
                    orderMember.setFREQ_DETAIL(cursor.getString(cursor.getColumnIndex("FREQ_DETAIL")));
                    orderMember.setQUANTITY(cursor.getString(cursor.getColumnIndex("QUANTITY")));
                    orderMember.setQUANTITY_UNIT(cursor.getString(cursor.getColumnIndex("QUANTITY_UNIT")));
                    orderMember.setORDER_MEMO(cursor.getString(cursor.getColumnIndex("ORDER_MEMO")));
                    orderMembers.add(orderMember);
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("加载病人医嘱列表成功!");
            msg.setObj(orderMembers);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getExeOrder(User user, Patient patient, Order order) {//加载医嘱执行情况
        // Each orders_execute row is matched to the orders row with the same patient, order number
        // and sub-number to take its ORDER_TEXT; DISTINCT removes repeats the join produces.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载医嘱执行列表失败!");
        List<ExeOrder> exeOrders = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT distinct t2.order_text as ORDER_TEXT,t1.EXECUTE_ORDERS_SCHEDULE as EXECUTE_ORDERS_SCHEDULE,t1.EXECUTE_NURSENAME as EXECUTE_NURSENAME," +
                "EXECUTE_TIME,t1.CHECK_USER_ID as CHECK_USER_ID,t1.CHECK_USER_NAME as CHECK_USER_NAME FROM orders_execute t1,orders t2 where t1.patient_id = " +
                "t2.patient_id and t1.order_no = t2.order_no and t1.order_sub_no = t2.order_sub_no " +
                "AND t1.PATIENT_ID = ? AND T1.ORDER_NO=? ORDER BY EXECUTE_ORDERS_SCHEDULE";
        // The patient id comes from the order, not from the patient argument, and no visit id is
        // applied.
        Cursor cursor = db.rawQuery(sql, new String[]{order.getPATIENT_ID(), order.getORDER_NO()});

        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ExeOrder exeOrder = new ExeOrder();

                    exeOrder.setEXE_USER_NAME(cursor.getString(cursor.getColumnIndex("EXECUTE_NURSENAME")));
                    exeOrder.setEXE_DATE_TIME(cursor.getString(cursor.getColumnIndex("EXECUTE_TIME")));
                    exeOrder.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
                    exeOrder.setEXECUTE_ORDERS_SCHEDULE(cursor.getString(cursor.getColumnIndex("EXECUTE_ORDERS_SCHEDULE")));
                    exeOrder.setCHECK_USER_ID(cursor.getString(cursor.getColumnIndex("CHECK_USER_ID")));
                    exeOrder.setCHECK_USER_NAME(cursor.getString(cursor.getColumnIndex("CHECK_USER_NAME")));

                    exeOrders.add(exeOrder);
                }
            }
            // Success is set even with no rows, so getOrderDetail always attaches an execution
            // list, possibly empty, unless the query throws.
            msg.setMsgId("1");
            msg.setMsgContent("加载医嘱执行列表成功!");
            msg.setObj(exeOrders);
        } catch (Exception e) {
            // The exception is swallowed without logging, and the message keeps whatever MsgId it
            // had reached. The finally block still closes the cursor.
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignDateList(User user, Patient patient) {
        // The dates returned here are the yyyy-MM-dd strings that getVitalsignList expects as its
        // date argument.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        String netStatus = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(netStatus)) {
            msg.setMsgId("5");// 无数据网络异常提示
        }
        msg.setMsgContent("加载错误");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // strftime cuts each RECORDING_DATE down to the day, and DISTINCT then keeps one entry per
        // day. Because yyyy-MM-dd strings sort chronologically, descending order puts the newest
        // day first.
        String sql = "select distinct strftime('%Y-%m-%d',RECORDING_DATE) as recording_date from VITAL_SIGNS_REC WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? ORDER BY recording_date desc";
        Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});

        try {

            List<String> dates = new ArrayList<String>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String date = cursor.getString(cursor.getColumnIndex("recording_date"));
                    dates.add(date);
                }
                msg.setMsgId("1");
                if (TextUtils.isEmpty(netStatus)) {
                    msg.setMsgId("5");// 无数据网络异常提示
                }
                msg.setMsgContent("加载体征列表分组成功!");
                msg.setObj(dates);
            } else {
                // Even with no rows, an empty list is attached, so callers receive a non-null list
                // with MsgId "3" or "5".
                msg.setMsgId("3");// 读取不到数据
                if (TextUtils.isEmpty(netStatus)) {
                    msg.setMsgId("5");// 无数据网络异常提示
                }
                msg.setMsgContent("数据为空");
                msg.setObj(dates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;

    }



    @Override
    public JHMessage getVitalsignList(User user, Patient patient, String date) {

        // The date argument must be in yyyy-MM-dd form, as getVitalsignDateList returns, because
        // it is compared with strftime output.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载体征一览表失败!");

        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // DISTINCT yields one row per vital sign recorded on the given day, ordered by the
        // dictionary's DISPLAY_ORDER. Signs without a matching dictionary row in the same hospital
        // are dropped.
        String sql = " select distinct a.VITAL_SIGNS_NO as VITAL_SIGNS_NO,a.VITAL_SIGNS as VITAL_SIGNS, a.UNITS as UNITS,b.MIN_VALUE AS MIN_VALUE,b.MAX_VALUE as MAX_VALUE FROM VITAL_SIGNS_REC a,vital_signs_dict b where a.vital_signs_No=b.vital_signs_no and a.hospital_no=b.hospital_no and a.patient_id=? and a.visit_id=? and a.hospital_no = ? and strftime('%Y-%m-%d',RECORDING_DATE) = ? ORDER BY b.DISPLAY_ORDER";

        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                date
        });

        try {
            // If no signs are recorded for the day, msgId stays "0" and no list is attached.
            if (cursor.getCount() > 0) {
                List<VitalsignRecList> vitalsignRecLists = new ArrayList<VitalsignRecList>();
                while (cursor.moveToNext()) {
                    VitalsignRecList vitalsignRecList = new VitalsignRecList();
                    // The sign number is kept apart from the list object so the six slot lookups
                    // below can bind it directly.
                    String vitalsignNo = cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_NO"));
                    vitalsignRecList.setVITAL_SIGNS_NO(cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_NO")));
                    vitalsignRecList.setVITAL_SIGNS(cursor.getString(cursor.getColumnIndex("VITAL_SIGNS")));
                    vitalsignRecList.setUNITS(cursor.getString(cursor.getColumnIndex("UNITS")));
                    String MIN_VALUE = cursor.getString(cursor.getColumnIndex("MIN_VALUE"));
                    // A null or non-numeric MIN_VALUE makes parseDouble throw, and the bound falls
                    // back to 0.0. MAX_VALUE below follows the same rule.
                    try {
                        vitalsignRecList.setMIN_VALUE(Double.parseDouble(MIN_VALUE));
                    }catch (Exception e){
                        e.printStackTrace();
                        vitalsignRecList.setMIN_VALUE(0.0);
                    }
                    String MAX_VALUE = cursor.getString(cursor.getColumnIndex("MAX_VALUE"));
                    try {
                        vitalsignRecList.setMAX_VALUE(Double.parseDouble(MAX_VALUE));
                    }catch (Exception e){
                        e.printStackTrace();
                        vitalsignRecList.setMAX_VALUE(0.0);
                    }
                    vitalsignRecList.setRECORDING_DATE(date);
                    // Each distinct sign runs six more queries, one per time slot key on
                    // VitalsignRecList. A day with 8 signs therefore costs 1 + 48 queries.
                    String TIME_1_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_1_KEY());
                    String TIME_2_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_2_KEY());
                    String TIME_3_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_3_KEY());
                    String TIME_4_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_4_KEY());
                    String TIME_5_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_5_KEY());
                    String TIME_6_VALUE = getVitalsignValueByTime(patient, vitalsignNo, date, vitalsignRecList.getTIME_6_KEY());

                    vitalsignRecList.setTIME_1_VALUE(TIME_1_VALUE);
                    vitalsignRecList.setTIME_2_VALUE(TIME_2_VALUE);
                    vitalsignRecList.setTIME_3_VALUE(TIME_3_VALUE);
                    vitalsignRecList.setTIME_4_VALUE(TIME_4_VALUE);
                    vitalsignRecList.setTIME_5_VALUE(TIME_5_VALUE);
                    vitalsignRecList.setTIME_6_VALUE(TIME_6_VALUE);

                    vitalsignRecLists.add(vitalsignRecList);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载体征一览表成功!");
                msg.setObj(vitalsignRecLists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return msg;
    }

    /**
     * Returns "" when no row matches or when the stored value is null or empty, so callers never
     * receive null.
     */
    public String getVitalsignValueByTime(Patient patient,String VITAL_SIGN_NO,String DATE,String TIME){
        // TIME must be in HH:mm form, as the TIME_n_KEY values on VitalsignRecList supply, because
        // it is compared with strftime('%H:%M', ...) output.
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String result = "";
        // Only the date part of RECORDING_DATE and the hour and minute of TIME_POINT are compared.
        // For example, a point stored at 08:30:15 matches TIME "08:30". If several rows match, the
        // earliest TIME_POINT wins.
        String sql = "SELECT VITAL_SIGNS_VALUES FROM VITAL_SIGNS_REC where patient_id=? and visit_id=? and hospital_no=? and VITAL_SIGNS_NO=? and strftime('%Y-%m-%d',RECORDING_DATE) = ? and strftime('%H:%M',TIME_POINT)=? ORDER BY TIME_POINT";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                VITAL_SIGN_NO,
                DATE,
                TIME
        });
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()){
                    // Only the first value is used even when several readings share the same day
                    // and minute.
                    String VITAL_SIGNS_VALUES_C = cursor.getString(cursor.getColumnIndex("VITAL_SIGNS_VALUES"));
                    if (!(VITAL_SIGNS_VALUES_C == null || "".equals(VITAL_SIGNS_VALUES_C))){
                        result = VITAL_SIGNS_VALUES_C;
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    @Override
    public JHMessage getVitalsignChartWeeks(User user, Patient patient) {

        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        // An empty network type marks the result with msgId "5", and this check is repeated after
        // each later msgId assignment so that "5" always overrides "1" (rows found) and "3" (no
        // rows) when offline. If an exception is thrown, the id stays "0" or "5".
        String netStatus = NetUtils.GetNetworkType(context);
        if(TextUtils.isEmpty(netStatus)){
            msg.setMsgId("5");
        }

        msg.setMsgContent("加载错误");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Ordering by the length of WEEK_NO puts longer numbers first, so "10" sorts ahead of "9".
        // Rows whose WEEK_NO has the same length come back in no guaranteed order.
        String sql = "SELECT PATIENT_ID,VISIT_ID,HOSPITAL_NO,TITLE,WEEK_NO,START_DATE,END_DATE FROM vital_signs_chart WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? order by LENGTH(WEEK_NO) desc";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO()
        });

        try {
            List<VitalsignChartWeek> weeks = new ArrayList<VitalsignChartWeek>();

            if (cursor.getCount() > 0) {
                while(cursor.moveToNext()){
                    VitalsignChartWeek week = new VitalsignChartWeek();
                    week.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    week.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    week.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    week.setTITLE(cursor.getString(cursor.getColumnIndex("TITLE")));
                    week.setWEEK_NO(cursor.getString(cursor.getColumnIndex("WEEK_NO")));
                    week.setSTART_DATE(cursor.getString(cursor.getColumnIndex("START_DATE")));
                    week.setEND_DATE(cursor.getString(cursor.getColumnIndex("END_DATE")));
                    weeks.add(week);
                }

            msg.setMsgId("1");
                if(TextUtils.isEmpty(netStatus)){
                    msg.setMsgId("5");
                }
            msg.setMsgContent("加载体温单分组列表成功!");
            msg.setObj(weeks);
            }else {
                msg.setMsgId("3");
                if(TextUtils.isEmpty(netStatus)){
                    msg.setMsgId("5");
                }
                msg.setMsgContent("数据为空");
                msg.setObj(weeks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    @Override
    public JHMessage getVitalsignChart(User user, Patient patient,
                                       UserDept dept, VitalsignChartWeek week) {

        // The department is used only for a stored chart, whose layout XML comes from
        // getVitalsignChartXml; a web chart ignores it.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载体温单失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Only the first matching row is used.
        String sql = "SELECT * FROM vital_signs_chart WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND WEEK_NO=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                patient.getPATIENT_ID(),
                patient.getVISIT_ID(),
                patient.getHOSPITAL_NO(),
                week.getWEEK_NO()
        });

        try {
            // Only the first row for the week is used.
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                String json = cursor
                        .getString(cursor.getColumnIndex("VITALSIGN_PATH"));
                String is_web = cursor
                        .getString(cursor.getColumnIndex("VITALSIGN_IS_WEB"));
                VitalsignTemplet chart = new VitalsignTemplet();
                chart.setWEEK_NO(week.getWEEK_NO());
                // When VITALSIGN_IS_WEB is "1", the chart is the stored URL and no department XML
                // is needed. Any other value, including null, reads a cached file named by
                // VITALSIGN_PATH and also requires the department XML.
                if ("1".equals(is_web)) {
                    chart.setIS_WEB("1");
                    String chartPath = cursor.getString(cursor
                            .getColumnIndex("VITALSIGN_URL"));
                    chart.setVITALSIGN_PATH(chartPath);
                } else {
                    chart.setIS_WEB("0");
                    // The stored VITALSIGN_PATH is appended straight to the cache path, with no
                    // separator inserted here, and the file's text becomes the chart path field.
                    String chartPath = FileUtils
                            .readFile(AppConstant.getVitalsignchartCachePath()
                                    + json);
                    chart.setVITALSIGN_PATH(chartPath);
                    String chartXml = getVitalsignChartXml(dept);
                    // An empty XML, whether the department has no row or the text could not be
                    // decoded, fails the whole chart even though its data was read.
                    if (chartXml == null || "".equals(chartXml)) {
                        msg.setMsgId("0");
                        msg.setMsgContent("加载体温单配置文件失败!");
                        // This early return still closes the cursor through the finally block. The
                        // caller gets msgId "0" and no chart object.
                        return msg;
                    }
                    chart.setVITALSIGN_XML(chartXml);
                }
                msg.setMsgId("1");
                msg.setMsgContent("加载体温单成功!");
                msg.setObj(chart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }

        return msg;
    }

    /**
     * Returns "" when the department has no row. Only the first row for the department is read.
     */
    public String getVitalsignChartXml(UserDept dept) {
        // Reads the department's chart layout from the same table whose md5 column
        // getUserDeptVitalsignChart returns.
        String result = "";
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT VITALSIGN_XML FROM vital_signs_chart_dept WHERE USER_DEPT=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                dept.getUSER_DEPT_CODE()
        });

        try {
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                String json = cursor.getString(cursor
                        .getColumnIndex("VITALSIGN_XML"));
                // A Base64 text that cannot be decoded throws IllegalArgumentException, which the
                // outer handler catches; the result stays "" and getVitalsignChart then reports
                // the configuration failure.
                try {
                    // The stored XML is Base64 text decoded as GB2312.
                    result = new String(Base64.decode(json, Base64.DEFAULT),
                            "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return result;
    }

    public JHMessage saveIdea(Idea idea) {

        // Stores one feedback row; getSyncIdeaList reads the same eight columns back, and
        // deleteIdea clears the table.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("反馈失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        value.put("IDEA_CONTENT", idea.getIDEA_CONTENT());
        value.put("IDEA_TYPE", idea.getIDEA_TYPE());
        value.put("IDEA_PHONE", idea.getIDEA_PHONE());
        value.put("IDEA_EMAIL", idea.getIDEA_EMAIL());
        value.put("USER_ID", idea.getUSER_ID());
        value.put("USER_NAME", idea.getUSER_NAME());
        value.put("DEPT_CODE", idea.getDEPT_CODE());
        value.put("DEPT_NAME", idea.getDEPT_NAME());

        try {
            // insert returns -1 on failure. Any exception is swallowed, which leaves msgId "0".
            long insert = db.insert("idea", null, value);
            if (insert != -1) {
                msg.setMsgId("1");
                msg.setMsgContent("反馈成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage saveNote(User user, Patient patient, Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("保存笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();

        // The current time in milliseconds becomes NOTE_ID and is written back into the note, so
        // the caller can later view or delete it. Two notes saved in the same millisecond get the
        // same id.
        long curT = System.currentTimeMillis();
        value.put("NOTE_ID", curT);
        note.setNOTE_ID(curT + "");
        value.put("PATIENT_ID", patient.getPATIENT_ID());
        value.put("VISIT_ID", patient.getVISIT_ID());
        value.put("NOTE_TYPE", note.getNOTE_TYPE());
        value.put("NOTE_CONTENT", note.getNOTE_CONTENT());
        // The flag is stored as given. uploadNote later sets it to "1" for the visit and
        // uploadNoteSuccess moves a note from "1" to "2".
        value.put("UPLOAD_FLAG", note.getUPLOAD_FLAG());
        value.put("USER_ID", user.getUSER_ID());
        value.put("HOSPITAL_NO", patient.getHOSPITAL_NO());
        value.put("DOCTOR_NAME", user.getUSER_NAME());
        // CREATE_TIME is stored as the note gives it. getNoteList groups notes by its first ten
        // characters, so it must begin with yyyy-MM-dd for the note to land in a week group.
        value.put("CREATE_TIME", note.getCREATE_TIME());

        try {
            long insert = db.insert("note", null, value);
            if (insert != -1) {
                msg.setMsgId("1");
                msg.setMsgContent("保存笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage deleteNote(User user, Patient patient, Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();

        try {
            // The delete is keyed by NOTE_ID alone, without patient or visit. Zero rows deleted is
            // reported as failure.
            int result = db.delete("note", " NOTE_ID=?",
                    new String[]{note.getNOTE_ID()});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("删除笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage deleteIdea() {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除意见反馈失败!");
        SQLiteDatabase writeDatabase = dbOpenHelper.getWriteDatabase();
        try {
            // Removes every feedback row. Success is reported whenever no exception is thrown,
            // even if the table was already empty.
            writeDatabase.execSQL("delete from idea");
            msg.setMsgId("1");
            msg.setMsgContent("删除意见反馈成功!");
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage uploadNote(User user, Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("上传笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        // getSyncNoteList later picks up exactly the rows flagged "1" here, patient and visit
        // alike.
        value.put("UPLOAD_FLAG", "1");
        try {
            // This only sets UPLOAD_FLAG to "1" on every note for this patient and visit. A
            // patient with no notes reports failure.
            int result = db.update("note", value, " patient_id=? and visit_id=?",
                    new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID()});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("上传笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public JHMessage viewNote(User user, Patient patient, Note note) {
        // The returned Note is new and leaves HOSPITAL_NO unset, unlike getSyncNoteList, which
        // fills it.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("查看笔记信息失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM NOTE where note_id=?";
        Cursor cursor = db.rawQuery(sql, new String[] {
                note.getNOTE_ID()
        });

        try {
            // Only the first row for the id is read. An unknown id leaves msgId "0".
            if (cursor.getCount() > 0 && cursor.moveToNext()) {
                Note resultNote = new Note();
                resultNote.setNOTE_ID(cursor.getString(cursor.getColumnIndex("NOTE_ID")));
                resultNote.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                resultNote.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                resultNote.setNOTE_TYPE(cursor.getString(cursor.getColumnIndex("NOTE_TYPE")));
                resultNote.setNOTE_CONTENT(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
                resultNote.setUPLOAD_FLAG(cursor.getString(cursor.getColumnIndex("UPLOAD_FLAG")));
                resultNote.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
                resultNote.setDOCTOR_NAME(cursor.getString(cursor.getColumnIndex("DOCTOR_NAME")));
                resultNote.setCREATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
                msg.setMsgId("1");
                msg.setMsgContent("查看笔记信息成功!");
                msg.setObj(resultNote);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return msg;
    }

	
	/**
	 * Loads notes for each group returned by NoteGroup.getNoteGroup(). A group whose own query
	 * does not report "1" keeps whatever notes it already had.
	 */
	public JHMessage getNoteGroupByWeek(User user, Patient patient) {
		// The groups come from NoteGroup.getNoteGroup() and are filled in place, each through one
		// getNoteList query, so the returned list is the same list of group objects.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载笔记周目录失败!");
		List<NoteGroup> noteGroup = NoteGroup.getNoteGroup();
		try {
			List<NoteGroup> info = noteGroup;
			for (NoteGroup noteGroup1 : info) {
				// getNoteList runs its query outside its try block, so a database error there
				// propagates here and is swallowed by the catch, leaving this message at "0".
				JHMessage tempMsg = this.getNoteList(user,patient, noteGroup1);
				if ("1".equals(tempMsg.getMsgId())) {
					List<Note> notes = (List<Note>)tempMsg.getObj();
					noteGroup1.setNotes(notes);
				}
			}
			// Success is reported even when some groups failed. Only an exception in the loop
			// leaves the message at "0".
			msg.setMsgId("1");
			msg.setMsgContent("加载笔记周目录成功!");
			msg.setObj(info);
		} catch (Exception e) {
		}
		return msg;
	}
	
	
	
	

	/**
	 * Returns this visit's notes whose UPLOAD_FLAG is "1", ordered by CREATE_TIME. Any exception
	 * is swallowed and leaves the message at "0" with no list.
	 */
	public JHMessage getSyncNoteList(User user, Patient patient) {
		// Rows flagged "1" are those uploadNote marked; uploadNoteSuccess moves each to "2", which
		// drops it from this list on the next call.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取笔记列表失败!");
		List<Note> notes = new ArrayList<Note>();
		String sql = "SELECT * FROM NOTE where UPLOAD_FLAG = ? and PATIENT_ID = ? and VISIT_ID=? order by CREATE_TIME";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			// The literal "1" is bound first, matching UPLOAD_FLAG, followed by patient and visit.
			cursor = db.rawQuery(sql, new String[] {"1",patient.getPATIENT_ID(),patient.getVISIT_ID()});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Note resultNote = new Note();
					resultNote.setNOTE_ID(cursor.getString(cursor.getColumnIndex("NOTE_ID")));
					resultNote.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					resultNote.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					resultNote.setNOTE_TYPE(cursor.getString(cursor.getColumnIndex("NOTE_TYPE")));
					resultNote.setNOTE_CONTENT(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
					resultNote.setUPLOAD_FLAG(cursor.getString(cursor.getColumnIndex("UPLOAD_FLAG")));
					resultNote.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					resultNote.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					resultNote.setDOCTOR_NAME(cursor.getString(cursor.getColumnIndex("DOCTOR_NAME")));
					resultNote.setCREATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
					notes.add(resultNote);
				}
			}
			// The status becomes "1" only after every row is read. An empty table still succeeds
			// with an empty list.
			msg.setMsgId("1");
			msg.setMsgContent("获取笔记列表成功!");
			msg.setObj(notes);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	/**
	 * Returns every row of the idea table. The failure and empty-table behaviour match
	 * getSyncNoteList.
	 */
	public JHMessage getSyncIdeaList() {
		// Reads back what saveIdea stored; deleteIdea empties the same table.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取意见反馈失败!");
		List<Idea> ideas = new ArrayList<Idea>();
		String sql = "SELECT * FROM idea";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Idea idea  = new Idea();
					idea.setIDEA_TYPE(cursor.getString(cursor.getColumnIndex("IDEA_TYPE")));
					idea.setIDEA_CONTENT(cursor.getString(cursor.getColumnIndex("IDEA_CONTENT")));
					idea.setIDEA_PHONE(cursor.getString(cursor.getColumnIndex("IDEA_PHONE")));
					idea.setIDEA_EMAIL(cursor.getString(cursor.getColumnIndex("IDEA_EMAIL")));
					idea.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					idea.setUSER_NAME(cursor.getString(cursor.getColumnIndex("USER_NAME")));
					idea.setDEPT_CODE(cursor.getString(cursor.getColumnIndex("DEPT_CODE")));
					idea.setDEPT_NAME(cursor.getString(cursor.getColumnIndex("DEPT_NAME")));
					ideas.add(idea);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取意见反馈列表成功!");
			msg.setObj(ideas);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	
	/**
	 * Returns every row of mobile_action. The column is read as ACTION_USRE_NAME, matching the
	 * table's spelling.
	 */
	public JHMessage getSyncActionList() {
		// Rows are written by saveMobileAction and removed all at once by deleteActions.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取行为失败!");
		List<MobileAction> ideas = new ArrayList<MobileAction>();
		String sql = "SELECT * FROM mobile_action";
		Cursor cursor = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			cursor = db.rawQuery(sql, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					MobileAction idea  = new MobileAction();
					idea.setACTION_ID(cursor.getString(cursor.getColumnIndex("ACTION_ID")));
					idea.setACTION_NAME(cursor.getString(cursor.getColumnIndex("ACTION_NAME")));
					idea.setACTION_START_TIME(cursor.getString(cursor.getColumnIndex("ACTION_START_TIME")));
					idea.setACTION_END_TIME(cursor.getString(cursor.getColumnIndex("ACTION_END_TIME")));
					idea.setACTION_USER_ID(cursor.getString(cursor.getColumnIndex("ACTION_USER_ID")));
					idea.setACTION_USER_DEPT(cursor.getString(cursor.getColumnIndex("ACTION_USER_DEPT")));
					idea.setACTION_USRE_NAME(cursor.getString(cursor.getColumnIndex("ACTION_USRE_NAME")));
					idea.setACTION_APP_VERSION(cursor.getString(cursor.getColumnIndex("ACTION_APP_VERSION")));
					idea.setACTION_MOBILE_MODEL(cursor.getString(cursor.getColumnIndex("ACTION_MOBILE_MODEL")));
					idea.setACTION_MAC_ADDRESS(cursor.getString(cursor.getColumnIndex("ACTION_MAC_ADDRESS")));
					idea.setACTION_IP(cursor.getString(cursor.getColumnIndex("ACTION_IP")));
					ideas.add(idea);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取行为成功!");
			msg.setObj(ideas);
		} catch (Exception e) {
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}

		return msg;
	}
	
	
	
	
	
	
	
	
	/**
	 * Called once per group by getNoteGroupByWeek. BETWEEN is inclusive at both ends, so a note
	 * dated on a group's start or end date falls in that group.
	 */
	public JHMessage getNoteList(User user, Patient patient, NoteGroup group) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("获取笔记列表失败!");
		List<Note> notes = new ArrayList<Note>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM NOTE where patient_id=? and visit_id=?";
		String[] obj ;
		// The "更早" group takes every note dated strictly before its end date. Other groups use an
		// inclusive range from start to end.
		if("更早".equals(group.getTitle())){
			// substr(CREATE_TIME,1,10) keeps the yyyy-MM-dd prefix. The comparison is on text, so
			// group dates must use the same format to sort correctly.
			sql +=" and substr(CREATE_TIME,1,10) < ? ";
			// The "更早" branch binds only the end date; the group's start date plays no part.
			obj = new String[] { patient.getPATIENT_ID(),patient
					.getVISIT_ID(),group.getEND_DATE_TIME() };
		}else{
			sql +=" and substr(CREATE_TIME,1,10) between ? and ? ";
			obj = new String[] { patient.getPATIENT_ID(),patient
					.getVISIT_ID(), group.getSTART_DATE_TIME(),group.getEND_DATE_TIME() };
		}
		// The query runs outside the try block, so a failure here reaches the caller instead of
		// returning the "0" message.
		Cursor cursor = db.rawQuery(sql, obj);
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Note resultNote = new Note();
					resultNote.setNOTE_ID(cursor.getString(cursor.getColumnIndex("NOTE_ID")));
					resultNote.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					resultNote.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					resultNote.setNOTE_TYPE(cursor.getString(cursor.getColumnIndex("NOTE_TYPE")));
					resultNote.setNOTE_CONTENT(cursor.getString(cursor.getColumnIndex("NOTE_CONTENT")));
					resultNote.setUPLOAD_FLAG(cursor.getString(cursor.getColumnIndex("UPLOAD_FLAG")));
					resultNote.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
					resultNote.setDOCTOR_NAME(cursor.getString(cursor.getColumnIndex("DOCTOR_NAME")));
					resultNote.setCREATE_TIME(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
					notes.add(resultNote);
				}
			}
			msg.setMsgId("1");
			msg.setMsgContent("获取笔记列表成功!");
			msg.setObj(notes);
		} catch (Exception e) {
		} finally {
			cursor.close();
		}

		return msg;
	}

	@Override
	public JHMessage getLabReportGroup(User user, Patient patient,
			boolean is_clinic) {
		// Group and plain lab lists share one implementation; is_clinic picks clinic or non-clinic
		// reports.
		return getLabReportList(user, patient, is_clinic);
	}

	/**
	 * Same as getLabReportGroup with is_clinic always true.
	 */
	public JHMessage getClinicLabReportGroup(User user, Patient patient) {
		// A clinic list shows only reports whose is_clinic is '1'.
		return getLabReportList(user, patient, true);
	}

	/**
	 * Builds one item's trend across this visit's reports with the same specimen and parent item,
	 * in report time order.
	 */
	@Override
	public JHMessage getLabReportItemTrendList(User user, Patient patient,
			LabReportItem reportItem, LabReport report) {
		// Builds one item's result series for the chart, plus the reference range taken from the
		// earliest report.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载检验明细趋势图失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Items are matched by LAB_ITEM_NAME across reports, so the same item name in several
		// reports of one specimen and parent item forms one series.
		String sql = "SELECT DISTINCT t1.LAB_ITEM_NAME as LAB_ITEM_NAME,t1.RESULT as RESULT,t1.UNITS as UNITS,T1.RESULT_RANGE as RESULT_RANGE,"
				+ "T1.STATUS as STATUS,t2.REPORT_DATE_TIME as REPORT_DATE_TIME from LAB_REPORT_ITEMS t1, "
				+ "(select LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,HOSPITAL_NO FROM LAB_REPORT WHERE PATIENT_ID=? AND VISIT_ID=? AND SPECIMEN=? AND PARITEMNAME=? AND HOSPITAL_NO=?) t2 "
				+ "where t1.SPECIMEN_NO=t2.SPECIMEN_NO and t1. PARITEMNO= t2.PARITEMNO and t1.lab_APPLY_NO=t2.lab_APPLY_NO AND T1.HOSPITAL_NO=t2.HOSPITAL_NO and t1.LAB_ITEM_NAME=? and t1.HOSPITAL_NO=?"
				+ " order by t2.REPORT_DATE_TIME";
		Cursor cursor = null;
		try {
			// Bind order must follow the placeholders: the five subquery values (patient, visit,
			// specimen, parent item name, hospital) come first, then item name and hospital for
			// the outer filter.
			cursor = db.rawQuery(
					sql,
					new String[] { patient.getPATIENT_ID(),
							patient.getVISIT_ID(), report.getSPECIMEN(),
							report.getPARITEMNAME(),
							patient.getHOSPITAL_NO(), reportItem.getLAB_ITEM_NAME(),patient.getHOSPITAL_NO() });
			// moveToNext puts the cursor on the first row. The do-while below reads that row
			// before advancing, so no row is skipped. Name, units and range come from this
			// earliest report only.
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				LabReportTrend labReportTrend = new LabReportTrend();
				labReportTrend.setLAB_ITEM_NAME(cursor.getString(cursor
						.getColumnIndex("LAB_ITEM_NAME")));
				labReportTrend.setUNITS(cursor.getString(cursor
						.getColumnIndex("UNITS")));
				labReportTrend.setRESULT_RANGE(cursor.getString(cursor
						.getColumnIndex("RESULT_RANGE")));
				// RESULT_RANGE has the units text removed, then is split on runs of ASCII hyphens.
				// For example, "3.5-5.5mmol/L" with UNITS "mmol/L" gives ["3.5","5.5"].
				String unitsText = cursor.getString(cursor.getColumnIndex("UNITS"));
				String rangeText = labReportTrend.getRESULT_RANGE() == null ? ""
						: labReportTrend.getRESULT_RANGE().replace(
								unitsText == null ? "" : unitsText, "");
				String[] array = rangeText.split("-+");
				// If no ASCII hyphen split the range, it is split again on runs of full-width
				// hyphens, so both dash styles give a lower and upper bound.
				if (array == null || array.length <= 1) {
					array = rangeText.split("－+");
				}
				// Both bounds default to 0 when the range has no separator or either part is not a
				// number, such as "<5" or "阴性".
				labReportTrend.setSTART_RANGE(0.0f);
				labReportTrend.setEND_RANGE(0.0f);
				if (array.length > 1) {
					try {
						labReportTrend.setSTART_RANGE(Float.valueOf(array[0]));
						labReportTrend.setEND_RANGE(Float.valueOf(array[1]));
					} catch (Exception e) {
						labReportTrend.setSTART_RANGE(0.0f);
						labReportTrend.setEND_RANGE(0.0f);
					}
				}
				List<LabReportTrendItem> labReportTrendItems = new ArrayList<LabReportTrendItem>();
				do {
					LabReportTrendItem labReportTrendItem = new LabReportTrendItem();
					labReportTrendItem
							.setREPORT_DATE_TIME(cursor.getString(cursor
									.getColumnIndex("REPORT_DATE_TIME")));
					String RESULT_VALUE = cursor.getString(cursor
							.getColumnIndex("RESULT"));
					// A null or empty RESULT leaves the item's RESULT unset. Otherwise "*" is
					// stripped before parsing, so "6.2*" gives 6.2. An unparseable value is stored
					// as 0.
					if (!(RESULT_VALUE == null || "".equals(RESULT_VALUE))) {
						double num2 = 0;
						try {
							num2 = Double.parseDouble(RESULT_VALUE.replace("*",
									""));
						} catch (Exception e) {
							num2 = 0;
							e.printStackTrace();
						}
						labReportTrendItem.setRESULT(num2);
					}
					labReportTrendItem.setSTATUS(cursor.getString(cursor
							.getColumnIndex("STATUS")));
					labReportTrendItems.add(labReportTrendItem);
				} while (cursor.moveToNext());
				labReportTrend.setLabReports(labReportTrendItems);
				// Success is set only when at least one row matched. With no rows the message
				// stays at "0".
				msg.setMsgId("1");
				msg.setMsgContent("加载检验明细趋势图成功!");
				msg.setObj(labReportTrend);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return msg;
	}

	/**
	 * Only the first row flagged DEFAULT_DEPT_FLAG=1 is used.
	 */
	@Override
	public JHMessage getUserDefaultDept(User user) {
		// Loads the user's default department, the one a session opens with when no ward has been
		// picked.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载用户默认病区失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USER_DEPT WHERE USER_ID =? AND DEFAULT_DEPT_FLAG=1";
		Cursor cursor = db.rawQuery(sql, new String[] { user.getUSER_ID() });
		try {
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				UserDept dept = new UserDept();
				String USER_DEPT_CODE = cursor.getString(cursor
						.getColumnIndex("USER_DEPT_CODE"));
				dept.setUSER_ID(cursor.getString(cursor
						.getColumnIndex("USER_ID")));
				dept.setUSER_DEPT_CODE(USER_DEPT_CODE);
				dept.setUSER_DEPT_NAME(cursor.getString(cursor
						.getColumnIndex("USER_DEPT_NAME")));
				dept.setDEFAULT_DEPT_FLAG(cursor.getString(cursor
						.getColumnIndex("DEFAULT_DEPT_FLAG")));
				dept.setHOSPITAL_NO(cursor.getString(cursor
						.getColumnIndex("HOSPITAL_NO")));
				SimpleDateFormat oldSdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss.SSS");
				SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
				String date = "";
				// SYNC_DATE is reformatted from "yyyy-MM-dd HH:mm:ss.SSS" to "MM-dd HH:mm". If
				// conversion fails, the sync time is the empty string.
				try {
					date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("SYNC_DATE")), oldSdf, newSdf);
				} catch (Exception e) {
				}
				dept.setSYNC_MD5(cursor.getString(cursor.getColumnIndex("SYNC_MD5")));
				dept.setSYNC_TIME(date);
				// A row with a null or empty dept code is not treated as success. The message
				// stays at "0" with no object.
				if (!(USER_DEPT_CODE == null || ""
						.equals(USER_DEPT_CODE))) {
					msg.setMsgId("1");
					msg.setMsgContent("加载用户默认病区成功!");
					msg.setObj(dept);
				}
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return msg;
	}

	
	
	/**
	 * 获取检验单列表
	 */
	public JHMessage getLabReportList(User user, Patient patient, boolean is_clinic) {
		// Loads all valid reports of the visit, clinic or non-clinic as chosen, newest first, with
		// low and high counts from getSumLabReportHLNum. There is no limit, so n reports cost 2n
		// further queries.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		String netStatus = NetUtils.GetNetworkType(context);
		// "5" is set before the query as well, so it survives if the query throws and the later
		// override is never reached.
		if (TextUtils.isEmpty(netStatus)) {
			msg.setMsgId("5");
		}
		msg.setMsgContent("加载失败!");
		List<LabReport> labReports = new ArrayList<LabReport>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Patient and visit are the only bound values; hospital is not part of the condition.
		String sql = "select PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,MICRO_FLAG,HOSPITAL_NO,ORDER_TEXT from lab_report WHERE PATIENT_ID=? AND VISIT_ID=? AND IS_VALID='1'";
		if (!is_clinic) {
			// `is_clinic != '1'` is never true for NULL in SQL, so the null check is needed to
			// keep rows with no clinic flag in the non-clinic list.
			sql += " and (is_clinic != '1' or is_clinic is null)";
		} else {
			sql += " and is_clinic = '1'";
		}
		// Grouping collapses duplicate report rows. MICRO_FLAG and HOSPITAL_NO are not grouped, so
		// SQLite takes each of them from one row of the group.
		sql += " group by PATIENT_ID,VISIT_ID,LAB_APPLY_NO,SPECIMEN_NO,SPECIMEN,PARITEMNO,PARITEMNAME,REPORT_DATE_TIME,ORDER_TEXT ORDER BY REPORT_DATE_TIME DESC";
		// The cursor is opened outside the try, so a failing query propagates to the caller
		// instead of returning the "0" message.
		Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReport labReport = new LabReport();
					labReport.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReport.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReport.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
					labReport.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReport.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
					labReport.setMICRO_FLAG(cursor.getString(cursor.getColumnIndex("MICRO_FLAG")));
					labReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
					labReport.setORDER_TEXT(cursor.getString(cursor.getColumnIndex("ORDER_TEXT")));
					String REPORT_DATE_TIME = "";
					// A date that cannot be converted leaves an empty string, and the report is
					// still listed.
					try {
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					labReport.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					// This runs after the key fields are set because the whole report is passed
					// in.
					labReport.setL_NUM(getSumLabReportHLNum(user, patient, labReport, "L"));
					labReport.setH_NUM(getSumLabReportHLNum(user, patient, labReport, "H"));
					labReports.add(labReport);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			// A missing network type overrides both "1" and "3", so callers see "5" even when
			// local rows were found.
			if (TextUtils.isEmpty(netStatus)) {
				msg.setMsgId("5");
			}
			msg.setMsgContent("加载成功!");
			msg.setObj(labReports);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

	@Override
	public JHMessage delUser(User user) {
		// Removes only the USERS row; user_dept rows, notes and favorites keyed by the same
		// USER_ID stay in place.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("删除用户失败!");
		SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
		try {
			int result = db.delete("users", " USER_ID=?", new String[]{user.getUSER_ID()});
			// A USER_ID with no matching row counts as failure and keeps "0".
			if (result > 0) {
				msg.setMsgId("1");
				msg.setMsgContent("删除用户成功!");
				msg.setObj(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	
	/**
	 * 获取患者检查单列表
	 */
	public JHMessage getExamList(User user, Patient patient, boolean is_clinic) {
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		String netStatus = NetUtils.GetNetworkType(context);
		if (TextUtils.isEmpty(netStatus)) {
			// "5" is set before the query so it remains if the query throws.
			msg.setMsgId("5");
		}
		msg.setMsgContent("加载失败!");
		List<Exam> exams = new ArrayList<Exam>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// Only statuses F and W are listed. getExam matches F only, so a W row opened from this
		// list comes back as empty.
		String sql = "SELECT EXAM_APPLY_NO,EXAM_NO,EXAM_CLASS,IS_WEB,EXAM_SUB_CLASS,REPORT_DATE_TIME,URL_TEXT,RESULT_STATUS,EXAM_ITEM,REQ_PHYSICIAN,REQ_DATE_TIME,REQ_DEPT,STUDY_ID,REPORT_URL FROM exam_report where PATIENT_ID=? and visit_id=? AND HOSPITAL_NO=? AND (RESULT_STATUS='F' OR RESULT_STATUS='W')";
		if(!is_clinic){
			sql += " and (is_clinic != '1' or is_clinic is null)";
		}else{
		sql += " and is_clinic = '1'";
		}
		// Sorting is by EXAM_DATE_TIME, which is not among the selected columns, so the order is
		// not visible in the returned fields.
		sql += " ORDER BY EXAM_DATE_TIME DESC";
		Cursor cursor = null;
		// The query runs inside the try, so a failure still returns a message with an empty list.
		// That is why the cursor can be null in finally.
		try {
			cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Exam exam = new Exam();
					exam.setEXAM_APPLY_NO(cursor.getString(cursor.getColumnIndex("EXAM_APPLY_NO")));
					exam.setEXAM_NO(cursor.getString(cursor.getColumnIndex("EXAM_NO")));
					exam.setEXAM_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_CLASS")));
					exam.setEXAM_SUB_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_SUB_CLASS")));
					exam.setIS_WEB(cursor.getString(cursor.getColumnIndex("IS_WEB")));
					exam.setURL_TEXT(cursor.getString(cursor.getColumnIndex("URL_TEXT")));
					exam.setRESULT_STATUS(cursor.getString(cursor.getColumnIndex("RESULT_STATUS")));
					exam.setEXAM_ITEM(cursor.getString(cursor.getColumnIndex("EXAM_ITEM")));
					exam.setREQ_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REQ_PHYSICIAN")));
					exam.setREQ_DATE_TIME(cursor.getString(cursor.getColumnIndex("REQ_DATE_TIME")));
					exam.setREQ_DEPT(cursor.getString(cursor.getColumnIndex("REQ_DEPT")));
					exam.setSTUDY_ID(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
					exam.setREPORT_URL(cursor.getString(cursor.getColumnIndex("REPORT_URL")));
					String REPORT_DATE_TIME = "";
					try {
						REPORT_DATE_TIME = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					exam.setREPORT_DATE_TIME(REPORT_DATE_TIME);
					exams.add(exam);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			if (TextUtils.isEmpty(netStatus)) {
				msg.setMsgId("5");
			}
			msg.setMsgContent("加载成功!");
			msg.setObj(exams);
		} catch (Exception e) {
			e.printStackTrace();
			// Rows read before the failure are still handed back, with the message id left at "0"
			// or "5".
			msg.setObj(exams);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return msg;
	}
	
	/**
	 * 获取心电图列表
	 */
	public JHMessage getEcgList(User user, Patient patient) {
		// Returns the visit's ECG records with their image path and FTP connection fields exactly
		// as stored.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载心电图失败!");
		List<Ecg> ecgs = new ArrayList<Ecg>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// date() drops the time of day, so records from the same day have no defined order among
		// themselves.
		String sql = "select * from ecg_report where patient_id=? and visit_id=? and hospital_no = ? order by date(OPERATE_TIME) desc";
		// Patient, visit and hospital are bound in that order; a visit with no record gives "3"
		// with an empty list.
		Cursor cursor = db.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Ecg ecg = new Ecg();
					ecg.setTEST_ITEM_NAME(cursor.getString(cursor.getColumnIndex("TEST_ITEM_NAME")));
					ecg.setOPERATE_TIME(cursor.getString(cursor.getColumnIndex("OPERATE_TIME")));
					ecg.setAUDIT_TIME(cursor.getString(cursor.getColumnIndex("AUDIT_TIME")));
					ecg.setIMGPATH(cursor.getString(cursor.getColumnIndex("IMGPATH")));
					ecg.setFTP_IP(cursor.getString(cursor.getColumnIndex("FTP_IP")));
					ecg.setFTP_PORT(cursor.getString(cursor.getColumnIndex("FTP_PORT")));
					// The column is FTP_USER, not FTP_USERNAME.
					ecg.setFTP_USERNAME(cursor.getString(cursor.getColumnIndex("FTP_USER")));
					ecg.setFTP_PWD(cursor.getString(cursor.getColumnIndex("FTP_PWD")));
					ecgs.add(ecg);
				}
				msg.setMsgId("1");
			} else {
				msg.setMsgId("3");
			}
			msg.setMsgContent("加载心电图成功!");
			msg.setObj(ecgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

    @Override
	public JHMessage getExamGroupList(User user, Patient patient, boolean isClinic) {
		// Group and plain exam lists return the same data.
		return getExamList(user, patient, isClinic);
	}

	public JHMessage getClinicExamGroupList(User user, Patient patient) {
		// A clinic exam list shows only rows whose is_clinic is '1'.
		return getExamList(user, patient, true);
	}

	/**
	 * 获取检查单详情
	 */
	@Override
	public JHMessage getExam(User user, Patient patient, Exam exam) {
		// Fills the caller's exam object from the matching final report; only RESULT_STATUS 'F' is
		// accepted.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载检查单内容失败!");
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select * from exam_report where RESULT_STATUS = 'F' and EXAM_APPLY_NO=? and EXAM_NO=? AND PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
		// The caller's exam object is filled in place and returned. If several rows match, the
		// last row's values win.
		Cursor cursor = db.rawQuery(sql, new String[]{exam.getEXAM_APPLY_NO(), exam.getEXAM_NO(), patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					exam.setEXAM_APPLY_NO(cursor.getString(cursor.getColumnIndex("EXAM_APPLY_NO")));
					exam.setEXAM_NO(cursor.getString(cursor.getColumnIndex("EXAM_NO")));
					exam.setEXAM_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_CLASS")));
					exam.setEXAM_SUB_CLASS(cursor.getString(cursor.getColumnIndex("EXAM_SUB_CLASS")));
					exam.setEXAM_ITEM_NO(cursor.getString(cursor.getColumnIndex("EXAM_ITEM_NO")));
					exam.setEXAM_ITEM(cursor.getString(cursor.getColumnIndex("EXAM_ITEM")));
					exam.setREQ_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REQ_PHYSICIAN")));
					exam.setREPORT_PHYSICIAN(cursor.getString(cursor.getColumnIndex("REPORT_PHYSICIAN")));
					exam.setPERFORMED_BY(cursor.getString(cursor.getColumnIndex("PERFORMED_BY")));
					exam.setAUDIT_PHYSICIAN(cursor.getString(cursor.getColumnIndex("AUDIT_PHYSICIAN")));
					exam.setREQ_DATE_TIME(cursor.getString(cursor.getColumnIndex("REQ_DATE_TIME")));
					exam.setREQ_DEPT(cursor.getString(cursor.getColumnIndex("REQ_DEPT")));
					exam.setRESULT_STATUS(cursor.getString(cursor.getColumnIndex("RESULT_STATUS")));
					exam.setEXAM_DATE_TIME(cursor.getString(cursor.getColumnIndex("EXAM_DATE_TIME")));
					exam.setREPORT_DATE_TIME(cursor.getString(cursor.getColumnIndex("REPORT_DATE_TIME")));
					exam.setREPORT_TEXT(cursor.getString(cursor.getColumnIndex("REPORT_TEXT")));
					exam.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
					exam.setURL_TEXT(cursor.getString(cursor.getColumnIndex("URL_TEXT")));
					exam.setREPORT_TEXT_1(cursor.getString(cursor.getColumnIndex("REPORT_TEXT_1")));
					exam.setREPORT_TEXT_2(cursor.getString(cursor.getColumnIndex("REPORT_TEXT_2")));
					exam.setEXAM_EMIT_ID(cursor.getString(cursor.getColumnIndex("EXAM_EMIT_ID")));
					exam.setEXAM_TYPE(cursor.getString(cursor.getColumnIndex("EXAM_TYPE")));
					exam.setEXAM_METHOD(cursor.getString(cursor.getColumnIndex("EXAM_METHOD")));
					exam.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
					exam.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
					exam.setIS_ABNORMAL(cursor.getString(cursor.getColumnIndex("IS_ABNORMAL")));
					exam.setSTUDY_ID(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
					exam.setExamAccessionID(cursor.getString(cursor.getColumnIndex("ExamAccessionID")));
				}
				msg.setMsgId("1");
				msg.setMsgContent("加载检查单内容成功!");
				msg.setObj(exam);
			} else {
				// An empty result keeps id "0" and only changes the text. The passed exam is not
				// set as the message object.
				msg.setMsgContent("加载检查单内容为空!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}

	public JHMessage getLabReportItem(User user, Patient patient, LabReport labReport) {
		// Reached for any report whose MICRO_FLAG is not "1", through getSumLabReportItemList or
		// getLabReportItemList.
		JHMessage msg = new JHMessage();
		msg.setMsgId("0");
		msg.setMsgContent("加载病人概要检验明细失败!");
		List<LabReportItem> labReportItems = new ArrayList<LabReportItem>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		// DISTINCT * removes only rows that are identical in every column.
		String sql = "SELECT distinct * FROM LAB_REPORT_ITEMS WHERE LAB_APPLY_NO=? AND SPECIMEN_NO=? AND PARITEMNO=? ORDER BY PRINT_ORDER";
		// Items are matched by application number, specimen number and parent item; hospital is
		// not part of the key.
		Cursor cursor = db.rawQuery(sql, new String[]{labReport.getLAB_APPLY_NO(), labReport.getSPECIMEN_NO(), labReport.getPARITEMNO()});
		try {
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					LabReportItem labReportItem = new LabReportItem();
					labReportItem.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
					labReportItem.setRESULT(cursor.getString(cursor.getColumnIndex("RESULT")));
					labReportItem.setUNITS(cursor.getString(cursor.getColumnIndex("UNITS")));
					labReportItem.setRESULT_RANGE(cursor.getString(cursor.getColumnIndex("RESULT_RANGE")));
					labReportItem.setSTATUS(cursor.getString(cursor.getColumnIndex("STATUS")));
					labReportItem.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
					labReportItem.setLAB_ITEM_CODE(cursor.getString(cursor.getColumnIndex("LAB_ITEM_CODE")));
					labReportItem.setLAB_ITEM_NAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_NAME")));
					labReportItem.setPRINT_ORDER(cursor.getString(cursor.getColumnIndex("PRINT_ORDER")));
					labReportItem.setITEM_NO(cursor.getString(cursor.getColumnIndex("ITEM_NO")));
					labReportItem.setPARITEMNO(cursor.getString(cursor.getColumnIndex("PARITEMNO")));
					labReportItem.setLAB_ITEM_SNAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_SNAME")));
					labReportItem.setSPECIMEN_NO(cursor.getString(cursor.getColumnIndex("SPECIMEN_NO")));
					labReportItems.add(labReportItem);
				}
			}
			// Unlike the list methods, an empty result is also reported as "1", with an empty
			// list.
			msg.setMsgId("1");
			msg.setMsgContent("加载病人概要检验明细成功!");
			msg.setObj(labReportItems);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return msg;
	}
	

    /**
     * Only getUserDeptSyncMd5 assigns dbOpenHelper here, from the DBOpenHelper singleton. The
     * other query methods use whatever instance the field already holds.
     */


    /**
     * Reads the microbe rows for one lab application within one hospital. Returns msgId "1" with a
     * list, which may be empty, or "0" if the query throws. DISTINCT collapses fully identical
     * rows.
     */
    public JHMessage getLabReportMicrobe(User user, Patient patient, LabReport labReport) {
        // The microbe rows are keyed by application number and hospital only, so all specimens and
        // parent items of that application appear together.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载检验微生物明细失败!");
        List<LabReportMicrobe> labReportItems = new ArrayList<LabReportMicrobe>();
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT distinct * FROM lab_report_microbe WHERE LAB_APPLY_NO=? AND HOSPITAL_NO=? ORDER BY RESULTNO";
        Cursor cursor = db.rawQuery(sql, new String[]{labReport.getLAB_APPLY_NO(), labReport.getHOSPITAL_NO()});
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    LabReportMicrobe labReportItem = new LabReportMicrobe();
                    labReportItem.setLAB_APPLY_NO(cursor.getString(cursor.getColumnIndex("LAB_APPLY_NO")));
                    labReportItem.setLAB_ITEM_CODE(cursor.getString(cursor.getColumnIndex("LAB_ITEM_CODE")));
                    labReportItem.setLAB_ITEM_NAME(cursor.getString(cursor.getColumnIndex("LAB_ITEM_NAME")));
                    labReportItem.setMICRO_NAME(cursor.getString(cursor.getColumnIndex("MICRO_NAME")));
                    labReportItem.setANTI_NAME(cursor.getString(cursor.getColumnIndex("ANTI_NAME")));
                    labReportItem.setSUSCEPT(cursor.getString(cursor.getColumnIndex("SUSCEPT")));
                    labReportItem.setSUSQUAN(cursor.getString(cursor.getColumnIndex("SUSQUAN")));
                    labReportItem.setREF_RANGE(cursor.getString(cursor.getColumnIndex("REF_RANGE")));
                    labReportItem.setDESC_NAME(cursor.getString(cursor.getColumnIndex("DESC_NAME")));
                    labReportItem.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    labReportItem.setRESULTNO(cursor.getString(cursor.getColumnIndex("RESULTNO")));
                    labReportItem.setMICRO_NO(cursor.getString(cursor.getColumnIndex("MICRO_NO")));
                    labReportItem.setANTI_NO(cursor.getString(cursor.getColumnIndex("ANTI_NO")));
                    labReportItems.add(labReportItem);
                }
            }
            // Success is set after the loop whether or not any rows matched, so an empty list
            // still counts as a successful load.
            msg.setMsgId("1");
            msg.setMsgContent("加载检验微生物明细成功!");
            msg.setObj(labReportItems);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * Only a MICRO_FLAG of exactly "1" takes the microbe path. A null or any other value goes to
     * getLabReportItem, and the constant-first equals avoids a null check.
     */
    @Override
    public JHMessage getLabReportItemList(User user, Patient patient, LabReport labReport) {
        //根据MICRO_FLAG判断是否获取微生物数据
        if (!"1".equals(labReport.getMICRO_FLAG())) {//非微生物检验结果
            return getLabReportItem(user, patient, labReport);
        } else {
            return getLabReportMicrobe(user, patient, labReport);
        }
    }

    /**
     * Serves the record from the EMR cache folder, where the file is named by FILE_UNIQUE_ID. A
     * file that exists and is non-empty is returned without any download.
     */
    @Override
    public JHMessage getMrContext(User user, MrFile mrfile) {
        // A cache file with content is returned without any network use; only a missing or
        // zero-length file leads to a download.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载病历内容失败!");
        //查找该用户是否有缓存文件
        File file = new File(AppConstant.getEmrCachePath() + File.separator, mrfile.getFILE_UNIQUE_ID());
        //如果该文件存在返回路径
        if (file.exists()) {
            //存在判断该文件的大小长度是否大于0
            if (file.length() == 0) {
                //删除不合法文件再次进行下载操作
                file.delete();
                // A zero-length cached file counts as invalid. It has already been deleted, so a
                // failed download here leaves no cache file behind.
                try {
                    OnLineDataLogic onlineData = new OnLineDataLogic(context);
                    // The download's own result decides success. On "1" the method returns the
                    // MrFile, and the content is read from the cache path named by FILE_UNIQUE_ID.
                    JHMessage downForMrMsg = onlineData.downloadMrContent(mrfile);
                    if (!("1".equals(downForMrMsg.getMsgId()))) {
                        //加载失败
                        msg.setMsgId("0");
                        // msgId "5" marks a failure while NetUtils reports no network type, as
                        // opposed to "0" for other failures.
                        String netState = NetUtils.GetNetworkType(context);
                        if (TextUtils.isEmpty(netState)) {
                            msg.setMsgId("5");
                        }
                        msg.setMsgContent("加载病历内容失败!");
                        return msg;
                    }
                } catch (Exception e) {
                    msg.setMsgId("0");
                    String netState = NetUtils.GetNetworkType(context);
                    if (TextUtils.isEmpty(netState)) {
                        msg.setMsgId("5");
                    }
                    msg.setMsgContent("加载病历内容失败!");
                    e.printStackTrace();
                    return msg;
                }
            }
        } else {
            //如果缓存文件夹下没有文件
            //进行在线加载处理,在线下载病历文件
            try {
                // No cache file exists, so it is downloaded. In this branch a failure always
                // reports msgId "0".
                OnLineDataLogic onlineData = new OnLineDataLogic(context);
                JHMessage downForMrMsg = onlineData.downloadMrContent(mrfile);
                if (!("1".equals(downForMrMsg.getMsgId()))) {
                    //加载失败
                    msg.setMsgId("0");
                    msg.setMsgContent("加载病历内容失败!");
                    return msg;
                }
            } catch (Exception e) {
                msg.setMsgId("0");
                msg.setMsgContent("加载病历内容失败!");
                e.printStackTrace();
                return msg;
            }
        }
        // Reached when the cache file already had content or a download returned "1".
        msg.setMsgId("1");
        msg.setMsgContent("加载病历内容成功!");
        // The result carries the MrFile object itself, not the cached File or its path.
        msg.setObj(mrfile);
        return msg;
    }

    @Override
    public JHMessage uploadLog(File logFile, Context context) {
        // The offline layer returns null here instead of a JHMessage, so callers must check for
        // null.
        return null;
    }

    @Override
    public JHMessage syncPatientEmr(User user, Patient patient, String SYNC_TIME) {
        // The offline layer does no sync; like uploadLog it returns null, so callers must check
        // before reading msgId.
        return null;
    }

    /**
     * 离线-根据用户id和科室id获取首页展示列表的更新最后时间
     *
     * @param user
     * @param userDept
     * @return
     */
    public synchronized JHMessage getPatientListSyncTime(User user, UserDept userDept) {
        // Synchronized, like getUserDeptSyncMd5, so these two offline reads never run at the same
        // time on one instance.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取病人列表同步时间失败");

        SQLiteDatabase db = null;
        try {
            // Opening the database can throw. That case returns the failure message without
            // running the query.
            db = dbOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            // The database failure is printed, and the caller gets "0" with the failure text.
            System.out.println("=====getPatientListSyncTime=====" + e.getMessage() + "=====getPatientListSyncTime=====");
            return msg;
        }

        String sql = "SELECT SYNC_DATE FROM USER_DEPT WHERE USER_ID =? AND USER_DEPT_CODE=?";
        // Only the first row for the user and department is read; its SYNC_DATE is the time
        // returned.
        Cursor cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), userDept.getUSER_DEPT_CODE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    // Converts SYNC_DATE from "yyyy-MM-dd HH:mm:ss.SSS" to the shorter "MM-dd
                    // HH:mm", which drops the year, seconds and milliseconds.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    SimpleDateFormat currentSdf = new SimpleDateFormat("MM-dd HH:mm");
                    String date = "";
                    try {
                        date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor
                                .getColumnIndex("SYNC_DATE")), sdf, currentSdf);
                    } catch (Exception e) {
                    }
                    // If SYNC_DATE fails to parse, date stays "" but the result is still reported
                    // as success.
                    msg.setMsgId("1");
                    msg.setMsgContent("加载病人列表同步时间成功");
                    msg.setMsgDateTime(date);
                }
            } else {
                // No row for this user and department means no ward has been chosen. msgId stays
                // "0" and the message asks the user to pick a ward.
                msg.setMsgContent("请选择病区");
                return msg;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * 离线显示配置项MD5
     *
     * @param userDept
     * @return
     */
    public String getUserDeptVitalsignChart(UserDept userDept) {
        // Returns "" when no row matches or the query fails. Only the first matching row is read.
        // A NULL column comes back as null, not "".
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Returns the stored md5 of the department's vital-sign chart row, the same row
        // getVitalsignChartXml reads its XML from.
        String sql = "SELECT md5 FROM vital_signs_chart_dept WHERE USER_DEPT=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE()});
        String md5 = "";
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    md5 = cursor.getString(cursor.getColumnIndex("MD5"));
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return md5;
    }

    /**
     * 离线获取当前影像对象
     *
     * @param exam
     * @param patient
     * @return
     */
    @Override
    public JHMessage getExamImage(Exam exam, Patient patient) {
        // Returns the PACS patient id and study id needed to open the images of one exam.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取影像数据失败");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // Matches on five keys. HOSPITAL_NO comes from the patient, while the other keys come from
        // the exam.
        String sql = "SELECT * FROM exam_image WHERE PATIENT_ID=? AND VISIT_ID = ? AND HOSPITAL_NO = ? AND EXAM_APPLY_NO=? AND EXAM_NO= ?";
        Cursor cursor = db.rawQuery(sql,
                new String[]{exam.getPATIENT_ID(), exam.getVISIT_ID(),
                        patient.getHOSPITAL_NO(), exam.getEXAM_APPLY_NO(), exam.getEXAM_NO()});
        try {
            if (cursor.getCount() > 0) {
                // Only the first matching row is used. Its PACS_PATIENT_ID, not PATIENT_ID,
                // becomes the image's patient id.
                if (cursor.moveToNext()) {
                    ExamImage examImage = new ExamImage();
                    examImage.setPatientId(cursor.getString(cursor.getColumnIndex("PACS_PATIENT_ID")));
                    examImage.setStudyId(cursor.getString(cursor.getColumnIndex("STUDY_ID")));
                    msg.setMsgId("1");
                    msg.setMsgContent("获取影像数据成功!");
                    msg.setObj(examImage);
                }
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 离线-获取人员科室同步MD5信息返回表更新信息同步MD5信息
     *
     * @param userDept
     * @param type:2:病历字典，3:病历结构，4:生命体征字典，5:USER_DEPT表，6:插件，7:MOBILE_DICT，其他值返回空串
     * @return
     */
    public synchronized String getUserDeptSyncMd5(UserDept userDept, int type) {
        // Unknown type codes and failures all yield "", and a NULL column is also turned into "",
        // so callers never receive null.
        String md5 = "";
        this.dbOpenHelper = DBOpenHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            // Uses the helper's getReadableDatabase directly, as getPatientListSyncTime does, so a
            // failure to open is caught and returns "" instead of reaching the caller.
            db = dbOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            System.out.println("=====getUserDeptSyncMd5=====" + e.getMessage() + "=====getUserDeptSyncMd5=====");
            return md5;
        }

        // The lookup is by department code only. If several users share the department, the first
        // row decides the result.
        String sql = "SELECT * FROM user_dept WHERE USER_DEPT_CODE=?";
        Cursor cursor = db.rawQuery(sql, new String[]{userDept.getUSER_DEPT_CODE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    switch (type) {
                        case UserDept.SYNC_MR_DICT_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MR_DICT_MD5"));
                            break;
                        case UserDept.SYNC_MR_TCLASS_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MR_TCLASS_MD5"));
                            break;
                        case UserDept.SYNC_VITAL_SIGNS_DICT_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_VITAL_SIGNS_DICT_MD5"));
                            break;
                        case UserDept.SYNC_USER_DEPT_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_USER_DEPT_MD5"));
                            break;
                        case UserDept.SYNC_PLUGIN_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_PLUGIN_MD5"));
                            break;
                        case UserDept.SYNC_MOBILE_DICT_MD5:
                            md5 = cursor.getString(cursor.getColumnIndex("SYNC_MOBILE_DICT_MD5"));
                            break;
                        default:
                            break;
                    }
                }
                // Only reached when a row exists; with no row md5 is still the initial "".
                if (md5 == null) {
                    md5 = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return md5;
    }

    /**
     * 离线获取手术目录
     *
     * @param patient
     * @return
     */
    public JHMessage getPatientOperateDict(Patient patient) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取手术目录失败");
        // titles and types are paired by index, so both arrays must stay the same length. The list
        // is fixed and needs no database access.
        String[] titles = {"恢复室数据", "术前访视", "麻醉记录单", "术后随访病历"};
        // These numbers are what getPatientOperateList binds as OPER_TYPE, so each title's type
        // must match the stored OPER_TYPE values.
        int[] types = {1, 2, 3, 4};
        List<OperDict> dicts = new ArrayList<OperDict>();
        for (int i = 0; i < titles.length; i++) {
            OperDict dict = new OperDict();
            dict.setTitle(titles[i]);
            dict.setType(types[i]);
            dicts.add(dict);
        }
        msg.setMsgId("1");
        msg.setMsgContent("加载手术目录成功!");
        msg.setObj(dicts);
        return msg;
    }

    /**
     * 离线获取手术列表
     *
     * @param patient
     * @param type
     * @return
     */
    public JHMessage getPatientOperateList(Patient patient, int type) {
        // The type should be one of the values from getPatientOperateDict; any other value simply
        // finds no rows and gives "3".
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载列表失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        String sql = "SELECT * FROM oper_report " +
                "WHERE PATIENT_ID =? AND VISIT_ID = ? AND HOSPITAL_NO = ? AND OPER_TYPE=?";
        // type is bound as a string to match OPER_TYPE.
        Cursor cursor = db.rawQuery(sql,
                new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getHOSPITAL_NO(), type + ""});
        try {
            List<OperReport> operReports = new ArrayList<OperReport>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    OperReport operReport = new OperReport();
                    operReport.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    operReport.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    operReport.setINP_NO(cursor.getString(cursor.getColumnIndex("INP_NO")));
                    operReport.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    operReport.setOPER_ID(cursor.getString(cursor.getColumnIndex("OPER_ID")));
                    operReport.setNAME(cursor.getString(cursor.getColumnIndex("NAME")));
                    operReport.setOPER_TYPE(cursor.getString(cursor.getColumnIndex("OPER_TYPE")));
                    operReport.setOPER_NAME(cursor.getString(cursor.getColumnIndex("OPER_NAME")));
                    operReport.setOPER_DATE(cursor.getString(cursor.getColumnIndex("OPER_DATE")));
                    operReport.setOPER_DEPT(cursor.getString(cursor.getColumnIndex("OPER_DEPT")));
                    operReport.setOPER_STATE(cursor.getString(cursor.getColumnIndex("OPER_STATE")));
                    operReports.add(operReport);
                }
                // msgId "1" means rows were found. msgId "3" means the query succeeded with no
                // rows. Both carry the list, and "0" remains only when an exception occurs.
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            msg.setMsgContent("加载列表成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 离线获取医嘱详情
     *
     * @param user
     * @param patient
     * @param order
     * @return
     */
    public JHMessage getOrderDetail(User user, Patient patient, Order order) {
        // Always returns "1". A part whose own lookup does not return "1" is left unset in the
        // OrderDetail, so the result may be partial.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载详情失败!");
        OrderDetail orderDetail = new OrderDetail();
        //医嘱成员
        JHMessage tempMsg = getOrderMember(user, patient, order);
        if (("1").equals(tempMsg.getMsgId())) {
            orderDetail.setOrderMembers((List) tempMsg.getObj());
        }
        //医嘱执行
        tempMsg = getExeOrder(user, patient, order);
        if (("1").equals(tempMsg.getMsgId())) {
            orderDetail.setOrderExecutes((List) tempMsg.getObj());
        }
        msg.setMsgId("1");
        msg.setMsgContent("加载详情成功!");
        msg.setObj(orderDetail);
        return msg;
    }

    /**
     * 离线获取手术详情数据
     *
     * @param operReport
     * @return
     */
    public JHMessage getPatientOperateDetail(OperReport operReport) {
        // The detail text is written into the operReport that was passed in, and that same object
        // is returned. Only the first matching row is read.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载详情失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        // OPER_TYPE is bound from the report object itself, so the value getPatientOperateList
        // stored on it selects the matching detail row.
        String sql = "SELECT * FROM oper_report_detail WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=? AND OPER_ID = ? AND OPER_TYPE = ?";
        Cursor cursor = db.rawQuery(sql,
                new String[]{operReport.getPATIENT_ID(), operReport.getVISIT_ID(), operReport.getHOSPITAL_NO(), operReport.getOPER_ID(), operReport.getOPER_TYPE()});
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    // The stored detail text is copied as is onto the report; nothing here parses
                    // it.
                    String json = cursor.getString(cursor.getColumnIndex("OPER_DETAIL"));
                    operReport.setOPER_DETAIL(json);
                    msg.setMsgId("1");
                    msg.setMsgContent("加载详情成功!");
                    msg.setObj(operReport);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱类别
     */
    public JHMessage getOrderTypeDict() {

        // Lists the order types from MOBILE_DICT group 'ORDER_TYPE'; the chosen type's DICT_NO
        // then selects statuses in getOrderStatusDict and defaults in getOrderDefaultDict.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        // An empty network type marks the result "5" before the query runs. This code is kept if
        // an exception cuts the method short.
        String NETTYPE = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(NETTYPE)) {
            msg.setMsgId("5");
        }
        msg.setMsgContent("加载医嘱类别失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        String sql;
        // Sorting by length first makes numeric-looking text sort by value, e.g. "2" before "10",
        // where plain text order would put "10" before "2".
        sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_TYPE' ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
        // rawQuery runs outside the try, so a failing query reaches the caller instead of
        // producing msgId "0". The cursor closed in finally is therefore never null.
        cursor = db.rawQuery(sql, null);
        try {
            List<MobileDict> operReports = new ArrayList<MobileDict>();
            // An empty result gives msgId "3" and still sets an empty list as the object.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    operReports.add(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            // The network check is repeated because the result codes above overwrite the earlier
            // "5". An empty network type therefore always ends as "5", even when rows were found.
            if (TextUtils.isEmpty(NETTYPE)) {
                msg.setMsgId("5");
            }
            msg.setMsgContent("加载医嘱类别成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱状态
     */
    public JHMessage getOrderStatusDict(MobileDict dict) {
        // Statuses depend on an order type: DICT_DEPENDENCY_NO links each status to a type's
        // DICT_NO, so a type with DICT_NO "2" lists statuses whose DICT_DEPENDENCY_NO is "2".
        // Unlike getOrderTypeDict, no network check is made, so "5" never appears.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("加载医嘱状态失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;

        String sql;
        // A null dict falls back to statuses whose DICT_DEPENDENCY_NO is 1.
        if (dict != null) {
            sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_DEPENDENCY_NO=? ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
            String[] values = new String[]{dict.getDICT_NO()};
            // The query runs outside the try, so a failing query reaches the caller instead of
            // returning "0".
            cursor = db.rawQuery(sql, values);
        } else {
            sql = "SELECT * FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_DEPENDENCY_NO=1 ORDER BY LENGTH(DICT_ORDER),DICT_ORDER";
            cursor = db.rawQuery(sql, null);
        }
        try {
            List<MobileDict> operReports = new ArrayList<MobileDict>();
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    operReports.add(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            msg.setMsgContent("加载医嘱类别成功!");
            msg.setObj(operReports);
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱类别默认值
     */
    public JHMessage getOrderTypeDefault() {
        // Type defaults pass a null dict, so they are also limited to DICT_DEPENDENCY_NO 1 in
        // getOrderDefaultDict.
        return getOrderDefaultDict(null, "ORDER_TYPE");
    }

    /**
     * 获取医嘱状态默认值
     */
    public JHMessage getOrderStatusDefault(MobileDict dict) {
        // Status defaults follow the chosen type through its DICT_NO.
        return getOrderDefaultDict(dict, "ORDER_STATUS");
    }

    public JHMessage getOrderDefaultDict(MobileDict dict, String type) {
        // Returns the first row flagged DICT_DEFAULT '1' in the given group, narrowed by
        // dependency as below.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");

        String NETTYPE = NetUtils.GetNetworkType(context);
        if (TextUtils.isEmpty(NETTYPE)) {
            msg.setMsgId("5");
        }
        msg.setMsgContent("加载默认值失败!");
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        String sql = "SELECT * FROM MOBILE_DICT WHERE DICT_DEFAULT = '1' and DICT_GROUP ="
                + "?";
        String[] values = new String[]{type};
        // With a dict, the defaults are limited to its DICT_NO. Without one, DICT_DEPENDENCY_NO 1
        // is used, the same as in getOrderStatusDict.
        if (dict != null) {
            sql += " AND DICT_DEPENDENCY_NO =?";
            values = new String[]{type, dict.getDICT_NO()};
        } else {
            sql += " AND DICT_DEPENDENCY_NO = 1";
        }
        // The type is always bound first; the dict's DICT_NO is added as a second value only when
        // a dict was given.
        cursor = db.rawQuery(sql, values);
        try {
            if (cursor.getCount() > 0) {
                // Only the first matching row becomes the default. On "3" the object is left
                // unset.
                if (cursor.moveToNext()) {
                    MobileDict operReport = new MobileDict();
                    operReport.setDICT_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_NO")));
                    operReport.setDICT_NAME(cursor.getString(cursor
                            .getColumnIndex("DICT_NAME")));
                    operReport.setDICT_GROUP(cursor.getString(cursor
                            .getColumnIndex("DICT_GROUP")));
                    operReport.setDICT_DEPENDENCY_NO(cursor.getString(cursor
                            .getColumnIndex("DICT_DEPENDENCY_NO")));
                    operReport.setDICT_ORDER(cursor.getString(cursor
                            .getColumnIndex("DICT_ORDER")));
                    operReport.setDICT_DEFAULT(cursor.getString(cursor
                            .getColumnIndex("DICT_DEFAULT")));
                    operReport.setDICT_STATUS(cursor.getString(cursor
                            .getColumnIndex("DICT_STATUS")));
                    operReport.setDICT_COLOR(cursor.getString(cursor
                            .getColumnIndex("DICT_COLOR")));
                    msg.setObj(operReport);
                }
                msg.setMsgId("1");
            } else {
                msg.setMsgId("3");
            }
            if (TextUtils.isEmpty(NETTYPE)) {
                msg.setMsgId("5");
            }
            msg.setMsgContent("加载默认值成功!");
        } catch (Exception e) {
            e.printStackTrace();
            return msg;
        } finally {
            cursor.close();
        }
        return msg;
    }

    /**
     * 获取医嘱状态颜色
     */
    public String getOrderStatusColor(String status) {
        // Called once per order row by getSumOrderList and getOrder. The status is matched against
        // DICT_STATUS across the whole ORDER_STATUS group, whatever its dependency.
        String color = "";
        SQLiteDatabase db = dbOpenHelper.getReadDatabase();
        Cursor cursor = null;
        // Returns "" when no row matches or the query throws. With several distinct colors, the
        // first returned row wins.
        String sql = "SELECT DISTINCT DICT_COLOR FROM MOBILE_DICT WHERE DICT_GROUP ='ORDER_STATUS' AND DICT_STATUS =?";
        String[] values = new String[]{status};
        // The query runs outside the try, so a failure here reaches the calling list method, whose
        // own catch then ends that list load.
        cursor = db.rawQuery(sql, values);
        try {
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    color = cursor.getString(cursor.getColumnIndex("DICT_COLOR"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return color;
        } finally {
            cursor.close();
        }
        return color;
    }

    /**
     * 记录手机使用时间
     */
    public void saveMobileAction(String name, User user, UserDept userDept,
                                 String type) {
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        // The same millisecond value serves as ACTION_ID and as the formatted time. Two calls in
        // the same millisecond share an ID.
        long curT = System.currentTimeMillis();
        // IP, app version, device model and MAC are looked up on every call, so each row records
        // the device state at that moment.
        String ipAddress = SysConfigActivity.getLocalIpAddress();
        System.out.println("=======ipAddress=======" + ipAddress
                + "=======ipAddress=======");
        value.put("ACTION_IP", ipAddress);
        value.put("ACTION_ID", curT);
        value.put("ACTION_NAME", name);
        // Type "1" records a start time and "0" an end time. Any other type stores neither.
        if ("1".equals(type)) {
            value.put("ACTION_START_TIME", sdf.format(curT));
        }
        if ("0".equals(type)) {
            value.put("ACTION_END_TIME", sdf.format(curT));
        }
        // With a null user or dept, those columns are left out of the row, not written as empty
        // text.
        if (user != null) {
            value.put("ACTION_USER_ID", user.getUSER_ID());
            value.put("ACTION_USRE_NAME", user.getUSER_NAME());
        }
        if (userDept != null) {
            value.put("ACTION_USER_DEPT", userDept.getUSER_DEPT_NAME());
        }
        value.put("ACTION_APP_VERSION", UpdateService.getVersionMsg(context));//手机app版本号
        value.put("ACTION_MOBILE_MODEL", Build.MODEL);//手机型号
        value.put("ACTION_MAC_ADDRESS", SysConfigActivity
                .getLocalMacAddressFromWifiInfo(context));//mac地址

        // Insert failures are ignored, so a missing row gives the caller no sign.
        try {
            // The row always carries ACTION_ID, ACTION_NAME, IP, version, model and MAC, with
            // user, dept and times added only as described above.
            db.insert("mobile_action", null, value);
        } catch (Exception e) {
        }
    }

    // 删除行为分析数据
    public JHMessage deleteActions() {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("删除行为分析失败!");
        SQLiteDatabase writeDatabase = dbOpenHelper.getWriteDatabase();
        try {
            // Removes every row in mobile_action. Success is reported only when execSQL does not
            // throw.
            writeDatabase.execSQL("delete from mobile_action");
            msg.setMsgId("1");
            msg.setMsgContent("删除行为分析成功!");
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage uploadNoteSuccess(Note note) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("上传笔记失败!");
        SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
        ContentValues value = new ContentValues();
        value.put("UPLOAD_FLAG", "2");
        try {
            // The update only moves a note from UPLOAD_FLAG "1" to "2". A note that is already
            // "2", or that has no matching NOTE_ID, updates 0 rows and the message stays at
            // failure ("0").
            int result = db.update("note", value,
                    " NOTE_ID=? and UPLOAD_FLAG = ?",
                    new String[]{note.getNOTE_ID(), "1"});
            if (result > 0) {
                msg.setMsgId("1");
                msg.setMsgContent("上传笔记成功!");
            }
        } catch (Exception e) {
        }
        return msg;
    }

    public JHMessage getWjzGroups(User user) {
        // Groups the user's critical-value messages by day, newest first, labelling today and
        // yesterday. Today is always loaded first, then one getUserWjzList call runs per other
        // distinct day.
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取医生的危急值失败!");

        List<WjzMsgGroup> digestLabelGroups = new ArrayList<WjzMsgGroup>();
        // strftime yields NULL for SHOW_DATE values SQLite cannot parse as a time, so such rows
        // never form a date group. Its 'YYYY-MM-DD' output must match the "yyyy-MM-dd" strings
        // built below for the today and yesterday checks.
        String sql = "SELECT DISTINCT strftime('%Y-%m-%d',SHOW_DATE) as dDate FROM MOBILE_WJZ WHERE USER_ID = ? ORDER BY strftime('%Y-%m-%d',SHOW_DATE) DESC";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String[] titles = {"今天", "昨天"};
        // The offset 24 * 60 * 60 * 1000 = 86,400,000 ms is one day and still fits in an int. Both
        // dates use the device's default time zone.
        String[] value = {sdf.format(System.currentTimeMillis()),
                sdf.format(System.currentTimeMillis() - (24 * 60 * 60 * 1000))};

        Cursor cursor = null;
        try {
            // The "今天" group is always the first entry, even when today has no messages.
            WjzMsgGroup group = new WjzMsgGroup();
            group.setLabelDate(titles[0]);
            // A failed lookup for today still adds the group, only without messages.
            JHMessage tempMsg = getUserWjzList(user, value[0]);
            if ("1".equals(tempMsg.getMsgId())) {
                List<WjzMsg> labels = (List<WjzMsg>) tempMsg.getObj();
                group.setMsgs(labels);
            }
            digestLabelGroups.add(group);

            SQLiteDatabase db = dbOpenHelper.getReadDatabase();
            // A null user throws here and the caller gets msgId "0" with no groups.
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID()});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WjzMsgGroup group1 = new WjzMsgGroup();
                    String date = cursor.getString(cursor.getColumnIndex("dDate"));
                    // Today's group was already added first, so its date is skipped here to avoid
                    // a duplicate group. Yesterday gets the "昨天" title, and older dates keep their
                    // raw date text as the title.
                    if (!value[0].equals(date)) {
                        if (value[1].equals(date)) {
                            group1.setLabelDate(titles[1]);
                        } else {
                            group1.setLabelDate(date);
                        }
                        tempMsg = getUserWjzList(user, date);
                        // A failed day lookup still adds the group, only without messages.
                        if ("1".equals(tempMsg.getMsgId())) {
                            List<WjzMsg> labels = (List<WjzMsg>) tempMsg.getObj();
                            group1.setMsgs(labels);
                        }
                        digestLabelGroups.add(group1);
                    }
                }
            }
            msg.setMsgId("1");
            msg.setMsgContent("获取医生的危急值成功!");
            msg.setObj(digestLabelGroups);
        } catch (Exception e) {
            return msg;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }

    /**
     * Each message also runs getPatientByID, so n messages on one day cost n extra queries.
     */
    public JHMessage getUserWjzList(User user, String date) {
        JHMessage msg = new JHMessage();
        msg.setMsgId("0");
        msg.setMsgContent("获取医生危急值列表失败!");
        List<WjzMsg> digestLabelGroups = new ArrayList<WjzMsg>();

        // Within a day the newest messages come first, and at equal times IS_VIEW sorts ascending.
        String sql = "SELECT * FROM MOBILE_WJZ WHERE USER_ID = ? AND strftime('%Y-%m-%d',SHOW_DATE)=? ORDER BY SHOW_DATE DESC ,IS_VIEW ASC";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadDatabase();
            // The date must be in yyyy-MM-dd form, as getWjzGroups supplies, because it is
            // compared with strftime output.
            cursor = db.rawQuery(sql, new String[]{user.getUSER_ID(), date});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    WjzMsg digest = new WjzMsg();
                    digest.setWJZ_NO(cursor.getString(cursor.getColumnIndex("WJZ_NO")));
                    digest.setBED_LABEL(cursor.getString(cursor.getColumnIndex("BED_LABEL")));
                    digest.setNAME(cursor.getString(cursor.getColumnIndex("NAME")));
                    digest.setINP_NO(cursor.getString(cursor.getColumnIndex("INP_NO")));
                    digest.setHOSPITAL_NO(cursor.getString(cursor.getColumnIndex("HOSPITAL_NO")));
                    digest.setPATIENT_ID(cursor.getString(cursor.getColumnIndex("PATIENT_ID")));
                    digest.setVISIT_ID(cursor.getString(cursor.getColumnIndex("VISIT_ID")));
                    digest.setUSER_ID(cursor.getString(cursor.getColumnIndex("USER_ID")));
                    digest.setPARITEMNAME(cursor.getString(cursor.getColumnIndex("PARITEMNAME")));
                    digest.setREPORT_DATE(cursor.getString(cursor.getColumnIndex("REPORT_DATE")));
                    digest.setSPECIMEN(cursor.getString(cursor.getColumnIndex("SPECIMEN")));
                    digest.setRESULT(cursor.getString(cursor.getColumnIndex("RESULT")));
                    digest.setRESULT_RANGE(cursor.getString(cursor.getColumnIndex("RESULT_RANGE")));
                    digest.setNOTE(cursor.getString(cursor.getColumnIndex("NOTE")));
                    digest.setIS_DEAL(cursor.getString(cursor.getColumnIndex("IS_DEAL")));
                    digest.setCLINICAL(cursor.getString(cursor.getColumnIndex("CLINICAL")));
                    digest.setDEAL_WITH(cursor.getString(cursor.getColumnIndex("DEAL_WITH")));
                    digest.setDEAL_USER_ID(cursor.getString(cursor.getColumnIndex("DEAL_USER_ID")));
                    digest.setDEAL_WITH_USERNAME(cursor.getString(cursor.getColumnIndex("DEAL_WITH_USERNAME")));
                    digest.setDEAL_WITH_DATETIME(cursor.getString(cursor.getColumnIndex("DEAL_WITH_DATETIME")));
                    digest.setIS_VIEW(cursor.getString(cursor.getColumnIndex("IS_VIEW")));

                    // When a patient record is found, its bed label, inpatient number and name
                    // replace the values stored with the message.
                    Patient patient = getPatientByID(digest.getUSER_ID(), digest.getPATIENT_ID(), digest.getVISIT_ID(), digest.getHOSPITAL_NO());
                    if (patient != null) {
                        digest.setBED_LABEL(patient.getBED_LABEL());
                        digest.setINP_NO(patient.getINP_NO());
                        digest.setNAME(patient.getNAME());
                    }
                    digestLabelGroups.add(digest);
                }
            }

            msg.setMsgId("1");
            msg.setMsgContent("获取医生危急值列表成功!");
            msg.setObj(digestLabelGroups);
        } catch (Exception e) {
            return msg;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return msg;
    }




	/*
	 * 根据病人流水号获取病人对像
	 */
	public Patient getPatientByID(String USER_ID, String PATIENT_ID,
			String VISIT_ID, String HOSPITAL_NO) {
		// Returns the first matching patient row or null. Unlike getPatientCards, the parent and
		// super doctor fields are not filled here.
		Patient patient = null;
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;
		String sql = "SELECT DISTINCT * FROM PATIENTS  WHERE PATIENT_ID = ? AND VISIT_ID = ? AND HOSPITAL_NO =?";

		// If any key is missing, the method returns null without querying. Callers must treat null
		// as "not found".
		if (null == PATIENT_ID || null == VISIT_ID || null == HOSPITAL_NO) {
			return patient;
		}
		try {
			cursor = sdb
					.rawQuery(sql, new String[] { PATIENT_ID, VISIT_ID,HOSPITAL_NO });
			if (null != cursor && cursor.getCount() > 0) {
				// Only the first matching row is read, even when the query matches more than one.
				if (cursor.moveToNext()) {
					patient = new Patient();
					patient.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					patient.setCLINIC_NO(cursor.getString(cursor
							.getColumnIndex("CLINIC_NO")));
					patient.setINPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("INPATIENT_ID")));
					patient.setMEDICARE_CARD_NO(cursor.getString(cursor
							.getColumnIndex("MEDICARE_CARD_NO")));
					patient.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					patient.setHOSPITAL_NO(cursor.getString(cursor
							.getColumnIndex("HOSPITAL_NO")));
					patient.setINP_NO(cursor.getString(cursor
							.getColumnIndex("INP_NO")));
					patient.setDEPT_CODE(cursor.getString(cursor
							.getColumnIndex("DEPT_CODE")));
					patient.setNAME(cursor.getString(cursor
							.getColumnIndex("NAME")));
					patient.setSEX(cursor.getString(cursor.getColumnIndex("SEX")));
					patient.setBED_LABEL(cursor.getString(cursor
							.getColumnIndex("BED_LABEL")));
					patient.setBED_NO(cursor.getString(cursor
							.getColumnIndex("BED_NO")));
					patient.setAGE(cursor.getString(cursor.getColumnIndex("AGE")));
					patient.setADMISSION_DATE_TIME(cursor.getString(cursor
							.getColumnIndex("ADMISSION_DATE_TIME")));
					patient.setOPERATING_DATE(cursor.getString(cursor
							.getColumnIndex("OPERATING_DATE")));
					patient.setDIAGNOSIS_DESC(cursor.getString(cursor
							.getColumnIndex("DIAGNOSIS_DESC")));
					patient.setPATIENT_CONDITION(cursor.getString(cursor
							.getColumnIndex("PATIENT_CONDITION")));
					patient.setREQUEST_DOCTOR_ID(cursor.getString(cursor
							.getColumnIndex("REQUEST_DOCTOR_ID")));
					patient.setREQUEST_DOCTOR(cursor.getString(cursor
							.getColumnIndex("REQUEST_DOCTOR")));
					patient.setID_NO(cursor.getString(cursor
							.getColumnIndex("ID_NO")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return patient;
	}

	/* 
	 * 更新危急值处理状态
	 */
	public JHMessage updateWjzState(WjzMsg msg) {
		// The result starts as failure ("0"). It switches to "1" and carries msg only when the
		// provider reports at least one updated row.
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("更新危急值状态失败!");
		// The critical-value number is appended as the last path segment. No values or selection
		// are passed, so the provider alone decides what the update changes.
		Uri uri = Uri
				.parse("content://com.landatro.mobilecwr.wjzprovider/view/"
						+ msg.getWJZ_NO());

		ContentResolver contentResolver = context.getContentResolver();
		// The provider's own count decides the result; there is no catch here, so an exception
		// from the provider reaches the caller.
		int count = contentResolver.update(uri, null, null, null);
		if (count > 0) {
			jhm.setMsgId("1");
			jhm.setMsgContent("更新危急值状态成功!");
			jhm.setObj(msg);
		}
		return jhm;
	}

	/**
	 * 查询病人病理
	 */
	public JHMessage getPatientPathology(User user, Patient patient) {
		// Matches on INP_NO as well as patient and visit, so a patient without an INP_NO value
		// finds nothing.
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载病理失败!");
		List<Pathology> patientPathology = new ArrayList<Pathology>();
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM mobile_pathology WHERE PATIENT_ID=? AND VISIT_ID=? AND INP_NO=?";
		Cursor cursor = null;
		try {
			// The query runs inside the try, so a failure returns "0" with the empty list instead
			// of throwing.
			cursor = sdb.rawQuery(sql, new String[] { patient.getPATIENT_ID(),
					patient.getVISIT_ID(), patient.getINP_NO() });
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Pathology pathology = new Pathology();
					pathology.setREPORT_TYPE(cursor.getString(cursor.getColumnIndex("REPORT_TYPE")));
					pathology.setREPORT_NO(cursor.getString(cursor.getColumnIndex("REPORT_NO")));
					pathology.setREPORT_RESULT(cursor.getString(cursor.getColumnIndex("REPORT_RESULT")));
					pathology.setREPORT_APPLY_DEPT(cursor.getString(cursor.getColumnIndex("REPORT_APPLY_DEPT")));
					pathology.setAUDIT_STATE(cursor.getString(cursor.getColumnIndex("AUDIT_STATE")));

					// This stays empty when the conversion throws. Input and output use the same
					// pattern, so a converted value keeps the form "yyyy-MM-dd HH:mm:ss.SSS".
					String reportTime = "";
					try {
						reportTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("REPORT_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					String checkTime = "";
					try {
						checkTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("CHECK_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}

					pathology.setCHECK_TIME(checkTime);
					pathology.setREPORT_TIME(reportTime);

					patientPathology.add(pathology);
				}
				jhm.setMsgId("1");
			} else {
				// "3" marks an empty result. Callers get the success text and an empty list, which
				// sets it apart from "0" (failure) and "1" (rows found).
				jhm.setMsgId("3");//查询结果为空
			}
			jhm.setMsgContent("加载病理成功!");
			jhm.setObj(patientPathology);
		} catch (Exception e) {
			// On an exception msgId stays "0" with the failure text, but the rows read before the
			// failure are still attached.
			jhm.setObj(patientPathology);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

	/**
	 * 查询心电诊断结果
	 */
	public JHMessage getEcgDiagnosisList(User user, Patient patient) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载心电结果失败!");
		List<EcgDiagnosis> ecgDiagnosis = new ArrayList<EcgDiagnosis>();
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;
		try {
			// A null column list returns every column; with no ORDER BY the rows come back in no
			// defined order.
			cursor = sdb.query("mobile_ecg", 
					null, 
					"PATIENT_ID=? AND VISIT_ID=? AND INP_NO=?",
					new String [] { patient.getPATIENT_ID(), patient.getVISIT_ID(), patient.getINP_NO() }, 
					null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					EcgDiagnosis ecg = new EcgDiagnosis();
					ecg.setReservationNo(cursor.getString(cursor.getColumnIndex("RESERVATIONNO")));
					ecg.setTEST_TYPE_NAME(cursor.getString(cursor.getColumnIndex("TEST_TYPE_NAME")));
					ecg.setAUDIT_DOCTOR(cursor.getString(cursor.getColumnIndex("AUDIT_DOCTOR")));
					ecg.setDIAG_EX(cursor.getString(cursor.getColumnIndex("DIAG_EX")));
					ecg.setECG_TYPE(cursor.getString(cursor.getColumnIndex("ECG_TYPE")));
					
					// As with pathology times, this stays an empty string when the conversion
					// throws.
					String applyTime = "";
					try { //格式化时间
						applyTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("APPLY_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					String auditTime = "";
					try {
						auditTime = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("AUDIT_TIME")),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"));
					} catch (Exception e) {
					}
					
					ecg.setAPPLY_TIME(applyTime);//申请时间
					ecg.setAUDIT_TIME(auditTime);//审核时间
					
					ecgDiagnosis.add(ecg);
				}
				jhm.setMsgId("1");
			} else {
				jhm.setMsgId("3");//查询结果为空
			}
			jhm.setMsgContent("加载心电结果成功!");
			jhm.setObj(ecgDiagnosis);
		} catch (Exception e) {
			// The rows gathered before the exception are still returned, while msgId stays "0".
			jhm.setObj(ecgDiagnosis);
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

	/**
	 * 更新笔记
	 */
	public JHMessage updateNote(User user, Patient patient, Note note) {
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("更新笔记失败!");
		// Only NOTE_CONTENT and UPLOAD_FLAG are written; other note columns keep their stored
		// values.
		SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
		ContentValues values = new ContentValues();
		values.put("NOTE_CONTENT", note.getNOTE_CONTENT());
		values.put("UPLOAD_FLAG", note.getUPLOAD_FLAG());
		try {
			// The key is NOTE_ID alone, without patient or visit.
			int result = db.update("note", values, "NOTE_ID=?", new String [] {note.getNOTE_ID()});
			// Success requires at least one row whose NOTE_ID matched; zero rows updated keeps the
			// failure message.
			if (-1 != result && 0 != result) {
				jhm.setMsgId("1");
				jhm.setMsgContent("更新笔记成功!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jhm;
	}

	/**
	 * 获取单个笔记内容
	 */
	public JHMessage getSignleNote(User user, Patient patient, Note note) {
		// Fills only NOTE_CONTENT on the caller's note; patient and visit must also match for a
		// row to be read.
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("获取笔记失败!");
		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		String sql = "SELECT NOTE_CONTENT FROM NOTE where PATIENT_ID=? and VISIT_ID=? and NOTE_ID=?";
		Cursor cursor = sdb.rawQuery(sql, new String[]{patient.getPATIENT_ID(), patient.getVISIT_ID(),
				note.getNOTE_ID()});
		try {
			// The passed note is filled in place. If no row matches, it keeps its old content, yet
			// the result still reports success.
			if (cursor.moveToNext()) {
				note.setNOTE_CONTENT(cursor.getString(cursor
						.getColumnIndex("NOTE_CONTENT")));
			}
			jhm.setMsgId("1");
			jhm.setMsgContent("获取笔记成功!");
			jhm.setObj(note);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return jhm;
	}

	/* 
	 * 加载关注的患者
	 */
	@Override
	public JHMessage getCollectionPatientList(User user) {
		// Resolves each favorite of the user into a Patient card, taking data from current
		// patients, discharged patients or the favorite row itself, in that order.
		JHMessage jhm = new JHMessage();
		jhm.setMsgId("0");
		jhm.setMsgContent("加载病人卡片视图失败!");
		List<Patient> favoritesPatients = new ArrayList<Patient>();
		List<Favorites> favoritesList = new ArrayList<Favorites>();

		SQLiteDatabase sdb = dbOpenHelper.getReadDatabase();
		Cursor cursor = null;

		// Phase one reads every favorite of this user into memory before any patient lookup
		// starts.
		String whereSql = "SELECT * FROM collected_patients WHERE USER_ID=?";
		try {
			// The first query reads every favorite before any patient lookup starts, so
			// favoritesList is complete before the loop below runs.
			cursor = sdb.rawQuery(whereSql, new String[] { user.getUSER_ID() });
			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					Favorites favorites = new Favorites();
					favorites.setPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("PATIENT_ID")));
					favorites.setVISIT_ID(cursor.getString(cursor
							.getColumnIndex("VISIT_ID")));
					favorites.setHOSPITAL_NO(cursor.getString(cursor
							.getColumnIndex("HOSPITAL_NO")));
					favorites.setFAVORITES_TIME(cursor.getString(cursor
							.getColumnIndex("FAVORITES_TIME")));
					favorites.setAGE(cursor.getString(cursor
							.getColumnIndex("AGE")));
					favorites.setBED_NO(cursor.getString(cursor
							.getColumnIndex("BED_NO")));
					favorites.setCLINIC_NO(cursor.getString(cursor
							.getColumnIndex("CLINIC_NO")));
					favorites.setDISCHARGE_TIME(cursor.getString(cursor
							.getColumnIndex("DISCHARGE_TIME")));
					favorites.setFAVORITES_FLAG(cursor.getString(cursor
							.getColumnIndex("FAVORITES_FLAG")));
					favorites.setFAVORITES_ID(cursor.getString(cursor
							.getColumnIndex("FAVORITES_ID")));
					favorites.setID_NO(cursor.getString(cursor
							.getColumnIndex("ID_NO")));
					favorites.setINP_NO(cursor.getString(cursor
							.getColumnIndex("INP_NO")));
					favorites.setNAME(cursor.getString(cursor
							.getColumnIndex("NAME")));
					favorites.setSEX(cursor.getString(cursor
							.getColumnIndex("SEX")));
					favorites.setUN_FAVORITES_TIME(cursor.getString(cursor
							.getColumnIndex("UN_FAVORITES_TIME")));
					favorites.setUSER_ID(cursor.getString(cursor
							.getColumnIndex("USER_ID")));
					favorites.setADMISSION_TIME(cursor.getString(cursor
							.getColumnIndex("ADMISSION_TIME")));
					favorites.setINPATIENT_ID(cursor.getString(cursor
							.getColumnIndex("INPATIENT_ID")));

					favoritesList.add(favorites);
				}
			}
			// Every favorite costs one lookup in PATIENTS and, if that finds nothing, one more in
			// out_hospital_patients.
			String sql = "SELECT * FROM PATIENTS WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
			// Each favorite is resolved in order: current patients in PATIENTS, then
			// out_hospital_patients, then the favorite row itself. A patient present in both
			// tables is therefore taken from PATIENTS.
			for (Favorites favorites : favoritesList) {
				// This is always true inside the loop. With no favorites the loop body never runs,
				// so the result keeps msgId "0" with no object set.
				if (favoritesList.size() > 0) {
					Patient p = new Patient();

					cursor = sdb.rawQuery(
							sql,
							new String[] { favorites.getPATIENT_ID(),
									favorites.getVISIT_ID(),
									favorites.getHOSPITAL_NO() });
					if (null != cursor && cursor.getCount() > 0) {
						if (cursor.moveToNext()) {
							if (favorites != null) {
								p.setFAVORITES_TIME(favorites
										.getFAVORITES_TIME());
								// setPatient copies the cursor's current row, so it must come
								// after moveToNext has placed the cursor on that row.
								setPatient(favoritesPatients, cursor,
										favorites, p);
							}
						}
					} else {
						String outsql = "SELECT * FROM out_hospital_patients WHERE PATIENT_ID=? AND VISIT_ID=? AND HOSPITAL_NO=?";
						cursor = sdb.rawQuery(outsql, new String[] {
								favorites.getPATIENT_ID(),
								favorites.getVISIT_ID(),
								favorites.getHOSPITAL_NO() });
						if (null != cursor && cursor.getCount() > 0) {
							if (cursor.moveToNext()) {
								p.setFAVORITES_TIME(favorites
										.getFAVORITES_TIME());
								// Only this branch sets the out-of-hospital flag and discharge
								// time on p, and it does so before setPatient is called.
								p.setOUT_HOSPITAL_FLAG(cursor.getString(cursor
										.getColumnIndex("OUT_HOSPITAL_FLAG")));
								p.setDISCHARGE_DATE_TIME(cursor.getString(cursor
										.getColumnIndex("DISCHARGE_DATE_TIME")));
								setPatient(favoritesPatients, cursor,
										favorites, p);
							}
						} else {
							// 没有病人信息，用收藏记录中的数据构建病人。
							p.setPATIENT_ID(favorites.getPATIENT_ID());
							p.setCLINIC_NO(favorites.getCLINIC_NO());
							p.setINPATIENT_ID(favorites.getINPATIENT_ID());
							p.setVISIT_ID(favorites.getVISIT_ID());
							p.setHOSPITAL_NO(favorites.getHOSPITAL_NO());
							p.setINP_NO(favorites.getINP_NO());
							p.setNAME(favorites.getNAME());
							p.setSEX(favorites.getSEX());
							// The favorite row has no bed label, so its bed number fills both
							// BED_LABEL and BED_NO.
							p.setBED_LABEL(favorites.getBED_NO());
							p.setBED_NO(favorites.getBED_NO());
							p.setAGE(favorites.getAGE());
							p.setADMISSION_DATE_TIME(favorites
									.getADMISSION_TIME());
							p.setID_NO(favorites.getID_NO());
							p.setFAVORITES_TIME(favorites.getFAVORITES_TIME());
							p.setDISCHARGE_DATE_TIME(favorites
									.getDISCHARGE_TIME());

							favoritesPatients.add(p);
						}
					}
					// These are set again on every iteration with the same list object, so the
					// final values cover every favorite resolved so far.
					jhm.setMsgId("1");
					jhm.setMsgContent("加载病人卡片视图成功!");
					jhm.setObj(favoritesPatients);
				} else {
					jhm.setMsgId("3");
					jhm.setMsgContent("加载病人卡片失败!");
					jhm.setObj(favoritesPatients);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null){
				cursor.close();
			}
		}
		return jhm;
	}

	// 每页刷新的个数
	

	/**
	 * Copies the cursor's current row into pat and appends it; the caller must already have moved
	 * the cursor onto a row.
	 */
	private void setPatient(List<Patient> favoritesPatientsList,
			Cursor myCollections, Favorites fav, Patient pat) {
		pat.setPATIENT_ID(myCollections.getString(myCollections
				.getColumnIndex("PATIENT_ID")));
		pat.setCLINIC_NO(myCollections.getString(myCollections
				.getColumnIndex("CLINIC_NO")));
		pat.setINPATIENT_ID(myCollections.getString(myCollections
				.getColumnIndex("INPATIENT_ID")));
		pat.setMEDICARE_CARD_NO(myCollections.getString(myCollections
				.getColumnIndex("MEDICARE_CARD_NO")));
		pat.setVISIT_ID(myCollections.getString(myCollections
				.getColumnIndex("VISIT_ID")));
		pat.setHOSPITAL_NO(myCollections.getString(myCollections
				.getColumnIndex("HOSPITAL_NO")));
		pat.setINP_NO(myCollections.getString(myCollections
				.getColumnIndex("INP_NO")));
		pat.setDEPT_CODE(myCollections.getString(myCollections
				.getColumnIndex("DEPT_CODE")));
		pat.setNAME(myCollections.getString(myCollections
				.getColumnIndex("NAME")));
		pat.setSEX(myCollections.getString(myCollections
				.getColumnIndex("SEX")));
		pat.setBED_LABEL(myCollections.getString(myCollections
				.getColumnIndex("BED_LABEL")));
		pat.setBED_NO(myCollections.getString(myCollections
				.getColumnIndex("BED_NO")));
		pat.setAGE(myCollections.getString(myCollections
				.getColumnIndex("AGE")));
		pat.setADMISSION_DATE_TIME(myCollections.getString(myCollections
				.getColumnIndex("ADMISSION_DATE_TIME")));
		pat.setOPERATING_DATE(myCollections.getString(myCollections
				.getColumnIndex("OPERATING_DATE")));
		pat.setDIAGNOSIS_DESC(myCollections.getString(myCollections
				.getColumnIndex("DIAGNOSIS_DESC")));
		pat.setPATIENT_CONDITION(myCollections.getString(myCollections
				.getColumnIndex("PATIENT_CONDITION")));
		pat.setREQUEST_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("REQUEST_DOCTOR_ID")));
		pat.setPARENT_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("PARENT_DOCTOR_ID")));
		pat.setSUPER_DOCTOR_ID(myCollections.getString(myCollections
				.getColumnIndex("SUPER_DOCTOR_ID")));
		pat.setREQUEST_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("REQUEST_DOCTOR")));
		pat.setSUPER_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("SUPER_DOCTOR")));
		pat.setPARENT_DOCTOR(myCollections.getString(myCollections
				.getColumnIndex("PARENT_DOCTOR")));
		pat.setID_NO(myCollections.getString(myCollections
				.getColumnIndex("ID_NO")));
		if (fav != null) {
			if (CommonUtils.isStringEmpty(fav.getFAVORITES_TIME())) {
				pat.setFAVORITES_TIME(fav.getFAVORITES_TIME());
			}
		}
		// The patient is appended to the caller's list here, so callers must not add it again.
		favoritesPatientsList.add(pat);
	}

	/**
	 * Loads out_hospital_patients rows for the user's department in the order chosen by mapType.
	 * msgId "1" carries the list in obj, "3" means no rows, "0" means no department or an error.
	 */
	public JHMessage getOutPatientList(User user, final UserDept userResourece,
			int curPage, String mapType) {
		// Lists the discharged patients of the user's department, sorted by the mapType filter, as
		// Patient cards.
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("加载病人卡片视图失败!");
		List<Patient> cardPatientsList = new ArrayList<Patient>();
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		int pageSize;

		if (curPage != 0) {
			int yushu = curPage % PAGE_NUM;
			if (yushu == 0) {
				pageSize = Math.round(curPage / PAGE_NUM);
			} else {
				pageSize = Math.round(curPage / PAGE_NUM) + 1;
			}
		}
		// Returning before the query means no cursor is opened for a missing department.
		if (userResourece == null) {
			return message;
		}

		// DISTINCT only removes rows identical in every column; two rows differing in any field
		// both appear.
		String sql = "SELECT DISTINCT * FROM out_hospital_patients WHERE DEPT_CODE=? ";
		if ("病情".equals(mapType)) {
			// Length sorts first, then the value descending within each length, so "3","1","12"
			// come out as "3","1","12": shorter levels always precede longer ones.
			sql += "ORDER BY LENGTH(PATIENT_CONDITION_LEVEL),PATIENT_CONDITION_LEVEL DESC";
		} else if ("入院日期".equals(mapType)) {
			// DATE() drops the time, so admissions on the same day have no defined order among
			// themselves; values SQLite cannot parse become NULL and sort last under DESC.
			sql += "ORDER BY DATE(ADMISSION_DATE_TIME) DESC";
		} else {
			// Sorting by length before text gives numeric-looking order for digit-only bed
			// numbers, e.g. "2" before "10", without casting the column.
			sql += "ORDER BY LENGTH(BED_NO),BED_NO";
		}
		// The dept code is bound once, against DEPT_CODE only; unlike getPatientCards, WARD_CODE
		// is not checked.
		final Cursor myCollections = db.rawQuery(sql,
				new String[] { userResourece.getUSER_DEPT_CODE() });
		try {
			// An empty result keeps the failure text but msgId "3", so callers can tell "none
			// found" from an error.
			if (myCollections == null || myCollections.getCount() <= 0) {
				message.setMsgId("3");
				return message;
			}
			// Each row also carries OUT_HOSPITAL_FLAG and DISCHARGE_DATE_TIME, which the
			// current-patient cards do not set.
			while (myCollections.moveToNext()) {
				Patient favoritesPatients = new Patient();
				favoritesPatients.setPATIENT_ID(myCollections
						.getString(myCollections.getColumnIndex("PATIENT_ID")));
				favoritesPatients.setCLINIC_NO(myCollections
						.getString(myCollections.getColumnIndex("CLINIC_NO")));
				favoritesPatients
						.setINPATIENT_ID(myCollections.getString(myCollections
								.getColumnIndex("INPATIENT_ID")));
				favoritesPatients
						.setMEDICARE_CARD_NO(myCollections.getString(myCollections
								.getColumnIndex("MEDICARE_CARD_NO")));
				favoritesPatients.setVISIT_ID(myCollections.getString(myCollections
						.getColumnIndex("VISIT_ID")));
				favoritesPatients
						.setHOSPITAL_NO(myCollections.getString(myCollections
								.getColumnIndex("HOSPITAL_NO")));
				favoritesPatients.setINP_NO(myCollections.getString(myCollections
						.getColumnIndex("INP_NO")));
				favoritesPatients.setDEPT_CODE(myCollections.getString(myCollections
						.getColumnIndex("DEPT_CODE")));
				favoritesPatients.setNAME(myCollections.getString(myCollections
						.getColumnIndex("NAME")));
				favoritesPatients.setSEX(myCollections.getString(myCollections
						.getColumnIndex("SEX")));
				favoritesPatients.setBED_LABEL(myCollections.getString(myCollections
						.getColumnIndex("BED_LABEL")));
				favoritesPatients.setBED_NO(myCollections.getString(myCollections
						.getColumnIndex("BED_NO")));
				favoritesPatients.setAGE(myCollections.getString(myCollections
						.getColumnIndex("AGE")));
				favoritesPatients
						.setADMISSION_DATE_TIME(myCollections.getString(myCollections
								.getColumnIndex("ADMISSION_DATE_TIME")));
				favoritesPatients
						.setOPERATING_DATE(myCollections.getString(myCollections
								.getColumnIndex("OPERATING_DATE")));
				favoritesPatients
						.setDIAGNOSIS_DESC(myCollections.getString(myCollections
								.getColumnIndex("DIAGNOSIS_DESC")));
				favoritesPatients
						.setPATIENT_CONDITION(myCollections.getString(myCollections
								.getColumnIndex("PATIENT_CONDITION")));
				favoritesPatients
						.setREQUEST_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("REQUEST_DOCTOR_ID")));
				favoritesPatients
						.setPARENT_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("PARENT_DOCTOR_ID")));
				favoritesPatients
						.setSUPER_DOCTOR_ID(myCollections.getString(myCollections
								.getColumnIndex("SUPER_DOCTOR_ID")));
				favoritesPatients
						.setREQUEST_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("REQUEST_DOCTOR")));

				favoritesPatients.setID_NO(myCollections.getString(myCollections
						.getColumnIndex("ID_NO")));
				favoritesPatients
						.setOUT_HOSPITAL_FLAG(myCollections.getString(myCollections
								.getColumnIndex("OUT_HOSPITAL_FLAG")));
				favoritesPatients
						.setDISCHARGE_DATE_TIME(myCollections.getString(myCollections
								.getColumnIndex("DISCHARGE_DATE_TIME")));
				favoritesPatients
						.setSUPER_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("SUPER_DOCTOR")));
				favoritesPatients
						.setPARENT_DOCTOR(myCollections.getString(myCollections
								.getColumnIndex("PARENT_DOCTOR")));
				cardPatientsList.add(favoritesPatients);
			}
			message.setMsgId("1");
			message.setMsgContent("加载病人卡片视图成功!");
			message.setObj(cardPatientsList);
			return message;
		} catch (Exception e) {
			return message;
		} finally {
			// Runs on every return path above, including the early "3" return.
			myCollections.close();
		}
	}

	/**
	 * Matches on patient and user only, so a favorite from any visit counts. Errors are only
	 * logged and leave msgId at "0".
	 */
	@Override
	public JHMessage isPatientHasCollect(Patient pat, User user) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("收藏检测失败!");
		Cursor myCollections = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			String sql = "select * from collected_patients where PATIENT_ID=? and USER_ID=?";
			// PATIENT_ID and USER_ID are bound; any row, for any visit, makes the patient count as
			// collected.
			myCollections = db.rawQuery(sql,
					new String[] { pat.getPATIENT_ID(), user.getUSER_ID() });
			if (myCollections != null && myCollections.getCount() > 0) {
				message.setMsgId("1");
			} else {
				message.setMsgId("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myCollections.close();
		}
		return message;
	}

	/**
	 * Adds a favorite for a patient and user. An existing entry for the same PATIENT_ID and
	 * USER_ID is reported as success without inserting, so repeated calls do not create
	 * duplicates.
	 */
	public JHMessage addCollectPatient(Favorites fav) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("添加收藏失败!");
		String sql = "SELECT * FROM collected_patients WHERE PATIENT_ID=? AND USER_ID=?";
		try {
			SQLiteDatabase db = dbOpenHelper.getWriteDatabase();
			Cursor myCollections = db.rawQuery(sql, new String[] {
					fav.getPATIENT_ID(), fav.getUSER_ID() });
			if (myCollections != null && 
					myCollections.getCount() > 0) {
				// The loop body returns on its first pass, so at most one row is ever looked at.
				while (myCollections.moveToNext()) {
					message.setMsgContent("已添加收藏");
					message.setMsgId("1");
					if(null!=myCollections){
						myCollections.close();
					}
					return message;
				}

			}
			ContentValues values = new ContentValues();
			// FAVORITES_ID and the times are stored as the caller set them; getUncollectedPatient
			// and getCollectionPatientList read them back.
			values.put("FAVORITES_ID", fav.getFAVORITES_ID());
			// New favorites are always stored with flag "1", whatever the caller set on fav.
			values.put("FAVORITES_FLAG", "1");
			values.put("FAVORITES_TIME", fav.getFAVORITES_TIME());
			values.put("UN_FAVORITES_TIME", fav.getUN_FAVORITES_TIME());
			values.put("USER_ID", fav.getUSER_ID());
			values.put("PATIENT_ID", fav.getPATIENT_ID());
			values.put("VISIT_ID", fav.getVISIT_ID());
			values.put("AGE", fav.getAGE());
			values.put("NAME", fav.getNAME());
			values.put("SEX", fav.getSEX());
			values.put("DISCHARGE_TIME", fav.getDISCHARGE_TIME());
			values.put("ADMISSION_TIME", fav.getADMISSION_TIME());
			values.put("INPATIENT_ID ", fav.getINPATIENT_ID());
			values.put("CLINIC_NO ", fav.getCLINIC_NO());
			values.put("ID_NO", fav.getID_NO());
			values.put("INP_NO", fav.getINP_NO());
			values.put("HOSPITAL_NO", fav.getHOSPITAL_NO());
			values.put("BED_NO", fav.getBED_NO());
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, so this check is
			// the only failure signal for the insert.
			long rowId = db.insert("collected_patients", null, values);
			if (rowId != -1) {
				message.setMsgContent("添加收藏成功");
				message.setMsgId("1");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return message;
	}

	/**
	 * Looks up the favorite for one patient visit and user, reading only the first matching row.
	 * With no match the result is still success, carrying a Favorites whose fields were never set.
	 */
	public JHMessage getUncollectedPatient(Patient pat, User user) {
		JHMessage message = new JHMessage();
		Favorites fav = new Favorites();
		message.setMsgId("0");
		message.setMsgContent("获取收藏病人失败!");
		Cursor myCollections = null;
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			String sql = "select * from collected_patients where PATIENT_ID=? and VISIT_ID=? and USER_ID=?";
			myCollections = db.rawQuery(sql, new String[] {
					pat.getPATIENT_ID(), pat.getVISIT_ID(), user.getUSER_ID() });
			if (myCollections != null && myCollections.getCount() > 0) {
				// The first row is read with moveToFirst, so only one favorite is returned even
				// when several visits match.
				if (myCollections.moveToFirst()) {
					fav.setADMISSION_TIME(myCollections.getString(myCollections
							.getColumnIndex("ADMISSION_TIME")));
					fav.setAGE(myCollections.getString(myCollections
							.getColumnIndex("AGE")));
					fav.setCLINIC_NO(myCollections.getString(myCollections
							.getColumnIndex("CLINIC_NO")));
					fav.setDISCHARGE_TIME(myCollections.getString(myCollections
							.getColumnIndex("DISCHARGE_TIME")));
					fav.setHOSPITAL_NO(myCollections.getString(myCollections
							.getColumnIndex("HOSPITAL_NO")));
					fav.setID_NO(myCollections.getString(myCollections
							.getColumnIndex("ID_NO")));
					fav.setINP_NO(myCollections.getString(myCollections
							.getColumnIndex("INP_NO")));
					fav.setINPATIENT_ID(myCollections.getString(myCollections
							.getColumnIndex("INPATIENT_ID")));
					fav.setNAME(myCollections.getString(myCollections
							.getColumnIndex("NAME")));
					fav.setPATIENT_ID(myCollections.getString(myCollections
							.getColumnIndex("PATIENT_ID")));
					fav.setSEX(myCollections.getString(myCollections
							.getColumnIndex("SEX")));
					fav.setUSER_ID(myCollections.getString(myCollections
							.getColumnIndex("USER_ID")));
					fav.setVISIT_ID(myCollections.getString(myCollections
							.getColumnIndex("VISIT_ID")));
					fav.setFAVORITES_FLAG(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_FLAG")));
					fav.setFAVORITES_ID(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_ID")));
					fav.setFAVORITES_TIME(myCollections.getString(myCollections
							.getColumnIndex("FAVORITES_TIME")));
					fav.setUN_FAVORITES_TIME(myCollections
							.getString(myCollections
									.getColumnIndex("UN_FAVORITES_TIME")));
				}
			}
			message.setMsgContent("获取收藏病人成功");
			message.setMsgId("1");
			message.setObj(fav);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			myCollections.close();
		}
		return message;
	}

	/**
	 * Removes every favorite for the patient and user across all visits. Deleting when nothing
	 * matches removes no rows and reports failure.
	 */
	public JHMessage deleteCollectPatient(Patient pat, User user) {
		JHMessage message = new JHMessage();
		message.setMsgId("0");
		message.setMsgContent("删除收藏失败!");
		try {
			SQLiteDatabase db = dbOpenHelper.getReadDatabase();
			// The delete is by PATIENT_ID and USER_ID, matching the key isPatientHasCollect and
			// addCollectPatient use.
			int row = db.delete("collected_patients", "PATIENT_ID=? AND USER_ID=?",
					new String[] { pat.getPATIENT_ID(), user.getUSER_ID() });
			if (row > 0) {
				message.setMsgContent("删除收藏成功");
				message.setMsgId("1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}

	/**
	 * Reads SYNC_HOSPITAL_MD5 from the first user_dept row only. No rows or an error yields the
	 * empty string.
	 */
	public String getSyncHospitalsMD5() {
		String md5 = "";
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "SELECT SYNC_HOSPITAL_MD5 FROM user_dept";
		Cursor cur = null;
		try {
			// There is no WHERE or ORDER BY, so the value comes from whichever user_dept row
			// SQLite returns first.
			cur = db.rawQuery(sql, null);
			if (cur.moveToNext()) {
				md5 = cur.getString(cur.getColumnIndex("SYNC_HOSPITAL_MD5"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return md5;
	}
	public List<Hospitals> newHospitallist() {
		SQLiteDatabase db = dbOpenHelper.getReadDatabase();
		String sql = "select * from hosnewpitals";
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql,null);
			if(cursor == null){
				return null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return null;
	}

}
