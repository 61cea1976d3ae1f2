/*
 * Adapts a list of ChoudongModel rows to a ListView using item_choudong. A view holder lets a
 * recycled row skip the findViewById lookups. The list is kept by reference, not copied, so the
 * owner edits it and calls notifyDataSetChanged to redraw. ErxinAdapter reuses this class for its
 * rows.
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
import com.weltemex.zhenbei.model.ChoudongModel;

/** 耶鲁抽动: 分类, 发声性次数, 运动性次数 */
public class ChoudongAdapter extends BaseAdapter {

	private Context context;
	private List<ChoudongModel> list;

	public ChoudongAdapter(Context context, List<ChoudongModel> list) {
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
		// The ids are just positions, so they shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_choudong, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_fashengxing = (TextView) convertView.findViewById(R.id.tv_fashengxing);
			holder.tv_yundong = (TextView) convertView.findViewById(R.id.tv_yundong);
			// The tag is set once, on inflation; the else branch relies on every reused view
			// having been created here.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChoudongModel m = list.get(position);
		holder.tv_name.setText(m.getName());
		holder.tv_fashengxing.setText(m.getFashengxingcishu());
		holder.tv_yundong.setText(m.getYundongcishu());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_fashengxing;
		TextView tv_yundong;
	}
}
