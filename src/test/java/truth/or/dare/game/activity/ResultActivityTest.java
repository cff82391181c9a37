/*
 * Stores three player scores through PreferenceHelper, builds ResultActivity and reads its
 * RecyclerView rows. Each row's name and score text must match the stored entry at the same
 * position, so the list keeps stored order and shows every player.
 */
package truth.or.dare.game.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import truth.or.dare.game.R;
import truth.or.dare.game.model.PlayerModel;
import truth.or.dare.game.utils.PreferenceHelper;

/** The score screen lists every player with their score. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void listsEachPlayerWithTheirScore() {
        // The scores as the turn screen starts them and QuestionActivity's Done raises them.
        new PreferenceHelper(RuntimeEnvironment.getApplication()).putPlayerResultData(new ArrayList<>(Arrays.asList(
                new PlayerModel("Ann", 2), new PlayerModel("Bob", 0), new PlayerModel("Cid", 11))));
        // The scores are stored before the build, so the activity has them from the moment it is
        // created.
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRvResult);
        // A child count of 3 means that all rows were laid out after setup, so getChildAt reaches
        // each one without scrolling.
        assertEquals(3, list.getChildCount());
        String[] rows = {"Ann 2", "Bob 0", "Cid 11"};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            // Name and score are joined with a space, so a row that shows 2 for Ann reads "Ann 2".
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.mTvNamePlayer)).getText() + " "
                    + ((TextView) row.findViewById(R.id.mTvResult)).getText());
        }
    }
}
