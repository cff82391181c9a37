/*
 * Builds QuestionActivity over question lists and turn state written straight into
 * PreferenceHelper. The stored data looks as the earlier screens leave it. Each test sets the
 * truth-or-dare type in ConstantManager and then opens the screen. It checks the shown text, the
 * played flags stored for each question, the scores and the next started activity. The timer and
 * the delayed question swap are driven by moving the main looper's fake clock.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import truth.or.dare.game.model.LanguageModel;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.model.QuestionDataModel;
import truth.or.dare.game.model.TruthOrDareTypeModel;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** The question screen: which question it shows, what Done, Forfeit and Skip do, and the timer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final PreferenceHelper prefs = new PreferenceHelper(app);

    /** Two players, category 1, auto next turn, and Bob's turn, as the earlier screens leave them. */
    @Before
    public void setUp() {
        // Every test starts with the English language model set in ConstantManager.
        ConstantManager.setLanguage = new LanguageModel("English", "English", "en", true);
        prefs.putPlayerNameData(new ArrayList<>(Arrays.asList(new AddPlayerModel("Ann", "Female", "0"), new AddPlayerModel("Bob", "Male", "0"))));
        // Ann is stored first and Bob second, so getPlayerResultData().get(1) is Bob's score, the
        // player whose turn it is.
        prefs.putPlayerResultData(new ArrayList<>(Arrays.asList(new PlayerModel("Ann", 0), new PlayerModel("Bob", 0))));
        prefs.putSelectedCategoryId("1");
        prefs.putSaveSelectionType(app.getString(R.string.auto_next_turn));
        prefs.putSelectedPlayerName("Bob");
        prefs.putSelectedPlayerGender("Male");
    }

    /** Stores "category/type:text" questions as MainActivity.getJSONData does; "!" marks one played. */
    private void putQuestions(String... entries) {
        ArrayList<QuestionDataModel> list = new ArrayList<>();
        for (String e : entries) {
            boolean played = e.startsWith("!");
            // Splitting on "/" or ":" gives category, type and text. For example, "!2/1:Other"
            // becomes category 2, type 1, text "Other", marked played. Text containing "/", ":" or
            // "!" would be split or cut wrongly.
            String[] p = e.replace("!", "").split("[/:]");
            // The id is the entry's position in the list, and played is stored as the string "yes"
            // or "no".
            list.add(new QuestionDataModel("" + list.size(), p[0], p[2], p[1], "en", played ? "yes" : "no"));
        }
        prefs.putQuestionList(list, "1");
    }

    private static QuestionActivity open(String type) {
        // The activity reads this static field, so it has to be set before the build.
        ConstantManager.SELECT_TYPE_TRUTH_OR_DARE = type; // set by the turn screen's Truth/Dare
        return Robolectric.buildActivity(QuestionActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        // Robolectric records which resource a drawable was loaded from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Matches on both category and text because the same text can exist in two categories. It
     * returns null when there is no match, and played() would then throw.
     */
    private QuestionDataModel stored(String category, String question) {
        for (QuestionDataModel q : prefs.getQuestionList()) {
            if (q.getCategory().equals(category) && q.getQuestion().equals(question)) {
                return q;
            }
        }
        return null;
    }

    private String played(String category, String question) {
        return stored(category, question).getPlayed();
    }

    /**
     * Played flags of all stored questions in stored order, space separated, for example "yes yes
     * no no yes" for five questions.
     */
    private String flags() {
        StringBuilder flags = new StringBuilder();
        for (QuestionDataModel q : prefs.getQuestionList()) {
            flags.append(flags.length() > 0 ? " " : "").append(q.getPlayed());
        }
        return flags.toString();
    }

    @Test
    public void showsAnUnplayedQuestionOfTheCategoryAndTypeAndDoneScoresWhileForfeitDoesNot() {
        // Building MainActivity fills the stored question list that this test then searches.
        Robolectric.buildActivity(MainActivity.class).setup(); // loads EnglishQuestions.json
        MainActivity.selectData = new TruthOrDareTypeModel(R.drawable.ic_guitar, "Classic", "", 1);
        String[][] cases = {{"1", "Truth"}, {"2", "Dare"}};
        for (String[] c : cases) {
            QuestionActivity activity = open(c[0]);
            String shown = text(activity, R.id.mTvQuestion);
            QuestionDataModel question = stored("1", shown);
            assertEquals(c[0], question.getType());
            assertEquals("no", question.getPlayed());
            assertEquals(c[1], text(activity, R.id.mTvTruthOrDareTitle));
            assertEquals(c[0].equals("1") ? R.drawable.icon_truth_heart : R.drawable.icon_dare_heart, image(activity, R.id.mCategoryImage));
            assertEquals("Bob", text(activity, R.id.mTvNameOfTurn));
            assertEquals(R.drawable.ic_male, image(activity, R.id.mIvGenderView));
            // Done is pressed for the truth and Forfeit for the dare. Bob's score is 1 after the
            // first pass and still 1 after the second, so only Done adds a point, and both mark
            // the question played.
            activity.findViewById(c[0].equals("1") ? R.id.mTvDone : R.id.mTvForfeit).performClick();
            assertEquals("yes", played("1", shown));
            // One point for Bob from Done, none from Forfeit.
            assertEquals(0, prefs.getPlayerResultData().get(0).getScore());
            assertEquals(1, prefs.getPlayerResultData().get(1).getScore());
            // Either button closes the screen.
            assertTrue(activity.isFinishing());
        }
        assertTrue(stored("1", "Who was your first crush?") != null); // the English questions
    }

    @Test
    public void skipShowsAnotherQuestionAndAtTheLimitTheInterstitialComesFirst() {
        // Five truths in one category. seen.get(3) below is the last question the loop shows only
        // when CountOfSkip is 3, and then one unseen question is left for the final skip.
        putQuestions("1/1:A", "1/1:B", "1/1:C", "1/1:D", "1/1:E");
        QuestionActivity activity = open("1");
        ArrayList<String> seen = new ArrayList<>(Arrays.asList(text(activity, R.id.mTvQuestion)));
        for (int i = 0; i < ConstantManager.CountOfSkip; i++) {
            activity.findViewById(R.id.mTvSkip).performClick();
            // The replacement question appears only after a delay, which this wait covers.
            idle(1000);
            String next = text(activity, R.id.mTvQuestion);
            assertFalse(seen.contains(next));
            // Skipping marks the skipped question played, which is why the next one never repeats.
            assertEquals("yes", played("1", seen.get(i)));
            seen.add(next);
        }
        // Each skip adds one to the stored skip count.
        assertEquals(ConstantManager.CountOfSkip, prefs.getQuestionSkipCount());
        activity.findViewById(R.id.mTvSkip).performClick();
        idle(100); // the ad shows and is closed; the question stays until 1.5 s after it showed
        assertEquals(seen.get(3), text(activity, R.id.mTvQuestion));
        // The skip that reaches the limit resets the count to zero at once, even while the old
        // question is still shown.
        assertEquals(0, prefs.getQuestionSkipCount());
        // The rest of the delay passes, and a question not seen before takes the old one's place.
        idle(1500);
        assertFalse(seen.contains(text(activity, R.id.mTvQuestion)));
    }

    @Test
    public void playedFlagsComeBackPerCategoryWithoutTouchingAnother() {
        // Category 2 has a question with the same text, and one played before.
        putQuestions("1/1:Shared", "1/1:Alone", "1/2:Dare", "2/1:Shared", "!2/1:Other");
        // One open answered with Done and one with Forfeit. Each time the shown truth must be
        // unplayed, so the second open shows the other truth of category 1.
        for (int id : new int[]{R.id.mTvDone, R.id.mTvForfeit}) {
            QuestionActivity activity = open("1");
            assertEquals("no", played("1", text(activity, R.id.mTvQuestion)));
            activity.findViewById(id).performClick();
        }
        // The flags follow putQuestions order: both category 1 truths are played, the category 1
        // dare and category 2's "Shared" are untouched, and "Other" was already played.
        assertEquals("yes yes no no yes", flags());
        // Every truth of category 1 is played: they come back, category 2 keeps its flags.
        assertTrue(text(open("1"), R.id.mTvQuestion).matches("Shared|Alone"));
        assertEquals("no no no no yes", flags());

        prefs.putSelectedCategoryId("2");
        // In category 2 the only unplayed truth is "Shared". Done marks only that category's copy,
        // not category 1's question with the same text.
        QuestionActivity second = open("1");
        assertEquals("Shared", text(second, R.id.mTvQuestion));
        second.findViewById(R.id.mTvDone).performClick();
        assertEquals("no no no yes yes", flags());
    }

    @Test
    public void theTimerCountsDownAndAtZeroMovesOnUnlessItIsSwitchedOff() {
        putQuestions("1/1:A", "1/1:B");
        QuestionActivity activity = open("1");
        // The timer block is shown because the timer setting has not been switched off.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mRlTimer).getVisibility());
        idle(10_000); // about 50 s left (the image pulse's frames move the clock on a little too)
        // The progress bar holds the whole seconds left, and the label shows the same number as
        // two digits, for example "09".
        int left = ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
        assertTrue(left + " s left", left >= 47 && left <= 50);
        assertEquals(String.format("%02d", left), text(activity, R.id.mTvTime));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The extra 51 seconds run the clock past zero, which opens the turn screen.
        idle(51_000);
        assertEquals("00", text(activity, R.id.mTvTime));
        assertEquals(SelectTruthOrDareTypeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A screen closed mid-countdown opens nothing afterwards.
        putQuestions("1/1:A");
        ActivityController<QuestionActivity> closed = Robolectric.buildActivity(QuestionActivity.class).setup();
        // Tearing the activity down before its countdown ends must cancel the pending move on: no
        // start follows even after 61 s.
        closed.pause().stop().destroy();
        idle(61_000);
        assertNull(shadowOf(closed.get()).getNextStartedActivity());

        prefs.putIsTimerOnOff(false); // Settings
        QuestionActivity untimed = open("1");
        // With the timer setting off, the timer block is hidden and no amount of idle time opens
        // the turn screen.
        assertEquals(View.GONE, untimed.findViewById(R.id.mRlTimer).getVisibility());
        idle(61_000);
        assertNull(shadowOf(untimed).getNextStartedActivity());
    }
}
