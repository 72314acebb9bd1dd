/*
 * Binds a list of debit transaction history records to RecyclerView rows, one row per record. Each
 * row shows labelled text fields, an icon picked by pay method and an amount colored by status.
 * The constructor stores the list reference it is given, so later changes to that list appear once
 * the RecyclerView is notified.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.payment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.pos.utils.Utils;
import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object.DebitTransHistory;

import java.util.ArrayList;

public class DebitHistoryAdapter extends RecyclerView.Adapter<DebitHistoryAdapter.DebitViewHolder>{
	/**
	 * Must be set to a non-null list, because getItemCount and onBindViewHolder read it without a
	 * check.
	 */
	private ArrayList<DebitTransHistory> mListTransHistory = null;
	private Context mContext;
	
	public DebitHistoryAdapter(Context mContext, ArrayList<DebitTransHistory> mList) {
		this.mContext = mContext;
		this.mListTransHistory = mList;
	}
	
	@Override
	public DebitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row view itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.debit_history_item_layout, parent, false);
		return new DebitViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(DebitViewHolder holder, int position) {
		// Each label text comes from a string resource, giving rows such as the trans_date label,
		// ": ", then the date.
		holder.mTitle.setText(mListTransHistory.get(position).getTransName());
		holder.mTransDate.setText(mContext.getResources().getString(R.string.trans_date) + ": " + mListTransHistory.get(position).getTransDate());

		holder.mTransCode.setText(mContext.getResources().getString(R.string.trans_code) + ": " + mListTransHistory.get(position).getTransCode());
		holder.mPayCode.setText(mContext.getResources().getString(R.string.pay_code) + ": " + mListTransHistory.get(position).getPayCode());
		String payMethod = mListTransHistory.get(position).getPayMethod();
		holder.mDescription.setText(mContext.getResources().getString(R.string.string_description) + ": " + mListTransHistory.get(position).getDescription());
		
		
		// Matches are exact and case-sensitive, and equals is called on payMethod, so each record
		// needs a non-null pay method; any value other than the two named ones falls to the last
		// drawable.
		if(payMethod.equals("BANK_RECEIPT")){
			holder.mIcon.setBackground(mContext.getResources().getDrawable(R.drawable.visa));
		}
		else if(payMethod.equals("EMONEY")){
			holder.mIcon.setBackground(mContext.getResources().getDrawable(R.drawable.emoney));
		}
		else{
			holder.mIcon.setBackground(mContext.getResources().getDrawable(R.drawable.bank_receipt));
		}
		
		// Status must parse as an int or parseInt throws NumberFormatException; "0" gives a red
		// amount, and any other number such as "1" or "-1" gives orange.
		int status = Integer.parseInt(mListTransHistory.get(position).getStatus());	

		// The amount passes through Utils.moneyFormatString, then a space and the record's
		// currency are appended.
		holder.mAmount.setText(Utils.moneyFormatString(mListTransHistory.get(position).getAmount())	+ " " + mListTransHistory.get(position).getCurrency());
		if(status == 0){
			holder.mAmount.setTextColor(mContext.getResources().getColor(R.color.red_normal));
		}
		else {
			holder.mAmount.setTextColor(mContext.getResources().getColor(R.color.darker_orange));
		}
	}
	

	@Override
	public int getItemCount() {
		return mListTransHistory.size();
	}

	/**
	 * Looks up each row's views once per inflated view, so rebinding a recycled row skips
	 * findViewById.
	 */
	public class DebitViewHolder extends RecyclerView.ViewHolder {
		ImageView mIcon;
		TextView mTitle;
		TextView mTransDate;
		TextView mTransCode;
		TextView mPayCode;
		TextView mDescription;
		TextView mAmount;
		
		public DebitViewHolder(View itemView) {
			super(itemView);
			mIcon = (ImageView)itemView.findViewById(R.id.img_method);
			mTitle = (TextView)itemView.findViewById(R.id.tv_title);
			mTransDate = (TextView)itemView.findViewById(R.id.tv_trans_date);
			mTransCode = (TextView)itemView.findViewById(R.id.tv_trans_code);
			mPayCode = (TextView)itemView.findViewById(R.id.tv_pay_code);
			mDescription = (TextView)itemView.findViewById(R.id.tv_description);
			mAmount = (TextView)itemView.findViewById(R.id.tv_amount);
		}
	}
}
