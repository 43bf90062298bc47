/*
 * Normalizes chosen answers and scores exercise details locally. processDetail changes each detail
 * in place, so getExerciseDetailVOs and countCorrect both leave the details they were given
 * normalized.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;

import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习题目的本地处理
 */
public class ExerciseUtil {

	/** 未登录时成绩单使用练习自带的题目，逐题经processDetail处理 */
	public static List<ExerciseDetailVO> getExerciseDetailVOs(Context context, Exercise exercise) {
		List<ExerciseDetailVO> details = new ArrayList<ExerciseDetailVO>();
		// A null detail list gives an empty result. The list is new, but it holds the same detail
		// objects.
		if (exercise.getExerciseDetailVOList() != null) {
			for (ExerciseDetailVO detail : exercise.getExerciseDetailVOList()) {
				details.add(processDetail(context, detail));
			}
		}
		return details;
	}

	/** 所选答案去掉空白并转大写，便于与答案（如"A"）比较 */
	public static ExerciseDetailVO processDetail(Context context, ExerciseDetailVO detail) {
		if (!StringUtils.isEmpty(detail.getChosenAnswer())) {
			// For example, " a c " becomes "AC"; a null or empty choice is left unchanged.
			detail.setChosenAnswer(detail.getChosenAnswer().replaceAll("\\s", "").toUpperCase());
		}
		return detail;
	}

	/** 答对的题数：处理后的所选答案与答案相同 */
	public static int countCorrect(Context context, List<ExerciseDetailVO> details) {
		int count = 0;
		for (ExerciseDetailVO detail : details) {
			String chosen = processDetail(context, detail).getChosenAnswer();
			// Only the chosen answer is normalized; the stored answer is compared exactly as it
			// is, case and spaces included.
			if (!StringUtils.isEmpty(chosen) && chosen.equals(detail.getAnswerDetailVO().getAnswer())) {
				count++;
			}
		}
		return count;
	}
}
