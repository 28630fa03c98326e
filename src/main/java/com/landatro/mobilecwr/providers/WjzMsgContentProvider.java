/*
 * Exposes the mobile_wjz table through the authority com.landatro.mobilecwr.wjzprovider, using
 * three URI forms. "wjz" addresses the whole table, "wjz/#" addresses one row by WJZ_NO, and
 * "view/#" is accepted only by update and getType and marks a row as viewed. onCreate gets the
 * database helper. Insert and the view update notify observers of the URI they were called with.
 */
package com.landatro.mobilecwr.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.landatro.mobilecwr.db.DBOpenHelper;

public class WjzMsgContentProvider extends ContentProvider{
	/**
	 * Unmatched URIs return NO_MATCH and land in each method's default branch, which throws
	 * IllegalArgumentException.
	 */
	private static final UriMatcher MATCHER=new UriMatcher(UriMatcher.NO_MATCH);
    private static final int WJZS = 1;
    private static final int VIEW_WJZ = 3;
    private static final int WJZ = 2;
    private DBOpenHelper dbOpenHelper;
    static{
    	MATCHER.addURI("com.landatro.mobilecwr.wjzprovider", "wjz", WJZS);
    	MATCHER.addURI("com.landatro.mobilecwr.wjzprovider", "wjz/#",WJZ);
    	MATCHER.addURI("com.landatro.mobilecwr.wjzprovider", "view/#",VIEW_WJZ);
    }
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db=this.dbOpenHelper.getWriteDatabase();
		int num;
		switch (MATCHER.match(uri)) {
		case WJZS:
			num=db.delete("mobile_wjz", selection, selectionArgs);
			break;
		case WJZ:
			// The last path segment becomes the key: wjz/42 gives "WJZ_NO=42", and a selection
			// "IS_VIEW=0" extends it to "WJZ_NO=42 and IS_VIEW=0".
			long rowid=ContentUris.parseId(uri);
			String where="WJZ_NO="+rowid;
			if(selection!=null&&!"".equals(selection.trim())){
				where=where+" and "+selection;
			}
			num=db.delete("mobile_wjz", where, selectionArgs);
			break;
		default:
			// view/# URIs also end here, because delete has no branch for them.
			throw new IllegalArgumentException("this is Unknown Uri:"+uri);
			
		}
		return num;
	}

	@Override
	public String getType(Uri uri) {
		// Collection URIs get the dir MIME type; single-row and view URIs both get the item type.
		String s=null;
		switch (MATCHER.match(uri)) {
		case WJZS:
			s="vnd.android.cursor.dir/wjz";
			break;
		case WJZ:
			s="vnd.android.cursor.item/wjz";
			break;
		case VIEW_WJZ:
			s="vnd.android.cursor.item/wjz";
			break;
		default:
			throw new IllegalArgumentException("this is Unknown Uri:"+uri);
			
		}
		return s;
		
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db=this.dbOpenHelper.getWriteDatabase();
		switch (MATCHER.match(uri)) {
		case WJZS:
			// The new rowid from SQLite is appended to the URI, so rowid 7 yields .../wjz/7.
			long rowid=db.insert("mobile_wjz", null, values);
			Uri insertUri=ContentUris.withAppendedId(uri, rowid);
			this.getContext().getContentResolver().notifyChange(uri, null);
			
			return insertUri;
		default:
			throw new IllegalArgumentException("this is Unknown Uri:"+uri);
				
		}
		
	}

	@Override
	public boolean onCreate() {
		// Reports false if the helper cannot be obtained.
		boolean resusil=true;
		try {
			dbOpenHelper=DBOpenHelper.getInstance(getContext());
		} catch (Exception e) {
			e.printStackTrace();
			resusil=false;
		}
		return resusil;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db=this.dbOpenHelper.getReadDatabase();
		Cursor cursor;
		switch (MATCHER.match(uri)) {
		case WJZS:
			cursor=db.query("mobile_wjz", projection, selection,selectionArgs, null, null, null);
			break;
		case WJZ:
			long rowid=ContentUris.parseId(uri);
			String where="WJZ_NO="+rowid;
			if(selection!=null&&!"".equals(selection.trim())){
				where=where+" and "+selection;
			}
			cursor=db.query("mobile_wjz", projection, where, selectionArgs, null, null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("this is Unknown Uri:"+uri);

		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db=this.dbOpenHelper.getWriteDatabase();
		int num;
		switch (MATCHER.match(uri)) {
		case WJZS:
			num=db.update("mobile_wjz", values, selection, selectionArgs);
			break;
		case WJZ:
			long rowid=ContentUris.parseId(uri);
			String where="WJZ_NO="+rowid;
			if(selection!=null&&!"".equals(selection.trim())){
				where=where+" and "+selection;
			}
			num=db.update("mobile_wjz", values, where, selectionArgs);
			break;
		case VIEW_WJZ:
			// The caller's values and selection are not used here: view/42 sets IS_VIEW to "1" on
			// the row with WJZ_NO=42 and notifies observers of that view URI.
			long wjzNo=ContentUris.parseId(uri);
			String wjz_where="WJZ_NO="+wjzNo;
			ContentValues value =new ContentValues();
			value.put("IS_VIEW", "1");
			num=db.update("mobile_wjz", value, wjz_where, null);
			this.getContext().getContentResolver().notifyChange(uri, null);
			break;
		default:
			throw new IllegalArgumentException("this is Unknown Uri:"+uri);
			
		}
		return num;
		
	}

}
