/*
 * Checks the launch path. Clicking MainActivity's play button records an intent for
 * PlayGameActivity. Building the game from that same intent shows question 1 with no money yet.
 * Media info is registered first, so the game's sounds can be prepared in onCreate.
 */
package com.alrelio.cauhoitrieudo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alrelio.cauhoitrieudo.activity.MainActivity;
import com.alrelio.cauhoitrieudo.activity.PlayGameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void registerMedia() {
        // Every data source reports a length of 100 ms and no prepare delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void launcherOpensGameAtQuestionOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_play).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayGameActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent rather than a new one, which shows that play's bare
        // intent is enough to start the game.
        PlayGameActivity game = Robolectric.buildActivity(PlayGameActivity.class, next).setup().get();
        String question = ((TextView) game.findViewById(R.id.question_text)).getText().toString();
        assertTrue(question, question.startsWith("Câu 1:\n"));
        // Before any answer, the money reads 0.
        assertEquals("Số tiền: 0usd", ((TextView) game.findViewById(R.id.money)).getText().toString());
    }
}
