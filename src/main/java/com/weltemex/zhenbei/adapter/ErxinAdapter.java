package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.ChoudongModel;

/** 儿心: 项目, 发育商(fashengxingcishu), 得分(yundongcishu) */
public class ErxinAdapter extends BaseAdapter {

	private Context context;
	private List<ChoudongModel> list;

	public ErxinAdapter(Context context, List<ChoudongModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_erxin, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_fayushang = (TextView) convertView.findViewById(R.id.tv_fayushang);
			holder.tv_defen = (TextView) convertView.findViewById(R.id.tv_defen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoudongModel m = list.get(position);
		holder.tv_name.setText(m.getName());
		holder.tv_fayushang.setText(m.getFashengxingcishu());
		holder.tv_defen.setText(m.getYundongcishu());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_fayushang;
		TextView tv_defen;
	}
}
