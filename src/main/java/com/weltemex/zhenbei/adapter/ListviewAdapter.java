/*
 * Adapts ListviewModel records to item_listview, one row per record. Each row shows the time and,
 * depending on type, a read-state label. type is fixed at construction. The list is shared with
 * the caller, who refreshes it through notifyDataSetChanged.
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
import com.weltemex.zhenbei.model.ListviewModel;

/** 记录时间列表; type 0 检测记录(显示已读/未读), 1 预约记录(只显示时间) */
public class ListviewAdapter extends BaseAdapter {

	private Context context;
	private List<ListviewModel> list;
	/**
	 * Chosen by the caller: 1 hides the read-state label, and any other value shows it.
	 */
	private int type;

	public ListviewAdapter(Context context, List<ListviewModel> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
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
					R.layout.item_listview, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_isread = (TextView) convertView.findViewById(R.id.tv_isread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListviewModel m = list.get(position);
		holder.tv_time.setText(m.getTime());
		// Any type other than 1 is treated as the read-state list.
		if (type == 1) {
			holder.tv_isread.setVisibility(View.GONE);
		} else {
			holder.tv_isread.setVisibility(View.VISIBLE);
			// Only the exact string "1" counts as read; null, "0" or any other value shows 未读.
			holder.tv_isread.setText("1".equals(m.getIsread()) ? "已读" : "未读");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_time;
		TextView tv_isread;
	}
}
