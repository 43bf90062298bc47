/*
 * List adapter over one TransactionRecord list held in a Data1. The data controller pushes new
 * lists through notifyDataChanged and reads them back with getData, while getListData returns the
 * list itself. Each row shows a spend or top-up label, a signed amount, the creation time and a
 * status word.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.TransactionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易记录列表，每行一条TransactionRecord：充值或消费、象芽数、时间和状态
 */
public class TransactionRecordAdapter extends BaseAdapter implements com.shizhefei.mvc.IDataAdapter<com.shizhefei.mvc.data.Data1<List<TransactionRecord>>> {
	private Context mContext;

	private com.shizhefei.mvc.data.Data1<List<TransactionRecord>> datas = new com.shizhefei.mvc.data.Data1<List<TransactionRecord>>();

	public TransactionRecordAdapter(Context mContext) {
		this.mContext = mContext;
		// Starts with an empty list so getCount is 0 before the first load.
		datas.setValue1(new ArrayList<TransactionRecord>());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_transaction_layout, null);
		}
		TransactionRecord record = getItem(position);
		// Only tr_type 2 counts as spending and every other type is shown as a top-up. With
		// tr_accnum 30, type 2 shows "-30象芽" and type 1 shows "+30象芽".
		boolean spent = record.getTr_type() == 2;
		((TextView) convertView.findViewById(R.id.title_name)).setText(spent ? R.string.XIAOFEI : R.string.CHONGZHI);
		((TextView) convertView.findViewById(R.id.price)).setText((spent ? "-" : "+") + record.getTr_accnum() + "象芽");
		((TextView) convertView.findViewById(R.id.time)).setText(record.getCreate_time());
		TextView stateView = (TextView) convertView.findViewById(R.id.buy_state);
		// Status 1 and status 2 have their own text, and every other value, including 0, falls to
		// the default.
		switch (record.getStatus()) {
			case 1:
				stateView.setText("已完成");
				break;
			case 2:
				stateView.setText("待支付");
				break;
			default:
				stateView.setText("已失效");
				break;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return datas.getValue1().size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TransactionRecord getItem(int position) {
		return datas.getValue1().get(position);
	}

	@Override
	public void notifyDataChanged(com.shizhefei.mvc.data.Data1<List<TransactionRecord>> data, boolean isRefresh) {
		// Only the inner list is swapped, so the holder returned by getData stays the same object.
		datas.setValue1(data.getValue1());
		notifyDataSetChanged();
	}

	@Override
	public com.shizhefei.mvc.data.Data1<List<TransactionRecord>> getData() {
		return datas;
	}

	public List<TransactionRecord> getListData() {
		return datas.getValue1();
	}
}
