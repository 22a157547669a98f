package com.melneNo.adapter;

import android.content.Context;

import com.melneNo.bean.RecordsBean;

import java.util.List;

/**
 * Rows of the certificate list: one certificate picture per RecordsBean, taller than a show cell.
 */
public class SetCertificateAdapter extends Person_ShowAdapter {

	public SetCertificateAdapter(Context context, List<RecordsBean> data) {
		super(context, data, 240);
	}
}
