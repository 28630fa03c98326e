/*
 * Pairs one catalog dictionary entry with its list of MrFile records; both references are stored
 * as given and start null.
 */
package com.landatro.mobilecwr.bean;

import java.util.List;

public class MrCatalogList {
	private MrCatalogDict dict;
	private List<MrFile> mrFiles;
	
	public MrCatalogDict getDict() {
		return dict;
	}
	public void setDict(MrCatalogDict dict) {
		this.dict = dict;
	}
	public List<MrFile> getMrFiles() {
		return mrFiles;
	}
	public void setMrFiles(List<MrFile> mrFiles) {
		this.mrFiles = mrFiles;
	}
	
}
