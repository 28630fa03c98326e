/*
 * Reuses MrCatalogDictExpandAdapter unchanged for one earlier visit's catalog list, passing the
 * context and list straight through.
 */
package com.landatro.mobilecwr.patient.emr.adapter;

import android.content.Context;

import com.landatro.mobilecwr.bean.MrCatalogList;

import java.util.List;

/**
 * 以往病历中某次就诊的目录清单适配器
 */
public class MrPrevTwoCatalogDictExpandAdapter extends MrCatalogDictExpandAdapter {

	public MrPrevTwoCatalogDictExpandAdapter(Context context, List<MrCatalogList> mrCatalogLists) {
		super(context, mrCatalogLists);
	}
}
