/*
 * Shows eleven statistic values, passed as an int array under the argument key STATISTICS, and
 * fades the container in when the view is created. A click on the container or on the close button
 * pops the back stack, which removes this fragment when a back stack transaction added it.
 */
package app.dialog;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralenia.zahlenspielpro.lars.R;

public class StatisticsFragment extends Fragment implements View.OnClickListener{

    /**
     * One view for each index from 0 to 10 of the STATISTICS array, in the same order.
     */
    private TextView statValue0,statValue1,statValue2,statValue3,statValue4,statValue5,statValue6,statValue7,statValue8,statValue9,statValue10;
    private Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View statLayout=inflater.inflate(R.layout.statistics_layout, container, false);


        LinearLayout l=statLayout.findViewById(R.id.containerLayout);
        l.setOnClickListener(this);

        statValue0 = statLayout.findViewById(R.id.statValue0);
        statValue1 = statLayout.findViewById(R.id.statValue1);
        statValue2 = statLayout.findViewById(R.id.statValue2);
        statValue3 = statLayout.findViewById(R.id.statValue3);
        statValue4 = statLayout.findViewById(R.id.statValue4);
        statValue5 = statLayout.findViewById(R.id.statValue5);
        statValue6 = statLayout.findViewById(R.id.statValue6);
        statValue7 = statLayout.findViewById(R.id.statValue7);
        statValue8 = statLayout.findViewById(R.id.statValue8);
        statValue9 = statLayout.findViewById(R.id.statValue9);
        statValue10 = statLayout.findViewById(R.id.statValue10);
        closeButton=statLayout.findViewById(R.id.buttonCloseStatistics);

        closeButton.setOnClickListener(this);

        // Arguments must be set before the view is created; the array may be missing, but when
        // present it needs at least 11 entries. For example {4, 9, ...} puts 4 into statValue0 and
        // 9 into statValue1.
        Bundle bundle=getArguments();
        int[] stats=bundle.getIntArray("STATISTICS");

        // A missing array shows the noDataAvailable text in every one of the eleven fields.
        statValue0.setText(stats!=null?String.valueOf(stats[0]):getString(R.string.noDataAvailable));
        statValue1.setText(stats!=null?String.valueOf(stats[1]):getString(R.string.noDataAvailable));
        statValue2.setText(stats!=null?String.valueOf(stats[2]):getString(R.string.noDataAvailable));
        statValue3.setText(stats!=null?String.valueOf(stats[3]):getString(R.string.noDataAvailable));
        statValue4.setText(stats!=null?String.valueOf(stats[4]):getString(R.string.noDataAvailable));
        statValue5.setText(stats!=null?String.valueOf(stats[5]):getString(R.string.noDataAvailable));
        statValue6.setText(stats!=null?String.valueOf(stats[6]):getString(R.string.noDataAvailable));
        statValue7.setText(stats!=null?String.valueOf(stats[7]):getString(R.string.noDataAvailable));
        statValue8.setText(stats!=null?String.valueOf(stats[8]):getString(R.string.noDataAvailable));
        statValue9.setText(stats!=null?String.valueOf(stats[9]):getString(R.string.noDataAvailable));
        statValue10.setText(stats!=null?String.valueOf(stats[10]):getString(R.string.noDataAvailable));

        // Fades from fully transparent to opaque over 700 ms, and fillAfter keeps the container
        // opaque after the animation ends.
        AlphaAnimation aa= new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(700);
        aa.setFillAfter(true);
        l.setAnimation(aa);

        return statLayout;
    }

    /**
     * The container and the close button both end up here, and each click pops the back stack entry
     * that added this fragment, so the statistics button can show it again.
     */
    @Override
    public void onClick(View v) {
        // popBackStack is asynchronous, so the fragment goes away on the manager's next pass
        // rather than inside this call.
        getFragmentManager().popBackStack();

    }
}
