package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;

import com.weltemex.zhenbei.model.ChoudongModel;

/** 儿心: 项目, 发育商(fashengxingcishu), 得分(yundongcishu) — the same three columns as the 抽动 rows */
public class ErxinAdapter extends ChoudongAdapter {

	public ErxinAdapter(Context context, List<ChoudongModel> list) {
		super(context, list);
	}
}
