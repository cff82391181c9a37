/*
 * Writes rows through TruthOrDareDB's add methods and reads them back through its list, count and
 * query methods. This pins the column each argument lands in and which column each filter uses.
 */
package truth.or.dare.game.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import truth.or.dare.game.model.QuestionDataModel;

/** The database rules the custom-question screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TruthOrDareDBTest {

    private final TruthOrDareDB db = new TruthOrDareDB(RuntimeEnvironment.getApplication());

    @Test
    public void customQuestionsAreListedByFlagCountedByCategoryAndDeletedByText() {
        // The third argument is the category counted by getRawCountOfCategory, and the last is the
        // flag that getCustomQuestionListShow filters on.
        db.addCustomQuestion("Own truth", "3", "4", "1", "no", "1");
        db.addCustomQuestion("Copied dare", "Male", "4", "2", "no", "0");
        db.addCustomQuestion("Suggested", "3", "7", "2", "no", "1");
        db.addCustomQuestion("Suggested", "3", "6", "1", "no", "1");
        // Lists come back in insertion order, with duplicate texts kept.
        assertEquals(List.of("Own truth", "Suggested", "Suggested"), db.getCustomQuestionListShow("1"));
        assertEquals(List.of("Copied dare"), db.getCustomQuestionListShow("0"));
        assertEquals(2, db.getRawCountOfCategory("4"));
        assertEquals(1, db.getRawCountOfCategory("7"));
        // "3" appears only in the second column, never as a category, so it counts zero.
        assertEquals(0, db.getRawCountOfCategory("3"));

        // Deletion matches on the text, so both "Suggested" rows go, in categories 7 and 6.
        db.deleteSingleCustomQuestion("Suggested");
        assertEquals(List.of("Own truth", "Copied dare"), db.getCustomQuestionList());
        assertEquals(0, db.getRawCountOfCategory("7") + db.getRawCountOfCategory("6"));
    }

    @Test
    public void categoryQueryGivesEachColumnItsOwnField() {
        // Only the row in category 5 should come back; the category 8 row is filtered out.
        db.addData("Dance", "Female", "5", "", "2", "yes");
        db.addData("Other", "Male", "8", "", "1", "no");
        ArrayList<QuestionDataModel> rows = db.getCustomQuestionData("5");
        assertEquals(1, rows.size());
        QuestionDataModel row = rows.get(0);
        // The order of the expected values follows the getters, not the order of the addData
        // arguments.
        assertEquals(List.of("5", "Dance", "Female", "2", "yes"),
                List.of(row.getCategory(), row.getQuestion(), row.getGender(), row.getType(), row.getPlayed()));
    }
}
