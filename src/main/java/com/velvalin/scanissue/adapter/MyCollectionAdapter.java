/*
 * Shows Subject rows as a name plus an icon picked from the subject code. The same list goes to
 * ArrayAdapter and into the data field, and getView reads rows from data by position. The context
 * must be an Activity, because getView casts it to get the layout inflater. Rows are recycled
 * through a holder stored in the view tag.
 */
package com.velvalin.scanissue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Subject;

import java.util.List;

public class MyCollectionAdapter  extends ArrayAdapter<Subject>{
	
	private Context context;
	private int layoutResourceId;
	private List<Subject> data;

	public MyCollectionAdapter(Context context, int layoutResourceId,
			List<Subject> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionViewHolder holder;
		if (convertView == null) {
			// Casting the context throws ClassCastException on the first inflated row if the
			// adapter was built with a non-Activity context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing parent with false applies the parent's layout params without attaching the
			// row, because the list attaches returned rows itself.
			convertView = inflater.inflate(layoutResourceId, parent, false);
			holder = new CollectionViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_subject);
			convertView.setTag(holder);
		} else {
			holder = (CollectionViewHolder) convertView.getTag();
		}
		// Rows are read from the constructor's list by position, so that list must hold at least
		// getCount() items.
		Subject s = data.get(position);
		holder.titleView.setText(s.getSubjectName());
		// The icon is set on every bind, including reused rows, because switchSubjectIcon clears
		// it for unknown codes.
		switchSubjectIcon(holder.iconView, s.getSubject());
		return convertView;
	}

	/**
	 * Holds the two child views found once per inflated row, so binding a recycled row needs no
	 * lookups.
	 */
	static class CollectionViewHolder {
		TextView titleView;
		ImageView iconView;
	}
	
	/**
	 * Maps a subject code to its icon by exact, case-sensitive match. A null or unlisted code clears
	 * the icon, so a reused row does not keep the icon of the item it showed before.
	 */
	private void switchSubjectIcon(ImageView mImageView, String subject) {
		if("YW".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_yw);
		}else if("SX".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_sx);
		}else if("YY".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_yy);
		}else if("WL".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_wl);
		}else if("ZZ".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_zz);
		}else if("HX".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_hx);
		}else if("SW".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_sw);
		}else if("KX".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_kx);
		}else if("DL".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_dl);
		}else if("LS".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_ls);
		}else if("XXJS".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_xxjs);
		}else if("SP".equals(subject)){
			mImageView.setImageResource(R.mipmap.icon_subject_sp);
		}else{
			mImageView.setImageDrawable(null);
		}
	}

}
