/*
 * Feeds a list with one CheckBox row per YuyueModel, showing the model's name and checked flag and
 * writing every tick back into that same model. Because of this, the selection is kept in the
 * models of the shared list and not in the row views.
 */
package com.weltemex.zhenbei.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.weltemex.zhenbei.R;
import com.weltemex.zhenbei.model.YuyueModel;

/** 预约项目: 勾选写入 model 的 ischecked */
public class YuyueAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Stored by reference and not copied, so each setIschecked call below changes the caller's own
	 * models.
	 */
	private List<YuyueModel> list;

	public YuyueAdapter(Context context, List<YuyueModel> list) {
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
		// The row position is used as its id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and searched for its CheckBox; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_yuyue, parent, false);
			holder = new ViewHolder();
			holder.cb_xiangmu = (CheckBox) convertView.findViewById(R.id.cb_xiangmu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final YuyueModel m = list.get(position);
		// 先去掉旧监听, 复用的行显示本行的状态
		holder.cb_xiangmu.setOnCheckedChangeListener(null);
		holder.cb_xiangmu.setText(m.getName());
		// Runs while no listener is attached, so showing a recycled row's state cannot be written
		// into the model of the row it showed before.
		holder.cb_xiangmu.setChecked(m.isIschecked());
		holder.cb_xiangmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// m is the model captured by this bind, so a tick always lands on the row
				// currently shown.
				m.setIschecked(isChecked);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		CheckBox cb_xiangmu;
	}
}
