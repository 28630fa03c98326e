/*
 * Keeps one process-wide loading dialog that callers show and dismiss through a shared instance.
 * getInstance stores the latest Context, and show builds the dialog from it only when none exists;
 * dismiss drops the dialog, so the next show builds a fresh one on the then-current Context.
 */
package com.landatro.mobilecwr.utils;

import android.content.Context;

public class CustomDialog {

	private static CustomDialog instance;
	
	private CustomProgressBarDialog dialog;
	
	private Context context;
	
	private CustomProgressBarDialog.Builder customBuilder;
	
	private CustomDialog(){}
	
    /**
     * Creates a non-cancelable progress dialog with a default loading message; customBuilder is
     * kept so setMessage can change the text afterwards.
     */
    public CustomProgressBarDialog createDialog(Context context){
        customBuilder = new CustomProgressBarDialog.Builder(context);
        customBuilder.setMessage("正在加载数据...");
        CustomProgressBarDialog dialog = customBuilder.create();
        dialog.setCancelable(false);
        return dialog;
    }
    
    /**
     * Needs a prior createDialog call, since customBuilder is null until then; show(String)
     * ensures that.
     */
    public void setMessage(String msg){
    	customBuilder.getMsgView().setText(msg);
    }
	
	public void show(){
		if (dialog == null) {
			dialog = createDialog(context);
		}
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	public void show(String msg){
		if (dialog == null) {
			dialog = createDialog(context);
		}
		setMessage(msg);
		show();
	}
	
	public void dismiss(){
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
			}
		}
	}

	public static CustomDialog getInstance(Context context) {
		if (instance == null) {
			synchronized (CustomDialog.class) {
				if (instance == null) {
					instance = new CustomDialog();
				}
			}
		}
		instance.context = context;
		return instance;
	}
	
	public void showDialog(){
		this.show();
	}
	
	public void hideDialog(){
		this.dismiss();
	}
	
	public void hide(){
		this.dismiss();
	}

}
