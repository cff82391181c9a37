/*
 * Gives the intro screens TabFragmentAdapter's paging under a shorter add method that passes each
 * fragment and title straight through, so pages show in call order.
 */
package truth.or.dare.game.intro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import truth.or.dare.game.adapter.TabFragmentAdapter;

/**
 * Pages of the intro, in the order they are added.
 */
public class FragmentPagerViewAdapter extends TabFragmentAdapter {

    public FragmentPagerViewAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void add(Fragment fragment, String title) {
        addFragment(fragment, title);
    }
}
