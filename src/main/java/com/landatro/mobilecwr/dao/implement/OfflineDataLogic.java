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

public class OfflineDataLogic implements IDataLogic{
	private int PAGE_NUM = 10;
	private DBOpenHelper dbOpenHelper;
	private Context context;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/**
	 * 构造方法，初始化连接数据库帮组类
	 */
	public OfflineDataLogic(Context context){
		this.context = context;
		this.dbOpenHelper = DBOpenHelper.getInstance(context);
	}

	public void updateCurrentUser(User user) {
		SQLiteDatabase database = dbOpenHelper.getWriteDatabase();
		String sql = "update users set USER_HEAD=? where USER_ID=?";
		database.execSQL(sql,new String[] {user.getUSER_HEAD(),user.getUSER_ID()});
	}

	public int getDBVersion() {
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		int version = database.getVersion();
		return version;
	}

	public void updateUserPwd(User user) {
		SQLiteDatabase database = dbOpenHelper.getWriteDatabase();// 以MD5形式更新用户密码
		String sql = "update users set USER_PWD=? where USER_LOGIN_NAME=?";
		database.execSQL(sql,new String[] {MD5.getMD5(user.getUSER_PWD()),user.getUSER_LOGIN_NAME()});
	}

	@Override
	public JHMessage onLogin(User obj) {
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("用户登录失败!");
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS WHERE USER_LOGIN_NAME =?";
		Cursor cursor = database.rawQuery(sql,new String[] {obj.getUSER_LOGIN_NAME()});
		try {
			if(cursor.getCount() > 0 && cursor.moveToNext()){
				String USER_PWD = cursor.getString(cursor.getColumnIndex("USER_PWD"));
				if(USER_PWD.length()<16){// 简单判断密码是用了md5加密还是没有加密
					if(!obj.getUSER_PWD().equals(USER_PWD)){
						jhmsg.setMsgContent("用户密码错误");
						jhmsg = isLoginOnLine(obj);
						return jhmsg;
					}else{
						updateUserPwd(obj);
					}
				}else{
					if(!USER_PWD.equals(MD5.getMD5(obj.getUSER_PWD()))){
						jhmsg.setMsgContent("用户密码错误");
						jhmsg = isLoginOnLine(obj);
						return jhmsg;
					}
				}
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
		if(!"1".equals(jhmsg.getMsgId())){
			jhmsg = isLoginOnLine(obj);
		}
		return jhmsg;
	}

	/**
	 * 访问网络登陆
	 */
	public JHMessage isLoginOnLine(User user){
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("用户登录失败!");
		try {
			jhmsg = new OnLineDataLogic(context).onLogin(user);
		} catch (Exception e) {
			//执行下一次动作
		}
		return jhmsg;
	}
	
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
			long res = database.insert("USERS", null, value);
			if(res != -1){
				result = true;
			}
		} catch (Exception e) {
			//执行下一次动作
		}
		return result;
	}

	public void onLoginCache(User user) {
		boolean result = findUser(user);
		if(result){//如果有该用户则同步
			updateUser(user);
		}else{//无该用户则缓存
			saveUser(user);
		}
	}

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
		JHMessage jhmsg = new JHMessage();
		jhmsg.setMsgId("0");
		jhmsg.setMsgContent("图形锁登录失败!");
		SQLiteDatabase database = dbOpenHelper.getReadDatabase();
		String sql = "SELECT * FROM USERS WHERE USER_ID =? AND USER_PATTERN_LOCK=?";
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
					SimpleDateFormat oldSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
					SimpleDateFormat newSdf = new SimpleDateFormat("MM-dd HH:mm");
					dept.setIS_DEATH_DEPT(false);
					if("DEATH_10001".equals(dept.getUSER_DEPT_CODE())){
						dept.setIS_DEATH_DEPT(true);
					}
					String date = "";
					try {
						date = DateTimeTools.convertStrToSpecifiedDateTime(cursor.getString(cursor.getColumnIndex("SYNC_DATE")),oldSdf,newSdf);
					} catch (Exception e) {
						//执行下一次动作
					}
					dept.setSYNC_MD5(cursor.getString(cursor.getColumnIndex("SYNC_MD5")));
					dept.setSYNC_TIME(date);
					depts.add(dept);
				}
			}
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

}
