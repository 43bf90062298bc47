/*
 * Holds one exercise: its id and its questions in order. ChapterRequest.parseExercise builds it,
 * and saveExercise submits the answers in that same order. ExerciseHistoryPresenter
 * Java-serializes it whole into its history file, questions included.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;
import java.util.List;

/**
 * 练习
 */
public class Exercise implements Serializable {

    private int exerciseId;
    private List<ExerciseDetailVO> exerciseDetailVOList;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public List<ExerciseDetailVO> getExerciseDetailVOList() {
        return exerciseDetailVOList;
    }

    public void setExerciseDetailVOList(List<ExerciseDetailVO> exerciseDetailVOList) {
        this.exerciseDetailVOList = exerciseDetailVOList;
    }
}
