/*
 * Shows a list of FbConfigDetail requests in a RecyclerView, picking one of three row layouts
 * (waiting, approved, rejected) from each item's status string and filling in account, dates,
 * users, task name and a computed customer-to-infrastructure distance. Row expansion and a pending
 * reject-panel flag are kept per item id in listIsVisible and listRejectIsVisible. These lists
 * belong to the adapter rather than to any view holder, so a recycled row is redrawn from them on
 * each bind. Clicks are not acted on here: the view holders and the bind-time listeners forward
 * them, often with the live lists, to the single ClicskListener set through
 * setOnItemClickListenner. A reject flag set to "true" is consumed by the next bind, which opens
 * the reject panel once and then calls back OnItemsClickbntRejectRequest.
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
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model.FbConfigDetail;
import com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.utils.MapUtils;
import com.jalrolix.bss.viettelpos.vtc.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class RequestFixBBApdater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType; they match the status strings "0", "1" and "2",
     * and onCreateViewHolder switches on them to choose a layout.
     */
    public static final int WAITING = 0;
    public static final int APPROVE = 1;
    public static final int REJECT = 2;
    Context context;
    /**
     * Last reject reason submitted from any waiting row's text box, kept untrimmed; it is shared
     * by all rows and is what a tap on bntRejectRequest sends to the listener.
     */
    String ed = "";
    private ClicskListener clicskListener;
    /**
     * Backing list, public and held by reference; every bind reads it by position, and
     * getItemViewType reads getStatus() from it.
     */
    public List<FbConfigDetail> list = new ArrayList<>();
    /**
     * Expansion state per item id. onBindViewHolder reads it and the back-from-reject click adds
     * to it; it is public and passed to the listener, so entries may also change outside this
     * class.
     */
    public List<IsVisibleRecyclerVIew> listIsVisible;
    /**
     * Reject-panel flags per item id; an entry whose strIsVisible is "true" opens the panel on the
     * next expanded bind and is then reset to "false" with its id replaced.
     */
    public List<IsVisibleButtonReject> listRejectIsVisible;
    /**
     * Scratch reference reassigned on every bind and by the back-from-reject click, so it only
     * ever describes the row handled last.
     */
    IsVisibleButtonReject isVisibleButtonReject;
    /**
     * Neither visibility field has an initializer, so both checks always pass here and each new
     * adapter starts with two empty lists.
     */
    public RequestFixBBApdater(Context context) {
        this.context = context;
        if (listIsVisible == null) {
            listIsVisible = new ArrayList<>();
        }
        if (listRejectIsVisible == null) {
            listRejectIsVisible = new ArrayList<>();
        }

    }

    /**
     * Keeps the caller's list by reference and redraws every row, so later changes the caller
     * makes to that same list show on the next bind.
     */
    public void setData(List<FbConfigDetail> list) {
        this.list = list;
        notifyDataSetChanged();

    }


    /**
     * Inflates the parent layout for the view type without attaching it to viewGroup, since
     * RecyclerView attaches the row itself. Any type other than 0, 1 or 2 gets the waiting layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case WAITING:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_request_fbb_items_waiting_parent, viewGroup, false);
                holder = new ViewHolderWaiting(view);
                break;
            case APPROVE:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_request_fbb_items_approve_parent, viewGroup, false);
                holder = new ViewHolderApprove(view);
                break;
            case REJECT:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_request_fbb_items_reject_parent, viewGroup, false);
                holder = new ViewHolderReject(view);
                break;
            default:
                view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.fragment_request_fbb_items_waiting_parent, viewGroup, false);
                holder = new ViewHolderWaiting(view);
                break;

        }
        return holder;
    }

    /**
     * Each branch fills the common texts from the item at position, then sets expansion from
     * listIsVisible: a collapsed row hides its button bar and location content, and an expanded
     * row shows them unless a pending "true" reject flag for the same id hides the buttons.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Recomputed from the status; it is the value RecyclerView used to choose the holder, so
        // each cast below matches the holder's class.
        int viewType = getItemViewType(position);
        final FbConfigDetail item = list.get(position);
        // The row number shown is 1-based: position 0 displays "1".
        String indext = String.valueOf(position + 1);
        FbConfigDetail data = list.get(position);
        String trimRawCraeteDate[] = list.get(position).getCreateDate().split("T");

        switch (viewType) {
            case WAITING:
                ViewHolderWaiting viewWaiting = ((ViewHolderWaiting) holder);
                viewWaiting.labelNumRequest.setText(indext);
                viewWaiting.tvTitleRequestDetail.setText(data.getAccount());
                viewWaiting.tvRequestOn.setText(data.getCreateDate());
                viewWaiting.txtDistance.setText(distanceText(data));
                viewWaiting.tvRequestByRequest.setText(data.getCreateUser());
                viewWaiting.txtTaskName.setText(data.getTaskName());


                // Falls back to a fresh entry for this id when none is stored, so a row never seen
                // before takes that constructor's default state; the loop keeps the first stored
                // entry whose id matches.
                IsVisibleRecyclerVIew isVisibleRecyclerVIew = new IsVisibleRecyclerVIew(item.getId());
                isVisibleButtonReject = new IsVisibleButtonReject(item.getId());
                for (IsVisibleRecyclerVIew items1 : listIsVisible) {
                    if (items1.idRecycler.equals(item.getId())) {
                        isVisibleRecyclerVIew = items1;
                        break;
                    }
                }
                if (isVisibleRecyclerVIew.isVisible) {
                    viewWaiting.linearBtnRequest.setVisibility(View.VISIBLE);
                    viewWaiting.linearContentLocation.setVisibility(View.VISIBLE);
                    // Entries with a null id are skipped, and an exception from a comparison is
                    // logged so the search goes on to the next entry; the first entry whose id
                    // equals the item's id wins.
                    for (IsVisibleButtonReject items1 : listRejectIsVisible) {
                        try {
                            if (items1.idRecycler == null) {
                                Log.d("mess1", "error");
                                continue;
                            }
                            if (items1.idRecycler.equals(item.getId())) {
                                isVisibleButtonReject = items1;
                                break;
                            }
                        } catch (Exception ex) {
                            Log.d("messEx", "error: " + ex.getMessage());
                        }
                    }
                    // A "true" flag is acted on once: the reject panel replaces the button bar,
                    // the flag is reset and its id replaced so later binds of this item no longer
                    // find it, and the listener is told with the holder's current adapter
                    // position.
                    if (isVisibleButtonReject.strIsVisible.equals("true")) {
                        viewWaiting.linearBtnRequest.setVisibility(View.GONE);
                        viewWaiting.relativeReject.setVisibility(View.VISIBLE);
                        isVisibleButtonReject.strIsVisible = "false";
                        isVisibleButtonReject.idRecycler = "";
                        if (clicskListener != null) {
                            clicskListener.OnItemsClickbntRejectRequest(holder.getAdapterPosition(), list, listIsVisible);
                        }
                    } else {
                        viewWaiting.linearBtnRequest.setVisibility(View.VISIBLE);
                        viewWaiting.relativeReject.setVisibility(View.GONE);

                    }
                } else {
                    // Collapsed rows hide both parts without looking at reject flags, so a pending
                    // flag stays untouched until the row is expanded and bound again.
                    viewWaiting.linearBtnRequest.setVisibility(View.GONE);
                    viewWaiting.linearContentLocation.setVisibility(View.GONE);

                }
                // The holder's constructor does not register itself on bntRejectRequest, so this
                // is the button's only handler; it sends the position captured at this bind and
                // ed, the last reason submitted from any row.
                viewWaiting.bntRejectRequest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clicskListener != null) {

                            clicskListener.OnItemClickbuttonReject(position, v, ed, context, list, listIsVisible, listRejectIsVisible);
                        }
                    }
                });


                viewWaiting.imgBackReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The panel swap happens at once, before the stored state is updated, so
                        // it shows without waiting for a rebind.
                        viewWaiting.linearBtnRequest.setVisibility(View.VISIBLE);
                        viewWaiting.relativeReject.setVisibility(View.GONE);

                        // Going back from the reject panel stores a "false" reject flag for this
                        // id, and marks the row expanded, updating its existing entry if there is
                        // one. The shared isVisibleButtonReject field is
                        // overwritten too, so it always holds whatever was written last by any
                        // row.
                        isVisibleButtonReject = new IsVisibleButtonReject("false", item.getId());
                        // Always appends, even when entries for this id already exist; the
                        // bind-time search stops at the first non-null match, so an older entry
                        // for the same id is found before this one.
                        listRejectIsVisible.add(isVisibleButtonReject);

                        int existingIndex = indexInList(item.getId());
                        if (existingIndex >= 0) {
                            listIsVisible.get(existingIndex).isVisible = true;
                        } else {
                            IsVisibleRecyclerVIew newIsVisible = new IsVisibleRecyclerVIew(item.getId());
                            newIsVisible.isVisible = true;
                            listIsVisible.add(newIsVisible);
                        }

                        if (clicskListener != null) {
                            // Passes the holder's current adapter position, which after inserts or
                            // removals can differ from the position captured when the row was
                            // bound.
                            clicskListener.OnItemsClickimgBackReject(holder.getAdapterPosition());

                        }
                    }
                });

                break;
            case APPROVE:
                // Approved rows show the same basics plus the last update date and user.
                ViewHolderApprove view = ((ViewHolderApprove) holder);
                view.labelNumRequest.setText(indext);
                view.tvCreateUser.setText(data.getAccount());
                view.tvRequestOn.setText(data.getCreateDate());
                view.txtDistance.setText(distanceText(data));
                view.tvRequestByRequest.setText(data.getCreateUser());
                view.txtTaskName.setText(data.getTaskName());
                view.txtRejectOn.setText(data.getLastUpdateDate());
                view.txtRejectBy.setText(data.getLastUpdateUser());

                // "0" and "2" keep the notification row and divider visible, with a yellow or red
                // colour bar; "1" hides both and uses green. Any other value matches no case, so
                // these views keep whatever an earlier binding of the recycled holder set.
                switch (data.getStatusConf()) {
                    case "0":
                        view.txtConfigStatus.setText(context.getResources().getString(R.string.status_waiting));
                        view.llNotification.setVisibility(View.VISIBLE);
                        view.line1.setVisibility(View.VISIBLE);
                        view.view_color.setBackgroundResource(R.color.yellow_dark);
                        break;
                    case "1":
                        view.txtConfigStatus.setText(context.getResources().getString(R.string.work_update_status_ok));
                        view.llNotification.setVisibility(View.GONE);
                        view.line1.setVisibility(View.GONE);
                        view.view_color.setBackgroundResource(R.color.green_dark);
                        break;
                    case "2":
                        view.txtConfigStatus.setText(context.getResources().getString(R.string.work_update_status_fail));
                        view.llNotification.setVisibility(View.VISIBLE);
                        view.line1.setVisibility(View.VISIBLE);
                        view.view_color.setBackgroundResource(R.color.red_dark);
                        break;
                }
                // Same expansion lookup as the waiting branch, keyed by
                // list.get(position).getId().
                IsVisibleRecyclerVIew iVR = new IsVisibleRecyclerVIew(list.get(position).getId());
                isVisibleButtonReject = new IsVisibleButtonReject(list.get(position).getId());
                for (IsVisibleRecyclerVIew items1 : listIsVisible) {
                    if (items1.idRecycler.equals(list.get(position).getId())) {
                        iVR = items1;
                        break;
                    }
                }
                if (iVR.isVisible) {
                    view.linearBtnRequest.setVisibility(View.VISIBLE);
                    view.linearContentLocation.setVisibility(View.VISIBLE);
                    for (IsVisibleButtonReject items1 : listRejectIsVisible) {
                        try {
                            if (items1.idRecycler == null) {
                                Log.d("mess1", "error");
                                continue;
                            }
                            if (items1.idRecycler.equals(list.get(position).getId())) {
                                isVisibleButtonReject = items1;
                                break;
                            }
                        } catch (Exception ex) {
                            Log.d("messEx", "error: " + ex.getMessage());
                        }
                    }
                    // The approve layout has no reject panel, so a pending "true" flag here only
                    // hides the button bar, is consumed the same way and still calls back
                    // OnItemsClickbntRejectRequest.
                    if (isVisibleButtonReject.strIsVisible.equals("true")) {
                        view.linearBtnRequest.setVisibility(View.GONE);
                        isVisibleButtonReject.strIsVisible = "false";
                        isVisibleButtonReject.idRecycler = "";
                        if (clicskListener != null) {
                            clicskListener.OnItemsClickbntRejectRequest(holder.getAdapterPosition(), list, listIsVisible);
                        }
                    } else {
                        view.linearBtnRequest.setVisibility(View.VISIBLE);


                    }
                } else {
                    view.linearBtnRequest.setVisibility(View.GONE);
                    view.linearContentLocation.setVisibility(View.GONE);

                }

                break;
            case REJECT:
                ViewHolderReject viewReject = ((ViewHolderReject) holder);
                viewReject.labelNumRequest.setText(indext);
                viewReject.tvTitleRequestDetail.setText(data.getAccount());
                viewReject.tvRequestOn.setText(data.getCreateDate());
                viewReject.txtDistance.setText(distanceText(data));
                viewReject.tvRequestByRequest.setText(data.getCreateUser());
                viewReject.txtTaskName.setText(data.getTaskName());
                viewReject.txtRejectOn.setText(data.getLastUpdateDate());
                viewReject.txtRejectBy.setText(data.getLastUpdateUser());
                // Rejected rows follow the approve branch's expansion and flag handling, without
                // the configuration-status block.
                IsVisibleRecyclerVIew isVisibleRecyclerVIewReject = new IsVisibleRecyclerVIew(list.get(position).getId());
                isVisibleButtonReject = new IsVisibleButtonReject(list.get(position).getId());
                for (IsVisibleRecyclerVIew items2 : listIsVisible) {
                    if (items2.idRecycler.equals(list.get(position).getId())) {
                        isVisibleRecyclerVIewReject = items2;
                        break;
                    }
                }
                if (isVisibleRecyclerVIewReject.isVisible) {
                    viewReject.linearBtnRequest.setVisibility(View.VISIBLE);
                    viewReject.linearContentLocation.setVisibility(View.VISIBLE);
                    for (IsVisibleButtonReject items2 : listRejectIsVisible) {
                        try {
                            if (items2.idRecycler == null) {
                                Log.d("mess1", "error");
                                continue;
                            }
                            if (items2.idRecycler.equals(list.get(position).getId())) {
                                isVisibleButtonReject = items2;
                                break;
                            }
                        } catch (Exception ex) {
                            Log.d("messEx", "error: " + ex.getMessage());
                        }
                    }
                    // As in the approve branch, a consumed flag only hides the button bar, since
                    // this layout has no reject panel.
                    if (isVisibleButtonReject.strIsVisible.equals("true")) {
                        viewReject.linearBtnRequest.setVisibility(View.GONE);
                        isVisibleButtonReject.strIsVisible = "false";
                        isVisibleButtonReject.idRecycler = "";
                        if (clicskListener != null) {
                            clicskListener.OnItemsClickbntRejectRequest(holder.getAdapterPosition(), list, listIsVisible);
                        }
                    } else {
                        viewReject.linearBtnRequest.setVisibility(View.VISIBLE);


                    }
                } else {
                    viewReject.linearBtnRequest.setVisibility(View.GONE);
                    viewReject.linearContentLocation.setVisibility(View.GONE);

                }
                break;

            // Types outside 0 to 2 bind nothing, so such a row keeps only what its layout or an
            // earlier bind left.
            default:
                break;
        }
    }

    /**
     * The customer's distance from the infrastructure point in km, always with two decimals and at
     * least one integer digit (3.14159 gives "3.14 km", 0.5 gives "0.50 km"). A missing or
     * non-numeric coordinate gives "", so a recycled view does not keep another row's text.
     */
    private static String distanceText(FbConfigDetail data) {
        try {
            // Customer coordinates come first and infrastructure coordinates second; all four
            // strings are parsed before the call, so a bad value throws before any distance is
            // computed and is caught below.
            double distanceNumber = MapUtils.distance(Double.parseDouble(data.getCustLat()), Double.parseDouble(data.getCustLong()), Double.parseDouble(data.getInfraLat()), Double.parseDouble(data.getInfraLong()), "K");
            return FormatUtil.formatDistance(distanceNumber) + " km";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getItemCount() {
        // Size of the list last given to setData, or of the initial empty list.
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the position rather than the item's id, so they follow a row's place in the
        // list, not the request it shows.
        return position;
    }

    /**
     * Holder for status "0" rows; it routes clicks from seven of its views through onClick, while
     * the reject and back-from-reject buttons get their listeners in onBindViewHolder.
     */
    public class ViewHolderWaiting extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView tvSeedetailRequest;
        Button bntRejectRequest;
        ImageView imgBackReject;
        ImageView btnMapsRequest;
        ImageView imgSubmitReject;
        EditText EditTxtReject;
        Button btnAppoveRequest;
        LinearLayout linearBtnRequest;
        LinearLayout linearContentLocation;
        LinearLayout linearTitleLocation;
        RelativeLayout relativeReject;
        ViewGroup layoutDistance;
        TextView labelNumRequest;
        TextView tvTitleRequestDetail;
        TextView tvRequestOn;
        TextView txtDistance;
        TextView tvRequestByRequest;
        TextView txtTaskName;
        TextView txtSeedetail;

        public ViewHolderWaiting(View itemView) {
            super(itemView);
            tvSeedetailRequest = (ImageView) itemView.findViewById(R.id.tvSeedetailRequest);
            bntRejectRequest = (Button) itemView.findViewById(R.id.bntRejectRequest);
            imgBackReject = (ImageView) itemView.findViewById(R.id.imgBackReject);
            btnMapsRequest = (ImageView) itemView.findViewById(R.id.btnMapsRequest);
            imgSubmitReject = (ImageView) itemView.findViewById(R.id.imgSubmitReject);
            EditTxtReject = (EditText) itemView.findViewById(R.id.EditTxtReject);
            btnAppoveRequest = (Button) itemView.findViewById(R.id.btnAppoveRequest);
            linearBtnRequest = (LinearLayout) itemView.findViewById(R.id.linearBtnRequest);
            linearTitleLocation = (LinearLayout) itemView.findViewById(R.id.linearTitleLocation);
            linearContentLocation = (LinearLayout) itemView.findViewById(R.id.linearContentLocation);
            relativeReject = (RelativeLayout) itemView.findViewById(R.id.relativeReject);
            layoutDistance = (ViewGroup) itemView.findViewById(R.id.layoutDistance);
            labelNumRequest = (TextView) itemView.findViewById(R.id.labelNumRequest);
            tvTitleRequestDetail = (TextView) itemView.findViewById(R.id.tvTitleRequestDetail);
            tvRequestOn = (TextView) itemView.findViewById(R.id.tvRequestOn);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
            tvRequestByRequest = (TextView) itemView.findViewById(R.id.tvRequestByRequest);
            txtTaskName = (TextView) itemView.findViewById(R.id.txtTaskName);
            txtSeedetail = (TextView) itemView.findViewById(R.id.txtSeedetail);
            // Keeps the submit icon disabled while the box is empty; text made only of spaces
            // enables it, but onClick then sends nothing.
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
            layoutDistance.setOnClickListener(this);
            txtSeedetail.setOnClickListener(this);


        }

        /**
         * Maps the clicked view's id to a listener call with getAdapterPosition(). These calls do
         * not check clicskListener for null, so setOnItemClickListenner must have run before rows
         * are tapped.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.linearTitleLocation:
                    clicskListener.OnItemsExpand(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.bntRejectRequest:
                    clicskListener.OnItemsClickbntRejectRequest(getAdapterPosition(), list, listIsVisible);
                    break;
                case R.id.btnMapsRequest:
                    clicskListener.OnItemClickImageDetail(getAdapterPosition(), v);
                    break;
                case R.id.imgSubmitReject:
                    // Requires a non-blank reason: "  " fails the trimmed length check, while "
                    // late " passes and is stored in ed untrimmed before the listener gets it with
                    // the context and the three lists.
                    if (EditTxtReject.getText().toString().trim().length() > 0) {
                        ed = EditTxtReject.getText().toString();
                        clicskListener.OnItemClickbuttonReject(getAdapterPosition(), v, ed, context, list, listIsVisible, listRejectIsVisible);
                    }
                    break;
                case R.id.imgBackReject:
                    clicskListener.OnItemsClickimgBackReject(getAdapterPosition());
                    break;
                case R.id.btnAppoveRequest:
                    clicskListener.OnItemClickButtonAppove(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.layoutDistance:
                    clicskListener.OnItemClickMapView(getAdapterPosition(), v);
                    break;
                case R.id.txtSeedetail:
                    clicskListener.OnItemClickSeeDetailText(getAdapterPosition(), v);
                    break;
                case R.id.tvSeedetailRequest:
                    clicskListener.onItemClick(getAdapterPosition(), v);
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Receives every row action. Methods given the lists get the adapter's live objects, so
     * changes made there show on the next bind.
     */
    public interface ClicskListener {
        void OnItemsExpand(int position, View view, List<FbConfigDetail> list, List<IsVisibleRecyclerVIew> listIsVisible);

        void OnItemsClickbntRejectRequest(int position, List<FbConfigDetail> list, List<IsVisibleRecyclerVIew> listIsVisible);

        void OnItemClickImageDetail(int position, View view);

        void OnItemClickbuttonReject(int position, View view, String rejectText, Context context, List<FbConfigDetail> list, List<IsVisibleRecyclerVIew> listIsVisible, List<IsVisibleButtonReject> listRejectIsVisible);

        void OnItemsClickimgBackReject(int position);

        void OnItemClickButtonAppove(int position, View view, List<FbConfigDetail> list, List<IsVisibleRecyclerVIew> listIsVisible);

        void OnItemClickMapView(int position, View view);

        void OnItemClickSeeDetailText(int position, View view);

        void onItemClick(int position, View view);

        /**
         * Called only from ViewHolderApprove, for its notification icon and notification row.
         */
        void OnItemClickNotification(int getAdapterPosition, View v);

    }

    /**
     * Holder for status "1" rows; the map, see-detail and notification actions each have an icon
     * and a surrounding row registered, and both ids fall through to the same callback.
     */
    public class ViewHolderApprove extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout linearBtnRequest;
        LinearLayout linearContentLocation;
        LinearLayout linearTitleLocation;
        LinearLayout llMapsRequest;
        LinearLayout llNotification;
        LinearLayout llSeeDetailRequest;
        TextView labelNumRequest;
        TextView tvCreateUser;
        TextView tvRequestOn;
        TextView txtDistance;
        TextView tvRequestByRequest;
        TextView txtTaskName;
        TextView txtRejectOn;
        TextView txtRejectBy;
        TextView txtConfigStatus;
        ImageView btnHistory;
        ImageView btnMapsRequest;
        ImageView btnNotification;
        ViewGroup layoutDistance;
        TextView txtSeedetail;
        View view_color, line1;

        public ViewHolderApprove(View itemView) {
            super(itemView);
            linearBtnRequest = (LinearLayout) itemView.findViewById(R.id.linearBtnRequest);
            linearContentLocation = (LinearLayout) itemView.findViewById(R.id.linearContentLocation);
            linearTitleLocation = (LinearLayout) itemView.findViewById(R.id.linearTitleLocation);
            linearTitleLocation.setOnClickListener(this);
            labelNumRequest = (TextView) itemView.findViewById(R.id.labelNumRequest);
            tvCreateUser = (TextView) itemView.findViewById(R.id.tv_create_user);
            tvRequestOn = (TextView) itemView.findViewById(R.id.tv_request_on);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
            tvRequestByRequest = (TextView) itemView.findViewById(R.id.tvRequestByRequest);
            txtTaskName = (TextView) itemView.findViewById(R.id.txtTaskName);
            // These fields are found by the txtApproveOn and txtApproveBy ids and show the last
            // update date and user.
            txtRejectOn = (TextView) itemView.findViewById(R.id.txtApproveOn);
            txtRejectBy = (TextView) itemView.findViewById(R.id.txtApproveBy);
            txtConfigStatus = (TextView) itemView.findViewById(R.id.txtConfigStatus);
            btnMapsRequest = (ImageView) itemView.findViewById(R.id.btnMapsRequest);
            layoutDistance = (ViewGroup) itemView.findViewById(R.id.layoutDistance);
            txtSeedetail = (TextView) itemView.findViewById(R.id.txtSeedetail);
            btnNotification = (ImageView) itemView.findViewById(R.id.btnNotification);
            view_color = itemView.findViewById(R.id.view_color);
            llNotification = (LinearLayout) itemView.findViewById(R.id.llNotification);
            line1 = itemView.findViewById(R.id.line1);
            // btnHistory is the view with id tvSeedetailRequest, so its clicks reach onClick under
            // that id and call onItemClick.
            btnHistory = (ImageView) itemView.findViewById(R.id.tvSeedetailRequest);
            btnMapsRequest.setOnClickListener(this);
            layoutDistance.setOnClickListener(this);
            txtSeedetail.setOnClickListener(this);
            btnNotification.setOnClickListener(this);
            btnHistory.setOnClickListener(this);
            llMapsRequest = (LinearLayout) itemView.findViewById(R.id.llMapsRequest);
            llSeeDetailRequest = (LinearLayout) itemView.findViewById(R.id.llSeeDetailRequest);
            llNotification.setOnClickListener(this);
            llMapsRequest.setOnClickListener(this);
            llSeeDetailRequest.setOnClickListener(this);

        }

        /**
         * Paired ids share one case through fall-through: btnMapsRequest and llMapsRequest both
         * call OnItemClickImageDetail with the current adapter position.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearTitleLocation:
                    clicskListener.OnItemsExpand(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.bntRejectRequest:
                    clicskListener.OnItemsClickbntRejectRequest(getAdapterPosition(), list, listIsVisible);
                    break;
                case R.id.btnMapsRequest:
                case R.id.llMapsRequest:
                    clicskListener.OnItemClickImageDetail(getAdapterPosition(), v);
                    break;
                case R.id.imgBackReject:
                    clicskListener.OnItemsClickimgBackReject(getAdapterPosition());
                    break;
                case R.id.btnAppoveRequest:
                    clicskListener.OnItemClickButtonAppove(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.layoutDistance:
                    clicskListener.OnItemClickMapView(getAdapterPosition(), v);
                    break;
                case R.id.txtSeedetail:
                    clicskListener.OnItemClickSeeDetailText(getAdapterPosition(), v);
                    break;
                case R.id.tvSeedetailRequest:
                case R.id.llSeeDetailRequest:
                    clicskListener.onItemClick(getAdapterPosition(), v);
                    break;
                case R.id.btnNotification:
                case R.id.llNotification:
                    clicskListener.OnItemClickNotification(getAdapterPosition(), v);
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Holder for status "2" rows; same click routing as ViewHolderApprove without the notification
     * views, with txtRejectOn and txtRejectBy found by their own ids.
     */
    public class ViewHolderReject extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout linearBtnRequest;
        LinearLayout linearContentLocation;
        LinearLayout linearTitleLocation;
        LinearLayout llMapsRequest;
        LinearLayout llSeeDetailRequest;
        TextView labelNumRequest;
        TextView tvTitleRequestDetail;
        TextView tvRequestOn;
        TextView txtDistance;
        TextView tvRequestByRequest;
        TextView txtTaskName;
        TextView txtRejectOn;
        TextView txtRejectBy;
        ImageView btnMapsRequest;
        ViewGroup layoutDistance;
        TextView txtSeedetail;
        ImageView btnHistory;

        public ViewHolderReject(View itemView) {
            super(itemView);
            linearBtnRequest = (LinearLayout) itemView.findViewById(R.id.linearBtnRequest);
            linearContentLocation = (LinearLayout) itemView.findViewById(R.id.linearContentLocation);
            linearTitleLocation = (LinearLayout) itemView.findViewById(R.id.linearTitleLocation);
            linearTitleLocation.setOnClickListener(this);
            labelNumRequest = (TextView) itemView.findViewById(R.id.labelNumRequest);
            tvTitleRequestDetail = (TextView) itemView.findViewById(R.id.tvTitleRequestDetail);
            tvRequestOn = (TextView) itemView.findViewById(R.id.tvRequestOn);
            txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
            tvRequestByRequest = (TextView) itemView.findViewById(R.id.tvRequestByRequest);
            txtTaskName = (TextView) itemView.findViewById(R.id.txtTaskName);
            txtRejectOn = (TextView) itemView.findViewById(R.id.txtRejectOn);
            txtRejectBy = (TextView) itemView.findViewById(R.id.txtRejectBy);
            btnMapsRequest = (ImageView) itemView.findViewById(R.id.btnMapsRequest);
            layoutDistance = (ViewGroup) itemView.findViewById(R.id.layoutDistance);
            txtSeedetail = (TextView) itemView.findViewById(R.id.txtSeedetail);
            btnHistory = (ImageView) itemView.findViewById(R.id.tvSeedetailRequest);
            btnMapsRequest.setOnClickListener(this);
            layoutDistance.setOnClickListener(this);
            txtSeedetail.setOnClickListener(this);
            btnHistory.setOnClickListener(this);
            llMapsRequest = (LinearLayout) itemView.findViewById(R.id.llMapsRequest);
            llSeeDetailRequest = (LinearLayout) itemView.findViewById(R.id.llSeeDetailRequest);
            llMapsRequest.setOnClickListener(this);
            llSeeDetailRequest.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.linearTitleLocation:
                    clicskListener.OnItemsExpand(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.bntRejectRequest:
                    clicskListener.OnItemsClickbntRejectRequest(getAdapterPosition(), list, listIsVisible);
                    break;
                case R.id.btnMapsRequest:
                case R.id.llMapsRequest:
                    clicskListener.OnItemClickImageDetail(getAdapterPosition(), v);
                    break;
                case R.id.imgBackReject:
                    clicskListener.OnItemsClickimgBackReject(getAdapterPosition());
                    break;
                case R.id.btnAppoveRequest:
                    clicskListener.OnItemClickButtonAppove(getAdapterPosition(), v, list, listIsVisible);
                    break;
                case R.id.layoutDistance:
                    clicskListener.OnItemClickMapView(getAdapterPosition(), v);
                    break;
                case R.id.txtSeedetail:
                    clicskListener.OnItemClickSeeDetailText(getAdapterPosition(), v);
                    break;
                case R.id.tvSeedetailRequest:
                case R.id.llSeeDetailRequest:
                    clicskListener.onItemClick(getAdapterPosition(), v);
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * Replaces the single listener. Bind-time click handlers read the field when clicked, so rows
     * bound earlier use the new listener too.
     */
    public void setOnItemClickListenner(ClicskListener Listener) {
        this.clicskListener = Listener;
    }

    /**
     * Maps status "0", "1" and "2" to WAITING, APPROVE and REJECT. Any other status returns the
     * position itself: at position 5 that is 5, which onCreateViewHolder gives the waiting layout
     * and onBindViewHolder leaves unbound, while at positions 0 to 2 it is read as one of the
     * three types.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.get(position).getStatus().equals("0"))
            return WAITING;
        else if (list.get(position).getStatus().equals("1"))
            return APPROVE;
        else if (list.get(position).getStatus().equals("2"))
            return REJECT;

        else {
            return position;
        }
    }


    /**
     * Linear scan of listIsVisible returning the first index whose id equals id, or -1 when none
     * does; the back-from-reject click uses it to update an entry in place instead of adding
     * another.
     */
    public int indexInList(String id) {
        for (int i = 0; i < listIsVisible.size(); i++) {
            if (listIsVisible.get(i).idRecycler.equals(id)) {
                return i;

            }
        }
        return -1;
    }

    /**
     * Same scan over listRejectIsVisible; entries consumed by a bind have had their id replaced,
     * so they no longer match the item's id.
     */
    public int indexInPosition(String id) {
        for (int i = 0; i < listRejectIsVisible.size(); i++) {
            if (listRejectIsVisible.get(i).idRecycler.equals(id)) {
                return i;

            }
        }
        return -1;
    }

}
