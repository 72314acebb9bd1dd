/*
 * Shows location-update requests as expandable cards, each with approve and reject actions and an
 * inline form for the reject reason. Row state is kept in two lists keyed by customer id:
 * listIsVisible holds expansion and listRejectIsVisible holds the reject form. onBindViewHolder
 * reads both lists, and the ClicskListener receives them so it can change them in place; changes
 * appear on the next bind. Taps go from the item views to the listener with the adapter position.
 * The flaw and flawFirst switches, set from outside before a refresh, decide whether approve and
 * reject are shown on every row.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleButtonReject;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.IsVisibleRecyclerVIew;
import com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate.RequestUpdateLocationFragmentParentItems;

import java.util.ArrayList;
import java.util.List;

public class RequestFBBApdater extends RecyclerView.Adapter<RequestFBBApdater.ViewHolder>{
    /**
     * Receives every row action and is set through setOnItemClickListenner; set it before rows are
     * shown, since most click paths call it directly.
     */
    private ClicskListener clicskListener;
    /**
     * Holds the last reject reason submitted from any row; all rows share this one field.
     */
    String ed = "";
    /**
     * Button-mode switches read at the end of onBindViewHolder; changing them shows only after
     * rows are bound again, since the setters do not refresh.
     */
    int flaw = 0;
    int flawFirst = 0;
    int flawBtnreject = 0;
    /**
     * Scratch reference shared by all binds and by every row's back-from-reject click; each bind
     * first resets it to a fresh entry for that row's customer.
     */
    IsVisibleButtonReject isVisibleButtonReject;
    /**
     * Starts empty so getItemCount returns 0 before setData; setData then swaps in the caller's
     * list object.
     */
    public List<RequestUpdateLocationFragmentParentItems> list = new ArrayList<>();
    /**
     * Expansion state per customer id; the first entry whose idRecycler equals a row's customer id
     * decides whether that row is expanded.
     */
    public List<IsVisibleRecyclerVIew> listIsVisible;
    /**
     * Reject-form state per customer id; an entry with strIsVisible "true" opens the reject form
     * on the next bind of that row, and only once.
     */
    public List<IsVisibleButtonReject> listRejectIsVisible;
    Context context;

    /**
     * Both state lists are always null at this point, so each starts as a new empty list.
     */
    public RequestFBBApdater(Context context){
        this.context = context;
        if (listIsVisible == null) {
            listIsVisible = new ArrayList<>();
        }
        if (listRejectIsVisible == null) {
            listRejectIsVisible = new ArrayList<>();
        }
    }
    /**
     * Keeps the given list itself rather than a copy and redraws every row; the list must not be
     * null, because getItemCount reads its size.
     */
    public void setData(List<RequestUpdateLocationFragmentParentItems> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Outer mode: 0 shows approve and reject, subject to flawFirst; 1, 2 and 3 hide them.
     */
    public void  changeBtn(int flaw){
        this.flaw = flaw;
    }
    /**
     * Refines mode 0 only: 0 shows approve and reject, and 1 or 2 hides them.
     */
    public void  changeBtnFirst(int flawFirst){
        this.flawFirst = flawFirst;
    }
    public void goneButton(int flawBtnreject){
        this.flawBtnreject=flawBtnreject;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored even though getItemViewType gives
        // each position its own type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_request_fbb_items_waiting_parent, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final RequestUpdateLocationFragmentParentItems itemsRequestFBB = list.get(position);
        holder.tvNumRequest.setText(String.valueOf(position + 1));
        // The date is split at each 'T' and the first two pieces are joined with a space, so
        // "dateTtime" shows as "date time"; the value needs at least one 'T' for strings[1] to
        // exist.
        String[] strings = list.get(position).getCreateDate().split("T");
        holder.tvTitleRequest.setText(list.get(position).getCusName());
        holder.tvRequestOn.setText(strings[0] + " " + strings[1]);
        holder.tvStaffCodeRequest.setText(list.get(position).getCreateUser());
        holder.tvRequestByRequest.setText(list.get(position).getCreateUser());
        holder.tvTelRequest.setText(list.get(position).getxLocation());
        holder.tvNewLocation.setText(list.get(position).getxLocation());
        holder.tvNewLocationY.setText(list.get(position).getyLocation());
        holder.tvCurrentRequest.setText(list.get(position).getCxLocation());
        holder.tvCurrentRequestY.setText(list.get(position).getCyLocation());
        holder.tvTimeOfchangeRequest.setText(list.get(position).getCountApproved());


        // When no state entry matches this customer, these fresh entries built from the id are
        // used instead, so a row with no recorded state takes the entries' defaults.
        IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(itemsRequestFBB.getCusId());
        isVisibleButtonReject = new IsVisibleButtonReject(itemsRequestFBB.getCusId());
        // The first match wins, so entries appended later for the same id are not reached by this
        // loop.
        for (IsVisibleRecyclerVIew m : listIsVisible) {
            if (m.idRecycler.equals(itemsRequestFBB.getCusId())) {
                isVisibleRecyclerVIew = m;
                break;
            }
        }
        if (isVisibleRecyclerVIew.isVisible) {
            holder.linearBtnRequest.setVisibility(View.VISIBLE);
            holder.linearContentLocation.setVisibility(View.VISIBLE);
            // Entries with a null idRecycler are logged and skipped, and any exception from a
            // comparison is logged, so the search goes on with the next entry.
            for (IsVisibleButtonReject m : listRejectIsVisible) {
                try {
                if (m.idRecycler == null){
                    Log.d("mess1","error");
                }else if (m.idRecycler.equals(itemsRequestFBB.getCusId())) {
                isVisibleButtonReject = m;
                break;}}
                catch (Exception e){
                    Log.d("messEx","error: "+e.getMessage());
                }
            }

            // A matched "true" entry is used up: the form is shown and the listener is told once.
            // The entry is then set to "false" with an empty id, so later binds no longer match it
            // for this customer.
            if (isVisibleButtonReject.strIsVisible.equals("true")){
                holder.linearBtnRequest.setVisibility(View.GONE);
                holder.relativeReject.setVisibility(View.VISIBLE); //hien
                isVisibleButtonReject.strIsVisible = "false";
                isVisibleButtonReject.idRecycler = "";
                if (clicskListener != null) {
                    clicskListener.OnItemsClickbntRejectRequest(holder.getAdapterPosition(), list, listIsVisible);
                }
            }else {
                holder.linearBtnRequest.setVisibility(View.VISIBLE);
                holder.relativeReject.setVisibility(View.GONE);

            }
        } else {
            // A collapsed row hides both the action buttons and the location details.
            holder.linearBtnRequest.setVisibility(View.GONE);
            holder.linearContentLocation.setVisibility(View.GONE);
        }





        // The reject button gets its listener here rather than in the ViewHolder, and the position
        // is read when the tap happens.
        holder.bntRejectRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicskListener.OnItemsClickbntRejectRequest(holder.getAdapterPosition(), list, listIsVisible);
            }
        });

        // Captures itemsRequestFBB from this bind. It restores the action buttons and appends new
        // reject ("false") and visible entries for this customer.
        holder.imgBackReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linearBtnRequest.setVisibility(View.VISIBLE);
                holder.relativeReject.setVisibility(View.GONE);
                isVisibleButtonReject = new IsVisibleButtonReject("false",itemsRequestFBB.getCusId());
                listRejectIsVisible.add(isVisibleButtonReject);

                IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(itemsRequestFBB.getCusId());
                isVisibleRecyclerVIew.isVisible = true;
                listIsVisible.add(isVisibleRecyclerVIew);
                if (clicskListener != null) {
                    clicskListener.OnItemsClickimgBackReject(holder.getAdapterPosition());

                }

            }
        });

        // Mode 0 shows both buttons and then lets flawFirst hide them, and modes 1 to 3 hide them;
        // any other value leaves the visibility the view already had.
        switch (flaw) {
            case 0: {
                holder.btnAppoveRequest.setVisibility(View.VISIBLE);
                holder.bntRejectRequest.setVisibility(View.VISIBLE);
                switch (flawFirst) {
                    case 0: {
                        holder.btnAppoveRequest.setVisibility(View.VISIBLE);
                        holder.bntRejectRequest.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1: {
                        holder.btnAppoveRequest.setVisibility(View.GONE);
                        holder.bntRejectRequest.setVisibility(View.GONE);

                        break;
                    }
                    case 2: {
                        holder.btnAppoveRequest.setVisibility(View.GONE);
                        holder.bntRejectRequest.setVisibility(View.GONE);

                        break;
                    }
                }
                break;
            }
            case 1: {
                holder.btnAppoveRequest.setVisibility(View.GONE);
                holder.bntRejectRequest.setVisibility(View.GONE);
                break;
            }
            case 2: {
                holder.btnAppoveRequest.setVisibility(View.GONE);
                holder.bntRejectRequest.setVisibility(View.GONE);
                break;
            }
            case 3: {
                holder.btnAppoveRequest.setVisibility(View.GONE);
                holder.bntRejectRequest.setVisibility(View.GONE);
                break;
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView only reuses a holder for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }
    /**
     * Looks up the item's views once and routes taps on detail, maps, submit-reject, approve and
     * the location title through onClick to the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvPhoneNumberRequest,tvNumRequest
                ,tvTitleRequest,tvRequestOn,
                tvStaffCodeRequest,tvRequestByRequest,
                tvTelRequest,tvNewLocation,
                tvCurrentRequestY,tvCurrentRequest,
                tvTimeOfchangeRequest,tvNewLocationY;
        ImageView tvSeedetailRequest,btnMapsRequest,imgBackReject,imgSubmitReject;
        Button btnAppoveRequest,bntRejectRequest;
        EditText EditTxtReject;
        LinearLayout linearBtnRequest,linearTitleLocation,linearContentLocation;
        RelativeLayout relativeReject;
        public ViewHolder(View itemView) {
            super(itemView);
            tvPhoneNumberRequest                    =   itemView.findViewById(R.id.tvPhoneNumberRequest);
            tvSeedetailRequest                      =   itemView.findViewById(R.id.tvSeedetailRequest);
            tvNumRequest                            =   itemView.findViewById(R.id.tvNumRequest);
            tvTitleRequest                          =   itemView.findViewById(R.id.tvTitleRequestDetail);
            tvRequestOn                             =   itemView.findViewById(R.id.tvRequestOn);
            tvStaffCodeRequest                      =   itemView.findViewById(R.id.tvStaffCodeRequest);
            tvRequestByRequest                      =   itemView.findViewById(R.id.tvRequestByRequest);
            tvTelRequest                            =   itemView.findViewById(R.id.tvTelRequest);
            tvNewLocation                           =   itemView.findViewById(R.id.tvNewLocation);
            tvCurrentRequest                        =   itemView.findViewById(R.id.tvCurrentRequest);
            tvCurrentRequestY                        =   itemView.findViewById(R.id.tvCurrentRequestY);
            tvTimeOfchangeRequest                   =   itemView.findViewById(R.id.tvTimeOfchangeRequest);
            tvNewLocationY                          =   itemView.findViewById(R.id.tvNewLocationY);

            bntRejectRequest                        =   itemView.findViewById(R.id.bntRejectRequest);
            imgBackReject                           =   itemView.findViewById(R.id.imgBackReject);
            btnMapsRequest                          =   itemView.findViewById(R.id.btnMapsRequest);
            imgSubmitReject                         =   itemView.findViewById(R.id.imgSubmitReject);
            EditTxtReject                           =   itemView.findViewById(R.id.EditTxtReject);
            btnAppoveRequest                        =   itemView.findViewById(R.id.btnAppoveRequest);


            linearBtnRequest                        =   itemView.findViewById(R.id.linearBtnRequest);
            linearTitleLocation                        =   itemView.findViewById(R.id.linearTitleLocation);
            linearContentLocation                   =   itemView.findViewById(R.id.linearContentLocation);
            relativeReject                          =   itemView.findViewById(R.id.relativeReject);

            // Enables submit-reject whenever the field holds any text, including whitespace only;
            // onClick filters out blank text.
            EditTxtReject.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.toString().equals("")) {
                        imgSubmitReject.setEnabled(false);
                    } else {
                        imgSubmitReject.setEnabled(true);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });



            tvSeedetailRequest.setOnClickListener(this);
            btnMapsRequest.setOnClickListener(this);
            imgSubmitReject.setOnClickListener(this);
            btnAppoveRequest.setOnClickListener(this);
            linearTitleLocation.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvSeedetailRequest:
                {
                    clicskListener.onItemClick(getAdapterPosition(),v);
                    break;
                }
                case R.id.btnMapsRequest:
                {
                    clicskListener.OnItenCkickToMaps(getAdapterPosition(),v);
                    break;
                }
                case R.id.imgSubmitReject:{
                    // Requires non-blank text: "  " enables the button, but its trimmed length is
                    // 0, so nothing is sent. The untrimmed text is what gets passed on.
                    if (EditTxtReject.getText().toString().trim().length() > 0) {
                        ed = EditTxtReject.getText().toString();
                        clicskListener.OnItemClickbuttonReject(getAdapterPosition(), v,ed,context,list,listIsVisible,listRejectIsVisible);
                    }
                    break;
                }
                case R.id.imgBackReject:
                {
                    clicskListener.OnItemsClickimgBackReject(getAdapterPosition());
                    break;
                }
                case R.id.btnAppoveRequest:
                {
                    clicskListener.OnItemClickButtonAppove(getAdapterPosition(),v,list,listIsVisible);
                    break;
                }
                case R.id.bntRejectRequest:
                {
                    clicskListener.OnItemsClickbntRejectRequest(getAdapterPosition(), list, listIsVisible);
                    break;
                }
                case R.id.linearTitleLocation:
                {
                    clicskListener.OnItemsExpand(getAdapterPosition(), v,list,listIsVisible);
                    break;
                }
            }
        }
    }

    public void setOnItemClickListenner(ClicskListener clicskListener) {
        this.clicskListener = clicskListener;
    }

    /**
     * Each callback gets the row position; several also get the adapter's own lists, so the
     * handler can change row data and expansion or reject state in place before refreshing.
     */
    public interface ClicskListener {
        void onItemClick(int position, View view);
        void OnItemClickButtonAppove(int Position, View view,List<RequestUpdateLocationFragmentParentItems> list,List<IsVisibleRecyclerVIew> listIsVisible);
        void OnItemClickbuttonReject(int Position,View v,String ed,Context context,List<RequestUpdateLocationFragmentParentItems> list,List<IsVisibleRecyclerVIew> listIsVisible,List<IsVisibleButtonReject> listRejectIsVisible);
        void OnItemsClickbntRejectRequest(int Position,List<RequestUpdateLocationFragmentParentItems> list,List<IsVisibleRecyclerVIew> listIsVisible);
        void OnItemsClickimgBackReject(int Position);
        void OnItemsExpand(int Position,View view,List<RequestUpdateLocationFragmentParentItems> list,List<IsVisibleRecyclerVIew> listIsVisible);
        void OnItenCkickToMaps(int Position,View view);

    }
    /**
     * Linear scan of expansion state for the first entry whose idRecycler equals id, returning its
     * index or -1; e.g. entries "A", "B" and id "B" give 1.
     */
    public int indexInList(String id){
        for (int i = 0; i < listIsVisible.size(); i++) {
            if (listIsVisible.get(i).idRecycler.equals(id)){
                return i;
            }
        }
        return -1;
    }
    /**
     * The same search over the reject-form state list; returns -1 when id has no entry.
     */
    public int indexInPosition(String id){
        for (int i = 0; i < listRejectIsVisible.size(); i++) {
            if (listRejectIsVisible.get(i).idRecycler.equals(id)){
                return i;
            }
        }
        return -1;
    }
}
