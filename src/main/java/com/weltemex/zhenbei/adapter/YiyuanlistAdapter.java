/*
 * Adapts YiyuanlistModel entries to item_yiyuan rows that show only the hospital name. The id
 * stays in the model, and the owning screen's click handler reads it from its own list by
 * position. The list is shared by reference, and a view holder avoids repeated findViewById calls
 * on recycled rows.
 */
package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.YiyuanlistModel;

/** 医院列表 */
public class YiyuanlistAdapter extends BaseAdapter {

	private Context context;
	private List<YiyuanlistModel> list;

	public YiyuanlistAdapter(Context context, List<YiyuanlistModel> list) {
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
					R.layout.item_yiyuan, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		YiyuanlistModel m = list.get(position);
		// Only the name is shown, so two hospitals with the same name look identical here.
		holder.tv_name.setText(m.getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
	}
}
