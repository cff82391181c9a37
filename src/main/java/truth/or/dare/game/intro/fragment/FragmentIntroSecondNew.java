/*
 * Provides the second intro page for the pager. It carries no logic of its own, because the
 * hosting activity draws all titles, descriptions and indicators around the pager.
 */
package truth.or.dare.game.intro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import truth.or.dare.game.databinding.FragmentIntroSecondNewBinding;

public class FragmentIntroSecondNew extends Fragment {
    private FragmentIntroSecondNewBinding binding;
    private Context mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's own inflater and no parent, so the passed container is not
        // used; the pager attaches the returned root view itself.
        binding = FragmentIntroSecondNewBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        mActivity = getContext();
        return view;
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }
}
