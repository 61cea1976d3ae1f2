/*
 * Adapts physical-check records (ListviewModel) to item_tglistview. Each row shows the time, a
 * standard label and, unless type is 1, a read-state label. The standard code travels in
 * ListviewModel's nexttime field, so callers must put that code there rather than a time.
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

/** 体格检测记录: 时间, 标准(nexttime 存类型, "1" 国内标准), 已读/未读; type 1 不显示已读状态 */
public class TGListviewAdapter extends BaseAdapter {

	private Context context;
	private List<ListviewModel> list;
	private int type;

	public TGListviewAdapter(Context context, List<ListviewModel> list, int type) {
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
					R.layout.item_tglistview, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_biaozhun = (TextView) convertView.findViewById(R.id.tv_biaozhun);
			holder.tv_isread = (TextView) convertView.findViewById(R.id.tv_isread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListviewModel m = list.get(position);
		holder.tv_time.setText(m.getTime());
		// Only "1" gives 国内标准. Any other value, null included, shows 国际标准, so a missing code reads
		// as the international standard.
		holder.tv_biaozhun.setText("1".equals(m.getNexttime()) ? "国内标准" : "国际标准");
		if (type == 1) {
			holder.tv_isread.setVisibility(View.GONE);
		} else {
			holder.tv_isread.setVisibility(View.VISIBLE);
			// Same rule as the standard label: only exactly "1" shows 已读.
			holder.tv_isread.setText("1".equals(m.getIsread()) ? "已读" : "未读");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_time;
		TextView tv_biaozhun;
		TextView tv_isread;
	}
}
