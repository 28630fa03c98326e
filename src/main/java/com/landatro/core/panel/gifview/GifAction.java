package com.landatro.core.panel.gifview;

/**
 * 解析回调
 *
 */
public interface GifAction {
	/**
	 * 
	 * 功能：解析完成回调
	 * 
	 * @param parseStatus 解析状态
	 * @param frameIndex 帧序号
	 */
	public void parseOk(boolean parseStatus, int frameIndex);
}
