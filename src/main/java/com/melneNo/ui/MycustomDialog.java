/*
 * A plain dialog that shows the dialog_main layout with an underlined result text and a button
 * that closes it.
 */
package com.melneNo.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldero.MJmeihuJS.R;

	public class MycustomDialog extends Dialog{
	 private String name;
	 private TextView dialog_text;
	 private Button dialog_exit_btn;
		private OnCustomDialogListener customDialogListener;
		public MycustomDialog(Context context) {
			super(context);

		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_main);
			dialog_exit_btn=(Button)this.findViewById(R.id.dialog_exit_btn);	
			dialog_text=(TextView)this.findViewById(R.id.resultTv);
			// The underline is set through the text's Paint, and setFlags replaces any flags
			// already on that Paint.
			dialog_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  
			dialog_exit_btn.setOnClickListener(clickListener);
		}
		/**
		 * Listener for the exit button; dismiss only closes the dialog and passes no value back.
		 */
		private View.OnClickListener clickListener=new View.OnClickListener() {					
					
					@Override
					public void onClick(View v) {
						//dismiss是一个来自于Dialog类的方法，用来关闭对话框界面
						dismiss();
							
					}
				};
		public interface OnCustomDialogListener{//定义了一个回调，供界面和Dialog交互数据
			public void back(String name);
		}
		
	}
