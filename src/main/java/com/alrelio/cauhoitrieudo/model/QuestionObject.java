/*
 * Plain holder for one question: its text, four answer texts, the letter of the right answer and
 * that answer's text. Every value goes in through a setter and nothing is checked or derived. Only
 * the question, the four answers and the letter can be read back, because id and finalAnswer have
 * setters but no getters.
 */
package com.alrelio.cauhoitrieudo.model;

/**
 * One question with its four answers. correctAnswer is the letter a to d of the right answer and
 * finalAnswer its text.
 */
public class QuestionObject {

    /**
     * Set from outside but never read inside this class.
     */
    private int id;
    private String question;
    private String answerA;
    private String answerB;
    private String answerC;
    private String answerD;
    private String correctAnswer;
    /**
     * Kept apart from correctAnswer, so the letter and the text can disagree if a caller sets them
     * inconsistently.
     */
    private String finalAnswer;

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswerA() {
        return answerA;
    }

    public void setAnswerA(String answerA) {
        this.answerA = answerA;
    }

    public String getAnswerB() {
        return answerB;
    }

    public void setAnswerB(String answerB) {
        this.answerB = answerB;
    }

    public String getAnswerC() {
        return answerC;
    }

    public void setAnswerC(String answerC) {
        this.answerC = answerC;
    }

    public String getAnswerD() {
        return answerD;
    }

    public void setAnswerD(String answerD) {
        this.answerD = answerD;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setFinalAnswer(String finalAnswer) {
        this.finalAnswer = finalAnswer;
    }
}
