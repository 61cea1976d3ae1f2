package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;

import com.weltemex.zhenbei.model.DDSTModel;

/** 体格检测: 项目, 测量值, 参照值, 偏差, 偏差SD — the same five columns as GESELL's rows */
public class TGdapter extends GESELLAdapter {

	public TGdapter(Context context, List<DDSTModel> list) {
		super(context, list);
	}
}
