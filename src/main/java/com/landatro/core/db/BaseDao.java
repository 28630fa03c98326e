/*
 * Wraps a SQLiteOpenHelper with synchronized methods for querying, inserting, updating, deleting
 * and running raw SQL. Each method gets a database from the helper, does its work, and then calls
 * closeDb in a finally block, which closes the helper, both database handles and the last cursor.
 * Exceptions are caught and printed. In that case queries return the rows read up to that point,
 * and write methods return false. The database handles and the cursor are shared fields, and the
 * synchronized modifier keeps two calls from using them at once.
 */
package com.landatro.core.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述: 数据库基础操作<br>
 */
public class BaseDao {

    //数据库工具
    private SQLiteOpenHelper database;
    //写数据库对象
    private SQLiteDatabase dbWrite;
    //读数据库对象
    private SQLiteDatabase dbRead;
    //查询对象
    private Cursor cursor;

    /**
     * 功能描述: 构造方法<br>
     *
     * @param database SQLiteOpenHelper
     */
    public BaseDao(SQLiteOpenHelper database) {
        super();
        this.database = database;
    }

    /**
     * 功能描述: 取得数据库数据<br>
     *
     * @param sql          String
     * @param selectionArg String[]
     * @return List<Map<String, Object>>
     */
    public synchronized List<Map<String, Object>> getDbData(String sql,
                                                            String[] selectionArg) {
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        try {
            dbRead = database.getReadableDatabase();
            // Every column is read with getString, so numbers come back as text and SQL NULL comes
            // back as null. Each row becomes a map keyed by column name, so when the result has
            // duplicate column names, only the last value is kept.
            cursor = dbRead.rawQuery(sql, selectionArg);
            int count = cursor.getColumnCount();
            Map<String, Object> map = null;
            while (cursor.moveToNext()) {
                map = new HashMap<String, Object>();
                for (int i = 0; i < count; i++) {
                    map.put(cursor.getColumnName(i), cursor.getString(i));
                }
                data.add(map);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
        return data;
    }

    /**
     * 功能描述: 取得数据库第一列的值，多行<br>
     *
     * @param sql          String
     * @param selectionArg String[]
     * @return List<String>
     */
    public synchronized List<String> getDbVaule(String sql,
                                                String[] selectionArg) {
        List<String> data = new ArrayList<String>();
        try {
            dbRead = database.getReadableDatabase();
            cursor = dbRead.rawQuery(sql, selectionArg);
            while (cursor.moveToNext()) {
                // Only column 0 of each row is kept, and an empty result gives an empty list.
                data.add(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb();
        }
        return data;
    }

    /**
     * 功能描述: 向数据库插入数据 <br>
     *
     * @param tableName     String
     * @param selectionArgs ContentValues
     * @return boolean
     */
    public synchronized boolean insertTable(String tableName,
                                            ContentValues selectionArgs) {
        try {
            dbWrite = database.getWritableDatabase();
            // The row id returned by insert is ignored. SQLiteDatabase.insert reports failure by
            // returning -1 rather than by throwing, so true here only means that no exception
            // occurred.
            dbWrite.insert(tableName, null, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }

    /**
     * 功能描述: 事务添加数据库列表<br>
     *
     * @param tableName         String
     * @param list_selectionArg List<ContentValues>
     * @return boolean
     */
    public synchronized boolean insertTableByTransaction(String tableName,
                                                         List<ContentValues> list_selectionArg) {
        // An empty list returns true without opening the database. A null list throws here,
        // outside the try block.
        if (list_selectionArg.size() == 0) {
            return true;
        }
        try {
            dbWrite = database.getWritableDatabase();
            // The inserts are committed together only if setTransactionSuccessful is reached
            // before endTransaction.
            dbWrite.beginTransaction();
            for (ContentValues selectionArgs : list_selectionArg) {
                dbWrite.insert(tableName, null, selectionArgs);
            }
            dbWrite.setTransactionSuccessful();
            dbWrite.endTransaction();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }

    /**
     * 功能描述: 对数据库进行更新<br>
     *
     * @param tableName     String
     * @param selectionArgs ContentValues
     * @param whereClause   String
     * @param whereArgs     String[]
     * @return boolean
     */
    public synchronized boolean updateTable(String tableName,
                                            ContentValues selectionArgs, String whereClause, String[] whereArgs) {
        try {
            dbWrite = database.getWritableDatabase();
            // The count of affected rows is not checked, so a where clause that matches nothing
            // still returns true.
            dbWrite.update(tableName, selectionArgs, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }


    /**
     * 功能描述: 删除数据库数据<br>
     *
     * @param tableName   String
     * @param whereClause String
     * @param whereArgs   String[]
     * @return boolean
     */
    public synchronized boolean deleteTable(String tableName,
                                            String whereClause, String[] whereArgs) {
        try {
            dbWrite = database.getWritableDatabase();
            // Deleting zero rows still returns true, because the returned count is ignored.
            dbWrite.delete(tableName, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }

    public synchronized boolean execSql(String sql) {
        try {
            dbWrite = database.getWritableDatabase();
            // execSQL runs a single statement and returns no rows, so this method suits DDL or
            // writes, not queries.
            dbWrite.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }

    public synchronized boolean execSqlByTransaction(List<String> sqlList) {

        try {
            dbWrite = database.getWritableDatabase();
            // The inner finally ends the transaction even when a statement throws. Without
            // setTransactionSuccessful the transaction rolls back, so either every statement in
            // sqlList takes effect or none does, and the outer catch then returns false.
            dbWrite.beginTransaction();
            try {
                for (String sql : sqlList) {
                    dbWrite.execSQL(sql);
                }
                dbWrite.setTransactionSuccessful();
            } finally {
                dbWrite.endTransaction();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeDb();
        }
        return true;
    }


    /**
     * 功能描述: 关闭数据库<br>
     */
    private void closeDb() {
        // Runs after every public operation, so each call works on a database newly obtained from
        // the helper.
        if (database != null) {
            database.close();
        }
        if (dbWrite != null) {
            dbWrite.close();
        }
        if (dbRead != null) {
            dbRead.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

}
