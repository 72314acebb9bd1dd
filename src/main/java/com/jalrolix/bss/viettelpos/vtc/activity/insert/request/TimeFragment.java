/*
 * Shows the planned and actual start and end dates of the task chosen for update, in four text
 * fields. Each onCreateView inflates a fresh view, and prepareData then copies values from the
 * static SearchTaskUpdateFragment1.inforTaskUpdate. That field must be set before this fragment is
 * shown.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;

public class TimeFragment extends Fragment {
    private EditText edFromDatePlan;
    private EditText edToDatePlan;
    private EditText edFromDateActual;
    private EditText edToDateActual;
    private Activity act;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.time_fragment, container, false);
        act = getActivity();

        edFromDatePlan = (EditText) view.findViewById(R.id.updateTime_edt_fromDatePlan);
        edToDatePlan = (EditText) view.findViewById(R.id.updateTime_edt_toDatePlan);
        edFromDateActual = (EditText) view.findViewById(R.id.updateTime_edt_fromDateActual);
        edToDateActual = (EditText) view.findViewById(R.id.updateTime_edt_toDateActual);

        prepareData();

        return view;
    }

    private void prepareData() {
        // When no task has been chosen, the fields keep whatever the layout defines and nothing is
        // cleared.
        if (SearchTaskUpdateFragment1.inforTaskUpdate != null) {
            InforTaskToUpdate inforTaskToUpdate = SearchTaskUpdateFragment1.inforTaskUpdate;
            // Plan dates come from the start and end value getters, and actual dates come from the
            // separate actual getters.
            edFromDatePlan.setText(inforTaskToUpdate.getStartDateValue());
            edToDatePlan.setText(inforTaskToUpdate.getEndDateValue());
            edFromDateActual.setText(inforTaskToUpdate.getStartDateActual());
            edToDateActual.setText(inforTaskToUpdate.getEndDateActual());
        }
    }
}
