/*
 * Binds a list of photos to rows that show an image and its type title, decoding each image from
 * Base64 only when the adapter was created with useBase64. The list starts empty until setData
 * supplies one. Tapping an image passes the whole list and the row's position through static
 * fields on ImageFullScreenActivity and then starts that activity. Each holder's delete button is
 * shown only when isOpenNew is false and UpdateTaskActivity.taskCanUpdate is true. After a
 * confirmation dialog, the button removes the item from the shared list and notifies the
 * RecyclerView.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrolix.bss.viettelpos.vtc.R;
import com.jalrolix.bss.viettelpos.vtc.activity.ImageFullScreenActivity;
import com.jalrolix.bss.viettelpos.vtc.activity.data.model.ImageTakePhoto;
import com.jalrolix.bss.viettelpos.vtc.activity.insert.request.UpdateTaskActivity;
import com.jalrolix.bss.viettelpos.vtc.commons.CommonActivity;

import java.util.ArrayList;

public class ImageTakePhotoAdapter extends RecyclerView.Adapter<ImageTakePhotoAdapter.ViewHolder> {
    ArrayList<ImageTakePhoto> list;
    Context context;
    /**
     * When false, no image is decoded and every row shows only its title.
     */
    boolean useBase64 =false;
    boolean isOpenNew;

    public ImageTakePhotoAdapter(Context context,boolean useBase64, boolean isOpenNew) {
        this.context=context;
        this.useBase64=useBase64;
        list= new ArrayList<>();
        this.isOpenNew = isOpenNew;
    }

    /**
     * Stores the caller's list itself, so removeAt also removes items from the caller's list.
     */
    public void setData(ArrayList<ImageTakePhoto> arrayList) {
        this.list=arrayList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_image_view,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // A row that is not decoded has its drawable cleared, so a recycled holder does not keep
        // showing the previous row's bitmap.
        if(useBase64&&list.get(i).imageBase64!=null){
            byte[] decodedString = Base64.decode(list.get(i).imageBase64, Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            viewHolder.imageView.setImageBitmap(decodedByte);
        } else {
            viewHolder.imageView.setImageDrawable(null);
        }
        viewHolder.title.setText(list.get(i).imageType);
        // Used later as the starting page for full screen. removeAt's range notification rebinds
        // later rows, which keeps this index current after a removal.
        viewHolder.position=i;


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView,close;
        TextView title;
        int position;
        /**
         * The visibility of the delete button is decided once, when the holder is created. It uses
         * isOpenNew and the static taskCanUpdate value at that moment.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgResultSearchInfoItems);
            close = (ImageView) itemView.findViewById(R.id.imgDeleteSearchInfoItems);
            title= (TextView) itemView.findViewById(R.id.tvTitle);
            // Deleting is only allowed for an existing task that can still be updated
            if (isOpenNew || !UpdateTaskActivity.taskCanUpdate) {
                close.setVisibility(View.GONE);
            } else
                close.setVisibility(View.VISIBLE);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ImageFullScreenActivity.class);
                    // The activity reads these static fields, so they are set before
                    // startActivity.
                    ImageFullScreenActivity.listImageTakePhoto=list;
                    ImageFullScreenActivity.numberPageshow=position;
                    context.startActivity(i);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = context.getResources().getString(R.string.image_with_type6);
                    String dialogTitle = context.getResources().getString(R.string.image_with_type7);
                    String textleft = context.getResources().getString(R.string.no_);
                    String textRight = context.getResources().getString(R.string.yes_);
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity context.
                    CommonActivity.createDialog((Activity) context, message, dialogTitle, textleft, textRight, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The current adapter position is read when "yes" is pressed, not the
                            // index stored at bind. It is NO_POSITION once the item is removed.
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                removeAt(getAdapterPosition());
                            }
                        }
                    }).show();


                }
            });
        }


        /**
         * Removes the item, reports the removal, then marks the rows from that index onward as
         * changed so they rebind with new positions. For example, removing index 1 from four items
         * leaves three, and the rows that shift up are rebound.
         */
        private void removeAt(int position) {
            list.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, list.size());
        }
    }
}
