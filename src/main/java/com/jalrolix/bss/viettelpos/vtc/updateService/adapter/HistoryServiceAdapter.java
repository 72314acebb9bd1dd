/*
 * Shows a request's history as a timeline: each entry shows its date, its time, a label for the
 * kind of action and the user who did it, with a divider under every row except the last. Dates
 * arrive as text, are parsed into a Date, and are printed again as day/month/year and as a 12-hour
 * clock. The status code chooses both the label and whether the creating or the updating user is
 * shown.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.updateService.model.ListHistoryView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HistoryServiceAdapter extends RecyclerView.Adapter<HistoryServiceAdapter.ViewHolder> {
    private Context context;
    private ArrayList<ListHistoryView> arrayList;
    private int status;

    public HistoryServiceAdapter(Context context, ArrayList<ListHistoryView> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_date;
        private TextView txt_time;
        private TextView txt_type_branch;
        private TextView txt_branch;
        private View view_line;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_type_branch = itemView.findViewById(R.id.txt_type_branch);
            txt_branch = itemView.findViewById(R.id.txt_branch);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_service, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ListHistoryView model = arrayList.get(position);
        // This is the value used when parsing fails, so a row with a missing or unparsable date
        // shows the current moment and binding continues.
        Date d = new Date();
        try {
            String date;
            if (!TextUtils.isEmpty(model.getDate())) {
                date = model.getDate();
            } else {
                // This fallback string from Date.toString does not match the pattern below, so
                // parse throws, the catch prints the stack trace, and d keeps the current time set
                // above.
                date = new Date().toString();
            }
            // The date and time are read as the history screen sorts them; any trailing zone text
            // is ignored.
            d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
            Log.d("Robin", "onBindViewHolder: " + d.getDay());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // hh with a gives a 12-hour clock, so a parsed 14:05:00 prints as 02:05:00 followed by the
        // locale's PM marker.
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
        holder.txt_date.setText(dateFormat.format(d));
        holder.txt_time.setText(timeFormat.format(d));
        // -1 shows the sms_user label with the creator. 1, 2 and 3 show the approve, reject and
        // cancel labels with the updating user. Any other code, such as 0, falls through to the
        // create label with the creator.
        if (model.getStatus() == -1) {
            holder.txt_type_branch.setText(context.getResources().getString(R.string.sms_user));
            holder.txt_branch.setText(model.getUserCreate());
        } else if (model.getStatus() == 1) {
            holder.txt_type_branch.setText(context.getResources().getString(R.string.approve_user));
            holder.txt_branch.setText(model.getUserUpdate());
        } else if (model.getStatus() == 3) {
            holder.txt_type_branch.setText(context.getResources().getString(R.string.cancel_user));
            holder.txt_branch.setText(model.getUserUpdate());
        } else if (model.getStatus() == 2) {
            holder.txt_type_branch.setText(context.getResources().getString(R.string.reject_user));
            holder.txt_branch.setText(model.getUserUpdate());
        } else {
            holder.txt_type_branch.setText(context.getResources().getString(R.string.create_user));
            holder.txt_branch.setText(model.getUserCreate());
        }
        // The last row hides its connecting line with INVISIBLE, which keeps the line's space so
        // row heights match; other rows set VISIBLE explicitly because holders are recycled.
        if (position == arrayList.size() - 1) {
            holder.view_line.setVisibility(View.INVISIBLE);
        } else {
            holder.view_line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
