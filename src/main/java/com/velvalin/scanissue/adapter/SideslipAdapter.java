/*
 * Builds side-menu rows from Sideslip items, each showing a name and a background icon. The row
 * whose image id equals R.mipmap.my_wallet also shows the balance text set by the three-argument
 * constructor. Every other row gets empty text, so a recycled view never keeps the balance.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Sideslip;

import java.util.List;

/** 
 * @Description 侧滑菜单adapter
 * @ClassName SideslipAdapter
 * 
 */
public class SideslipAdapter extends BaseAdapter {

	private Context context;
	private List<Sideslip> itemList;
	/** 钱包一行显示的余额 */
	private String money = "";

	public SideslipAdapter(Context context, List<Sideslip> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	/**
	 * The cast truncates toward zero: 12.9 becomes 12, and -1.5 becomes -1. The TYPE_XIANGYA
	 * string is then appended. With the two-argument constructor the balance stays empty.
	 */
	public SideslipAdapter(Context context, List<Sideslip> itemList, double money) {
		this(context, itemList);
		this.money = (int) money + context.getString(R.string.TYPE_XIANGYA);
	}
	
	@Override
	public int getCount() {
		// itemList must not be null; unlike the other adapters, there is no null check.
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SideslipViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_sideslip_layout, null);
			holder = new SideslipViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_sideslip_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_sideslip_img);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_sideslip_money);
			convertView.setTag(holder);
		} else {
			holder = (SideslipViewHolder) convertView.getTag();
		}
		holder.nameView.setText(itemList.get(position).getSideslipName());
		holder.iconView.setBackgroundResource(itemList.get(position).getSideslipImg());
		// The wallet row is recognised by its image resource id, not by its position or name.
		holder.moneyView.setText(itemList.get(position).getSideslipImg() == R.mipmap.my_wallet ? money : "");
		return convertView;
	}
	
	private class SideslipViewHolder {
		TextView nameView;
        ImageView iconView;
        TextView moneyView;
    }

}
