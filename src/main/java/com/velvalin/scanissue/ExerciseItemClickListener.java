/*
 * Opens LearningTranscriptActivity for a tapped exercise row. It passes the exercise, its id, the
 * subject code and name, a transcript flag of 1 and a count of correct answers. Taps on group
 * headers do nothing.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.utils.ExerciseUtil;
import com.velvalin.scanissue.utils.SubjectNameUtils;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;

/**
 * 练习记录的一行打开它的成绩单
 */
class ExerciseItemClickListener extends PinnedHeaderListView.PinnedItemListener {
    final ExerciseHistoryActivity activity;

    ExerciseItemClickListener(ExerciseHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupClick(AdapterView<?> parent, View view, int section, long id) {
    }

    @Override
    public void onChildClick(AdapterView<?> parent, View view, int section, int position, long id) {
        // The tapped exercise is also kept on the activity as currentExercise.
        activity.currentExercise = (Exercise) activity.adapter.getItem(section, position);
        // The subject is read from the first question's answer detail, so the exercise needs at
        // least one detail entry.
        String subject = activity.currentExercise.getExerciseDetailVOList().get(0).getAnswerDetailVO().getSubject();
        Intent i = new Intent(activity.context, LearningTranscriptActivity.class);
        i.putExtra("mLearningExercise", activity.currentExercise);
        i.putExtra("intentExerciseTranscript", 1);
        i.putExtra("subject", subject);
        i.putExtra("subjectName", SubjectNameUtils.getSubjectName(subject));
        i.putExtra("exerciseId", activity.currentExercise.getExerciseId());
        // ExerciseUtil counts the correct answers over the detail list before the screen opens.
        i.putExtra("totalCorrectAnswer", ExerciseUtil.countCorrect(activity.context, activity.currentExercise.getExerciseDetailVOList()));
        activity.startActivity(i);
    }
}
