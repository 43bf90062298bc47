/*
 * Shows purchase records in a list and acts as the MVC library's data adapter, so a data helper
 * can push new records into it. The records sit in one Data1 wrapper. notifyDataChanged swaps the
 * list inside that wrapper and refreshes the view, and getCount, getItem and getView all read
 * through it. Each row takes its image, payment label, price format and status text from numeric
 * codes on the record.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.BuyRecord;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordAdapter extends BaseAdapter implements com.shizhefei.mvc.IDataAdapter<com.shizhefei.mvc.data.Data1<List<BuyRecord>>>{
	private Context mContext;
	
	private List<BuyRecord> buyRecordList;
	/**
	 * Wrapper returned by getData; it starts out holding buyRecordList, and notifyDataChanged
	 * later points it at the caller's list.
	 */
	private com.shizhefei.mvc.data.Data1<List<BuyRecord>> datas = new com.shizhefei.mvc.data.Data1<List<BuyRecord>>();
	
	private BitmapUtils bitmapUtils;
	
	
	public BuyRecordAdapter(Context mContext) {
		this.mContext = mContext;
		
		buyRecordList = new ArrayList<BuyRecord>();
		
		bitmapUtils = LibraryFactory.createBitmapUtils(mContext);
		
		datas.setValue1(buyRecordList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHodler = null;
		// A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
		// once for each inflated row.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.item_buyrecord_layout, null);
			viewHodler = new ViewHolder();
			viewHodler.imageView = (ImageView) convertView.findViewById(R.id.image);
			viewHodler.teacherNameView = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHodler.titleView = (TextView) convertView.findViewById(R.id.title_name);
			viewHodler.typeView = (TextView) convertView.findViewById(R.id.type);
			viewHodler.priceView = (TextView) convertView.findViewById(R.id.price);
			viewHodler.timeView = (TextView) convertView.findViewById(R.id.time);
			viewHodler.buyStateView = (TextView) convertView.findViewById(R.id.buy_state);
			convertView.setTag(viewHodler);
		}else{
			viewHodler = (ViewHolder) convertView.getTag();
		}
		if(datas != null){
			BuyRecord buyRecord = datas.getValue1().get(position);
			if(buyRecord != null){
				// Types 0 and 1 load a remote image with a book or head placeholder and show the
				// teacher name. Type 2 uses a fixed chapter image and hides the name; setBuyImage
				// makes the name visible again when a recycled row shows another type.
				if(buyRecord.getRecord_type() == 0){
					setBuyImage(viewHodler,buyRecord,R.mipmap.default_book_img);
				}else if(buyRecord.getRecord_type() == 1){
					setBuyImage(viewHodler,buyRecord,R.mipmap.default_head_img);
				}else if(buyRecord.getRecord_type() == 2){
					viewHodler.imageView.setImageResource(R.mipmap.default_chapter_bugrecord_img);
					viewHodler.teacherNameView.setVisibility(View.GONE);
				}
				// Buy types 5 and 1 show the price with a yuan sign. Types 6 and 0 cast the price
				// to int before adding the unit suffix, so 12.9 shows as 12.
				if(buyRecord.getBuy_type() == 5){
					viewHodler.typeView.setText("微信支付");
					viewHodler.priceView.setText("￥"+buyRecord.getBuy_price());
				}else if(buyRecord.getBuy_type() == 1){
					viewHodler.typeView.setText("支付宝支付");
					viewHodler.priceView.setText("￥"+buyRecord.getBuy_price());
				}else if(buyRecord.getBuy_type() == 6 || buyRecord.getBuy_type() == 0){
					viewHodler.typeView.setText("账户余额支付");
					viewHodler.priceView.setText((int)buyRecord.getBuy_price()+"象芽");
				}
				viewHodler.timeView.setText(buyRecord.getBuy_time());
				// Each known status sets both its text and an opaque ARGB colour: pale grey for 0,
				// mid grey for 1 and red for 2.
				switch (buyRecord.getStatus()) {
					case 0:
						viewHodler.buyStateView.setText("已失效");
						viewHodler.buyStateView.setTextColor(0xffDDDDDD);
						break;
					case 1:
						viewHodler.buyStateView.setText("已完成");
						viewHodler.buyStateView.setTextColor(0xff999999);
						break;
					case 2:
						viewHodler.buyStateView.setText("待支付");
						viewHodler.buyStateView.setTextColor(0xffFF5951);
						break;
					default:
						break;
				}
				// Appending an empty string turns a null name into the text "null" rather than
				// passing null to formatText.
				viewHodler.titleView.setText(StringUtils.formatText(buyRecord.getName() + ""));
			}
		}
		return convertView;
	}
	
	/**
	 * The placeholder is set on the shared loader before display, so it shows while loading and on
	 * failure. An empty path, or the literal "null", skips the network and shows the placeholder
	 * directly.
	 */
	private void setBuyImage(ViewHolder viewHodler,BuyRecord buyRecord,int resId){
		bitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(resId));
		bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(resId));
		viewHodler.teacherNameView.setVisibility(View.VISIBLE);
		viewHodler.teacherNameView.setText(buyRecord.getTeacherName());
		
		if(!TextUtils.isEmpty(buyRecord.getBuy_image()) && !"null".equals(buyRecord.getBuy_image())){
			bitmapUtils.display(viewHodler.imageView,"http://www.media-host.example/" + buyRecord.getBuy_image());
		}else{
			viewHodler.imageView.setImageResource(resId);
		}
	}

	@Override
	public int getCount() {
		return datas != null ? datas.getValue1().size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public BuyRecord getItem(int position) {
		return datas != null ? datas.getValue1().get(position) : null;
	}

	@Override
	public void notifyDataChanged(
			com.shizhefei.mvc.data.Data1<List<BuyRecord>> data,
			boolean isRunning) {
		// Keeps the incoming list itself rather than filling buyRecordList; isRunning is ignored.
		datas.setValue1(data.getValue1());
		this.notifyDataSetChanged();
	}

	@Override
	public com.shizhefei.mvc.data.Data1<List<BuyRecord>> getData() {
		return datas;
	}
	
	public List<BuyRecord> getListData() {
		return datas != null ? datas.getValue1() : null;
	}
	
	class ViewHolder{
		ImageView imageView;
		
		TextView teacherNameView;
		TextView titleView;
		TextView typeView;
		TextView priceView;
		
		TextView timeView;
		TextView buyStateView;
	}

}
