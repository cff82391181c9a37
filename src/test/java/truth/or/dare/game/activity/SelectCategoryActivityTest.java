/*
 * Seeds TruthOrDareDB rows and one subscription flag, then builds SelectCategoryActivity. It
 * checks the category list, with its titles, lock icons and lock tints, and the random questions
 * shown for the selected category. It also checks that adding a shown question stores it once and
 * that a second add is refused with a toast. At the end it reads the in-app purchase details and
 * flags left after the activity connects.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import truth.or.dare.game.R;
import truth.or.dare.game.database.TruthOrDareDB;
import truth.or.dare.game.utils.ConstantManager;
import truth.or.dare.game.utils.PreferenceHelper;

/** Suggestions, a screen of another version started directly: categories, random questions, adding one. */
@RunWith(RobolectricTestRunner.class)
public class SelectCategoryActivityTest {

    /**
     * The activity under test; row() and shownQuestions() read their lists from it.
     */
    private SelectCategoryActivity activity;

    /**
     * One second of fake time lets the work posted after a click finish, including toasts and
     * reloaded lists.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private View row(int list, int position) {
        RecyclerView recyclerView = activity.findViewById(list);
        // An explicit measure and layout makes the RecyclerView bind its view holders. Without it,
        // findViewHolderForAdapterPosition would return null and the itemView access would throw.
        recyclerView.measure(1080, 1920);
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> shownQuestions() {
        List<String> shown = new ArrayList<>();
        // The adapter's count is used rather than the child count, so every question is read
        // whether or not it was laid out before.
        int count = ((RecyclerView) activity.findViewById(R.id.mRvRandomQuestion)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            shown.add(((TextView) row(R.id.mRvRandomQuestion, i).findViewById(R.id.mTvQuestion)).getText().toString());
        }
        return shown;
    }

    @Test
    public void categoriesAndTheirRandomQuestionsAreShownAndAddedOnce() {
        // The static custom-category data is cleared so entries from earlier tests do not carry
        // over.
        ConstantManager.CustomCategoryData.clear();
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        // With this flag set, the couple category shows no lock (locked[1] is false).
        prefs.putIsCoupleAutoRenew(true);
        TruthOrDareDB db = new TruthOrDareDB(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 12; i++) {
            // Twelve rows share the third argument "7", which getRawCountOfCategory("7") counts
            // later; the fifth argument alternates between "1" and "2".
            db.addData("Naughty " + i, "3", "7", "", i % 2 == 0 ? "1" : "2", "no");
        }
        // One row with "6", the single question the second category shows later.
        db.addData("Couple dare", "3", "6", "", "2", "no");

        activity = Robolectric.buildActivity(SelectCategoryActivity.class).setup().get();
        idle();
        String[] titles = {"naughty", "couple", "extreme", "crazy", "hard", "funny", "classic"};
        boolean[] locked = {true, false, true, true, true, false, false};
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.mRvCategory)).getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            View category = row(R.id.mRvCategory, i);
            // Expected titles are looked up by resource name, so each entry in titles must match a
            // string resource name.
            int title = activity.getResources().getIdentifier(titles[i], "string", activity.getPackageName());
            assertEquals(activity.getString(title), ((TextView) category.findViewById(R.id.mTvTitle)).getText().toString());
            ImageView lock = category.findViewById(R.id.mIvLock);
            assertEquals(titles[i], locked[i] ? View.VISIBLE : View.GONE, lock.getVisibility());
            // Every lock carries an SRC_ATOP tint: the first row uses one colour and every other
            // row uses another.
            assertEquals(new PorterDuffColorFilter(Color.parseColor(i == 0 ? "#2B2D3D" : "#FF2045"), PorterDuff.Mode.SRC_ATOP),
                    lock.getColorFilter());
        }

        List<String> shown = shownQuestions();
        // Ten questions are shown out of twelve seeded rows, all different, so none is repeated.
        assertEquals(10, shown.size());
        assertEquals(10, new HashSet<>(shown).size());
        for (String question : shown) {
            assertTrue(question, question.startsWith("Naughty "));
        }

        row(R.id.mRvRandomQuestion, 3).findViewById(R.id.mLLAddDisplayQuestion).performClick();
        idle();
        assertEquals(activity.getString(R.string.question_add_successfully), ShadowToast.getTextOfLatestToast());
        // The added question is exactly the one shown at position 3, and the category count goes
        // to 1.
        assertEquals(shown.subList(3, 4), db.getCustomQuestionListShow("1"));
        assertEquals(1, db.getRawCountOfCategory("7"));
        row(R.id.mRvRandomQuestion, 3).findViewById(R.id.mLLAddDisplayQuestion).performClick();
        idle();
        assertEquals(activity.getString(R.string.this_question_already_exist_please_enter_other_question),
                ShadowToast.getTextOfLatestToast());
        // The repeat add only shows the duplicate toast, so the custom question count stays at 1.
        assertEquals(1, db.getRawCountOfCustomQuestion());

        // Clicking the second category replaces the random list with that category's one seeded
        // question.
        row(R.id.mRvCategory, 1).findViewById(R.id.mLLItemClick).performClick();
        idle();
        assertEquals(List.of("Couple dare"), shownQuestions());
        row(R.id.mRvRandomQuestion, 0).findViewById(R.id.mLLAddDisplayQuestion).performClick();
        idle();
        assertEquals(activity.getString(R.string.question_add_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getRawCountOfCategory("6"));

        // The in-app helper connected through the billing stand-in: every product priced, nothing owned.
        assertEquals(7, activity.skuDetailsHashMapINAPP.size());
        assertFalse(prefs.getIsOneTimeAutoRenew() || prefs.getIsNaughtyAutoRenew() || prefs.getIsHardAutoRenew());
        // The pending product name is read straight from the "TruthOrDare" shared preferences
        // file.
        assertEquals("truth.or.dare.game.naughtyclick",
                activity.getSharedPreferences("TruthOrDare", 0).getString("pending_sku_name", null));
    }
}
