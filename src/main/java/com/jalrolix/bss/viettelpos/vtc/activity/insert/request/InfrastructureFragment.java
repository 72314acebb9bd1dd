package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.InforTaskToUpdate;

/**
 * The infrastructure page of the task update: the serial and infrastructure coordinates of the
 * task held in SearchTaskUpdateFragment1.inforTaskUpdate.
 */
public class InfrastructureFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.infrastructure_fragment, container, false);
        InforTaskToUpdate infor = SearchTaskUpdateFragment1.inforTaskUpdate;
        if (infor != null) {
            ((TextView) view.findViewById(R.id.tvInfraSnCode)).setText(infor.getSnCode());
            ((TextView) view.findViewById(R.id.tvInfraLat)).setText(infor.getInfraLatString());
            ((TextView) view.findViewById(R.id.tvInfraLng)).setText(infor.getInfraLngString());
        }
        return view;
    }
}
