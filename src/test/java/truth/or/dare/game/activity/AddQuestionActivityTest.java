/*
 * Exercises the custom-question screen end to end in one test: it types into the question field,
 * taps add, then checks toasts, the CUSTOM_QUESTION table read straight from TruthOrDareDB, and
 * the list rows. It then deletes a row, opens the play dialog and follows the help link. The row
 * helper lays the list out on every call, so rows read after an add or delete show the current
 * data. stored() joins the whole table in Id order, so one assert compares every row at once.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import truth.or.dare.game.R;
import truth.or.dare.game.database.TruthOrDareDB;
import truth.or.dare.game.utils.PreferenceHelper;

/** Own questions, a screen of another version started directly: add, refuse, delete, play, help. */
@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest {

    private AddQuestionActivity activity;

    private static void idle() {
        // One second of simulated time lets the work posted after a tap, such as list updates,
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void add(String question) {
        ((EditText) activity.findViewById(R.id.mEdtQuestion)).setText(question);
        activity.findViewById(R.id.mLLAddQuestion).performClick();
        idle();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = activity.findViewById(R.id.mRVQuestion);
        // Laid out on every call, so holders made before an add or delete are rebound to the
        // list's new contents.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private String rowText(int position) {
        return ((TextView) row(position).itemView.findViewById(R.id.mTvQuestions)).getText().toString();
    }

    /** Type, category, gender, played and Custom flag of every stored custom question, by Id. */
    private String stored() {
        StringBuilder rows = new StringBuilder();
        // Sorting by Id gives insertion order, so the question added first comes first.
        Cursor cursor = new TruthOrDareDB(activity).getReadableDatabase().query(TruthOrDareDB.CUSTOM_QUESTION,
                new String[]{"Question", "Type", "Category", "Gender", "Played", "Custom"}, null, null, null, null, "Id");
        while (cursor.moveToNext()) {
            for (int i = 0; i < 6; i++) {
                // Fields are joined with commas and each row ends with a semicolon, giving rows
                // such as "Sing a song,2,4,3,no,1;".
                rows.append(cursor.getString(i)).append(i < 5 ? "," : ";");
            }
        }
        cursor.close();
        return rows.toString();
    }

    @Test
    public void ownQuestionsAreAddedRefusedDeletedAndPlayed() {
        activity = Robolectric.buildActivity(AddQuestionActivity.class).setup().get();
        idle();
        EditText edit = activity.findViewById(R.id.mEdtQuestion);
        // The hint starts as the truth prompt; tapping the dare tab switches it.
        assertEquals(activity.getString(R.string.add_truth), edit.getHint().toString());

        add("");
        assertEquals(activity.getString(R.string.please_enter_question), ShadowToast.getTextOfLatestToast());
        add("Who was your first crush?");
        activity.findViewById(R.id.mTvDare).performClick();
        assertEquals(activity.getString(R.string.add_dare), edit.getHint().toString());
        add("Sing a song");
        assertEquals("", edit.getText().toString());
        // Type is 1 for the question added under the truth hint and 2 for the one added after dare
        // was tapped; every other field is the same for both.
        assertEquals("Who was your first crush?,1,4,3,no,1;Sing a song,2,4,3,no,1;", stored());
        // The list shows the newest first, the reverse of the table's Id order.
        assertEquals("Sing a song", rowText(0));
        assertEquals("Who was your first crush?", rowText(1));

        add("Sing a song");
        assertEquals(activity.getString(R.string.this_question_already_exist_please_enter_other_question),
                ShadowToast.getTextOfLatestToast());
        // The duplicate is refused without a new row, so the adapter still counts two.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.mRVQuestion)).getAdapter().getItemCount());

        // Deleting row 0, the newest, removes Sing a song from both the table and the list.
        row(0).itemView.findViewById(R.id.mIvDeleteQuestion).performClick();
        idle();
        assertEquals("Who was your first crush?,1,4,3,no,1;", stored());
        assertEquals("Who was your first crush?", rowText(0));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.mRVQuestion)).getAdapter().getItemCount());

        ShadowAlertDialog.reset();
        activity.findViewById(R.id.mTvLetsBeginCustomQuestion).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Opening the dialog saves spin the bottle and sets display_custom_question in the
        // TruthOrDare preferences file, both before Play is tapped.
        assertEquals(activity.getString(R.string.spin_the_bottle), new PreferenceHelper(activity).getSaveSelectionType());
        assertTrue(activity.getSharedPreferences("TruthOrDare", 0).getBoolean("display_custom_question", false));
        dialog.findViewById(R.id.mTvPlay).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(PlayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.mTvNeedHelp).performClick();
        assertEquals(SelectCategoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
