/*
 * Shows a list of modems, each row with its code, name and a check mark, and lets the user check
 * at most one at a time. A row click either clears that row's check, or clears every check and
 * sets the clicked row. It then redraws all rows and passes the chosen modem to the
 * OnItemClickListener, which must be set before any row can be tapped. getSelected reads the
 * choice back by scanning the check flags, and updateTo sends a modem's list index to the Handler
 * given at construction.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter.inter.OnTextClickListener;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.Modem;

import java.util.ArrayList;

public class ModemSearchApdapter extends RecyclerView.Adapter<ModemSearchApdapter.ViewHolder> {

    /**
     * Called on every row click, so it must be set through setOnItemClickListener before the user
     * can tap a row.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Handler from the constructor that updateTo posts index messages to.
     */
    private Handler clickAsignTo;

    public Activity activity;

    private ArrayList<Modem> mListModem;

    /**
     * Last value passed to the click listener: the checked modem, or a new empty Modem after a
     * check is cleared, whereas getSelected returns null in that case.
     */
    private Modem modemSelected;

    private OnTextClickListener mOnTextClickListener;


    public ModemSearchApdapter(Activity activity, ArrayList<Modem> listModem, Handler callBack) {
        this.activity = activity;
        this.mListModem = listModem;
        this.clickAsignTo = callBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_modem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // An empty or missing list binds nothing.
        if (mListModem == null || mListModem.isEmpty()) {
            return;
        }

        final Modem modem = mListModem.get(position);

        if (modem == null) {
            return;
        }
        holder.tvModemCode.setText(modem.getCode());
        holder.tvModemName.setText(modem.getName());
        // Both branches set the visibility so a recycled row never keeps the previous row's check
        // mark.
        if (modem.isCheck()) {
            holder.checkItem.setVisibility(View.VISIBLE);
        }else holder.checkItem.setVisibility(View.GONE);
        // This listener replaces the one set in the ViewHolder constructor, so row clicks are
        // handled here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the flag of the modem captured at bind time, while the writes
                // below go through the holder's current layout position.
                if (modem.isCheck()){
                    mListModem.get(holder.getLayoutPosition()).setCheck(false);
                    modemSelected = new Modem();
                }else {
                    // Clearing every flag first keeps the single-selection rule: after this loop
                    // only the clicked row is set.
                    for (Modem modem1 : mListModem){
                        if (modem1!=null){
                            modem1.setCheck(false);
                        }
                    }

                    mListModem.get(holder.getLayoutPosition()).setCheck(true);
                    // modemSelected is updated only when the captured modem is the same object as
                    // the one just checked at the layout position.
                    if (modem.isCheck()){
                        modemSelected = mListModem.get(holder.getLayoutPosition());
                    }
                }
                // All rows are redrawn because the loop above may have cleared a check on any of
                // them.
                notifyDataSetChanged();
                mOnItemClickListener.setOnItemClickListener(v, modemSelected);
            }
        });
    }

    public void updateTo(Modem modem,
                         ArrayList<Modem> listModem) {
        Message msg = new Message();
        // indexOf matches by equals and gives -1 when the modem is not in the given list; for
        // example, the third entry sends arg1 = 2.
        msg.arg1 = listModem.indexOf(modem);
        clickAsignTo.sendMessage(msg);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mListModem != null) {
            return mListModem.size();
        }
        return 0;
    }

    /**
     * This returns the modem whose check flag is set, or null when no entry is checked.
     */
    public Modem getSelected() {
        if (mListModem != null) {
            for (Modem modem : mListModem) {
                if (modem != null && modem.isCheck()) {
                    return modem;
                }
            }
        }
        return null;

    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.mOnTextClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }


   /**
    * Looks up the code, name and check views once per inflated row.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvModemCode;
        TextView tvModemName;
        ImageView checkItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvModemCode = itemView.findViewById(R.id.tv_modem_code);
            tvModemName = itemView.findViewById(R.id.tv_modem_name);
            checkItem = itemView.findViewById(R.id.img_check_modem);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }
    public interface OnItemClickListener{
        void setOnItemClickListener(View view, Modem modem);
    }
}
