/*
 * Lists videos with their teacher's avatar, name, school and count, and a price label chosen from
 * the fee type. Prices are the video price times the value from CoinPriceManager, formatted by
 * PriceFormatter. Avatars load through xUtils BitmapUtils, with the people image shown while
 * loading and on failure. addItem appends into the caller's list, and setVideos replaces it.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Teacher;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.PriceFormatter;
import com.velvalin.scanissue.widget.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
	private List<Video> videos = new ArrayList<Video>();
	private Context mContext;
	private BitmapUtils bitmapUtils;
	public TeacherAdapter(Context context, List<Video> videos){
		this.mContext= context;
		
		// One BitmapUtils per adapter is configured once, so every row shares the same placeholder
		// and failure image.
		bitmapUtils = LibraryFactory.createBitmapUtils(context);
		bitmapUtils.configDefaultLoadingImage(mContext.getResources().getDrawable(R.mipmap.people));
		bitmapUtils.configDefaultLoadFailedImage(mContext.getResources().getDrawable(R.mipmap.people));
		
		this.videos= videos;
	}
	
	public void addItem(List<Video> list){
		videos.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos==null? 0:videos.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_teacher_layout, null);
			holder = new TeacherViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_teacheriamge);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_teachername);
			holder.schoolView = (TextView) convertView.findViewById(R.id.tv_teacherschool);
			holder.privateCountView = (TextView) convertView.findViewById(R.id.tv_teachercountprivase);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_teacherprice);
			holder.freeView = (TextView) convertView.findViewById(R.id.tv_teacherfree);
			holder.dividerView = (TextView) convertView.findViewById(R.id.line);
			holder.freeLayout = (LinearLayout) convertView.findViewById(R.id.ll_teacherfree);
			holder.freeStrikeView = (TextView) convertView.findViewById(R.id.tv_teacherfree_a);
			convertView.setTag(holder);
		}else{
			holder = (TeacherViewHolder) convertView.getTag();
		}
		
		Video video = videos.get(position);
		// For example, a video price of 10 and a multiplier of 0.5 give 5.0, which is later passed
		// to PriceFormatter.
		double coinPrice = video.getVideoPrice() * CoinPriceManager.getInstance().getPrice();
		
		// The original-price block is hidden first on every bind and shown again only for fee type
		// 3, so reused rows don't keep it.
		holder.freeLayout.setVisibility(View.GONE);
		LogUtils.d("video.getFeeType() = " + video.getFeeType());
		// The fee-type branches run only when both the fee type and the price are non-zero.
		// Otherwise the row shows the free label.
		if(video.getFeeType() != 0&&0!=video.getVideoPrice()){//feeType==0未收费；1已购买，2未购买，3免费视频
			if(video.getFeeType() == 1){//已购买
				holder.priceView.setTextColor(mContext.getResources().getColor(R.color.price_buy));
				holder.priceView.setText("已购买");
			}else if(video.getFeeType() == 2){//未购买,价格
				SpannableString ss = new SpannableString("￥" + PriceFormatter.format(coinPrice));//定义需要显示的字符
				// The first span covers only the one-character currency sign, and the second
				// covers the formatted amount, so the two parts take different styles.
				ss.setSpan(new TextAppearanceSpan(mContext,R.style.style0), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new TextAppearanceSpan(mContext,R.style.style1), 1,
							ss.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.priceView.setText(ss, BufferType.SPANNABLE);
				holder.priceView.setTextColor(mContext.getResources().getColor(R.color.price_nobuy));
			}else if(video.getFeeType() == 3){//免费视频
				holder.priceView.setTextColor(mContext.getResources().getColor(R.color.price_free));
				holder.priceView.setText("免费");
				//原价
				holder.freeLayout.setVisibility(View.VISIBLE);
				// setFlags replaces all paint flags, so anti-aliasing is set again next to
				// strike-through.
				holder.freeStrikeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
				
				holder.freeView.setText(PriceFormatter.format(coinPrice));
				holder.freeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			}
		}else{
			holder.priceView.setTextColor(mContext.getResources().getColor(R.color.price_free));
			holder.priceView.setText("免费");
		}
		
		Teacher teacher = video.getTeacher();
		// Without a teacher, every text is cleared, including the price label set above, the
		// default avatar is shown, and the divider keeps its earlier visibility.
		if(teacher==null){
			holder.nameView.setText("");
			holder.schoolView.setText("");
			holder.privateCountView.setText("");
			holder.priceView.setText("");
			holder.avatarView.setImageResource(R.mipmap.people);
			LogUtils.d("teacher == null, position = " + position);
		}else{
			String realName = teacher.getRealName();
			// Names longer than 6 characters are cut; an 8-character name becomes its first 6
			// characters plus "...". Schools are cut the same way at 13.
			if(realName.length()>6){
				realName = realName.substring(0, 6) + "...";
			}
			holder.nameView.setText(realName);
			
			
			String school = teacher.getSchool();
			if(school.length()>13){
				school = school.substring(0, 13) + "...";
			}
			holder.schoolView.setText(school);
			
			// Counts above 999 show as "999+", so 1000 shows as "999+" and 999 shows as "999".
			if(video.getPrivaseCount()>999){
				holder.privateCountView.setText("999+");
			}else{
				holder.privateCountView.setText("" + video.getPrivaseCount());
			}
			
			// An empty path or the literal "null" uses the default avatar. Any other path is
			// appended to a fixed base address and loaded.
			if(!TextUtils.isEmpty(teacher.getPhotoPath()) && !"null".equals(teacher.getPhotoPath())){
				bitmapUtils.display(holder.avatarView,"http://www.teacher-photos.example/" +teacher.getPhotoPath());
			}else{
				holder.avatarView.setImageResource(R.mipmap.people);
			}
			LogUtils.d("position = " + position);
			// The divider is hidden only on the last row, which is found by comparing against the
			// current list size.
			if (position == videos.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Video getItem(int position) {
		return videos.get(position);
	}
	
	class TeacherViewHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView schoolView;
		TextView privateCountView;
		TextView priceView;
		TextView dividerView;
		TextView freeView;
		TextView freeStrikeView;
		LinearLayout freeLayout;
	}
	
	public List<Video> getVideos(){
		return this.videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos= videos;
		notifyDataSetChanged() ;
	}

}
