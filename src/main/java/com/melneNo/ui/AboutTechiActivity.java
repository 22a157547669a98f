/*
 * Shows the installed app's version name and version code in the R.id.code view, formatted as
 * "name(code)". If the package lookup throws NameNotFoundException, the view is left unset.
 */
package com.melneNo.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldero.MJmeihuJS.BaseActivity;
import com.zaldero.MJmeihuJS.R;

/**
 * 关于我们
 */
public class AboutTechiActivity extends BaseActivity {
	private TextView code;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_nursing);
		setTitle("关于我们");
		 PackageManager packageManager = getPackageManager();
		  // getPackageName()是当前应用的包名，0表示不带额外标志
		  PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
			String version = packInfo.versionName;//版本名称
			int versionCode = packInfo.versionCode;//版本号
			 code = (TextView)findViewById(R.id.code);
			  // For example, versionName "1.2" with versionCode 5 displays "1.2(5)".
			  code.setText(version+"("+versionCode+")");
		 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	
		

	}


}
