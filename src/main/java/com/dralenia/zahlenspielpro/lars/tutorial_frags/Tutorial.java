/*
 * Shows the four rule pages in a ViewPager built in code. The pager's adapter creates a new
 * fragment for whichever position is asked for.
 */
package com.dralenia.zahlenspielpro.lars.tutorial_frags;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.fragments.GameFragmentA;
import app.fragments.GameFragmentB;
import app.fragments.GameFragmentC;
import app.fragments.GameFragmentD;

/**
 * Tutorial screen: the four pages of the rules, swiped through in order.
 */
public class Tutorial extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // FragmentPagerAdapter adds its fragments to the pager's id and tags them with it, so the
        // pager needs a real id; a generated one cannot clash with ids from layouts.
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new GameFragmentA();
                    case 1:
                        return new GameFragmentB();
                    case 2:
                        return new GameFragmentC();
                    // getCount allows only positions 0 to 3, so only position 3 reaches this
                    // branch.
                    default:
                        return new GameFragmentD();
                }
            }

            @Override
            public int getCount() {
                // Must match the number of pages getItem hands out.
                return 4;
            }
        });
        setContentView(pager);
    }
}
