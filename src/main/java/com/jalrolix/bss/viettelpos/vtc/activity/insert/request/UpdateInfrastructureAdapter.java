/*
 * Feeds a RecyclerView with one card per account's infrastructure record and sends taps back to
 * the owning fragment. Each row shows the account, infrastructure type, a station/device/port path
 * and a connector code. The two location icons ask the fragment to open a map: the account icon
 * passes the account and type, and the station icon passes them empty. A tap on the row itself
 * goes to the fragment's onListItemClick with the row position. Two private helpers check whether
 * GPS is enabled and offer to open the location settings.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.UpdateFrasListAccount;

import java.util.ArrayList;

public class UpdateInfrastructureAdapter extends RecyclerView.Adapter<UpdateInfrastructureAdapter.DebitViewHolder> {

    /**
     * Kept by reference, not copied, so changes the caller makes show up once the adapter is
     * notified.
     */
    private ArrayList<UpdateFrasListAccount> mList = null;
    private Context mContext;
    /**
     * Receives all tap callbacks: map requests and row clicks.
     */
    private UpdateInfrastructureFragment mFragment;

    public UpdateInfrastructureAdapter(Context context, UpdateInfrastructureFragment fragment, ArrayList<UpdateFrasListAccount> mList){
        this.mContext = context;
        this.mFragment = fragment;
        this.mList = mList;
    }

    public class DebitViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLayout;
        TextView mTvAcount;
        TextView mTvInfrasType;
        TextView mTvInfrasCode;
        TextView mTvBtsCode;
        ImageView mImgAcountLocation;
        ImageView mImgStationLocation;

        /**
         * Constructor with root item View parameter
         * @param rowView root item view
         */
        public DebitViewHolder(View rowView) {
            super(rowView);
            mLinearLayout = (LinearLayout) rowView.findViewById(R.id.item_layout_container);
            mTvAcount = (TextView) rowView.findViewById(R.id.tv_item_account);
            mTvInfrasType = (TextView) rowView.findViewById(R.id.tv_item_infras_type);
            mTvInfrasCode = (TextView) rowView.findViewById(R.id.tv_item_infras_status);
            mTvBtsCode = (TextView) rowView.findViewById(R.id.tv_item_bts_code);
            mImgAcountLocation = (ImageView) rowView.findViewById(R.id.img_account_location);
            mImgStationLocation = (ImageView) rowView.findViewById(R.id.img_station_location);

            // getLayoutPosition is read at tap time, so the item matches the row's current place
            // even after the holder is reused for another position.
            mImgAcountLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    mFragment.startMapActivity(mList.get(pos).getAccount(), mList.get(pos).getInfraType(), mList.get(pos).getcLat(), mList.get(pos).getcLong(), mList.get(pos).getStationCode(), true);
                }
            });

            mImgStationLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    // Empty account and type, together with the false flag, ask for a station-only
                    // map, unlike the account icon above.
                    mFragment.startMapActivity("", "", mList.get(pos).getcLat(), mList.get(pos).getcLong(), mList.get(pos).getStationCode(), false);
                }
            });
            mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getLayoutPosition();
                    mFragment.onListItemClick(pos);
                }
            });
        }
    }

    @Override
    public DebitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_update_infras_list_account, parent, false);
        return new DebitViewHolder(view);
    }

    /**
     * OnBindViewHolder
     * @param holder holder
     * @param position position
     */
    @Override
    public void onBindViewHolder(DebitViewHolder holder, int position) {
        holder.mTvAcount.setText("Account: " + mList.get(position).getAccount());
        holder.mTvInfrasType.setText("Infrastructure type: " + mList.get(position).getInfraType());

        // Device and port are appended only when non-empty; for example station S1, empty device
        // and port P2 give "Station/Device/Port: S1/P2". Both getters must return non-null for
        // isEmpty to work.
        StringBuilder sb = new StringBuilder("Station/Device/Port: ");
        sb.append(mList.get(position).getStationCode());
        if (!mList.get(position).getDeviceCode().isEmpty()) {
            sb.append("/").append(mList.get(position).getDeviceCode());
        }

        if (!mList.get(position).getPort().isEmpty()) {
            sb.append("/").append(mList.get(position).getPort());
        }

        holder.mTvInfrasCode.setText(sb);

        holder.mTvBtsCode.setText("Connector code: " + mList.get(position).getConnectorCode());
    }

    /**
     * getItemCount
     * @return mList size
     */
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Checks only the GPS provider; network-based location does not count as on.
     */
    private boolean isGpsOn() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The positive button opens the system location source settings; both buttons cancel the
     * dialog.
     */
    private void showAlertSettingGPS() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("GPS is settings");
        builder.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        builder.setPositiveButton(mContext.getResources().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        mContext.startActivity(i);
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(mContext.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
}
