/*
 * Binds a list of location-update requests into expandable rows and tracks per-customer row state
 * in two lists keyed by customer id: one for whether a row is expanded, one for whether its reject
 * panel should open. Each bind reads that state to choose between the approve/reject button bar,
 * the reject panel, or a collapsed row. The flaw and flawFirst flags, set by the host, then decide
 * whether the approve and reject buttons appear at all. Clicks are forwarded to a ClicskListener,
 * often together with the adapter's own data and state lists so the host can change them and
 * refresh. setData must be called before binding, and the listener must be set before rows are
 * clicked.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.Apdater;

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

public class RequestUpdateLocationApdater extends RecyclerView.Adapter<RequestUpdateLocationApdater.ViewHolder> {
    /**
     * Holds the reject text most recently submitted from any row; each submit overwrites it before
     * it is passed to the listener.
     */
    String ed = "";
    Context context;
    /**
     * flaw selects which buttons each bound row shows, and value 0 defers to flawFirst; see the
     * switch at the end of onBindViewHolder.
     */
    int flaw = 0;
    int flawFirst = 0;
    int flawBtnreject = 0;
    public List<RequestUpdateLocationFragmentParentItems> list = new ArrayList<>();
    /**
     * Several callbacks receive the adapter's own list and state lists rather than copies, so
     * changes the host makes to them affect the next bind.
     */
    public interface ClicskListener {
        void onItemClick(int position ,View v);
        void  OnItemClickButtonAppove(int position, View v, List<RequestUpdateLocationFragmentParentItems> models, List<IsVisibleRecyclerVIew> isVisibleRecyclerVIew);
        void  OnItemClickbuttonReject(int position, View v,String ed,Context context, List<RequestUpdateLocationFragmentParentItems> models, List<IsVisibleRecyclerVIew> isVisibleRecyclerVIew, List<IsVisibleButtonReject> isVisibleButtonRejects);
        void OnItenCkickToMaps(int position,View v);
        void OnItemsClickbntRejectRequest( int position, List<RequestUpdateLocationFragmentParentItems> models, List<IsVisibleRecyclerVIew> isVisibleRecyclerVIew);
        void OnItemsClickimgBackReject(int position);
        void OnItemsExpand(int position, View v, List<RequestUpdateLocationFragmentParentItems> models, List<IsVisibleRecyclerVIew> isVisibleRecyclerVIew);

    }
    private ClicskListener clicskListener;

    /**
     * The two state lists are declared without an initializer, so they are null here and are
     * created once; they then persist for the adapter's lifetime.
     */
    public RequestUpdateLocationApdater(Context context) {
        this.context = context;
        if (listIsVisible == null)
            listIsVisible = new ArrayList<>();
        if (listRejectIsVisible == null)
            listRejectIsVisible = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up on the next
     * bind.
     */
    public void setData(List<RequestUpdateLocationFragmentParentItems> models) {
        list = models;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new value only takes effect on rows bound afterwards.
     */
    public void changeBtn(int num) {
        flaw = num;
    }

    public void changeBtnFirst(int num) {
        flawFirst = num;
    }

    public void goneButton(int num) {
        flawBtnreject = num;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_request_update_location_items_parent, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * The adapter only ever appends to these lists, and lookups stop at the first match, so an
     * older entry for a customer id wins over any newer one.
     */
    public List<IsVisibleRecyclerVIew> listIsVisible;
    /**
     * An entry whose strIsVisible is "true" asks the next bind of that customer's row to open the
     * reject panel once.
     */
    public List<IsVisibleButtonReject> listRejectIsVisible;
    /**
     * Shared by all rows: every bind and every reject or back click reassigns it, so it only
     * reflects the latest of these.
     */
    IsVisibleButtonReject isVisibleButtonReject;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final RequestUpdateLocationFragmentParentItems model = list.get(i);
        // Row numbers are 1-based, so position 0 shows "1".
        String numText = String.valueOf(i + 1);
        viewHolder.tvNumRequest.setText(numText);
        // createDate must contain a 'T'; the text before and after it is shown joined by a space,
        // and without a 'T' dateParts[1] throws.
        String[] dateParts = list.get(i).getCreateDate().split("T");
        viewHolder.tvTitleRequest.setText(list.get(i).getCusName());
        viewHolder.tvRequestOn.setText(dateParts[0] + " " + dateParts[1]);
        viewHolder.tvStaffCodeRequest.setText(list.get(i).getCreateUser());
        viewHolder.tvRequestByRequest.setText(list.get(i).getCreateUser());
        viewHolder.tvTelRequest.setText(list.get(i).getxLocation());
        viewHolder.tvNewLocation.setText(list.get(i).getxLocation());
        viewHolder.tvNewLocationY.setText(list.get(i).getyLocation());
        viewHolder.tvCurrentRequest.setText(list.get(i).getCxLocation());
        viewHolder.tvCurrentRequestY.setText(list.get(i).getCyLocation());
        viewHolder.tvTimeOfchangeRequest.setText(list.get(i).getCountApproved());


        // When no entry in listIsVisible matches cusId, this freshly built object is used, so that
        // class's default decides whether unmatched rows start expanded.
        IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(model.getCusId());
        isVisibleButtonReject = new IsVisibleButtonReject(model.getCusId());
        for (IsVisibleRecyclerVIew isVisibleRecyclerVIew1 : listIsVisible) {
            if (isVisibleRecyclerVIew1.idRecycler.equals(model.getCusId())) {
                isVisibleRecyclerVIew = isVisibleRecyclerVIew1;
                break;
            }
        }
        // Expanded rows show the content and then choose between the button bar and the reject
        // panel; collapsed rows hide both the content and the buttons.
        if (isVisibleRecyclerVIew.isVisible) {//neu isVisible = true
            viewHolder.linearBtnRequest.setVisibility(View.VISIBLE);
            viewHolder.linearContentLocation.setVisibility(View.VISIBLE);
            // Entries with a null id are logged and skipped instead of compared, and any exception
            // from the comparison is logged so the loop continues.
            for (IsVisibleButtonReject isVisibleButtonReject1 : listRejectIsVisible) {
                try {
                    if (isVisibleButtonReject1.idRecycler == null) {
                        Log.d("mess1","error");
                    } else {
                        if (isVisibleButtonReject1.idRecycler.equals(model.getCusId())) {
                            isVisibleButtonReject = isVisibleButtonReject1;
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.d("messEx","error: "+e.getMessage());
                }

            }
            // One-shot open: the panel is shown, then strIsVisible becomes "false" and the id
            // becomes "", so the entry stops matching this customer and later binds show the
            // buttons again.
            if (isVisibleButtonReject.strIsVisible.equals("true")) {

                viewHolder.linearBtnRequest.setVisibility(View.GONE);
                viewHolder.relativeReject.setVisibility(View.VISIBLE);
                isVisibleButtonReject.strIsVisible = "false";
                isVisibleButtonReject.idRecycler = "";
                if (clicskListener != null) {
                    // The listener is also notified during binding, with the holder's current
                    // adapter position.
                    clicskListener.OnItemsClickbntRejectRequest(viewHolder.getAdapterPosition(), list, listIsVisible);
                }

            } else {
                viewHolder.linearBtnRequest.setVisibility(View.VISIBLE);
                viewHolder.relativeReject.setVisibility(View.GONE);
            }

        } else {
            viewHolder.linearBtnRequest.setVisibility(View.GONE);
            viewHolder.linearContentLocation.setVisibility(View.GONE);
        }

        // Set again on every bind, so it replaces any listener left on this button by a previous
        // bind of the recycled view.
        viewHolder.bntRejectRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (clicskListener != null) {
                    clicskListener.OnItemsClickbntRejectRequest(viewHolder.getAdapterPosition(), list, listIsVisible);
                }

                // Trace for customer C: the first click finds no entry and adds one with
                // strIsVisible "true"; the rebind opens the panel and clears that entry's id. A
                // later click again finds nothing for C and adds a new entry. If an entry is
                // found, only its isVisible flag flips, which binding never reads.
                int index = indexInPosition(model.getCusId());
                if (index > -1) {
                    listRejectIsVisible.get(index).isVisible = !listRejectIsVisible.get(index).isVisible;
                } else {
                    isVisibleButtonReject = new IsVisibleButtonReject("true", model.getCusId());
                    isVisibleButtonReject.strIsVisible = "true";
                    isVisibleButtonReject.isVisible = false;
                    listRejectIsVisible.add(isVisibleButtonReject);
                }
                // Rebinds using the position i captured at bind time, not the holder's current
                // adapter position.
                notifyItemChanged(i);
            }
        });
        // Restores the button bar directly on the view and appends entries that mark the row
        // expanded. Because lookups take the first match, an earlier expand entry for the same
        // customer still decides the next bind.
        viewHolder.imgBackReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.linearBtnRequest.setVisibility(View.VISIBLE);
                viewHolder.relativeReject.setVisibility(View.GONE);
                isVisibleButtonReject = new IsVisibleButtonReject("true", model.getCusId());
                listRejectIsVisible.add(isVisibleButtonReject);
                IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(model.getCusId());
                isVisibleRecyclerVIew.isVisible = true;
                listIsVisible.add(isVisibleRecyclerVIew);
                if (clicskListener != null) {
                    clicskListener.OnItemsClickimgBackReject(viewHolder.getAdapterPosition());
                }

            }
        });

        // flaw 0 shows both buttons unless flawFirst is 1 or 2; flaw 1, 2 or 3 hides both. Any
        // other flaw value leaves the buttons as the recycled view last had them.
        switch (flaw) {
            case 0:
                viewHolder.btnAppoveRequest.setVisibility(View.VISIBLE);
                viewHolder.bntRejectRequest.setVisibility(View.VISIBLE);
                switch (flawFirst) {
                    case 0:
                        viewHolder.btnAppoveRequest.setVisibility(View.VISIBLE);
                        viewHolder.bntRejectRequest.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        viewHolder.btnAppoveRequest.setVisibility(View.GONE);
                        viewHolder.bntRejectRequest.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.btnAppoveRequest.setVisibility(View.GONE);
                        viewHolder.bntRejectRequest.setVisibility(View.GONE);
                        break;
                }
                break;
            case 1:
                viewHolder.btnAppoveRequest.setVisibility(View.GONE);
                viewHolder.bntRejectRequest.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.btnAppoveRequest.setVisibility(View.GONE);
                viewHolder.bntRejectRequest.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.btnAppoveRequest.setVisibility(View.GONE);
                viewHolder.bntRejectRequest.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return (list.size());
    }

    public void setOnItemClickListenner(ClicskListener clicskListener) {
        this.clicskListener = clicskListener;
    }



    /**
     * Linear search of listIsVisible by id that returns the first matching index or -1; each
     * entry's id must be non-null, since equals is called on it.
     */
    public int indexInList(String idReqRecycler) {
        for (int i = 0; i < listIsVisible.size(); i++) {
            if (listIsVisible.get(i).idRecycler.equals(idReqRecycler))
                return i;
        }
        return -1;
    }

    /**
     * Same first-match search over listRejectIsVisible, used by the reject button to decide
     * between toggling an entry and adding a new one.
     */
    public int indexInPosition(String idReqRecycler) {
        for (int i = 0; i < listRejectIsVisible.size(); i++) {
            if (listRejectIsVisible.get(i).idRecycler.equals(idReqRecycler))
                return i;
        }
        return -1;
    }

    /**
     * The id is just the position, so it changes whenever rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position; onCreateViewHolder ignores the type and always inflates the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvPhoneNumberRequest, tvNumRequest, tvTitleRequest, tvRequestOn, tvStaffCodeRequest, tvRequestByRequest,
                tvTelRequest, tvNewLocation, tvCurrentRequest, tvCurrentRequestY,
                tvTimeOfchangeRequest, tvNewLocationY;
        Button bntRejectRequest, btnAppoveRequest;
        ImageView tvSeedetailRequest, btnMapsRequest, imgBackReject, imgSubmitReject;
        LinearLayout linearBtnRequest, linearTitleLocation, linearContentLocation;
        EditText EditTxtReject;
        RelativeLayout relativeReject;


        public ViewHolder(final View view) {
            super(view);
            tvPhoneNumberRequest = view.findViewById(R.id.tvPhoneNumberRequest);
            tvSeedetailRequest = view.findViewById(R.id.tvSeedetailRequest);
            tvNumRequest = view.findViewById(R.id.tvNumRequest);
            tvTitleRequest = view.findViewById(R.id.tvTitleRequestDetail);
            tvRequestOn = view.findViewById(R.id.tvRequestOn);
            tvStaffCodeRequest = view.findViewById(R.id.tvStaffCodeRequest);
            tvRequestByRequest = view.findViewById(R.id.tvRequestByRequest);
            tvTelRequest = view.findViewById(R.id.tvTelRequest);
            tvNewLocation = view.findViewById(R.id.tvNewLocation);
            tvCurrentRequest = view.findViewById(R.id.tvCurrentRequest);
            tvCurrentRequestY = view.findViewById(R.id.tvCurrentRequestY);
            tvTimeOfchangeRequest = view.findViewById(R.id.tvTimeOfchangeRequest);
            tvNewLocationY = view.findViewById(R.id.tvNewLocationY);
            bntRejectRequest = view.findViewById(R.id.bntRejectRequest);
            imgBackReject = view.findViewById(R.id.imgBackReject);
            btnMapsRequest = view.findViewById(R.id.btnMapsRequest);
            imgSubmitReject = view.findViewById(R.id.imgSubmitReject);
            EditTxtReject = view.findViewById(R.id.EditTxtReject);
            btnAppoveRequest = view.findViewById(R.id.btnAppoveRequest);
            linearBtnRequest = view.findViewById(R.id.linearBtnRequest);
            linearTitleLocation = view.findViewById(R.id.linearTitleLocation);
            linearContentLocation = view.findViewById(R.id.linearContentLocation);
            relativeReject = view.findViewById(R.id.relativeReject);

            // The submit icon is enabled whenever the field is non-empty, including when it holds
            // only spaces.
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


            //OnItemClick
            tvSeedetailRequest.setOnClickListener(this);
            // imgBackReject and bntRejectRequest are not registered here; their clicks go through
            // the listeners set in onBindViewHolder.
            btnMapsRequest.setOnClickListener(this);
            imgSubmitReject.setOnClickListener(this);
            btnAppoveRequest.setOnClickListener(this);
            linearTitleLocation.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // clicskListener is called without a null check, so it must be set before any of these
            // views is clicked.
            switch (v.getId()) {
                case R.id.tvSeedetailRequest:
                    clicskListener.onItemClick(getAdapterPosition(), v);
                    break;
                case R.id.btnMapsRequest:
                    clicskListener.OnItenCkickToMaps(getAdapterPosition(), v);
                    break;
                case R.id.imgBackReject:
                    clicskListener.OnItemsClickimgBackReject(getAdapterPosition());
                    break;
                case R.id.linearTitleLocation:
                    clicskListener.OnItemsExpand(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.btnAppoveRequest:
                    clicskListener.OnItemClickButtonAppove(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.imgSubmitReject:
                    // Re-checks the trimmed text so that whitespace-only input, which the watcher
                    // still allows to enable the icon, is not sent; ed keeps the untrimmed text.
                    if (EditTxtReject.getText().toString().trim().length() > 0) {
                        ed = EditTxtReject.getText().toString();
                        clicskListener.OnItemClickbuttonReject(getAdapterPosition(), v, ed, context, list, listIsVisible, listRejectIsVisible);
                    }
                    break;
                case R.id.bntRejectRequest:
                    clicskListener.OnItemsClickbntRejectRequest(getAdapterPosition(), list, listIsVisible);
                    break;
            }
        }
    }
}
