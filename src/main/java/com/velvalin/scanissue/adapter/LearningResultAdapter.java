/*
 * Shows a grid of numbered cells, one per exercise, and marks each cell as chosen or not chosen.
 * getView reuses each cell's holder through the view tag and stores it in the shared holder field.
 * changeOptionUI then styles that field through showChosenUI or showUnChosenUI, so those methods
 * only ever affect the cell most recently bound by getView. notifyDataChanged copies a new list
 * into the existing one and refreshes the grid.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.utils.StringUtils;

import java.util.List;

public class LearningResultAdapter extends BaseAdapter {
    private Context context;
    private List<ExerciseDetailVO> data;
    /**
     * Set by every getView call before any styling happens; the show methods read only this field,
     * so calling them outside getView restyles whichever cell was bound last.
     */
    private ResultItemHolder holder;

    public LearningResultAdapter(Context context, List<ExerciseDetailVO> detailVO) {
        this.context = context;
        this.data = detailVO;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ResultItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_learning_result_grid, parent, false);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_learning_result_item);
            holder.containerView = (RelativeLayout) convertView.findViewById(R.id.rl_learning_result_container);
            convertView.setTag(holder);
        } else {
            holder = (ResultItemHolder) convertView.getTag();
        }
        if (data != null) {
            changeOptionUI(data.get(position));
            // Labels are 1-based: position 0 shows "1", position 9 shows "10".
            holder.numberView.setText(position + 1 + "");
        }
        return convertView;
    }

    public void changeOptionUI(ExerciseDetailVO detailVO) {
        // A cell counts as chosen when its correction is 1 or when it has a non-empty chosen
        // answer; only when neither holds does it get the unchosen style.
        if (detailVO.getCorrection() == 1) {
            showChosenUI();
        } else if (!StringUtils.isEmpty(detailVO.getChosenAnswer())) {
            showChosenUI();
        } else {
            showUnChosenUI();
        }
    }

    public void showChosenUI() {
        holder.containerView.setBackgroundResource(R.drawable.bg_circle_learning_result_selected);
        holder.numberView.setTextColor(Color.WHITE);
    }

    public void showUnChosenUI() {
        holder.containerView.setBackgroundResource(R.drawable.bg_circle_learning_result_normal2);
        // The unchosen style uses a green number on the normal circle background; the chosen style
        // uses white text on the selected background.
        holder.numberView.setTextColor(context.getResources().getColor(R.color.color_00B459));
    }

    public void notifyDataChanged(List<ExerciseDetailVO> detailVO) {
        if (data != null) {
            // If the caller passes the same list instance, clearing it would also empty the
            // source, so copying is skipped and only a refresh is sent; when data is null nothing
            // happens at all.
            if (data != detailVO) {
                data.clear();
                data.addAll(detailVO);
            }
            this.notifyDataSetChanged();
        }
    }

    private static class ResultItemHolder {
        TextView numberView;
        RelativeLayout containerView;
    }
}
