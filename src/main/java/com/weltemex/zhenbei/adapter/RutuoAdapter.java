/*
 * Adapts RutuoModel rows to item_rutuo with two columns, the name and the cishu value. It holds
 * the caller's list by reference and uses the usual holder for recycled rows. XinshengerActivity
 * uses it for its per-item scores, putting each score into cishu.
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
import com.weltemex.zhenbei.model.RutuoModel;

/** 入托体检 / 联合瑞文: 项目, 结果 */
public class RutuoAdapter extends BaseAdapter {

	private Context context;
	private List<RutuoModel> list;

	public RutuoAdapter(Context context, List<RutuoModel> list) {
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
					R.layout.item_rutuo, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_cishu = (TextView) convertView.findViewById(R.id.tv_cishu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RutuoModel m = list.get(position);
		holder.tv_name.setText(m.getName());
		// Shows whatever string the caller stored, a count or a score, without formatting.
		holder.tv_cishu.setText(m.getCishu());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_cishu;
	}
}
