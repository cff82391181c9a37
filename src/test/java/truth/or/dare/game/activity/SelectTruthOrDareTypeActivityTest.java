/*
 * Builds SelectTruthOrDareTypeActivity in each turn mode with three stored players. It checks the
 * turn it shows and how the turn moves on at each resume. It also checks that the Truth and Dare
 * buttons set the static type and open QuestionActivity. One test runs the spin-the-bottle turn
 * all the way through a finished question. Resuming through the controller stands in for coming
 * back from another screen, and static ConstantManager flags pass answer state between the
 * screens.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import truth.or.dare.game.R;
import truth.or.dare.game.model.AddPlayerModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** The turn screen: whose turn it is, how the turn moves on, and the way to the question. */
@RunWith(RobolectricTestRunner.class)
public class SelectTruthOrDareTypeActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shares the application's preferences with the activities, so stored turns and counters can
     * be written and read here.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(app);

    /** Players as AddPlayerNewActivity stores them and category 1 picked on the home screen. */
    @Before
    public void setUp() {
        prefs.putPlayerNameData(new ArrayList<>(Arrays.asList(new AddPlayerModel("Ann", "Female", "0"),
                new AddPlayerModel("Bob", "Male", "0"), new AddPlayerModel("Cid", "Male", "0"))));
        prefs.putSelectedCategoryId("1");
        MainActivity.selectData = new TruthOrDareTypeModel(R.drawable.ic_guitar, "Classic", "", 1);
        // These static flags keep their values between tests in the same run, so each test starts
        // with both false.
        ConstantManager.playerScoreDetail = false;
        ConstantManager.isAnswerCompleted = false;
    }

    private ActivityController<SelectTruthOrDareTypeActivity> start(int mode) {
        // The mode is stored as the text of the given string resource, which is the value the
        // activity compares against.
        prefs.putSaveSelectionType(app.getString(mode));
        return Robolectric.buildActivity(SelectTruthOrDareTypeActivity.class).setup();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The turn shown on screen: "<name>'s" and the gender icon, which must agree with the stored turn. */
    private String shownTurn(SelectTruthOrDareTypeActivity activity) {
        String name = prefs.getSelectedPlayerName();
        // Also checks that the name label, the gender icon and the stored gender agree with the
        // stored turn. Only Ann is Female.
        assertEquals(name + "'s", ((TextView) activity.findViewById(R.id.mTvNameOfTurn)).getText().toString());
        int icon = shadowOf(((ImageView) activity.findViewById(R.id.mIvGenderView)).getDrawable()).getCreatedFromResId();
        assertEquals(name.equals("Ann") ? R.drawable.ic_female : R.drawable.ic_male, icon);
        assertEquals(name.equals("Ann") ? "Female" : "Male", prefs.getSelectedPlayerGender());
        return name;
    }

    @Test
    public void autoNextTurnGoesRoundThePlayersAndTruthOrDareOpensTheQuestion() {
        prefs.putAutoNextPosition(-1); // as AddPlayerNewActivity does before this mode
        ActivityController<SelectTruthOrDareTypeActivity> controller = start(R.string.auto_next_turn);
        SelectTruthOrDareTypeActivity activity = controller.get();
        // The stored position starts at -1, so the first resume shows Ann. Each pause and resume
        // moves on by one, and after Cid it wraps back to Ann.
        for (String expected : new String[]{"Ann", "Bob", "Cid", "Ann"}) {
            assertEquals(expected, shownTurn(activity));
            controller.pause().resume(); // back from the question
        }
        // A result entry is created for each of the three players.
        assertEquals(3, prefs.getPlayerResultData().size());

        int[] buttons = {R.id.mTvTruth, R.id.mTvDare}; // types "1" and "2"
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            idle(500); // the bounce ends first
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
            // The button pressed sets the static type before the question opens: Truth gives "1"
            // and Dare gives "2".
            assertEquals(String.valueOf(i + 1), ConstantManager.SELECT_TYPE_TRUTH_OR_DARE);
        }
    }

    @Test
    public void randomTurnPicksOneOfThePlayers() {
        ActivityController<SelectTruthOrDareTypeActivity> controller = start(R.string.random_turn);
        for (int i = 0; i < 5; i++) {
            // Random mode checks only that each resume picks one of the stored players with
            // matching gender.
            assertTrue(shownTurn(controller.get()).matches("Ann|Bob|Cid"));
            controller.pause().resume();
        }
    }

    @Test
    public void afterTheSetNumberOfQuestionsOnlyANonSubscriberGetsTheInterstitialAndTheCounterResets() {
        ActivityController<SelectTruthOrDareTypeActivity> controller = start(R.string.auto_next_turn);
        // Back from the last of the set number of questions QuestionActivity counted.
        prefs.putQuestionCount(ConstantManager.CountOfQuestion);
        // With a lifetime subscription, reaching the count changes nothing: the counter stays at
        // CountOfQuestion on the next resume.
        prefs.putSubscriptionLifeTime(true);
        controller.pause().resume();
        idle(100);
        assertEquals(ConstantManager.CountOfQuestion, prefs.getQuestionCount());
        prefs.putSubscriptionLifeTime(false);
        // Without the subscription, the same resume shows the interstitial.
        controller.pause().resume();
        String turn = shownTurn(controller.get());
        controller.pause(); // the ad covers the screen
        idle(100);
        controller.resume(); // and is closed: the same player's turn goes on
        assertEquals(turn, shownTurn(controller.get()));
        // Closing the ad resets the question counter and leaves the in-app dialog flag false.
        assertEquals(0, prefs.getQuestionCount());
        assertFalse(prefs.getIsFirstShowInAppDialog());
    }

    @Test
    public void inSpinTheBottleModeTheTurnClosesOnceTheQuestionIsAnswered() {
        // The player PlayActivity picked.
        prefs.putSelectedPlayerName("Bob");
        // The gender is stored to match, because shownTurn also checks it against the stored turn.
        prefs.putSelectedPlayerGender("Male");
        ActivityController<SelectTruthOrDareTypeActivity> controller = start(R.string.spin_the_bottle);
        SelectTruthOrDareTypeActivity activity = controller.get();
        assertEquals("Bob", shownTurn(activity));
        activity.findViewById(R.id.mTvDare).performClick();
        idle(500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // QuestionActivity is built from the intent that was actually started, so it gets whatever
        // the turn screen put in it.
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class, next).setup().get();
        question.findViewById(R.id.mTvDone).performClick();
        assertTrue(question.isFinishing());
        // Done closes the question but not yet the turn screen.
        assertFalse(activity.isFinishing());
        controller.pause().resume();
        // The turn screen closes only when it resumes after a finished question. It also clears
        // isAnswerCompleted so the next turn does not close straight away.
        assertTrue(activity.isFinishing());
        assertFalse(ConstantManager.isAnswerCompleted);
    }
}
