/*
 * Builds and opens the app's single SQLite database file, which sits in a folder on external
 * storage when the card is present and in the app's internal databases folder otherwise.
 * getInstance creates one shared helper, and its file path is fixed when it is constructed.
 * getReadDatabase and getWriteDatabase both go through getDatabase, which retries a failing open
 * every 10 ms until a 5000 ms budget of sleeps is used up and then returns null. The first open of
 * a new file runs onCreate, which builds the full current schema in one transaction. Opening an
 * older file runs onUpgrade, which falls through a chain of version cases to reach VERSION, so
 * onCreate and the chain must end with the same tables and columns; hasColumn guards the steps
 * that may meet a column already present.
 */
package com.landatro.mobilecwr.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.landatro.mobilecwr.service.SharedParametersService;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A SQLiteOpenHelper meant to be used through getInstance. getDatabase opens connections on the
 * static helper rather than on this, and onCreate reads the context field, which only getInstance
 * sets.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Folder name that getSysPath appends to the external storage root; the database file and any
	 * other files placed there share this folder.
	 */
	public static final String APP_PATH = "MobileCWR";
	/**
	 * File name that getDbPath appends to whichever folder getSysPath picked.
	 */
	private static final String DB_NAME = "mobilecwr.db";

	private String pwd = "MOCIRE_V3.0";
	/**
	 * Context handed to SharedParametersService in onCreate. Only getInstance assigns it; the
	 * constructors leave it null.
	 */
	private Context context;

	private AtomicInteger dbOpenCount = new AtomicInteger();

	/**
	 * The one shared instance. getInstance creates it lazily, and getDatabase uses it for every
	 * open, whichever instance the call is made on.
	 */
	private static DBOpenHelper helper = null;
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes the next open of an existing
	 * file run onUpgrade with the stored number as oldVersion. Any schema change therefore needs
	 * three matching edits: the table in onCreate, a new case at the end of the onUpgrade chain,
	 * and a higher number here.
	 */
	private static final int VERSION = 129;// 数据库版本
	private static final String TAG = "";

	// 外置SD卡路径
	private static String SYS_PATH;

	/**
	 * 获取版本信息
	 * 
	 * @return
	 */
	public static int getVersion() {
		// Returns the schema version this code builds, not the version stored in the file on the
		// device.
		return VERSION;
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static DBOpenHelper getInstance(Context context) {
		// Double-checked creation: the unlocked test skips the lock once the helper exists, and
		// the second test inside the lock stops two threads that both saw null from building two
		// helpers.
		if (helper == null) {
			synchronized (DBOpenHelper.class) {
				if (helper == null) {
					// The first caller's context is the one kept; contexts passed on later calls
					// are ignored. Constructing only records path, factory and version; no file is
					// opened until a getDatabase call.
					DBOpenHelper temp = new DBOpenHelper(context);
					// Set on the local instance before it is stored in helper, so the context is
					// already in place when a later open triggers onCreate.
					temp.context = context;
					helper = temp;
				}
			}
		}
		// Once created, the same instance is returned for every call, whatever context is passed.
		return helper;
	}

	/**
	 * 获取只读连接
	 * 
	 * @return
	 */
	public synchronized SQLiteDatabase getReadDatabase() {

		// Tag 0 selects getReadableDatabase, with the retry budget starting at zero. Like
		// getDatabase, this method is synchronized on the helper, so opens from different threads
		// run one at a time.
		SQLiteDatabase db = getDatabase(0, 0);
		return db;

	}

	/**
	 * 获取写操作连接
	 * 
	 * @return
	 */
	public synchronized SQLiteDatabase getWriteDatabase() {

		// Tag 1 selects getWritableDatabase, again with a fresh budget of zero.
		SQLiteDatabase db = getDatabase(1, 0);
		return db;
	}

	/**
	 * 获取外置SD卡路径
	 * 
	 * @return 应用程序在外置SD卡中文件路径
	 */
	public static String getSysPath() {

		// 判断SDCard状态
		String sDStateString = Environment.getExternalStorageState();

		// 如果SDCard已移除，则使用应用内部数据库目录
		if (sDStateString.contains(Environment.MEDIA_REMOVED)) {
			// Chosen only when the state string contains MEDIA_REMOVED. The package name is
			// written out in full because this static method has no Context to ask for it.
			SYS_PATH = "/data/data/" + "com.landatro.mobilecwr"
					+ "/databases/";
		} else {
			// Every other storage state takes this branch, including states where the card is
			// present but not mounted. Example: with a storage root of /storage/emulated/0 the
			// result is /storage/emulated/0/MobileCWR/. It always ends in a separator, so
			// getDbPath can append the file name directly.
			SYS_PATH = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ APP_PATH
					+ File.separator;
		}

		// SYS_PATH is overwritten on every call. It holds the most recently computed folder, which
		// can differ from the folder this helper's file was opened in if the storage state has
		// changed since construction.
		return SYS_PATH;
	}

	/**
	 * 取得数据库文件的路径
	 * 
	 * @return 数据库路径
	 */
	public static String getDbPath() {
		// Folder from getSysPath plus DB_NAME, for example
		// /storage/emulated/0/MobileCWR/mobilecwr.db. Because the name is an absolute path,
		// SQLiteOpenHelper opens the file at exactly this location rather than under the app's
		// default databases directory. Each call checks the storage state again.
		String dbPath = DBOpenHelper.getSysPath() + DB_NAME;
		return dbPath;
	}


	/**
	 * 递归方式获取数据库 精简连接方式
	 * 
	 * @param tag
	 *            连接类型 0只读 1读写
	 * @param time
	 *            已累计等待时间
	 * @return
	 */
	public synchronized SQLiteDatabase getDatabase(int tag, int time) {

		// Stays null when tag is neither 0 nor 1 (no case matches and nothing throws) and when the
		// budget is spent, so callers must handle a null connection.
		SQLiteDatabase sd = null;
		// time counts only the 10 ms sleeps, not the time spent inside failing open calls, so real
		// elapsed time can exceed 5000 ms. Attempts run at time 0, 10, …, 4990, which is at most
		// 500 tries; the call that receives 5000 skips the block and returns null.
		if (time < 5000) {
			try {
				// Both branches call the static helper, so getInstance must have run first;
				// otherwise every attempt fails and the method ends by returning null.
				switch (tag) {
				case 0:
					// Besides opening, the first getReadableDatabase or getWritableDatabase on a
					// file runs onCreate or onUpgrade. Any exception those throw surfaces here and
					// is handled by the catch below like any other open failure.
					sd = helper.getReadableDatabase();
					break;
				case 1:
					// Any Exception from this open, including one rethrown by onUpgrade, leads to
					// a sleep and a retry rather than reaching the caller.
					sd = helper.getWritableDatabase();
					break;
				}
			} catch (Exception e) {

				// Prints to standard output, not the Android log, with the message of the failure
				// that caused this retry.
				System.out.println("=====数据库=====" + e.getMessage()
						+ "=====数据库=====");

				try {
					// The 10 ms pause is also the step added to time, which is what makes the 5000
					// budget work out to about 500 tries.
					Thread.sleep(10);
				} catch (Exception ex) {
					e.printStackTrace();
				}

				// Prints the budget used so far. For example, it prints 30 when the fourth attempt
				// fails.
				System.out.println("=====数据库时间=====" + time + "=====时间=====");

				// Retries by recursion, not a loop, so each failure adds a stack frame and up to
				// about 500 nested frames can build up. The monitor is reentrant, so the nested
				// call does not block on the lock this thread already holds. Other threads calling
				// any synchronized method on this helper wait for the whole retry run.
				sd = getDatabase(tag, time + 10);
			}
		}
		// Either the connection from the first successful attempt, passed back up through every
		// recursive frame unchanged, or null.
		return sd;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public DBOpenHelper(Context context) {
		// Uses the current VERSION; this is the constructor getInstance calls.
		this(context, VERSION);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param version
	 */
	public DBOpenHelper(Context context, int version) {
		// A null CursorFactory makes SQLite use its default cursor type.
		this(context, null, version);
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param factory
	 * @param version
	 */
	public DBOpenHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
		// getDbPath runs once here, so the storage state at construction fixes the folder. A card
		// inserted or removed later does not move this helper's file, even though getSysPath and
		// SYS_PATH will then report the other folder.
		super(context, getDbPath(), factory, version);
	}

	/**
	 * Called by SQLiteOpenHelper only for a file with no stored version, that is, a fresh
	 * database. It builds the schema at VERSION directly, so none of the onUpgrade cases ever run
	 * for such a file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Runs before and outside the table transaction, using the context set by getInstance, so
		// it takes effect even if a create statement later fails. On a helper built directly
		// through a constructor, the context passed here is null.
		SharedParametersService.clearUserWardSyncLog(context);

		// All tables are created in one transaction. A failing statement jumps to the catch, which
		// skips setTransactionSuccessful, so no partial set of tables is committed by this block.
		try {
			// SQLite accepts any declared type name and does not enforce lengths, so VARCHAR(n),
			// VARCHAR2, NUMERIC, NUMBER and the like below only set column affinity. A value
			// longer than n is stored whole, and length changes between these definitions and the
			// onUpgrade ones make no difference to stored data.
			db.beginTransaction();

			// 用户表
			db.execSQL("create table users ("
					+ "DB_USER              VARCHAR(16)," // 用户对应数据库
					+ "USER_ID              VARCHAR(16)," // 用户工号
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "USER_NAME            VARCHAR(16)," // 用户姓名
					+ "USER_PWD             VARCHAR(20)," // 用户密码
					+ "USER_LOGIN_NAME      VARCHAR(16)," // hospital_no +
															// user_id
					+ "HIS_ID               VARCHAR(12)," // HIS系统中的主键ID
					+ "USER_HEAD            VARCHAR(20)," // 用户头像路径
					+ "USER_LAST_LOGIN_DATE DATETIME," // 用户最后登录时间
					+ "USER_PATTERN_LOCK    VARCHAR(20)," // 手势路径

					+ "USER_PERMISSION    VARCHAR(50)," // 用户拥有权限

					+ "GROUP_CODE           VARCHAR(10))"); // 护理组代码

			// 用户科室
			db.execSQL("create table user_dept ("
					+ "USER_ID              VARCHAR(16)," // 用户工号
					+ "USER_DEPT_CODE       VARCHAR(16)," // 用户科室代码
					+ "USER_DEPT_NAME       VARCHAR(32)," // 用户科室名称
					+ "DEFAULT_DEPT_FLAG    VARCHAR(1)," // 默认显示科室标识：1为默认科室
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "SYNC_DATE            DATETIME," // 最后一次同步日期时间
					+ "SYNC_MD5             VARCHAR(16)," // 该科室患者列表的MD5值
					+ "SYNC_USER_DEPT_MD5   VARCHAR(16)," // 用户科室的MD5值
					+ "SYNC_MR_DICT_MD5     VARCHAR(16)," // 科室归档目录MD5值
					+ "SYNC_MR_TCLASS_MD5   VARCHAR(16)," // 归档目录结点MD5值
					+ "SYNC_PLUGIN_MD5      VARCHAR(16)," // 临床知识源MD5值
					+ "SYNC_COLLECT_MD5     VARCHAR(16)," // 收藏夹MD5值
					+ "SYNC_COLLECT_TIME    DATETIME," // 收藏夹同步时间
					+ "SYNC_MOBILE_DICT_MD5 VARCHAR(16)," // 科室字典表MD5
					+ "SYNC_OUT_PATIENT_MD5 VARCHAR(16)," // 科室出院患者信息MD5
					+ "SYNC_HOSPITAL_MD5    VARCHAR(16)," // 医院信息表MD5
					+ "SYNC_OUT_PATIENT_TIME DATETIME," // 科室出院患者信息同步时间
					+ "SYNC_VITAL_SIGNS_DICT_MD5   VARCHAR(16))"); // 科室生命体征配置MD5

			// Department-level chart configuration: an XML text per USER_DEPT together with an MD5
			// column. Unlike most tables here it has no HOSPITAL_NO column, so rows are keyed by
			// department alone.
			db.execSQL("create table vital_signs_chart_dept("
					+ "USER_DEPT            VARCHAR(16)," // 用户科室
					+ "VITALSIGN_XML        Text,"
					+ "MD5                  VARCHAR(16))"); // 科室体温单配置信息

			// 患者日志
			db.execSQL("create table patients ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID（STRING）
					+ "VISIT_ID             VARCHAR(2)," // 住院次数（STRING）
					+ "INP_NO               VARCHAR(20)," // 住院号（STRING）
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "WARD_CODE            VARCHAR(16)," // 病区代码（STRING）
					+ "DEPT_CODE            VARCHAR(20)," // 科室代码（STRING）
					+ "NAME                 VARCHAR(30)," // 姓名（STRING）
					+ "NAME_PHONETIC        VARCHAR(16)," // 姓名拼音（STRING）
					+ "SEX                  VARCHAR(8)," // 性别（STRING）
					+ "DATE_OF_BIRTH        VARCHAR(7)," // 出生(String)
					+ "AGE                  VARCHAR(5)," // 年龄（STRING）
					+ "LIABILITY_NURSE_ID   VARCHAR(8)," // 责任护士ID(STRING)
					+ "LIABILITY_NURSE      VARCHAR(16)," // 责任护士姓名(STRING)
					+ "NURSING_CLASS        VARCHAR(16)," // 护理级别（STRING）
					+ "BED_LABEL            VARCHAR(16)," // 床号（STRING）
					+ "BED_NO               VARCHAR(8)," // 床位(STRING)
					+ "REQUEST_DOCTOR_ID    VARCHAR(16)," // 管床医生ID(STRING)
					+ "PARENT_DOCTOR_ID     VARCHAR(16)," // 主动脉科室医生ID
					+ "SUPER_DOCTOR_ID      VARCHAR(16)," // 主治医生ID 
					+ "REQUEST_DOCTOR       VARCHAR(30)," // 管床医生姓名（STRING）
					+ "CHARGE_TYPE          VARCHAR(50)," // 费别（STRING）
					+ "ADMISSION_DATE_TIME  DATETIME," // 入院日期时间（DATETIME）
					+ "OPERATING_DATE       DATETIME," // 手术日期时间
					+ "DIAGNOSIS_DESC       VARCHAR(80)," // 诊断描述
					+ "PATIENT_CONDITION    VARCHAR(16),"// 病情
					+ "PATIENT_CONDITION_LEVEL    VARCHAR(2)," // 病情级别
					+ "SYNC_DETAIL_TIME     DATETIME," // 同步基本信息时间（DATETIME）
					+ "SYNC_DETAIL_MD5      VARCHAR(16)," // 同步基本信息MD5（STRING）
					+ "SYNC_MR_TIME         DATETIME," // 同步病历目录时间
					+ "SYNC_PREV_EMR        DATETIME," // 同步既往病历时间
					+ "SYNC_ORDER_TIME      DATETIME," // 同步日常医嘱时间（DATETIME）
					+ "SYNC_ORDER_MD5       VARCHAR(16)," // 同步日常医嘱MD5（STRING）
					+ "SYNC_ORDEREXE_TIME   DATETIME," // 同步日常医嘱执行时间（DATETIME）
					+ "SYNC_ORDEREXE_MD5    VARCHAR(16)," // 同步日常医嘱执行MD5（STRING）
					+ "SYNC_LABREPORT_TIME  DATETIME," // 同步检验信息时间（DATETIME）
					+ "SYNC_LABREPORT_MD5   VARCHAR(16)," // 同步检验信息MD5（STRING）
					+ "SYNC_CLINIC_LABREPORT_TIME  DATETIME," // 同步门诊检验信息时间（DATETIME）
					+ "SYNC_CLINIC_LABREPORT_MD5   VARCHAR(16)," // 同步门诊检验信息MD5（STRING）
					+ "SYNC_EXAM_TIME       DATETIME," // 同步检查信息时间（DATETIME）
					+ "SYNC_EXAM_MD5        VARCHAR(16)," // 同步检查信息MD5（STRING）
					+ "SYNC_CLINIC_EXAM_TIME       DATETIME," // 同步门诊检查信息时间（DATETIME）
					+ "SYNC_CLINIC_EXAM_MD5        VARCHAR(16)," // 同步门诊检查信息MD5（STRING）
					+ "SYNC_VITALSIGN_TIME  DATETIME," // 同步生命体征信息时间（DATETIME）
					+ "SYNC_VITALSIGN_MD5   VARCHAR(16)," // 同步生命体征信息MD5（STRING）
					+ "SYNC_OPER_TIME  DATETIME," // 同步患者手术信息时间
					+ "SYNC_OPER_MD5   VARCHAR(16)," // 同步患者手术信息MD5
					+ "SYNC_ECG_TIME        DATETIME," // 同步心电信息时间（DATETIME）
					+ "SYNC_ECG_MD5         VARCHAR(16)," // 同步心电信息MD5（STRING）
					+ "SYNC_PATHOLOGY_TIME     DATETIME," // 同步病理报告信息时间（DATETIME）
					+ "SYNC_PATHOLOGY_MD5      VARCHAR(16)," // 同步病理报告信息MD5（STRING）
					+ "SYNC_ECGDIAGNOSIS_TIME     DATETIME," // 同步心电诊断信息时间（DATETIME）
					+ "SYNC_ECGDIAGNOSIS_MD5      VARCHAR(16)," // 同步心电诊断信息MD5（STRING）
					+ "CLINIC_NO            VARCHAR(16)," // 门诊/急诊登记号或就诊号 
					+ "INPATIENT_ID         VARCHAR(20)," // 本次住院流水号 
					+ "MEDICARE_CARD_NO     VARCHAR(16)," // 医保卡号 
					+ "ID_NO                VARCHAR(20)," // 身份证号
					+ "SUPER_DOCTOR                VARCHAR(20)," // 主治医生
					+ "PARENT_DOCTOR                VARCHAR(20)," // 主动脉医生
					+ "SYNC_DATE            DATETIME)"); // 同步时间

			// 既往病历
			db.execSQL("create table patient_detail ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "PATIENT_DETAIL       Text,"
					+ "SYNC_TIME            DATETIME," // 同步基本信息时间（DATETIME）
					+ "SYNC_MD5             VARCHAR(16))"); // 同步基本信息MD5（STRING）

			// 病分类档案
			db.execSQL("create table mr_catalog_dict ("
					+ "APP_CLASS            VARCHAR(16)," // 应用分类
					+ "CATALOG_CODE         VARCHAR(5)," // 病历归档目录代码
					+ "CATALOG_NAME         VARCHAR(24)," // 病历归档目录名称
					+ "SHOW_ORDER           VARCHAR(3)," // 显示先后序号
					+ "CATALOG_TYPE         VARCHAR(1))"); // 分类类型 1-按结构化数据展示
															// 2-按建模内容展示 3-纯文本展示
															// 4-病历质控

			// 病历分类对照
			db.execSQL("create table mr_catalog_vs_tclass ("
					+ "APP_CLASS            VARCHAR(16)," // 应用分类
					+ "CATALOG_CODE         VARCHAR(5)," // 病历归档目录代码
					+ "MR_CLASS_CODE        VARCHAR(18)," // 病历文件类别ID
					+ "SHOW_ORDER           VARCHAR(3))"); // 显示先后序号

			// mr病历索引
			db.execSQL("create table mr_file_index ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "FILE_NO              VARCHAR(5)," // 病历文件顺序号
					+ "FILE_NAME            VARCHAR(16)," // 病历文件名称
					+ "TOPIC                VARCHAR(80)," // 病历标题
					+ "CREATOR_NAME         VARCHAR(30)," // 创建者姓名
					+ "CREATOR_ID           VARCHAR(16)," // 创建者ID
					+ "CREATE_DATE_TIME     VARCHAR(20)," // 创建时间
					+ "LAST_MODIFY_DATE_TIME VARCHAR(20)," // 最后一次修改时间
					+ "MR_CLASS             VARCHAR(12)," // 病历类别
					+ "CAPTION_DATE_TIME    DATETIME," // 病历日期时间
					+ "FILE_UNIQUE_ID       VARCHAR(48)," // 文件UNIQE全局标识
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区

			// mr内容
			db.execSQL("create table mr_file_content ("
					+ "MR_CONTENT           VARCHAR(20)," // 病历内容
					+ "FILE_UNIQUE_ID       VARCHAR(48))"); // 文件UNIQE全局标识

			// 用户医嘱
			db.execSQL("create table orders ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "ORDER_NO             VARCHAR(30)," // 正式医嘱号
					+ "ORDER_SUB_NO         VARCHAR(30)," // 正式子序号
					+ "OLD_ORDER_NO         VARCHAR(30)," // 临时医嘱号
					+ "OLD_ORDER_SUB_NO     VARCHAR(30)," // 临时子序号
					+ "ENTER_DATE_TIME      DATETIME," // 医嘱录入时间
					+ "REPEAT_INDICATOR     VARCHAR(1)," // 0长嘱 1临嘱
					+ "ORDER_CLASS          VARCHAR(8)," // 1饮食
															// 2诊疗项目(非药嘱非检查)
															// 3处方 4检验
															// 5检查
					+ "ORDER_TEXT           VARCHAR(100)," // 医嘱内容
					+ "ORDER_CODE           VARCHAR(15)," // 医嘱项目代码
					+ "DOSAGE               NUMERIC(10,4)," // 单次剂量
					+ "DOSAGE_UNITS         VARCHAR(8)," // 单次剂量单位
					+ "ADMINISTRATION       VARCHAR(16)," // 用药方法
					+ "DURATION             NUMERIC(2,0)," // 疗程数
					+ "DURATION_UNITS       VARCHAR(4)," // 单位 1：天 2：周 3：月
					+ "FREQUENCY            VARCHAR(30)," // 频次
					+ "FREQ_DETAIL          VARCHAR(80)," // 用药时机
					+ "ORDERING_DEPT        VARCHAR(16)," // 开医嘱科室
					+ "DOCTOR               VARCHAR(8)," // 医生ID
					+ "NURSE                VARCHAR(8)," // 护士ID
					+ "ORDER_STATUS         VARCHAR(1)," // 医嘱状态
					+ "START_DATE_TIME      DATETIME," // 开始执行日期时间
					+ "ORDER_SPEC           VARCHAR(20)," // 规格
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "STOP_DATE_TIME       DATETIME," // 停止医嘱时间
					+ "STOP_DOCTOR          VARCHAR(8)," // 停止医生/护士ID
					+ "ORDER_INSURANCE_TYPE VARCHAR(16)," // 自费 医保 公务员
					+ "QUANTITY             VARCHAR(10)," // 总量
					+ "QUANTITY_UNIT        VARCHAR(15)," // 总量单位
					+ "ORDER_MEMO            VARCHAR(50))"); // 备注
			// 医嘱执行情况
			db.execSQL("create table orders_execute  ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "ORDER_NO             VARCHAR(30)," // 正式医嘱号
					+ "ORDER_SUB_NO         VARCHAR(30)," // 正式子序号
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "CHECK_USER_ID        VARCHAR(16)," // 核对人ID
					+ "CHECK_USER_NAME      VARCHAR(30)," // 核对人姓名
					+ "EXECUTE_ORDERS_SCHEDULE DATETIME,"// 计划时间
					+ "EXECUTE_NURSENAME    VARCHAR(16),"// 执行人
					+ "ORDER_STATUS         VARCHAR(5)," // 状态
					+ "EXECUTE_TIME         DATETIME," // 执行时间
					+ "MEMO                 VARCHAR(40)," // 备注
					+ "WARD_CODE            VARCHAR(8)," // 病区编码
					+ "USER_ID              VARCHAR(16)," // 用户ID
					+ "ORDER_CLASS          VARCHAR(4)," // 医嘱类型代码
					+ "EXECUTE_FLAG         VARCHAR(1),"// 是否执行
					+ "PREPARE_DOSAGE       NUMBER(12,4)," // 配药量
					+ "REAL_DOSAGE          NUMBER(12,4))"); // 实退量

			// 检验
			db.execSQL("create table lab_report (" + "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "INP_NO               VARCHAR(20)," // 住院号
					+ "LAB_APPLY_NO         VARCHAR(20)," // 检验申请号
					+ "REPORT_DATE_TIME     DATETIME,"// 检验日期ReportDateTime
					+ "IS_VALID             VARCHART(1),"
					+ "SPECIMEN_NO          VARCHAR(12)," // 检验标本号
					+ "SPECIMEN             VARCHAR(16)," // 标本类型
					+ "PARITEMNO            VARCHAR(15)," // 检验项目代码
					+ "PARITEMNAME          VARCHAR(60)," // 检验项目名称
					+ "ORDER_CODE           VARCHAR(15)," // 医嘱代码
					+ "ORDER_TEXT           VARCHAR(100)," // 医嘱内容
					+ "MICRO_FLAG           VARCHAR(1)," // 检验类型(是否微生物)
					+ "IS_CLINIC            VARCHAR(1)," // 是否是门诊结果
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区

			// 检验结果
			db.execSQL("create table lab_report_items ("
					+ "LAB_APPLY_NO         VARCHAR(20)," // 检验申请号
					+ "RESULT               VARCHAR(100)," // 检验结果
					+ "UNITS                VARCHAR(10)," // 结果单位
					+ "RESULT_RANGE         VARCHAR(180)," // 结果参考范围
					+ "STATUS               VARCHAR(5)," // 结果状态
					+ "NOTE                 VARCHAR(100)," // 结果提示
					+ "LAB_ITEM_CODE        VARCHAR(15)," // 检验项目代码
					+ "LAB_ITEM_NAME        VARCHAR(60)," // 检验项目名称
					+ "PRINT_ORDER          VARCHAR(15)," // 排序号
					+ "ITEM_NO              VARCHAR(15)," // 检验项目（序号）
					+ "PARITEMNO            VARCHAR(15)," // 检验项目代码
					+ "LAB_ITEM_SNAME       VARCHAR(30)," // 检验项目简写代码
					+ "SPECIMEN_NO          VARCHAR(12)," // 标本号
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区

			// 微生物
			db.execSQL("create table lab_report_microbe ("
					+ "LAB_APPLY_NO         VARCHAR(20)," // 检验申请号
					+ "LAB_ITEM_CODE        VARCHAR(15)," // 检验项目代码
					+ "LAB_ITEM_NAME        VARCHAR(60)," // 检验项目名称
					+ "MICRO_NAME           VARCHAR(50)," // 培养结果
					+ "ANTI_NAME            VARCHAR(50)," // 抗生素名称
					+ "SUSCEPT              VARCHAR(50)," // 敏感度
					+ "SUSQUAN              VARCHAR(50)," // 敏感细菌数量
					+ "REF_RANGE            VARCHAR(50)," // 参考范围
					+ "DESC_NAME            VARCHAR(100),"
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "RESULTNO             VARCHAR(8)," // 结果序号
					+ "MICRO_NO             VARCHAR(8)," // 微生物检验顺序
					+ "ANTI_NO              VARCHAR(8))"); // 抗生素检验顺序

			// 检查
			db.execSQL("create table exam_report (" + "EXAM_APPLY_NO        VARCHAR(16)," // 检查申请号
					+ "EXAM_NO              VARCHAR(16)," // 检查号
					+ "EXAM_CLASS           VARCHAR(50)," // 检查类别
					+ "EXAM_SUB_CLASS       VARCHAR(50)," // 检查子类别
					+ "EXAM_ITEM_NO         VARCHAR(2)," // 检查部位号
					+ "EXAM_ITEM            VARCHAR(40)," // 检查部位
					+ "REQ_PHYSICIAN        VARCHAR(40)," // 申请医生
					+ "REPORT_PHYSICIAN     VARCHAR(40)," // 出报告医生
					+ "PERFORMED_BY         VARCHAR(40)," // 申请检验人员
					+ "AUDIT_PHYSICIAN      VARCHAR(40)," // 审核人员
					+ "REQ_DATE_TIME        DATETIME," // 申请检查时间
					+ "REQ_DEPT             VARCHAR(20)," // 申请检查部门
					+ "RESULT_STATUS        VARCHAR(4)," // 结果状态
					+ "EXAM_DATE_TIME       DATETIME,"// 检验时间ExamDateTime
					+ "REPORT_DATE_TIME     DATETIME,"// 审核时间ReportDateTime
					+ "REPORT_TEXT          VARCHAR(4000)," // 检查报告
					+ "NOTE                 VARCHAR(100)," // 注释（文字报告）
					+ "URL_TEXT             VARCHAR(20)," // 图像路径
					+ "REPORT_TEXT_1        VARCHAR(4000)," // 检查所见
					+ "REPORT_TEXT_2        VARCHAR(4000)," // 术中所见
					+ "EXAM_EMIT_ID         VARCHAR(20)," // 检查报告签发ID
					+ "EXAM_TYPE            VARCHAR(8)," // 检查类型
					+ "EXAM_METHOD          VARCHAR(56)," // 检查方法
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "IS_ABNORMAL          VARCHAR(1)," // 异常
					+ "IS_CLINIC            VARCHAR(1)," // 是否是门诊结果
					+ "STUDY_ID             VARCHAR(100),"
					+ "ExamAccessionID      VARCHAR(20),"
					+ "REPORT_URL           VARCHAR(500)," // 报告URL
					+ "IS_WEB      \t\t\tVARCHAR(1)," // 是否是Web链接
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区

			// 检查图像表
			db.execSQL("create table exam_image("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "EXAM_APPLY_NO        VARCHAR(16)," // 检查申请号
					+ "EXAM_NO              VARCHAR(16)," // 检查号
					+ "PACS_PATIENT_ID      VARCHAR(16)," // PACS PatientID
					+ "STUDY_ID             VARCHAR(80))"); // PACS Study UID

			// 生命体征字典表
			db.execSQL("create table vital_signs_dict ("
					+ "VITAL_SIGNS_NO       VARCHAR(2)," // 生命体征代码
					+ "VITAL_SIGNS          VARCHAR(16)," // 生命体征
					+ "UNITS                VARCHAR(10)," // 单位
					+ "TIME_POINT           VARCHAR(2)," // 记录时间段标志(二进制数表示)，-0-不需记录时间
														// 1-上午 2-下午 4-晚上 8-凌晨。
					// TimePoint的第四位至第乙位为记录时间段控制标志-0代表上午下午和晚上不记录,00010:8代表只在凌晨0点之后---7点之前记录
					+ "TIME_CELL            VARCHAR(1)," // 记录周期，0-每天记录 1-隔天记录
					+ "DISPLAY_ORDER        VARCHAR(2)," // 显示顺序(从小到大排列)
					+ "PARENT_VITAL_SIGNS   VARCHAR(16)," // 父生命体征名称
					+ "BABY_FLAG            VARCHAR(1)," // 婴儿栏显示标志 0-否 1-是
					+ "DATA_TYPE            VARCHAR(1)," // 取值类型 0-数值型 1-字符串
					+ "MAX_VALUE            VARCHAR(5)," // 取值范围最大值（只对数值型起作用）
					+ "MIN_VALUE            VARCHAR(5)," // 取值范围最小值（只对数值型起作用）
					+ "SHOW_HOME            VARCHAR(1)," // 医嘱首页显示 0-否 1-是
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区

			// 生命体征记录表
			db.execSQL("create table vital_signs_rec ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "RECORDING_DATE       DATETIME," // 记录日期
					+ "TIME_POINT           DATETIME," // 时间点
					+ "VITAL_SIGNS          VARCHAR(16)," // 生命体征名称
					+ "VITAL_SIGNS_VALUES   VARCHAR(24)," // 生命体征值
					+ "UNITS                VARCHAR(10)," // 单位
					+ "VITAL_SIGNS_NO       VARCHAR(2)," // 生命体征代码
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "RECORDER             VARCHAR(16)," // 记录人
					+ "RECORDER_DATE        DATETIME)"); // 记录时间

			// 体温单
			db.execSQL("create table vital_signs_chart ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "TITLE                VARCHAR(30)," // 体温单名称
					+ "WEEK_NO              VARCHAR(5)," // 周次
					+ "START_DATE           DATETIME," // 开始日期
					+ "END_DATE             DATETIME," // 结束日期
					+ "VITALSIGN_IS_WEB     VARCHAR(1),"
					+ "VITALSIGN_URL        VARCHAR(100)," // WebURL
					+ "VITALSIGN_PATH       VARCHAR(30))"); // 生命体征图保存路径

			// 手写病例表
			db.execSQL("create table note ("
					+ "NOTE_ID              NUMERIC(6)," // 笔记标识
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "NOTE_TYPE            VARCHAR(1)," // 笔记类型 1 文字笔记 2 手写笔记
					+ "NOTE_CONTENT         VARCHAR(100)," // 笔记内容 文字
					+ "UPLOAD_FLAG          VARCHAR(1)," // 是否上传 0 未上传 1 已上传
					+ "USER_ID              VARCHAR(16)," // 用户ID
					+ "DOCTOR_NAME          VARCHAR(32)," // 记录者姓名
					+ "CREATE_TIME          VARCHAR(20)," // 创建时间
					+ "HOSPITAL_NO          VARCHAR(16))"); // 院区ID
			/***************************************************************** 手机端使用表 ******************************************************************/

			// 操作日志
			db.execSQL("create table action_log ("
					+ "ALLOG_ID             VARCHAR(20)," // 操作日志ID
					+ "ALLOG_LOG            Text," // 操作日志内容
					+ "ALLOG_MODULE         VARCHAR(20)," // 操作所属模块
					+ "ALLOG_DATE_TIME      VARCHAR(20)," // 操作日志时间
					+ "ALLOG_USER_ID        VARCHAR(16)," // 操作者ID
					+ "ALLOG_USER_NAME      VARCHAR(20)," // 操作人姓名
					+ "ALLOG_DEVICE_MAC_ADDRESS VARCHAR(20)," // 当前设备MAC地址
					+ "ALLOG_USER_DEPT_NO   VARCHAR(20)," // 用户科室代码
					+ "ALLOG_USER_DEPT_NAME VARCHAR(20))"); // 用户科室名称

			// 异常日志
			db.execSQL("create table exception_log ("
					+ "ELLOG_ID             VARCHAR(20)," // 异常日志ID
					+ "ELLOG_CONTENT        Text," // 异常日志内容
					+ "ELLOG_MODULE         VARCHAR(20)," // 异常所属模块
					+ "ELLOG_USER_ID        VARCHAR(20)," // 操作者ID
					+ "ELLOG_USER_NAME      VARCHAR(20)," // 操作人姓名
					+ "ELLOG_DATE_TIME      VARCHAR(20)," // 异常日志时间
					+ "ELLOG_DEVICE_MAC_ADDRESS VARCHAR(20))"); // 当前设备MAC地址

			// 意见反馈日志
			db.execSQL("create table idea  ("
					+ "IDEA_GUID            VARCHAR(50)," // 意见日志唯一ID
					+ "IDEA_DATE            DATETIME," // 意见发起日期
					+ "IDEA_CONTENT         VARCHAR(500)," // 意见内容
					+ "IDEA_TYPE            VARCHAR(30)," // 意见类型
					+ "IDEA_PHONE           VARCHAR(16)," // 发起人联系方式
					+ "IDEA_EMAIL           VARCHAR(30)," // 发起人邮箱
					+ "USER_ID              VARCHAR(16)," // 操作者ID
					+ "USER_NAME            VARCHAR(16)," // 发起人姓名
					+ "DEPT_CODE            VARCHAR(16)," // 科室代码
					+ "DEPT_NAME            VARCHAR(16))"); // 科室名称

			// 心电图报告
			db.execSQL("create table ecg_report  ("
					+ "PATIENT_ID            VARCHAR(16)," // 患者ID
					+ "VISIT_ID              VARCHAR(2)," // 住院次数
					+ "HOSPITAL_NO           VARCHAR(16)," // 院区
					+ "TEST_ITEM_NAME        VARCHAR(30)," // 检查项目名称
					+ "OPERATE_TIME          DATETIME," // 申请日期
					+ "AUDIT_TIME            DATETIME," + "FTP_IP                VARCHAR(20),"
					+ "FTP_PORT              VARCHAR(10)," // FTP端口
					+ "FTP_USER              VARCHAR(20)," // FTP用户名
					+ "FTP_PWD               VARCHAR(20)," // FTP密码
					+ "IMGPATH               VARCHAR(60))"); // 本地图片路径
			// 手机端科室字典表
			db.execSQL("create table mobile_dict (" + "DICT_NO                 VARCHAR(2)," // 代码标识
					+ "DICT_NAME               VARCHAR(20)," // 字典名称
					+ "DICT_GROUP              VARCHAR(20)," // 字典组
					+ "DICT_DEPENDENCY_NO      VARCHAR(2)," // 字典依赖项
					+ "DICT_ORDER              VARCHAR(2)," // 字典排序 （升序）
					+ "DICT_DEFAULT            VARCHAR(1)," // 是否是默认标识 0:否 1:是
					+ "DICT_STATUS             VARCHAR(16)," // 字典状态 相关系列代码 0,1(才操作后闭合)
					+ "DICT_COLOR              VARCHAR(20))"); // 标注颜色
			// 手机端操作表
			db.execSQL("create table mobile_action (" + "ACTION_ID              NUMERIC(6),"
					+ "ACTION_NAME            VARCHAR(20)," // 操作名称
					+ "ACTION_START_TIME      DATETIME," // 操作开始时间
					+ "ACTION_END_TIME        DATETIME," // 操作结束时间
					+ "ACTION_USER_ID         VARCHAR(16)," // 操作人ID
					+ "ACTION_USER_DEPT       VARCHAR(16)," // 操作人科室
					+ "ACTION_USRE_NAME       VARCHAR(16)," // 操作人姓名
					+ "ACTION_APP_VERSION     VARCHAR(10)," // APP版本
					+ "ACTION_MOBILE_MODEL    VARCHAR(20)," // 移动设备型号
					+ "ACTION_IP              VARCHAR(30),"
					+ "ACTION_MAC_ADDRESS     VARCHAR(20))"); // 移动设备MAC号

			// 危急值信息
			db.execSQL("create table mobile_wjz("
					+ "WJZ_NO              VARCHAR2(16)," // 危急值序号
					+ "BED_LABEL           VARCHAR2(16)," // 床号
					+ "NAME                VARCHAR2(30)," // 患者名字
					+ "INP_NO              VARCHAR2(20)," // 住院号
					+ "HOSPITAL_NO         VARCHAR2(16)," // 危急院区
					+ "PATIENT_ID          VARCHAR2(16)," // 危急患者
					+ "VISIT_ID            VARCHAR2(2)," // 危急患者
					+ "USER_ID             VARCHAR2(16)," // 危急用户
					+ "ORDER_NO            VARCHAR2(16)," // 医嘱号
					+ "PARITEMNAME         VARCHAR(60)," // 项目名称
					+ "REPORT_DATE         DATETIME," // 报告时间
					+ "SHOW_DATE           DATETIME," // 接受时间
					+ "SPECIMEN            VARCHAR2(16)," // 标本
					+ "RESULT              VARCHAR2(100)," // 结果
					+ "RESULT_RANGE        VARCHAR2(180)," // 参考范围
					+ "NOTE                VARCHAR2(1000)," // 注释
					+ "IS_DEAL             VARCHAR2(1)," // 是否处理
					+ "CLINICAL            VARCHAR2(400)," // 临床分析
					+ "DEAL_WITH           VARCHAR2(400)," // 患者处理
					+ "DEAL_USER_ID        VARCHAR2(16)," // 处理人ID
					+ "DEAL_WITH_USERNAME  VARCHAR2(16)," // 处理人姓名
					+ "DEAL_WITH_DATETIME  DATETIME," // 处理时间
					+ "IS_VIEW             VARCHAR2(1))");

			// 病理
			db.execSQL("create table mobile_pathology (" + "USER_ID            VARCHAR(16)," + "USER_NAME          VARCHAR(16)," + "PATIENT_ID         VARCHAR(16)," + "VISIT_ID           VARCHAR(16)," + "INP_NO             VARCHAR(16)," + "REPORT_TYPE        VARCHAR(16),"
					+ "REPORT_NO          VARCHAR(20)," + "HOSPITAL_NO\t      VARCHAR(16)," + "REPORT_RESULT      VARCHAR(500)," + "CHECK_TIME\t      DATETIME," + "REPORT_TIME        DATETIME," + "REPORT_APPLY_DEPT  VARCHAR(20)," + "AUDIT_STATE        VARCHAR(10))");
			// 心电
			db.execSQL("create table mobile_ecg(" + "USER_ID           VARCHAR(16)," + "USER_NAME         VARCHAR(16)," + "PATIENT_ID        VARCHAR(16)," + "VISIT_ID          VARCHAR(16)," + "INP_NO            VARCHAR(16)," + "RESERVATIONNO     VARCHAR(16),"
					+ "HOSPITAL_NO\t     VARCHAR(16)," + "TEST_TYPE_NAME    VARCHAR(20)," + "APPLY_TIME        DATETIME," + "AUDIT_TIME\t     DATETIME," + "AUDIT_DOCTOR       VARCHAR(16)," + "DIAG_EX  \t     VARCHAR(500)," + "ECG_TYPE          VARCHAR(10))");

			// 手术
			db.execSQL("create table oper_report (" + "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "INP_NO               VARCHAR(20)," // 住院号
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "OPER_ID              VARCHAR(20)," // 手术申请ID
					+ "NAME                 VARCHAR(30)," // 患者姓名
					+ "OPER_TYPE            VARCHAR(1)," // 手术类型
					+ "OPER_NAME            VARCHAR(50)," // 手术名称
					+ "OPER_DATE            DATETIME," // 手术日期
					+ "OPER_DEPT            VARCHAR(30)," // 手术科室
					+ "OPER_STATE           VARCHAR(1))"); // 手术状态

			// 手术报告表
			db.execSQL("create table oper_report_detail ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "OPER_ID              VARCHAR(20)," // 手术申请ID
					+ "OPER_TYPE            VARCHAR(1)," // 手术类型
					+ "OPER_DETAIL          Text," // 手术报告内容 以JSON形式保存
					+ "SYNC_TIME            DATETIME," // 同步基本信息时间
					+ "SYNC_MD5             VARCHAR(16))"); // 同步基本信息MD5

			// 离院患者
			db.execSQL("create table out_hospital_patients ("
					+ "PATIENT_ID           VARCHAR(16)," // 患者ID
					+ "VISIT_ID             VARCHAR(2)," // 住院次数
					+ "INP_NO               VARCHAR(20)," // 住院号
					+ "HOSPITAL_NO          VARCHAR(16)," // 院区
					+ "WARD_CODE            VARCHAR(16)," // 病区代码
					+ "DEPT_CODE            VARCHAR(20)," // 科室代码
					+ "NAME                 VARCHAR(30)," // 姓名
					+ "NAME_PHONETIC        VARCHAR(16)," // 姓名拼音
					+ "SEX                  VARCHAR(8)," // 性别
					+ "DATE_OF_BIRTH        VARCHAR(7)," // 出生日
					+ "AGE                  VARCHAR(5)," // 年龄
					+ "LIABILITY_NURSE_ID   VARCHAR(8)," // 责任护士ID
					+ "LIABILITY_NURSE      VARCHAR(16)," // 责任护士姓名
					+ "NURSING_CLASS        VARCHAR(16)," // 护理级别
					+ "BED_LABEL            VARCHAR(16)," // 床号
					+ "BED_NO               VARCHAR(8)," // 床位
					+ "REQUEST_DOCTOR_ID    VARCHAR(16)," // 管床医生ID
					+ "PARENT_DOCTOR_ID     VARCHAR(16)," // 主动脉科室医生ID
					+ "SUPER_DOCTOR_ID      VARCHAR(16)," // 主治医生ID
					+ "OUT_HOSPITAL_FLAG    VARCHAR(20)," // 是否出院
					+ "REQUEST_DOCTOR       VARCHAR(30)," // 管床医生姓名
					+ "CHARGE_TYPE          VARCHAR(50)," // 费别
					+ "ADMISSION_DATE_TIME  DATETIME," // 入院日期时间
					+ "DISCHARGE_DATE_TIME  DATETIME," // 出院日期时间
					+ "OPERATING_DATE       DATETIME," // 手术日期时间
					+ "DIAGNOSIS_DESC       VARCHAR(80)," // 诊断描述
					+ "PATIENT_CONDITION    VARCHAR(16),"// 病情
					+ "PATIENT_CONDITION_LEVEL    VARCHAR(2),"
					+ "CLINIC_NO            VARCHAR(16)," + // 门诊/急诊登记号或就诊号
					"INPATIENT_ID         VARCHAR(20)," + // 本次住院流水号
					"MEDICARE_CARD_NO     VARCHAR(16)," + // 医保卡号
					"SUPER_DOCTOR         VARCHAR(20)," + // 主治医生
					"PARENT_DOCTOR        VARCHAR(20)," + // 主动脉医生
					"ID_NO                VARCHAR(20))"); // 身份证号

			// 功能收藏夹
			db.execSQL("create table collected_patients ("
					+ "FAVORITES_ID           VARCHAR(50)," // 收藏夹全局标识 (来自于
														// 注册id+登陆id+当前时间戳)
					+ "FAVORITES_FLAG         VARCHAR(2)," // 收藏夹标识 1：收藏，0：取消收藏
					+ "FAVORITES_TIME         VARCHAR(16)," // 创建时间
					+ "UN_FAVORITES_TIME      VARCHAR(20)," // 取消收藏时间
					+ "USER_ID                VARCHAR(20)," // 用户id
					+ "PATIENT_ID             VARCHAR(20)," // 患者id
					+ "VISIT_ID               VARCHAR(20)," // 患者住院次数
					+ "AGE                    VARCHAR(20)," // 年龄
					+ "NAME                   VARCHAR(20)," // 姓名
					+ "BED_NO                 VARCHAR(20)," // 床位号
					+ "SEX                    VARCHAR(20)," // 性别
					+ "DISCHARGE_TIME         VARCHAR(20)," // 出院时间
					+ "ADMISSION_TIME         VARCHAR(20)," // 入院时间
					+ "INPATIENT_ID           VARCHAR(20)," // 本次住院流水号
					+ "CLINIC_NO              VARCHAR(20)," // 门诊/急诊登记号或就诊号
					+ "ID_NO                  VARCHAR(20)," // 身份证号
					+ "INP_NO                 VARCHAR(20)," // 住院号
					+ "HOSPITAL_NO            VARCHAR(20))" // 院区信息
			);

			// 医院信息表
			db.execSQL("create table hospitals ("
					+ "HOSPITAL_ID           VARCHAR," // 医院编号
					+ "HOSPITAL_NAME         VARCHAR," // 医院名称
					+ "HOSPITAL_ADDRESS      VARCHAR," // 医院地址
					+ "HOSPITAL_ICO          VARCHAR," // 医院标识
					+ "HOSPITAL_BIG_ICO      VARCHAR)" // 医院大图
			);

			// Reached only when every create statement succeeded. endTransaction then commits them
			// together.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The failure is printed and not rethrown, so the open carries on. Because the success
			// mark is never set, endTransaction below does not commit any of these tables.
			// onUpgrade, by contrast, rethrows.
			e.printStackTrace();
		} finally {
			// Always runs, pairing with beginTransaction whether or not a statement failed.
			db.endTransaction();
		}
	}

	/**
	 * Called when the stored version is lower than VERSION. oldVersion picks the entry label, and
	 * because the switch has no break statements, every case from that label down to 128 runs in
	 * order; a file at 120 gets cases 120 through 128. Each case holds the changes that move a
	 * file from that version toward the next labelled one. New steps must be appended after case
	 * 128, and existing cases must stay unchanged, because files in the field may enter at any
	 * label.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		try {
			// One transaction covers the whole chain, so a failure in any case also undoes every
			// earlier case of this run, leaving the file as it was at oldVersion.
			db.beginTransaction();
			// 按旧版本依次向后执行升级语句
			switch (oldVersion) {
			// The four columns added here also appear in onCreate's user_dept, so a file entering
			// at 95 ends with the same user_dept layout as a fresh one.
			case 95:
				db.execSQL("alter table user_dept add SYNC_USER_DEPT_MD5 VARCHAR(16)");
				db.execSQL("alter table user_dept add SYNC_MR_DICT_MD5 VARCHAR(16)");
				db.execSQL("alter table user_dept add SYNC_MR_TCLASS_MD5   VARCHAR(16)");
				db.execSQL("alter table user_dept add SYNC_VITAL_SIGNS_DICT_MD5   VARCHAR(16)");

			case 96: // 意见反馈
				// Same definition as the idea table in onCreate. A file entering at 96 or earlier
				// must not already have this table, or the create throws and the whole run rolls
				// back.
				db.execSQL("create table idea  ("
						+ "IDEA_GUID            VARCHAR(50)," // 意见日志唯一ID
						+ "IDEA_DATE            DATETIME," // 意见发起日期
						+ "IDEA_CONTENT         VARCHAR(500)," // 意见内容
						+ "IDEA_TYPE            VARCHAR(30)," // 意见类型
						+ "IDEA_PHONE           VARCHAR(16)," // 发起人联系方式
						+ "IDEA_EMAIL           VARCHAR(30)," // 发起人邮箱
						+ "USER_ID              VARCHAR(16)," // 操作者ID
						+ "USER_NAME            VARCHAR(16)," // 发起人姓名
						+ "DEPT_CODE            VARCHAR(16)," // 科室代码
						+ "DEPT_NAME            VARCHAR(16))"); // 科室名称

			case 97: // 长临嘱注释
				// Adds ORDER_MEMO to orders; onCreate defines the same column.
				db.execSQL("alter table orders add ORDER_MEMO VARCHAR(50)");

			case 98: // 门诊结果
				// Adds the outpatient identifiers and lab sync columns to patients, plus the
				// IS_CLINIC flag on lab_report. Case 99 does the same for examination results.
				db.execSQL("alter table patients add CLINIC_NO VARCHAR(16)"); // 门诊/急诊登记号或就诊号
				db.execSQL("alter table patients add INPATIENT_ID VARCHAR(20)"); // 本次住院流水号
				db.execSQL("alter table patients add MEDICARE_CARD_NO VARCHAR(16)"); // 医保卡号
				db.execSQL("alter table patients add SYNC_CLINIC_LABREPORT_TIME DATETIME"); // 同步门诊检验信息时间（DATETIME）
				db.execSQL("alter table patients add SYNC_CLINIC_LABREPORT_MD5 VARCHAR(16)"); // 同步门诊检验信息MD5（STRING）
				db.execSQL("alter table lab_report add IS_CLINIC VARCHAR(1)"); // 是否是门诊结果

			case 99:
				// Exam counterpart of case 98: patients gets clinic exam sync time and MD5, and
				// exam_report gets IS_CLINIC.
				db.execSQL("alter table patients add SYNC_CLINIC_EXAM_TIME DATETIME"); // 同步门诊检查信息时间（DATETIME）
				db.execSQL("alter table patients add SYNC_CLINIC_EXAM_MD5 VARCHAR(16)"); // 同步门诊检查信息MD5（STRING）
				db.execSQL("alter table exam_report add IS_CLINIC VARCHAR(1)"); // 是否是门诊结果

			case 100: // 心电
				// ecg_report is created here without the FTP columns, and case 103 adds them, so
				// the final layout matches onCreate's. Fall-through guarantees that any file
				// entering at 100 or earlier also passes through 103.
				db.execSQL("create table ecg_report  ("
						+ "PATIENT_ID            VARCHAR(16)," // 患者ID
						+ "VISIT_ID              VARCHAR(2)," // 住院次数
						+ "HOSPITAL_NO           VARCHAR(16)," // 院区
						+ "TEST_ITEM_NAME        VARCHAR(30)," // 检查项目名称
						+ "OPERATE_TIME          DATETIME," // 申请日期
						+ "AUDIT_TIME            DATETIME," // 报告下载日期
						+ "IMGPATH               VARCHAR(60))"); // 本地图片路径
			case 101:
				// Adds the ECG sync time and MD5 columns to patients, matching the same columns in
				// onCreate.
				db.execSQL("alter table patients add SYNC_ECG_TIME DATETIME"); // 同步心电信息时间（DATETIME）
				db.execSQL("alter table patients add SYNC_ECG_MD5 VARCHAR(16)"); // 同步心电信息MD5（STRING）

			case 102:
				db.execSQL("alter table user_dept add SYNC_PLUGIN_MD5 VARCHAR(16)"); // 临床知识源MD5值
				// Data resets, not schema changes. With no WHERE clause, every patient row's
				// SYNC_MR_TIME and SYNC_PREV_EMR become empty strings.
				db.execSQL("update patients set SYNC_MR_TIME = ''"); // 同步病历目录时间
				db.execSQL("update patients set SYNC_PREV_EMR = ''"); // 同步既往病历时间

			case 103:
				// ADD COLUMN throws if ecg_report is missing or already has the column, so
				// entering here assumes case 100 ran on this file in this or an earlier upgrade.
				db.execSQL("alter table ecg_report add FTP_IP VARCHAR(20)");
				db.execSQL("alter table ecg_report add FTP_PORT VARCHAR(10)");
				db.execSQL("alter table ecg_report add FTP_USER VARCHAR(20)");
				db.execSQL("alter table ecg_report add FTP_PWD VARCHAR(20)");

			case 104:
				// Adds PATIENT_CONDITION_LEVEL; from here through case 108, each case adds one or
				// two columns that onCreate already declares.
				db.execSQL("alter table patients add PATIENT_CONDITION_LEVEL VARCHAR(2)"); // 病情级别

			case 105:
				db.execSQL("alter table exam_report add STUDY_ID VARCHAR(100)");

			case 106:
				db.execSQL("alter table vital_signs_chart add VITALSIGN_IS_WEB VARCHAR(1)");
				db.execSQL("alter table vital_signs_chart add VITALSIGN_URL VARCHAR(100)");

			case 107:
				db.execSQL("alter table patients add ID_NO VARCHAR(20)"); // 身份证号

			case 108:
				db.execSQL("alter table exam_report add ExamAccessionID VARCHAR(20)");

			case 109:
				// Adds the operation sync columns to patients and creates oper_report and
				// oper_report_detail in the same layout as onCreate. The chain then continues into
				// case 112.
				db.execSQL("alter table patients add SYNC_OPER_TIME DATETIME"); // 同步患者手术信息时间
				db.execSQL("alter table patients add SYNC_OPER_MD5 VARCHAR(16)"); // 同步患者手术信息MD5
				db.execSQL("create table oper_report (" + "PATIENT_ID           VARCHAR(16),"
						+ "VISIT_ID             VARCHAR(2)," + "INP_NO               VARCHAR(20)," + "HOSPITAL_NO          VARCHAR(16)," + "OPER_ID              VARCHAR(20)," + "NAME                 VARCHAR(30)," + "OPER_TYPE            VARCHAR(1),"
						+ "OPER_NAME            VARCHAR(50)," + "OPER_DATE            DATETIME," + "OPER_DEPT            VARCHAR(30)," + "OPER_STATE           VARCHAR(1))");
				db.execSQL("create table oper_report_detail ("
						+ "PATIENT_ID           VARCHAR(16)," + "VISIT_ID             VARCHAR(2)," + "HOSPITAL_NO          VARCHAR(16)," + "OPER_ID              VARCHAR(20)," + "OPER_TYPE            VARCHAR(1)," + "OPER_DETAIL          Text,"
						+ "SYNC_TIME            DATETIME,"
						+ "SYNC_MD5             VARCHAR(16))");

			case 112: // 添加科室字典表
				// Also the entry point for a stored version of 112. Creates mobile_dict and the
				// user_dept column that tracks its MD5.
				db.execSQL("create table mobile_dict (" + "DICT_NO                 VARCHAR(2)," // 代码标识
						+ "DICT_NAME               VARCHAR(20)," // 字典名称
						+ "DICT_GROUP              VARCHAR(20)," // 字典组
						+ "DICT_DEPENDENCY_NO      VARCHAR(2)," // 字典依赖项
						+ "DICT_ORDER              VARCHAR(2)," // 字典排序 （升序）
						+ "DICT_DEFAULT            VARCHAR(1)," // 是否是默认标识 0:否 1:是
						+ "DICT_STATUS             VARCHAR(16)," // 字典状态 相关系列代码 0,1(才操作后闭合)
						+ "DICT_COLOR              VARCHAR(20))"); // 标注颜色
				db.execSQL("alter table user_dept add SYNC_MOBILE_DICT_MD5 VARCHAR(16)");

			case 113: // 手机端操作表
				// mobile_action is created here already holding ACTION_IP, declared as
				// VARCHAR(20). That is why case 126 checks for the column before adding it.
				db.execSQL("create table mobile_action (" + "ACTION_ID              NUMERIC(6),"
						+ "ACTION_NAME            VARCHAR(20)," // 操作名称
						+ "ACTION_START_TIME      DATETIME," // 操作开始时间
						+ "ACTION_END_TIME        DATETIME," // 操作结束时间
						+ "ACTION_USER_ID         VARCHAR(16)," // 操作人ID
						+ "ACTION_USER_DEPT       VARCHAR(16)," // 操作人科室
						+ "ACTION_USRE_NAME       VARCHAR(16)," // 操作人姓名
						+ "ACTION_APP_VERSION     VARCHAR(10)," // APP版本
						+ "ACTION_MOBILE_MODEL    VARCHAR(20)," // 移动设备型号
						+ "ACTION_IP              VARCHAR(20)," + "ACTION_MAC_ADDRESS     VARCHAR(20))"); // 移动设备MAC号

			// 114 and 115 share one entry point: a file at either version starts by creating
			// mobile_wjz and then continues.
			case 114:
			case 115:
				db.execSQL("create table mobile_wjz("
						+ "WJZ_NO              VARCHAR2(16)," // 危急值序号
						+ "BED_LABEL           VARCHAR2(16)," // 床号
						+ "NAME                VARCHAR2(30)," // 患者名字
						+ "INP_NO              VARCHAR2(20)," // 住院号
						+ "HOSPITAL_NO         VARCHAR2(16)," // 危急院区
						+ "PATIENT_ID          VARCHAR2(16)," // 危急患者
						+ "VISIT_ID            VARCHAR2(2)," // 危急患者
						+ "USER_ID             VARCHAR2(16)," // 危急用户
						+ "ORDER_NO            VARCHAR2(16)," // 医嘱号
						+ "PARITEMNAME         VARCHAR(60)," // 项目名称
						+ "REPORT_DATE         DATETIME," // 报告时间
						+ "SHOW_DATE           DATETIME," // 接受时间
						+ "SPECIMEN            VARCHAR2(16)," // 标本
						+ "RESULT              VARCHAR2(100)," // 结果
						+ "RESULT_RANGE        VARCHAR2(180)," // 参考范围
						+ "NOTE                VARCHAR2(1000)," // 注释
						+ "IS_DEAL             VARCHAR2(1)," // 是否处理
						+ "CLINICAL            VARCHAR2(400)," // 临床分析
						+ "DEAL_WITH           VARCHAR2(400)," // 患者处理
						+ "DEAL_USER_ID        VARCHAR2(16)," // 处理人ID
						+ "DEAL_WITH_USERNAME  VARCHAR2(16)," // 处理人姓名
						+ "DEAL_WITH_DATETIME  DATETIME," // 处理时间
						+ "IS_VIEW             VARCHAR2(1))");

			case 116:
				// mobile_pathology and mobile_ecg are created here without HOSPITAL_NO, and case
				// 118 adds it to both. The resulting column order differs from onCreate, so code
				// reading these tables by column name works on both, while positional reads would
				// not.
				db.execSQL("create table mobile_pathology ("
						+ "USER_ID            VARCHAR(16)," + "USER_NAME          VARCHAR(16)," + "PATIENT_ID         VARCHAR(16)," + "VISIT_ID           VARCHAR(16)," + "INP_NO             VARCHAR(16)," + "REPORT_TYPE        VARCHAR(16),"
						+ "REPORT_NO          VARCHAR(20)," + "REPORT_RESULT      VARCHAR(500)," + "CHECK_TIME\t      DATETIME," + "REPORT_TIME        DATETIME," + "REPORT_APPLY_DEPT  VARCHAR(20)," + "AUDIT_STATE        VARCHAR(10))");
				db.execSQL("create table mobile_ecg("
						+ "USER_ID           VARCHAR(16)," + "USER_NAME         VARCHAR(16)," + "PATIENT_ID        VARCHAR(16)," + "VISIT_ID          VARCHAR(16)," + "INP_NO            VARCHAR(16)," + "RESERVATIONNO     VARCHAR(16)," + "TEST_TYPE_NAME    VARCHAR(20)," + "APPLY_TIME        DATETIME," + "AUDIT_TIME\t     DATETIME," + "AUDIT_DOCTOR      VARCHAR(16)," + "DIAG_EX  \t     VARCHAR(500)," + "ECG_TYPE          VARCHAR(10))");
			case 117: // 添加病理和心电诊断信息字段

				// Adds the pathology and ECG diagnosis sync columns to patients.
				db.execSQL("alter table patients add SYNC_PATHOLOGY_TIME DATETIME"); // 同步病理报告信息时间（DATETIME）
				db.execSQL("alter table patients add SYNC_PATHOLOGY_MD5 VARCHAR(16)"); // 同步病理报告信息MD5（STRING）
				db.execSQL("alter table patients add SYNC_ECGDIAGNOSIS_TIME DATETIME"); // 同步心电诊断信息时间（DATETIME）
				db.execSQL("alter table patients add SYNC_ECGDIAGNOSIS_MD5 VARCHAR(16)"); // 同步心电诊断信息MD5（STRING）

			case 118:
				// Completes the tables created in case 116 by adding HOSPITAL_NO to each.
				db.execSQL("alter table mobile_ecg add HOSPITAL_NO VARCHAR(16)");
				db.execSQL("alter table mobile_pathology add HOSPITAL_NO VARCHAR(16)");

			case 119:
				// Empties SYNC_MD5 on every department row. This is a data reset with no schema
				// change.
				db.execSQL("update user_dept set SYNC_MD5 = ''");

			case 120:
				// Adds the two doctor ID columns to patients. out_hospital_patients, created in
				// the next case, already declares both.
				db.execSQL("alter table patients add PARENT_DOCTOR_ID VARCHAR(16)"); // 主动脉科
				db.execSQL("alter table patients add SUPER_DOCTOR_ID VARCHAR(16)"); // 主治医生ID

			case 121: // 离院患者数据库管理

				// Creates out_hospital_patients already including SUPER_DOCTOR and PARENT_DOCTOR,
				// which is why case 127 checks for them before adding.
				db.execSQL("create table out_hospital_patients ("
						+ "PATIENT_ID           VARCHAR(16)," // 患者ID
						+ "VISIT_ID             VARCHAR(2)," // 住院次数
						+ "INP_NO               VARCHAR(20)," // 住院号
						+ "HOSPITAL_NO          VARCHAR(16)," // 院区
						+ "WARD_CODE            VARCHAR(16)," // 病区代码
						+ "DEPT_CODE            VARCHAR(20)," // 科室代码
						+ "NAME                 VARCHAR(30)," // 姓名
						+ "NAME_PHONETIC        VARCHAR(16)," // 姓名拼音
						+ "SEX                  VARCHAR(8)," // 性别
						+ "DATE_OF_BIRTH        VARCHAR(7)," // 出生日
						+ "AGE                  VARCHAR(5)," // 年龄
						+ "LIABILITY_NURSE_ID   VARCHAR(8)," // 责任护士ID
						+ "LIABILITY_NURSE      VARCHAR(16)," // 责任护士姓名
						+ "NURSING_CLASS        VARCHAR(16)," // 护理级别
						+ "BED_LABEL            VARCHAR(16)," // 床号
						+ "BED_NO               VARCHAR(8)," // 床位
						+ "REQUEST_DOCTOR_ID    VARCHAR(16)," // 管床医生ID
						+ "PARENT_DOCTOR_ID     VARCHAR(16)," // 主动脉科室医生ID
						+ "SUPER_DOCTOR_ID      VARCHAR(16)," // 主治医生ID
						+ "REQUEST_DOCTOR       VARCHAR(30)," // 管床医生姓名
						+ "CHARGE_TYPE          VARCHAR(50)," // 费别
						+ "OUT_HOSPITAL_FLAG    VARCHAR(2)," // 是否出院
						+ "ADMISSION_DATE_TIME  DATETIME," // 入院日期时间
						+ "DISCHARGE_DATE_TIME  DATETIME," // 出院日期时间
						+ "OPERATING_DATE       DATETIME," // 手术日期时间
						+ "DIAGNOSIS_DESC       VARCHAR(80)," // 诊断描述
						+ "PATIENT_CONDITION    VARCHAR(16),"// 病情
						+ "PATIENT_CONDITION_LEVEL    VARCHAR(2)," + "CLINIC_NO            VARCHAR(16)," + // 门诊/急诊登记号或就诊号
						"INPATIENT_ID         VARCHAR(20)," + // 本次住院流水号
						"MEDICARE_CARD_NO     VARCHAR(16)," + // 医保卡号
						"SUPER_DOCTOR         VARCHAR(20)," + // 主治医生
						"PARENT_DOCTOR        VARCHAR(20)," + // 主动脉医生
						"ID_NO                VARCHAR(20))");

				// Sync markers on user_dept for the discharged-patient list and the favourites
				// table created just below.
				db.execSQL("alter table user_dept add SYNC_OUT_PATIENT_MD5 VARCHAR(16)"); // 科室出院患者信息MD5
				db.execSQL("alter table user_dept add SYNC_COLLECT_MD5 VARCHAR(16)"); // 收藏夹MD5
				db.execSQL("alter table user_dept add SYNC_COLLECT_TIME DATETIME"); // 收藏夹同步时间
				db.execSQL("alter table user_dept add SYNC_OUT_PATIENT_TIME DATETIME"); // 科室出院患者信息同步时间

				// 功能收藏夹
				db.execSQL("create table collected_patients ("
						+ "FAVORITES_ID           VARCHAR(50)," // 收藏夹全局标识 (来自于
																// 注册id+登陆id+当前时间戳)
						+ "FAVORITES_FLAG         VARCHAR(2)," // 收藏夹标识 1：收藏，0：取消收藏
						+ "FAVORITES_TIME         VARCHAR(16)," // 创建时间
						+ "UN_FAVORITES_TIME      VARCHAR(20)," // 取消收藏时间
						+ "USER_ID                VARCHAR(20)," // 用户id
						+ "PATIENT_ID             VARCHAR(20)," // 患者id
						+ "VISIT_ID               VARCHAR(20)," // 患者住院次数
						+ "AGE                    VARCHAR(20)," // 年龄
						+ "NAME                   VARCHAR(20)," // 姓名
						+ "SEX                    VARCHAR(20)," // 性别
						+ "DISCHARGE_TIME         VARCHAR(20)," // 出院时间
						+ "ADMISSION_TIME         VARCHAR(20)," // 入院时间
						+ "INPATIENT_ID           VARCHAR(20)," // 本次住院流水号
						+ "CLINIC_NO              VARCHAR(20)," // 门诊/急诊登记号或就诊号
						+ "ID_NO                  VARCHAR(20)," // 身份证号
						+ "INP_NO                 VARCHAR(20)," // 住院号
						+ "HOSPITAL_NO            VARCHAR(20))" // 院区信息
				);

			case 122: // 收藏夹添加字段
				// Requires collected_patients to exist already; ADD COLUMN on a missing table
				// throws and rolls back the whole run.
				db.execSQL("alter table collected_patients add BED_NO VARCHAR(20)"); // 床位号
			case 123: // 检查添加是否是WEB地址字段
				// Adds IS_WEB to exam_report; REPORT_URL follows in case 125.
				db.execSQL("alter table exam_report add IS_WEB VARCHAR(1)"); // 是否是Web链接
			case 124: // 添加医院信息表

				// These columns declare no length. SQLite still gives a VARCHAR column text
				// affinity.
				db.execSQL("create table hospitals (" + "HOSPITAL_ID           VARCHAR,"
				+ "HOSPITAL_NAME         VARCHAR," + "HOSPITAL_ADDRESS      VARCHAR," + "HOSPITAL_ICO          VARCHAR," + "HOSPITAL_BIG_ICO      VARCHAR)");

				// MD5 marker on user_dept for the hospitals table created just above.
				db.execSQL("alter table user_dept add SYNC_HOSPITAL_MD5 VARCHAR(16)"); // 医院信息表MD5

			case 125: // 报告链接
				// Adds the report URL column that onCreate declares as VARCHAR(500).
				db.execSQL("alter table exam_report add REPORT_URL VARCHAR(500)"); // WEB链接

			case 126: // 添加IP地址字段
				// A chain that started at 113 or earlier created mobile_action with ACTION_IP
				// already, and SQLite rejects a duplicate ADD COLUMN, so the column is added only
				// when hasColumn finds it absent.
				if (!hasColumn(db, "mobile_action", "ACTION_IP")) {
					db.execSQL("alter table mobile_action add ACTION_IP VARCHAR(30)"); // IP地址
				}

			case 127: // 主动脉主治医
				// Added without a check, so a file entering at 127 or earlier must not yet have
				// these patients columns. The out_hospital_patients pair is guarded because case
				// 121 creates that table with both columns already in it.
				db.execSQL("alter table patients add SUPER_DOCTOR VARCHAR(20)"); // 主治医生
				db.execSQL("alter table patients add PARENT_DOCTOR VARCHAR(20)"); // 主动脉医生
				if (!hasColumn(db, "out_hospital_patients", "SUPER_DOCTOR")) {
					db.execSQL("alter table out_hospital_patients add SUPER_DOCTOR VARCHAR(20)"); // 主治医生
				}
				if (!hasColumn(db, "out_hospital_patients", "PARENT_DOCTOR")) {
					db.execSQL("alter table out_hospital_patients add PARENT_DOCTOR VARCHAR(20)"); // 主动脉医生
				}

			case 128: // 添加用户权限
				// Last step of the chain. The next schema change goes after this case, together
				// with a VERSION increase.
				db.execSQL("alter table users add USER_PERMISSION VARCHAR(50)"); // 用户权限
			}

			// Reached only when every case that ran succeeded, so the chain commits as a whole.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike onCreate, the failure is rethrown. SQLiteOpenHelper then leaves the stored
			// version unchanged and the open fails. getDatabase catches that and retries every 10
			// ms, running the same upgrade again each time, until its budget ends and it returns
			// null.
			throw new RuntimeException(e);
		} finally {
			// Without the success mark, this rolls the transaction back, so no partial migration
			// stays in the file.
			db.endTransaction();
		}
	}

	private static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (c.moveToNext()) {
				// Compares case-insensitively, the way SQLite treats column names, so ACTION_IP
				// and action_ip count as the same column.
				if (column.equalsIgnoreCase(c.getString(c.getColumnIndex("name")))) {
					// Returning from inside the try still runs the finally, so the cursor is
					// closed on every path, early match or not.
					return true;
				}
			}
			// Every listed column was checked without a match.
			return false;
		} finally {
			c.close();
		}
	}
}
