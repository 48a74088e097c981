/*
 * Shows a dimmed, untitled popup with a maintenance notice's title, content and time taken from a
 * PmInfo, and one OK button that closes it. The constructor copies the three strings into fields,
 * and onCreate inflates the layout and pushes them into the views through initializeUi, so the
 * text is fixed at construction.
 */
package com.syvorio.externallib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syvorio.externallib.R;
import com.syvorio.externallib.database.PmInfo;
import com.syvorio.externallib.util.LoggerExt;

/**
 * 점검 팝업 다이얼로그
 */
public class PublicDialogExt extends Dialog implements android.view.View.OnClickListener{

	private TextView mTvTitle = null;
	private TextView mTvBody = null;
	private TextView mTvSubBody = null;
	private Button mBtnOk = null;

	String mTitle = null;
	String mBody = null;
	String mSubBody = null;

	public PublicDialogExt(Context context, PmInfo info) {
		super(context);
		// A fresh LayoutParams replaces the window's attributes wholesale, so only the dim flag
		// and the 0.8 dim amount are set on top of the defaults.
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT) );

		// With null info the three strings stay null, so every text view is hidden once the dialog
		// is created.
		if (info == null) {
			LoggerExt.e("[PublicDialogExt] pm info is null!!");
			return;
		}

		mTitle = info.getTitle();
		mBody = info.getContent();
		mSubBody = info.getPmTime();
	}

	private void setText(TextView tv, String value) {
		if (tv != null) {
			if (TextUtils.isEmpty(value)) {
				// INVISIBLE rather than GONE keeps the view's space, so the layout does not shift
				// when a field is empty or null.
				tv.setVisibility(View.INVISIBLE);
			} else {
				tv.setVisibility(View.VISIBLE);
			}
			tv.setText(value);
		}
	}

	private void setOnClickListener(View view, View.OnClickListener listener) {
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	private void initializeUi() {
		mTvTitle = findViewById(R.id.pmcheck_tv_custom_popup_title);
		mTvBody = findViewById(R.id.pmcheck_tv_custom_popup_body);
		mTvSubBody = findViewById(R.id.pmcheck_tv_custom_popup_body_1);
		mBtnOk = findViewById(R.id.pmcheck_bt_custom_popup_ok);

		setText(mTvTitle, mTitle);

		setText(mTvBody, mBody);

		setText(mTvSubBody, mSubBody);

		setOnClickListener(mBtnOk, this);

		// Touches outside are ignored, but the back key can still cancel, and cancelling also
		// dismisses, so a dismiss listener fires either way.
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_pmcheck);
		
		initializeUi();
	}

	@Override
	public void onClick(View view) {
		if( view == mBtnOk ){ 
			dismiss();
		}
	}
}
