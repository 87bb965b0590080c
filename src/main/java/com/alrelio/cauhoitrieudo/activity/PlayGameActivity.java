/*
 * Runs one quiz game in which each question shows four answers, A to D, four one-use helps, a
 * running prize total and banner ads. initData loads the question list for the current level, and
 * initQuestion draws one question and shows it. Tapping an answer locks input, waits, plays a
 * waiting clip and then calls checkAnswer. runHighlightAnswer then blinks the correct answer and
 * either moves to the next level or ends the game with a result dialog. The code shares mQuestion,
 * mCurrentQuestion, the isChosen lock, a single MediaPlayer that each playSound replaces, and
 * mHandler, whose delayed steps chain these phases together.
 */
package com.alrelio.cauhoitrieudo.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.alrelio.cauhoitrieudo.R;
import com.alrelio.cauhoitrieudo.model.QuestionObject;
import com.alrelio.cauhoitrieudo.utils.PrefUtils;
import com.alrelio.cauhoitrieudo.utils.QuestionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so the four answer layouts and the four help buttons all
 * go through the single onClick switch.
 */
public class PlayGameActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvMoney, tvQuestion, tvAnswerA, tvAnswerB, tvAnswerC, tvAnswerD;
    private boolean soundOn = true;
    private RelativeLayout layoutAnswerA, layoutAnswerB, layoutAnswerC, layoutAnswerD;
    /**
     * Prize total for this game only. A new instance, such as the one started by the replay
     * button, starts again at 0; the stored total is kept in preferences by setMoney.
     */
    private int mMoney = 0;
    /**
     * The letter the player tapped, "a" to "d". It is read once the waiting clip ends, about three
     * seconds after the tap plus the clip's length.
     */
    private String userAnswer = "";
    /**
     * Set by checkAnswer before any posted blink step runs, so the last step of runHighlightAnswer
     * sees the result of the current answer.
     */
    private boolean userAnswerCorrect = true;
    /**
     * Input lock. It is set on an answer tap and cleared only by initQuestion, so it also blocks
     * the help buttons while an answer is being judged and after the game ends.
     */
    private boolean isChosen = false;
    /**
     * Questions still available for the current level. initQuestion removes each one it draws, and
     * the list is reloaded when the level goes up.
     */
    private List<QuestionObject> mListQuestion = new ArrayList<>();
    private QuestionObject mQuestion;
    private QuestionUtils mQuestionUtils;
    /**
     * One flag per help. Each help can be used once in a game, and no flag is ever reset.
     */
    private boolean isUsedHelp50 = false, isUsedHelpCall = false, isUsedHelpChange = false, isUsedHelpAsk = false;
    ImageButton btnHelp5050, btnHelpCall, btnHelpChange, btnHelpAskAudience;
    /**
     * The only player in use. playSound releases the previous one before it creates a new one, so
     * two clips never overlap.
     */
    private MediaPlayer mSound;
    /**
     * Created on the main thread with the activity, so every posted step runs on the UI thread and
     * can touch views directly.
     */
    private Handler mHandler = new Handler();


    /*********************************************** life cycle methods ********************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending answer steps and frees the player, so a closed screen plays and shows
        // nothing more.
        mHandler.removeCallbacksAndMessages(null);
        endSound();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and back then opens MainActivity, so Back leads to the
        // home screen rather than to whatever screen lay below.
        super.onBackPressed();
        back(null);
    }

    @Override
    public void onClick(View v) {
        // Ignores every tap while an answer is pending. This stops a second answer or a help from
        // changing the question mid-check.
        if (isChosen) return;
        switch (v.getId()) {
            case R.id.answer_a:
                // The lock is set before the sound and the delayed check, so a fast double tap
                // cannot post two checks.
                isChosen = true;
                playSound(R.raw.choose1, commonListener());
                userAnswer = "a";
                layoutAnswerA.setBackground(getResources().getDrawable(R.drawable.answer_chosen_bg));
                layoutAnswerB.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerC.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerD.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                // Each answer case marks its own layout as chosen and resets the other three. This
                // clears a previous choice, but with the lock in place only one choice per
                // question gets this far.
                runThreadCheck();
                break;
            case R.id.answer_b:
                isChosen = true;
                playSound(R.raw.choose2, commonListener());
                userAnswer = "b";
                layoutAnswerB.setBackground(getResources().getDrawable(R.drawable.answer_chosen_bg));
                layoutAnswerA.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerC.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerD.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                runThreadCheck();
                break;
            case R.id.answer_c:
                isChosen = true;
                playSound(R.raw.choose3,commonListener());
                userAnswer = "c";
                layoutAnswerC.setBackground(getResources().getDrawable(R.drawable.answer_chosen_bg));
                layoutAnswerB.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerA.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerD.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                runThreadCheck();
                break;
            case R.id.answer_d:
                isChosen = true;
                playSound(R.raw.choose4, commonListener());
                userAnswer = "d";
                layoutAnswerD.setBackground(getResources().getDrawable(R.drawable.answer_chosen_bg));
                layoutAnswerB.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerC.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                layoutAnswerA.setBackground(getResources().getDrawable(R.drawable.answer_bg));
                runThreadCheck();
                break;
            // The help buttons run their helpers directly. Each helper returns at once if that
            // help was already used.
            case R.id.btn5050:
                help5050();
                break;
            case R.id.btn_call:
                helpCall();
                break;
            case R.id.btn_change:
                helpChangeQuestion();
                break;
            case R.id.btn_ask_audience:
                helpAskAudience();
                break;
        }
    }

    /***********************************************   private methods ***********************************************************/
    private void initView() {
        tvMoney = findViewById(R.id.money);
        tvQuestion = findViewById(R.id.question_text);
        tvAnswerA = findViewById(R.id.answer_a_text);
        tvAnswerB = findViewById(R.id.answer_b_text);
        tvAnswerC = findViewById(R.id.answer_c_text);
        tvAnswerD = findViewById(R.id.answer_d_text);
        layoutAnswerA = findViewById(R.id.answer_a);
        layoutAnswerB = findViewById(R.id.answer_b);
        layoutAnswerC = findViewById(R.id.answer_c);
        layoutAnswerD = findViewById(R.id.answer_d);
        layoutAnswerC.setOnClickListener(this);
        layoutAnswerA.setOnClickListener(this);
        layoutAnswerB.setOnClickListener(this);
        layoutAnswerD.setOnClickListener(this);
        btnHelp5050 = findViewById(R.id.btn5050);
        btnHelpCall = findViewById(R.id.btn_call);
        btnHelpChange = findViewById(R.id.btn_change);
        btnHelpAskAudience = findViewById(R.id.btn_ask_audience);
        btnHelpAskAudience.setOnClickListener(this);
        btnHelpChange.setOnClickListener(this);
        btnHelpCall.setOnClickListener(this);
        btnHelp5050.setOnClickListener(this);
        // mAdView must be assigned before loadAds, which uses it straight away.
        mAdView = findViewById(R.id.adView);
        loadAds();
    }

    private void initData() {
        mQuestionUtils = new QuestionUtils(this);
        // Read before the first sound. Sound stays on unless the setting was turned off.
        soundOn = PrefUtils.getBoolean(PrefUtils.SOUND_SETTING,true);
        // Questions are loaded by level number, which decides which set is used.
        mListQuestion = mQuestionUtils.getListQuestion(mCurrentQuestion);
        // An empty list means no question can be drawn. The error dialog shows instead, and its
        // buttons close the screen.
        if (mListQuestion.size() == 0) {
            showDialogError("Có sự cố lấy câu hỏi. Rất xin lỗi về sự bất tiện này. Chân thành cảm ơn! ");
        } else {
            initQuestion();
        }
        // No prize is added before an answer is given.
        tvMoney.setText("Số tiền: " + mMoney + "usd");
    }

    /**
     * Plays a raw resource and attaches a listener that runs when it ends. Later steps of the
     * game, such as the help dialogs and the answer check, start only from these listeners.
     */
    private void playSound(int id, MediaPlayer.OnCompletionListener listener) {
        // Stops and releases the current clip first, so its completion listener never fires and
        // the chain it would have started is dropped.
        endSound();
        mSound = MediaPlayer.create(this, id);
        try {
            mSound.prepareAsync();
            mSound.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With sound off the clip still plays at zero volume instead of being skipped. Its
        // completion listener therefore still fires, and the game goes on at the same pace.
        if (!soundOn) mSound.setVolume(0, 0);
        mSound.start();
        mSound.setOnCompletionListener(listener);
    }

    /**
     * Safe to call more than once: the null check and the reset to null make a second call do
     * nothing.
     */
    private void endSound() {
        if (mSound != null) {
            mSound.stop();
            mSound.release();
            mSound = null;
        }
    }

    /**
     * Draws a question from mListQuestion, removes it from that list, unlocks input and shows it.
     * Both starting a level and the change-question help come through here.
     */
    private void initQuestion() {
        mQuestion = mQuestionUtils.getQuestion(mListQuestion);
        // indexOf relies on QuestionObject equality. The range check skips removal when the drawn
        // question is not in the list.
        int index = mListQuestion.indexOf(mQuestion);
        if (index >= 0 && index < mListQuestion.size()) {
            // Removal stops a second draw from the same list, as in the change-question help, from
            // returning this question again.
            mListQuestion.remove(index);
        }
        // Unlocking here, and not after the check, keeps taps blocked until the next question is
        // actually on screen.
        isChosen = false;
        setupQuestionView();
    }

    private void setNumQuestionTextView() {
        tvQuestion.setText("Câu: " + mCurrentQuestion);
    }

    /**
     * Puts the drawn question on screen and resets the answer views that the last question's helps
     * and highlight changed.
     */
    private void setupQuestionView() {
        setNumQuestionTextView();
        // The clip is found by name: level 3 looks up raw/question3 in this app's package.
        playSound(getResources().getIdentifier("raw/question" + mCurrentQuestion, null, getPackageName()), commonListener());
        tvQuestion.setText("Câu " +mCurrentQuestion+ ":\n" + mQuestion.getQuestion());
        tvAnswerA.setText("A: " + mQuestion.getAnswerA());
        tvAnswerB.setText("B: " + mQuestion.getAnswerB());
        tvAnswerC.setText("C: " + mQuestion.getAnswerC());
        tvAnswerD.setText("D: " + mQuestion.getAnswerD());
        // Makes all four answers visible again, since the 50:50 help may have hidden two of them
        // on the previous question.
        layoutAnswerA.setVisibility(View.VISIBLE);
        layoutAnswerB.setVisibility(View.VISIBLE);
        layoutAnswerC.setVisibility(View.VISIBLE);
        layoutAnswerD.setVisibility(View.VISIBLE);
        // Resets the backgrounds that the chosen-answer mark and the blinking highlight left
        // behind.
        layoutAnswerA.setBackground(getResources().getDrawable(R.drawable.answer_bg));
        layoutAnswerB.setBackground(getResources().getDrawable(R.drawable.answer_bg));
        layoutAnswerC.setBackground(getResources().getDrawable(R.drawable.answer_bg));
        layoutAnswerD.setBackground(getResources().getDrawable(R.drawable.answer_bg));
    }

    /**
     * The help is marked used and its button dimmed at once, but the answers are hidden only when
     * the clip ends. A second tap during the clip therefore does nothing.
     */
    private void help5050() {
        if (isUsedHelp50) return;
        isUsedHelp50 = true;
        btnHelp5050.setImageDrawable(getResources().getDrawable(R.drawable.btn_50_50_off));
        playSound(R.raw.help50, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Hides two answers that are not correct and leaves the correct one plus one
                // other. For "a" A and D stay, for "b" A and B, for "c" C and D, and for "d" A and
                // D.
                switch (mQuestion.getCorrectAnswer()) {
                    case "a":
                        layoutAnswerB.setVisibility(View.INVISIBLE);
                        layoutAnswerC.setVisibility(View.INVISIBLE);
                        break;
                    case "b":
                        layoutAnswerD.setVisibility(View.INVISIBLE);
                        layoutAnswerC.setVisibility(View.INVISIBLE);
                        break;
                    case "c":
                        layoutAnswerB.setVisibility(View.INVISIBLE);
                        layoutAnswerA.setVisibility(View.INVISIBLE);
                        break;
                    case "d":
                        layoutAnswerB.setVisibility(View.INVISIBLE);
                        layoutAnswerC.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * Swaps the current question for another one drawn from the same level's remaining list. The
     * level number and the prize do not change.
     */
    private void helpChangeQuestion() {
        if (isUsedHelpChange) return;
        isUsedHelpChange = true;
        btnHelpChange.setImageDrawable(getResources().getDrawable(R.drawable.btn_change_off));
        // Calls initQuestion directly, so the new question's clip replaces whatever was playing.
        initQuestion();
    }

    /**
     * Like the other dialog help, the dialog opens only after the help clip finishes.
     */
    private void helpCall() {
        if (isUsedHelpCall) return;
        isUsedHelpCall = true;
        btnHelpCall.setImageDrawable(getResources().getDrawable(R.drawable.btn_call_off));
        playSound(R.raw.help_call, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showDialogHelpCall();
            }
        });
    }

    /**
     * Shows three people to call. Tapping one hides the other two and reveals the correct letter
     * and a close button.
     */
    private void showDialogHelpCall() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so it closes only through btnYes, which stays hidden
        // until someone has been picked.
        dialog.setCancelable(false);
        if(dialog.getWindow()!=null)
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, -2);
        dialog.setContentView(R.layout.call_dialog);
        final LinearLayout llMark = dialog.findViewById(R.id.ll_mark);
        final LinearLayout llTomcruise = dialog.findViewById(R.id.ll_tomcruise);
        final LinearLayout llMessi = dialog.findViewById(R.id.ll_messi);
        final TextView textAnswer = dialog.findViewById(R.id.text_answer);
        // The text shows the stored correct letter, such as "a", exactly as the question holds it.
        textAnswer.setText("Câu trả lời đúng là: " + mQuestion.getCorrectAnswer());
        final ImageView imvMark = dialog.findViewById(R.id.imv_mark);
        final ImageView imvTomcruise = dialog.findViewById(R.id.imv_tomcruise);
        final ImageView imvMessi = dialog.findViewById(R.id.imv_messi);
        final Button btnYes = dialog.findViewById(R.id.btn_yes);

        // The three picture handlers differ only in which rows they hide. Each one reveals the
        // same answer text.
        imvMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llTomcruise.setVisibility(View.GONE);
                llMessi.setVisibility(View.GONE);
                textAnswer.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
            }
        });

        imvTomcruise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnYes.setVisibility(View.VISIBLE);
                llMark.setVisibility(View.GONE);
                llMessi.setVisibility(View.GONE);
                textAnswer.setVisibility(View.VISIBLE);
            }
        });

        imvMessi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnYes.setVisibility(View.VISIBLE);
                llTomcruise.setVisibility(View.GONE);
                llMark.setVisibility(View.GONE);
                textAnswer.setVisibility(View.VISIBLE);
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Sets the starting state after the handlers are attached: all three people shown, and the
        // answer and the close button hidden.
        btnYes.setVisibility(View.GONE);
        llMark.setVisibility(View.VISIBLE);
        llTomcruise.setVisibility(View.VISIBLE);
        llMessi.setVisibility(View.VISIBLE);
        textAnswer.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Uses the same once-only pattern as helpCall, with the chart dialog shown when the clip ends.
     */
    private void helpAskAudience() {
        if (isUsedHelpAsk) return;
        isUsedHelpAsk = true;
        btnHelpAskAudience.setImageDrawable(getResources().getDrawable(R.drawable.btn_ask_audience_off));
        playSound(R.raw.help_ask, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                showDialogHelpAskAudience();
            }
        });
    }

    /**
     * Draws an audience vote chart with fixed shares. The correct answer always gets 86%, and the
     * others get 6%, 6% and 2%, in an order that depends on the correct letter.
     */
    private void showDialogHelpAskAudience() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        if(dialog.getWindow()!=null)
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, -2);
        dialog.setContentView(R.layout.chart_dialog);
        ImageView imvA = dialog.findViewById(R.id.imv_A);
        TextView percentA = dialog.findViewById(R.id.percent_A);
        ImageView imvB = dialog.findViewById(R.id.imv_B);
        TextView percentB = dialog.findViewById(R.id.percent_B);
        ImageView imvC = dialog.findViewById(R.id.imv_C);
        TextView percentC = dialog.findViewById(R.id.percent_C);
        ImageView imvD = dialog.findViewById(R.id.imv_D);
        TextView percentD = dialog.findViewById(R.id.percent_D);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The bar height from the layout is the 100% reference. Each bar becomes dw * share / 100
        // with integer division, so dw = 200 gives bars of 172, 12, 12 and 4.
        int dw  = imvA.getLayoutParams().height;
        int correctIndex;
        String correctAnswer = mQuestion.getCorrectAnswer();
        // Maps the letter to an index. Any other value gives -1, which matches no case below, so
        // all bars keep their layout height and their default text.
        switch (correctAnswer) {
            case "a":
                correctIndex = 0;
                break;
            case "b":
                correctIndex = 1;
                break;
            case "c":
                correctIndex = 2;
                break;
            case "d":
                correctIndex = 3;
                break;
            default:
                correctIndex = -1;
                break;
        }
        // Heights are changed in place on the layout params before show(), so the first layout
        // pass already uses them.
        switch (correctIndex) {
            case 0:
                imvA.getLayoutParams().height = dw * 86 / 100;
                percentA.setText("86%");
                imvB.getLayoutParams().height = dw * 6 / 100;
                percentB.setText("6%");
                imvC.getLayoutParams().height = dw * 2 / 100;
                percentC.setText("2%");
                imvD.getLayoutParams().height = dw * 6 / 100;
                percentD.setText("6%");
                break;
            case 1:
                imvB.getLayoutParams().height = dw * 86 / 100;
                percentB.setText("86%");
                imvA.getLayoutParams().height = dw * 6 / 100;
                percentA.setText("6%");
                imvC.getLayoutParams().height = dw * 6 / 100;
                percentC.setText("6%");
                imvD.getLayoutParams().height = dw * 2 / 100;
                percentD.setText("2%");
                break;
            case 2:
                imvC.getLayoutParams().height = dw * 86 / 100;
                percentC.setText("86%");
                imvB.getLayoutParams().height = dw * 6 / 100;
                percentB.setText("6%");
                imvA.getLayoutParams().height = dw * 6 / 100;
                percentA.setText("6%");
                imvD.getLayoutParams().height = dw * 2 / 100;
                percentD.setText("2%");
                break;
            case 3:
                imvD.getLayoutParams().height = dw * 86 / 100;
                percentD.setText("86%");
                imvB.getLayoutParams().height = dw * 6 / 100;
                percentB.setText("6%");
                imvA.getLayoutParams().height = dw * 2 / 100;
                percentA.setText("2%");
                imvC.getLayoutParams().height = dw * 6 / 100;
                percentC.setText("6%");
                break;
        }
        dialog.show();
    }

    /**
     * Waits 3000 ms after the tap, so the choose clip can play, then plays the waiting clip, and
     * checks the answer only when that clip ends. onDestroy removes the posted step if the screen
     * closes first.
     */
    private void runThreadCheck() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This playSound releases the choose clip if it is still playing.
                playSound(R.raw.waitanswer, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        checkAnswer(userAnswer, null);
                    }
                });
            }
        }, 3000);

    }

    /**
     * Starts the highlight and then judges the answer. The comparison ignores case, so "A" and "a"
     * match. layoutChose is passed on but is not used by either branch.
     */
    private void checkAnswer(String answer, View layoutChose) {
        // Only the first blink step is posted here. The final branch of runHighlightAnswer runs
        // later, after userAnswerCorrect is set below.
        runHighlightAnswer();
        if (answer.equalsIgnoreCase(mQuestion.getCorrectAnswer())) {
            answerCorrect(layoutChose);
            userAnswerCorrect = true;
        } else {
            answerWrong(layoutChose);
            userAnswerCorrect = false;
        }
    }

    /**
     * The sound is picked by the correct letter. The prize is added before runHighlightAnswer
     * raises mCurrentQuestion, so it is the prize for the question just answered.
     */
    private void answerCorrect(View layout) {
        switch (mQuestion.getCorrectAnswer()) {
            case "a":
                playSound(R.raw.true1, trueSoundListener());
                break;
            case "b":
                playSound(R.raw.true2, trueSoundListener());
                break;
            case "c":
                playSound(R.raw.true3, trueSoundListener());
                break;
            case "d":
                playSound(R.raw.true4, trueSoundListener());
                break;
        }
        setMoney();
    }

    /**
     * A wrong answer adds no prize and only plays the clip for the correct letter. The result
     * dialog comes from runHighlightAnswer.
     */
    private void answerWrong(View layout) {
        readAnswerCorrect();
    }

    /**
     * Counts blink steps. It is reset to 0 when the highlight ends, so each answer gets a fresh
     * sequence.
     */
    private int blinkCount;

    /**
     * Blinks the correct answer by re-posting itself every 300 ms. blinkCount runs from 0 to 11,
     * giving 11 steps, about 3.3 s. The background alternates: odd counts use answer_bg and even
     * counts use correct_answer.
     */
    private void runHighlightAnswer() {
        if (blinkCount > 10) {
            blinkCount=0;
            // Leaves the correct answer marked before the next question appears or the result
            // dialog opens.
            setBGAnswerCorrect(R.drawable.correct_answer);
            if (userAnswerCorrect) {
                    // Question 15 is the last one. A correct answer below 15 advances to the next
                    // question, drawn from the next level's table; a correct answer on 15 wins.
                    if (mCurrentQuestion < QuestionUtils.MAX_QUESTION) {
                        mCurrentQuestion++;
                        mListQuestion = mQuestionUtils.getListQuestion(mCurrentQuestion);
                        initQuestion();
                    } else {
                        showDialogResult(true);
                    }
            } else showDialogResult(false);
        } else {
            blinkCount++;
            // Each step changes one background and calls back in, so the UI thread is never
            // blocked while the blinking runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int blinkColor = blinkCount % 2 == 0
                            ? R.drawable.correct_answer
                            : R.drawable.answer_bg;
                    setBGAnswerCorrect(blinkColor);
                    runHighlightAnswer();
                }
            }, 300);
        }
    }

    /**
     * Sets the background of the correct answer's layout only. A letter outside a to d changes
     * nothing.
     */
    private void setBGAnswerCorrect(int id) {
        switch (mQuestion.getCorrectAnswer()) {
            case "a":
                layoutAnswerA.setBackground(getResources().getDrawable(id));
                break;
            case "b":
                layoutAnswerB.setBackground(getResources().getDrawable(id));
                break;
            case "c":
                layoutAnswerC.setBackground(getResources().getDrawable(id));
                break;
            case "d":
                layoutAnswerD.setBackground(getResources().getDrawable(id));
                break;
        }
    }

    /**
     * The wrong-answer clip is chosen by the correct letter, not by the letter the player tapped.
     */
    private void readAnswerCorrect() {
        switch (mQuestion.getCorrectAnswer()) {
            case "a":
                playSound(R.raw.wrong1, wrongSoundListener());
                break;
            case "b":
                playSound(R.raw.wrong2,  wrongSoundListener());
                break;
            case "c":
                playSound(R.raw.wrong3,  wrongSoundListener());
                break;
            case "d":
                playSound(R.raw.wrong4, wrongSoundListener());
                break;
        }
    }

    /**
     * Adds this question's prize to mMoney, shows the new total and adds the prize to the stored
     * MATH_LEVEL. It runs once for each correct answer.
     */
    private void setMoney() {
        // getMoney is called with the level number of the question just answered.
        mMoney += mQuestionUtils.getMoney(mCurrentQuestion );
        tvMoney.setText("Số tiền: " + mMoney + "usd");
        // Adds the same prize to the stored total, which is read fresh each time, so the total
        // builds up across games.
        PrefUtils.putInt(PrefUtils.MY_MONEY, PrefUtils.getInt(PrefUtils.MY_MONEY,0) + mQuestionUtils.getMoney(mCurrentQuestion));
    }

    /**
     * Ends the game with a win or loss dialog that shows this game's prize total. The dialog
     * cannot be cancelled, so one of its two buttons must be chosen.
     */
    private void showDialogResult(boolean isPlayerWin) {
        String title;
        String message;
        if (isPlayerWin) {
            title = "Xin Chúc Mừng bạn ";
            message = "Bạn đã chiến thắng với với tiền thưởng: ";
            // commonListener releases the clip when it ends. The dialog does not wait for the
            // clip.
            playSound(R.raw.congratulation, commonListener());
        } else {
            title = "Thua cuộc ";
            message = "Bạn sẽ ra về với với tiền thưởng: ";
            playSound(R.raw.thank_you, commonListener());
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message + mMoney).setCancelable(false)
                .setPositiveButton("Chơi Lại ",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        // Replay starts a new instance of this screen and finishes this one, so
                        // the prize total and help flags start again.
                        startActivity(new Intent(PlayGameActivity.this,PlayGameActivity.class));
                        showInterstitial();
                        finish();
                    }
                })
                .setNegativeButton("Về trang chủ ",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                        // Returns home, shows the other ad type, and finishes this screen.
                        startActivity(new Intent(PlayGameActivity.this,MainActivity.class));
                        showFaceAds();
                        finish();
                    }
                });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Releases the player when the clip ends. The other two listeners below do the same thing.
     */
    private MediaPlayer.OnCompletionListener commonListener() {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                endSound();
            }
        };
    }
    /**
     * Used for the wrong-answer clips. It also only releases the player.
     */
    private MediaPlayer.OnCompletionListener wrongSoundListener() {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
               endSound();
            }
        };
    }
    /**
     * Used for the correct-answer clips. Moving to the next question is handled by
     * runHighlightAnswer, not here.
     */
    private MediaPlayer.OnCompletionListener trueSoundListener() {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
               endSound();
            }
        };
    }

    /**
     * Both buttons cancel the dialog and finish this screen. Neither one starts another activity.
     */
    private void showDialogError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Thông báo");
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("Back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        PlayGameActivity.this.finish();
                    }
                })
                .setNegativeButton("Về home. ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        PlayGameActivity.this.finish();
                    }
                });
        builder.create();
        builder.show();
    }

    /**
     * Also used by onBackPressed with a null view.
     */
    public void back(View v) {
        startActivity(new Intent(PlayGameActivity.this, MainActivity.class));
        finish();
    }

    /**
     * The Facebook banner and its container, used by loadFaceAds alongside the Google banner
     * mAdView.
     */
    private AdView adView;
    LinearLayout adContainer;
    private com.google.android.gms.ads.AdView mAdView ;

    /**
     * Adds a Facebook banner to banner_container. If it fails, the container is hidden and the
     * Google banner is shown and loaded instead.
     */
    private void loadFaceAds() {
        adView = new AdView(this, getResources().getString(R.string.f_banner_ads_id), AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
        // On success the Google banner is made INVISIBLE rather than GONE, so its space in the
        // layout is kept.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
                mAdView.setVisibility(View.VISIBLE);
                loadAds();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                mAdView.setVisibility(View.INVISIBLE);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Requests a Google banner for mAdView. The listener shows the view when an ad loads and hides
     * it when the load fails.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                mAdView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }
}
