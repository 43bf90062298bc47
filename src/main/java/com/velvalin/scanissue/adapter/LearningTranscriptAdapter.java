/*
 * Lists exercises as rows, each with a 1-based number and a verdict label of unanswered, correct
 * or wrong. The intentExerciseTranscript mode chosen at construction decides the input to the
 * verdict. With 1, each item first goes through ExerciseUtil.processDetail; with any other value
 * it is used as is. Both paths compare the chosen answer with the answer detail's answer. As in
 * the other grid adapters, getView stores the row's holder in a shared field, and the three
 * show*UI methods style whatever that field holds.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.AnswerDetailVO;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.utils.ExerciseUtil;
import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class LearningTranscriptAdapter extends BaseAdapter {
    private Context context;
    private List<ExerciseDetailVO> data;

    /**
     * Mode flag read in getView; only the value 1 selects the processed path.
     */
    private int intentExerciseTranscript;
    private TranscriptItemHolder holder;

    public LearningTranscriptAdapter(Context context, List<ExerciseDetailVO> data, int intentExerciseTranscript) {
        this.context = context;
        this.data = data;
        this.intentExerciseTranscript = intentExerciseTranscript;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getView is not called for this adapter in that
        // case.
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when there is no list or it is empty.
        return data != null && data.size() > 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new TranscriptItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_learning_transcript, parent, false);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_learning_transcript_num);
            holder.correctionView = (TextView) convertView.findViewById(R.id.tv_learning_transcript_correction);
            holder.showButton = (Button) convertView.findViewById(R.id.btn_learning_transcript_show);
            convertView.setTag(holder);
        } else {
            holder = (TranscriptItemHolder) convertView.getTag();
        }
        // A null entry is skipped entirely, so a recycled row keeps the number and verdict it
        // showed before.
        ExerciseDetailVO detailVO = data.get(position);
        if (detailVO != null) {
            holder.numberView.setText(position + 1 + "");
            // Example: with mode 1, the item goes through ExerciseUtil.processDetail and its
            // result is what gets compared; with mode 0 the raw item is compared directly.
            if (intentExerciseTranscript == 1) {
                showCorrectAnswer(ExerciseUtil.processDetail(context, detailVO));
            } else {
                showLoginCorrectAnswer(detailVO);
            }
        }
        return convertView;
    }

    /**
     * Verdict for the unprocessed path, which uses the same three-way rule as showCorrectAnswer.
     */
    private void showLoginCorrectAnswer(ExerciseDetailVO exerciseDetailVO) {
        String chosenAnswe = exerciseDetailVO.getChosenAnswer();
        AnswerDetailVO answerDetailVO = exerciseDetailVO.getAnswerDetailVO();
        // An empty or missing chosen answer means unanswered, whatever the stored answer is.
        if (StringUtils.isEmpty(chosenAnswe)) {
            showNormalUI();
        } else if (chosenAnswe.equals(answerDetailVO.getAnswer())) {
            showCorrectUI();
        } else {
            showUnCorrectUI();
        }
    }

    public void showCorrectAnswer(ExerciseDetailVO exerciseDetailVO) {
        // Logs the correction value only; the verdict below does not read it.
        LogUtils.d("exerciseDetailVO.getCorrection():" + exerciseDetailVO.getCorrection());
        String chosenAnswe = exerciseDetailVO.getChosenAnswer();
        AnswerDetailVO answerDetailVO = exerciseDetailVO.getAnswerDetailVO();
        if (StringUtils.isEmpty(chosenAnswe)) {
            showNormalUI();
        } else if (chosenAnswe.equals(answerDetailVO.getAnswer())) {
            showCorrectUI();
        } else {
            showUnCorrectUI();
        }
    }

    /**
     * Unanswered style: a grey number on the normal circle, with the label text "未答" in grey.
     */
    private void showNormalUI() {
        holder.numberView.setTextColor(context.getResources().getColor(R.color.color_666666));
        holder.numberView.setBackgroundResource(R.drawable.bg_circle_learning_result_normal);
        holder.correctionView.setText("未答");
        holder.correctionView.setTextColor(context.getResources().getColor(R.color.color_666666));
    }

    /**
     * Correct style: a white number on the selected circle, with the label "正确" in green.
     */
    private void showCorrectUI() {
        holder.numberView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        holder.numberView.setBackgroundResource(R.drawable.bg_circle_learning_result_selected);
        holder.correctionView.setText("正确");
        holder.correctionView.setTextColor(context.getResources().getColor(R.color.color_00b459));
    }

    /**
     * Wrong style: a white number on the error circle, with the label "错误" in red.
     */
    private void showUnCorrectUI() {
        holder.numberView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        holder.numberView.setBackgroundResource(R.drawable.bg_circle_learning_result_error);
        holder.correctionView.setText("错误");
        holder.correctionView.setTextColor(context.getResources().getColor(R.color.red_color));
    }

    /**
     * Views cached once per inflated row and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    private static class TranscriptItemHolder {
        TextView numberView;
        TextView correctionView;
        Button showButton;
    }
}
