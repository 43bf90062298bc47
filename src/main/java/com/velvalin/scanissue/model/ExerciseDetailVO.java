/*
 * One question of an exercise: its answer detail, the answer chosen and an integer correction
 * value read from the reply. parseExercise turns a missing chosenAnswer into an empty string and a
 * missing correction into 0. saveExercise sends chosenAnswer with null replaced by an empty
 * string.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

/**
 * 练习中的一道题
 */
public class ExerciseDetailVO implements Serializable {

    private AnswerDetailVO answerDetailVO;
    private String chosenAnswer;
    private int correction;

    public AnswerDetailVO getAnswerDetailVO() {
        return answerDetailVO;
    }

    public void setAnswerDetailVO(AnswerDetailVO answerDetailVO) {
        this.answerDetailVO = answerDetailVO;
    }

    public String getChosenAnswer() {
        return chosenAnswer;
    }

    public void setChosenAnswer(String chosenAnswer) {
        this.chosenAnswer = chosenAnswer;
    }

    public int getCorrection() {
        return correction;
    }

    public void setCorrection(int correction) {
        this.correction = correction;
    }
}
