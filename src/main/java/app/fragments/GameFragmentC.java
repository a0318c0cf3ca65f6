/*
 * Supplies a fragment built from fragment_game_c. The view is inflated with attachToRoot false,
 * since the fragment manager adds the returned view to the container.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.R;

public class GameFragmentC extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup
            viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(
                R.layout.fragment_game_c, viewGroup, false);
    }
}
