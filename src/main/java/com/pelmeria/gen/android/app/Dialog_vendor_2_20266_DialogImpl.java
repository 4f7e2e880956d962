/*
 * Android Dialog subclass. Each constructor calls com.pelmeria.Runtime.initInstance(this) after
 * super. Back-press and detach are handed by name to Runtime.callJSMethod instead of running
 * Dialog's own code.
 */
package com.pelmeria.gen.android.app;

import android.app.Dialog;

public class Dialog_vendor_2_20266_DialogImpl extends Dialog implements com.pelmeria.NativeScriptHashCodeProvider
{
	public Dialog_vendor_2_20266_DialogImpl(android.content.Context context){
		super(context);
		com.pelmeria.Runtime.initInstance(this);
	}
	public Dialog_vendor_2_20266_DialogImpl(android.content.Context context, int themeResId){
		super(context, themeResId);
		com.pelmeria.Runtime.initInstance(this);
	}
	protected Dialog_vendor_2_20266_DialogImpl(android.content.Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
		com.pelmeria.Runtime.initInstance(this);
	}
	@Override
	public void onBackPressed()
	{
		// An empty array is passed because these callbacks take no arguments; void.class marks
		// that no result is expected.
		java.lang.Object[] args = new Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "onBackPressed", void.class, args);
		return;
	}
	@Override
	public void onDetachedFromWindow()
	{
		java.lang.Object[] args = new Object[0];
		com.pelmeria.Runtime.callJSMethod(this, "onDetachedFromWindow", void.class, args);
		return;
	}
	/**
	 * Give the runtime access to Dialog's own hashCode and equals.
	 */
	@Override
	public int hashCode__super(){
		return super.hashCode();
	}
	@Override
	public boolean equals__super(java.lang.Object other){
		return super.equals(other);
	}
}
