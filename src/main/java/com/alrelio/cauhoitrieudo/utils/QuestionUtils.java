/*
 * Turns rows of the bundled question database into QuestionObject instances for a 15-level quiz,
 * and supplies random picks, answer checks and prize amounts. getListQuestion picks a per-level
 * table, fetches all its rows through DatabaseHelper and converts each with
 * cursorToShuffledObject, which moves the correct answer to a random slot; getQuestion then draws
 * one question from that list at random. getMoney maps a level index to its prize.
 */
package com.alrelio.cauhoitrieudo.utils;

import android.content.Context;
import android.database.Cursor;

import com.alrelio.cauhoitrieudo.database.DatabaseHelper;
import com.alrelio.cauhoitrieudo.model.QuestionObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QuestionUtils {

    /**
     * Prize per level, multiplied by MONEY_UNIT in getMoney. For example, level 15 gives
     * 9900 * 10000 = 99,000,000, which fits in an int.
     */
    public static int[]  MONEY_QUESTION = new int[]{1,2,3,4,5,9,20
            ,50,100,500,1500,2000,3000,5000,9900};
    private static final int MONEY_UNIT = 10000;
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;
    private int numberError = 0;
    public static final int MAX_QUESTION = 15;

    public QuestionUtils(Context context) {
        mContext = context;
        try {
            mDatabaseHelper = new DatabaseHelper(mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Levels below 1 become 1 and levels above MAX_QUESTION use the last table, so level 0 reads
     * "Questions1" and level 20 reads "Questions15".
     */
    public List<QuestionObject> getListQuestion(int level) {
        if (level < 1) {
            level = 1;
        }
        String tableName;
        if (level > MAX_QUESTION) {
            tableName = DatabaseHelper.TABLE_QUESTION + MAX_QUESTION;
        } else {
            tableName = DatabaseHelper.TABLE_QUESTION + level;
        }
        List<QuestionObject> list = new ArrayList<>();
        Cursor cursor = mDatabaseHelper.getAllQuestionData(tableName);
        addListQuestion(cursor, list);
        return list;
    }

    /**
     * Converts rows from the first one onward, shuffling each, then closes the cursor; a null
     * cursor, which getAllQuestionData returns when the query throws, leaves the list empty.
     */
    private void addListQuestion(Cursor cursor, List<QuestionObject> list) {
        if (cursor == null) {
            return;
        }
        cursor.moveToFirst();
        do {
            list.add(cursorToShuffledObject(cursor));
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Keeps the stored option order and takes the correct letter from column 6, copying the
     * matching option into finalAnswer; a letter other than a to d (case ignored) leaves
     * finalAnswer unset.
     */
    public QuestionObject cursorToObject(Cursor cursor) {
        QuestionObject temp = new QuestionObject();
        temp.setId(Integer.parseInt(cursor.getString(0)));
        temp.setQuestion(cursor.getString(1));
        temp.setAnswerA(cursor.getString(2));
        temp.setAnswerB(cursor.getString(3));
        temp.setAnswerC(cursor.getString(4));
        temp.setAnswerD(cursor.getString(5));

        temp.setCorrectAnswer(cursor.getString(6));

        if (temp.getCorrectAnswer().equalsIgnoreCase("a")) {
            temp.setFinalAnswer(temp.getAnswerA());
        } else if (temp.getCorrectAnswer().equalsIgnoreCase("b")) {
            temp.setFinalAnswer(temp.getAnswerB());
        } else if (temp.getCorrectAnswer().equalsIgnoreCase("c")) {
            temp.setFinalAnswer(temp.getAnswerC());
        }else if (temp.getCorrectAnswer().equalsIgnoreCase("d")) {
            temp.setFinalAnswer(temp.getAnswerD());
        }

        return temp;
    }

    /**
     * Column 2 is always taken as the correct answer and column 6 is not read; the random slot
     * from 1 to 4 decides where column 2 lands, swapped with the option there. For example, ran =
     * 3 gives A = col 3, B = col 4, C = col 2, D = col 5 and correct answer "c".
     */
    public QuestionObject cursorToShuffledObject(Cursor cursor) {
        QuestionObject temp = new QuestionObject();
        temp.setId(Integer.parseInt(cursor.getString(0)));
        temp.setFinalAnswer(cursor.getString(2));

        int ran = randomNumber(4, 1);
        switch (ran) {
            case 1:
                temp.setQuestion(cursor.getString(1));
                temp.setAnswerA(cursor.getString(2));
                temp.setAnswerB(cursor.getString(3));
                temp.setAnswerC(cursor.getString(4));
                temp.setAnswerD(cursor.getString(5));
                temp.setCorrectAnswer("a");
                break;
            case 2:
                temp.setQuestion(cursor.getString(1));
                temp.setAnswerA(cursor.getString(3));
                temp.setAnswerB(cursor.getString(2));
                temp.setAnswerC(cursor.getString(4));
                temp.setAnswerD(cursor.getString(5));
                temp.setCorrectAnswer("b");
                break;
            case 3:
                temp.setQuestion(cursor.getString(1));
                temp.setAnswerA(cursor.getString(3));
                temp.setAnswerB(cursor.getString(4));
                temp.setAnswerC(cursor.getString(2));
                temp.setAnswerD(cursor.getString(5));
                temp.setCorrectAnswer("c");
                break;
            case 4:
                temp.setQuestion(cursor.getString(1));
                temp.setAnswerA(cursor.getString(5));
                temp.setAnswerB(cursor.getString(3));
                temp.setAnswerC(cursor.getString(4));
                temp.setAnswerD(cursor.getString(2));
                temp.setCorrectAnswer("d");
                break;
            // randomNumber(4, 1) only yields 1 to 4, so this branch is not reached.
            default:
                temp.setQuestion(cursor.getString(1));
                temp.setAnswerA(cursor.getString(2));
                temp.setAnswerB(cursor.getString(3));
                temp.setAnswerC(cursor.getString(4));
                temp.setAnswerD(cursor.getString(5));
                temp.setCorrectAnswer("a");
                break;
        }
        return temp;
    }

    public QuestionObject getQuestion(List<QuestionObject> listQuestion){
        if (listQuestion.size()<1){
            return new QuestionObject();
        }else if (listQuestion.size()==1){
            return listQuestion.get(0);
        }
        // randomNumber(size - 1, 0) returns any index from 0 to size - 1, for example 0 to 4 for
        // five questions.
        int ran = randomNumber(listQuestion.size()-1,0);
        return listQuestion.get(ran);
    }

    /**
     * Returns a uniform value in [min, max] inclusive, or min when max <= min; results at or below
     * zero come back as 0. For example, (4, 1) computes nextInt(4) + 1, giving 1 to 4.
     */
    private int randomNumber(int max, int min){
        if (max<min || max == min){
            return min;
        }
        Random random = new Random();
        int number = random.nextInt(max-min+1)+min;
        if (number <= 0){
            return 0;
        }
        return number;
    }

    /**
     * check user choose and final answer
     * @param finalAnswer
     * @param userChoose
     * @param endDownChar
     * @return user if error true else false
     */
    public boolean checkError(String finalAnswer, String userChoose, int endDownChar){
        // Splits the trimmed answer on the empty pattern and compares userChoose with element
        // endDownChar + 1; a match returns false (no error), anything else true, and an index past
        // the array's end throws ArrayIndexOutOfBoundsException.
        String temp = finalAnswer.trim();
        String[] split = temp.split("");
        if (userChoose.equals(split[endDownChar+1])){
            return false;
        }
        return true;
    }

    /**
     * Index 0 and index 1 both give the first prize, indexes above MAX_QUESTION give the last, and
     * the rest use MONEY_QUESTION[index - 1]; for example, index 5 gives 5 * 10000 = 50,000.
     */
    public int getMoney(int index){
        int result;
        if(index == 0){
            result = MONEY_QUESTION[0]*MONEY_UNIT;
        }else if(index>MAX_QUESTION){
            result = MONEY_QUESTION[14]*MONEY_UNIT;
        }else{
            result = MONEY_QUESTION[index-1]*MONEY_UNIT;
        }
        return result;
    }

}
