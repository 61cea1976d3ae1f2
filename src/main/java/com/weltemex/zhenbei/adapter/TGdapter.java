package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.DDSTModel;

/** 体格检测: 项目, 测量值, 参照值, 偏差, 偏差SD */
public class TGdapter extends BaseAdapter {

	private Context context;
	private List<DDSTModel> list;

	public TGdapter(Context context, List<DDSTModel> list) {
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
					R.layout.item_tg, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_first = (TextView) convertView.findViewById(R.id.tv_first);
			holder.tv_second = (TextView) convertView.findViewById(R.id.tv_second);
			holder.tv_three = (TextView) convertView.findViewById(R.id.tv_three);
			holder.tv_four = (TextView) convertView.findViewById(R.id.tv_four);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DDSTModel m = list.get(position);
		holder.tv_name.setText(m.getName());
		holder.tv_first.setText(m.getFirst());
		holder.tv_second.setText(m.getSecond());
		holder.tv_three.setText(m.getThree());
		holder.tv_four.setText(m.getFour());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_first;
		TextView tv_second;
		TextView tv_three;
		TextView tv_four;
	}
}
