/*
 * Robolectric tests drive PlayGameActivity through its views and then check texts, dialogs, button
 * drawables and the money saved in PrefUtils. Each timed step in the game, such as a sound or a
 * delay, runs only when a test advances the paused main looper with idle. correctIndex reads the
 * copied SQLite file directly to find which slot holds the right answer, so tests can answer right
 * or wrong on purpose. The last tests call QuestionUtils directly to check the database copy,
 * level clamping and the money table.
 */
package com.alrelio.cauhoitrieudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alrelio.cauhoitrieudo.activity.MainActivity;
import com.alrelio.cauhoitrieudo.activity.PlayGameActivity;
import com.alrelio.cauhoitrieudo.model.QuestionObject;
import com.alrelio.cauhoitrieudo.utils.PrefUtils;
import com.alrelio.cauhoitrieudo.utils.QuestionUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * ANSWERS, TEXTS and LETTERS are parallel: index i is the clickable slot, its text view and
     * its letter.
     */
    private static final int[] ANSWERS = {R.id.answer_a, R.id.answer_b, R.id.answer_c, R.id.answer_d};
    private static final int[] TEXTS = {R.id.answer_a_text, R.id.answer_b_text, R.id.answer_c_text, R.id.answer_d_text};
    private static final String LETTERS = "ABCD";
    /**
     * File name under the app's database directory; correctIndex and the copy tests open this file
     * themselves.
     */
    private static final String DB_NAME = "cauhoitrieudo.sqlite";

    private Application app;
    private ActivityController<PlayGameActivity> controller;
    private PlayGameActivity game;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a length of 100 ms and no prepare delay, so each game sound
        // can prepare and finish within a short idle.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    // The game screen, its intro sound played out.
    private PlayGameActivity startGame() {
        controller = Robolectric.buildActivity(PlayGameActivity.class).setup();
        game = controller.get();
        // 200 ms covers the 100 ms intro sound.
        idle(200);
        return game;
    }

    private static void idle(long millis) {
        // Moves the main looper's clock forward and runs every posted or delayed task that falls
        // due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    // Looks the shown question up in its level's table and returns the index (0 to 3) of the
    // answer slot that holds its right answer.
    private int correctIndex() {
        String shown = text(R.id.question_text);
        // The shown text is "Câu <level>:\n<question>", so for "Câu 3:\n..." this yields "3" and
        // the query reads table Questions3.
        String level = shown.substring("Câu ".length(), shown.indexOf(':'));
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT answer FROM Questions" + level + " WHERE question = ?",
                new String[]{shown.substring(shown.indexOf('\n') + 1)})) {
            // No matching row means the shown question does not come from this level's table.
            assertTrue("not a question of level " + level + ": " + shown, cursor.moveToFirst());
            for (int i = 0; i < 4; i++) {
                // Each slot reads "<letter>: <answer text>", so slot 1 must equal "B: " followed
                // by the stored answer.
                if (text(TEXTS[i]).equals(LETTERS.charAt(i) + ": " + cursor.getString(0))) {
                    return i;
                }
            }
            throw new AssertionError("right answer not shown: " + cursor.getString(0));
        } finally {
            // Runs even when an assertion fails; the cursor is closed first by the
            // try-with-resources.
            db.close();
        }
    }

    // Taps an answer and runs the choose sound, the 3 s wait, the wait sound and the blink.
    private void answer(int index) {
        game.findViewById(ANSWERS[index]).performClick();
        // 8000 ms is long enough for the whole answer sequence to finish before the next check.
        idle(8000);
    }

    private AlertDialog lose() {
        startGame();
        // (right + 1) % 4 always picks a wrong slot, for example right 3 gives slot 0.
        answer((correctIndex() + 1) % 4);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private int drawableRes(int id) {
        // Identifies the drawable resource the game last set on the button.
        return shadowOf(((ImageButton) game.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String startedActivity(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Takes the next recorded start; if none was recorded, next is null and this line throws.
        return next.getComponent().getClassName();
    }

    @Test
    public void rightAnswerMovesToNextLevelAndAddsMoney() {
        startGame();
        // Saved money starts at 0 in each fresh test.
        assertEquals(0, PrefUtils.getInt("MATH_LEVEL", 0));
        game.findViewById(ANSWERS[correctIndex()]).performClick();
        // At 2.5 s the game is still on question 1, so the move to the next question is delayed.
        idle(2500);
        assertTrue(text(R.id.question_text).startsWith("Câu 1:"));
        idle(5500);
        // By 8 s in total, question 2 is shown.
        assertTrue(text(R.id.question_text).startsWith("Câu 2:\n"));
        // Used only for its assertion that the new question comes from level 2's table.
        correctIndex();
        assertEquals("Số tiền: 10000usd", text(R.id.money));
        // MATH_LEVEL holds money, not a level number.
        assertEquals(10000, PrefUtils.getInt("MATH_LEVEL", 0));
    }

    @Test
    public void wrongAnswerShowsLossDialogAndLocksTheBoard() {
        AlertDialog dialog = lose();
        // The title includes a trailing space and must match exactly.
        assertEquals("Thua cuộc ", shadowOf(dialog).getTitle().toString());
        // Losing on question 1 gives 0 money.
        assertEquals("Bạn sẽ ra về với với tiền thưởng: 0", shadowOf(dialog).getMessage().toString());
        assertEquals(0, PrefUtils.getInt("MATH_LEVEL", 0));
        game.findViewById(R.id.btn5050).performClick();
        // After a loss, the 50:50 button no longer switches to its off drawable.
        assertEquals(R.drawable.btn_50_50, drawableRes(R.id.btn5050));
    }

    @Test
    public void fifteenRightAnswersWin() {
        startGame();
        // Each pass checks the shown level before answering it.
        for (int level = 1; level <= 15; level++) {
            assertTrue(text(R.id.question_text).startsWith("Câu " + level + ":"));
            answer(correctIndex());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xin Chúc Mừng bạn ", shadowOf(dialog).getTitle().toString());
        // The total after fifteen right answers, which is also saved to MATH_LEVEL.
        assertEquals("Bạn đã chiến thắng với với tiền thưởng: 220940000", shadowOf(dialog).getMessage().toString());
        assertEquals(220940000, PrefUtils.getInt("MATH_LEVEL", 0));
    }

    @Test
    public void resultDialogPlaysAgainOrGoesHome() {
        // The positive button restarts the game and finishes this screen; idle(0) runs the posted
        // click handling.
        lose().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(PlayGameActivity.class.getName(), startedActivity(game));
        assertTrue(game.isFinishing());

        // The second lose() builds a fresh screen, so game now points at it.
        lose().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals(MainActivity.class.getName(), startedActivity(game));
    }

    @Test
    public void fiftyFiftyHidesTwoWrongAnswersOnce() {
        startGame();
        int right = correctIndex();
        game.findViewById(R.id.btn5050).performClick();
        // The button switches to its off drawable at once, before the looper runs.
        assertEquals(R.drawable.btn_50_50_off, drawableRes(R.id.btn5050));
        idle(200);
        int hidden = 0;
        for (int id : ANSWERS) {
            if (game.findViewById(id).getVisibility() == View.INVISIBLE) hidden++;
        }
        // Exactly two slots are hidden, and the right one is never among them.
        assertEquals(2, hidden);
        assertEquals(View.VISIBLE, game.findViewById(ANSWERS[right]).getVisibility());

        // A new question shows all four answers again, and a second 50:50 hides none.
        game.findViewById(R.id.btn_change).performClick();
        game.findViewById(R.id.btn5050).performClick();
        idle(200);
        for (int id : ANSWERS) {
            assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
        }
    }

    @Test
    public void callShowsTheRightLetterAfterACallerIsChosen() {
        startGame();
        // The call dialog names the answer by its lowercase letter.
        char right = "abcd".charAt(correctIndex());
        game.findViewById(R.id.btn_call).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View close = dialog.findViewById(R.id.btn_yes);
        // The close button stays gone until a caller is picked.
        assertEquals(View.GONE, close.getVisibility());

        // Picking one caller hides the other two callers' rows.
        dialog.findViewById(R.id.imv_messi).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_mark).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_tomcruise).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_messi).getVisibility());
        TextView answer = dialog.findViewById(R.id.text_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Câu trả lời đúng là: " + right, answer.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audienceGivesTheRightAnswerTheTallestBar() {
        startGame();
        int right = correctIndex();
        game.findViewById(R.id.btn_ask_audience).performClick();
        idle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        int[] bars = {R.id.imv_A, R.id.imv_B, R.id.imv_C, R.id.imv_D};
        int[] percents = {R.id.percent_A, R.id.percent_B, R.id.percent_C, R.id.percent_D};
        // The right answer always gets 86%.
        assertEquals("86%", ((TextView) dialog.findViewById(percents[right])).getText().toString());
        int tallest = dialog.findViewById(bars[right]).getLayoutParams().height;
        for (int i = 0; i < 4; i++) {
            if (i != right) {
                // Every wrong answer's bar is strictly shorter than the right answer's bar.
                assertTrue(dialog.findViewById(bars[i]).getLayoutParams().height < tallest);
            }
        }
    }

    @Test
    public void changeQuestionGivesAnotherOfTheSameLevelOnce() {
        startGame();
        String first = text(R.id.question_text);
        game.findViewById(R.id.btn_change).performClick();
        String second = text(R.id.question_text);
        // A change gives a different question from the same level, and the button goes to its off
        // drawable.
        assertNotEquals(first, second);
        assertTrue(second.startsWith("Câu 1:\n"));
        correctIndex();
        assertEquals(R.drawable.btn_change_off, drawableRes(R.id.btn_change));
        game.findViewById(R.id.btn_change).performClick();
        // A second change has no effect.
        assertEquals(second, text(R.id.question_text));
    }

    @Test
    public void backControlAndSystemBackGoHome() {
        // back takes a View, as the on-screen control's click handler does.
        startGame().back(null);
        assertEquals(MainActivity.class.getName(), startedActivity(game));
        assertTrue(game.isFinishing());

        startGame().onBackPressed();
        assertEquals(MainActivity.class.getName(), startedActivity(game));
        assertTrue(game.isFinishing());

        // Back right after picking an answer: the closed screen plays and shows nothing more.
        startGame();
        game.findViewById(ANSWERS[(correctIndex() + 1) % 4]).performClick();
        game.onBackPressed();
        // The screen is destroyed before its pending answer steps run.
        controller.pause().stop().destroy();
        idle(8000);
        // Even after the full 8 s, the destroyed screen shows no result dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void soundSettingOffMutesTheGameAndUnsetLeavesItOn() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // Each new player starts at volume 1, so a 0 read later can only come from the game
            // muting it.
            player.setVolume(1f, 1f);
            players.add(shadow);
        });
        startGame();
        // With the setting unset, the intro player stays at volume 1.
        assertEquals(1f, players.get(0).getLeftVolume(), 0f);

        PrefUtils.putBoolean(PrefUtils.SOUND_SETTING, false);
        players.clear();
        startGame().findViewById(R.id.btn5050).performClick();
        // After clearing, only the intro player and the 50:50 player are created.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(0f, player.getLeftVolume(), 0f);
            assertEquals(0f, player.getRightVolume(), 0f);
        }
    }

    @Test
    public void unreadableQuestionsShowTheErrorDialogWhoseButtonsCloseTheScreen() throws Exception {
        File db = app.getDatabasePath(DB_NAME);
        db.getParentFile().mkdirs();
        // An empty file put in place before first use proves none existed; the game then fails to
        // read questions.
        assertTrue(db.createNewFile());
        // The loop runs twice on the same empty file, once for each button.
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            startGame();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Thông báo", shadowOf(dialog).getTitle().toString());
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Có sự cố lấy câu hỏi"));
            dialog.getButton(button).performClick();
            idle(0);
            assertTrue(game.isFinishing());
        }
    }

    @Test
    public void assetDatabaseIsCopiedOnFirstUseAndAgainForANewerVersion() throws Exception {
        File db = app.getDatabasePath(DB_NAME);
        assertFalse(db.exists());
        // First use copies the bundled database; level 1 has 3 questions.
        assertEquals(3, new QuestionUtils(app).getListQuestion(1).size());
        assertTrue(db.exists());

        new FileOutputStream(db).close();
        // The recorded version matches, so no recopy is made, and the emptied file yields no
        // questions instead of an error.
        assertEquals(0, new QuestionUtils(app).getListQuestion(1).size());

        // A stored version older than the current one forces a fresh copy and records version 1.
        PrefUtils.putInt(PrefUtils.DATABASE_VERSION, 0);
        assertEquals(3, new QuestionUtils(app).getListQuestion(1).size());
        assertEquals(1, PrefUtils.getInt(PrefUtils.DATABASE_VERSION, 0));
    }

    @Test
    public void levelIsClampedAndMoneyFollowsTheTable() {
        QuestionUtils utils = new QuestionUtils(app);
        // Level 0 is raised to 1 and level 20 is lowered to 15.
        assertEquals(questions(utils, 1), questions(utils, 0));
        assertEquals(questions(utils, 15), questions(utils, 20));
        // Levels 14 and 15 still differ, so clamping does not merge neighbouring levels.
        assertNotEquals(questions(utils, 14), questions(utils, 15));
        // getMoney takes a zero-based index: index 0 gives 10000, the sum paid for question 1. An
        // index past the end, such as 16, still returns a value.
        assertEquals(10000, utils.getMoney(0));
        assertEquals(30000, utils.getMoney(3));
        assertEquals(99000000, utils.getMoney(16));
    }

    /**
     * A set makes the comparison ignore row order.
     */
    private static Set<String> questions(QuestionUtils utils, int level) {
        Set<String> result = new HashSet<>();
        for (QuestionObject question : utils.getListQuestion(level)) {
            result.add(question.getQuestion());
        }
        return result;
    }
}
