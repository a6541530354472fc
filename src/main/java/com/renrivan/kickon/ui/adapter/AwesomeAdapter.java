/*
 * Renders chat rows, one per Message, from the sms_row layout. Each row is styled in one of three
 * ways: a status line with no bubble or avatar, the user's own message right-aligned in a bubble,
 * or another sender's message left-aligned with an avatar. That avatar comes from an in-memory
 * bitmap, a remote profile file loaded by Picasso, or the default icon, in that order. Rows are
 * recycled through a ViewHolder kept in the view tag, so each branch sets the padding, text colour
 * and both avatar visibilities itself.
 */
package com.renrivan.kickon.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrivan.kickon.R;
import com.renrivan.kickon.bl.message.Message;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Clase que hace el render del adapter del chat
 */
public class AwesomeAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it means something only within one call.
     */
    ViewHolder holder;
    // Arrays que guardar los valores a mostrar
    public ArrayList<Message> mMessages;
    private Context mContext;


    // Constructor
    public AwesomeAdapter(Context context, ArrayList<Message> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    // Crea la información del ListView
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position,  View convertView, ViewGroup parent) {
        Message message = (Message) getItem(position);

        // Views are inflated and looked up only for a new row; a recycled row reuses the holder in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sms_row, parent, false);
            holder.message = (TextView) convertView.findViewById(R.id.message_text);
            holder.sms_row_lnlayout = (LinearLayout) convertView.findViewById(R.id.sms_row_lnlayout);
            holder.imgAvatar = (ImageView) convertView.findViewById(R.id.sms_row_avata);
            holder.parseImageView = (RoundedImageView) convertView.findViewById(R.id.sms_row_imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.message.setText(message.getMessage());
        // The gravity changes below act on this params object directly.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.sms_row_lnlayout.getLayoutParams();

        // Check si el es el dueno o el que recibe el mensaje
        boolean isMe = message.isMine();
        // Status messages take precedence over ownership: they get no bubble or avatar, are
        // left-aligned and use the field text colour.
        if (message.isStatusMessage()) {
            holder.message.setBackgroundDrawable(null);
            // A recycled row may still show another message's bubble padding and avatar.
            holder.message.setPadding(0, 0, 0, 0);
            holder.imgAvatar.setVisibility(View.INVISIBLE);
            holder.parseImageView.setVisibility(View.INVISIBLE);
            lp.gravity = Gravity.LEFT;
            holder.message.setTextColor( mContext.getResources().getColor(R.color.textFieldColor) );
        }
        else if (isMe)  {
            holder.message.setBackgroundResource(R.drawable.speech_your_message);
            // setPadding takes pixels, not dp.
            holder.message.setPadding(40, 10, 60, 20);
            holder.imgAvatar.setVisibility(View.INVISIBLE);
            holder.parseImageView.setVisibility(View.INVISIBLE);
            lp.gravity = Gravity.RIGHT;
            holder.message.setLayoutParams(lp);
            holder.message.setTextColor( mContext.getResources().getColor(R.color.textColor) );
        } else {
            holder.message.setBackgroundResource(R.drawable.speech_sender_message);
            holder.message.setPadding(90, 10, 10, 20);
            holder.imgAvatar.setVisibility(View.VISIBLE);
            holder.parseImageView.setVisibility(View.INVISIBLE);
            holder.message.setTextColor( mContext.getResources().getColor(R.color.textFieldColor) );
            // Avatar source order: the decoded bitmap first, then the profile file, then the
            // default icon.
            if(message.bitmapAvatar != null){
                holder.imgAvatar.setImageBitmap(message.bitmapAvatar);
            } else if(message.fileProfile != null){

                // With a URL, Picasso fills the rounded view and shows the default icon until the
                // load ends; with no URL, the rounded view gets the default icon as its
                // background.
                if(!TextUtils.isEmpty(message.fileProfile.getUrl())){
                    Picasso.with(mContext).load(
                            message.fileProfile.getUrl()).placeholder(R.drawable.default_user_icon_profile).into(holder.parseImageView);
                }else {
                    holder.parseImageView.setBackgroundResource(R.drawable.default_user_icon_profile);
                }
                // The rounded view takes the place of the plain avatar that was made visible
                // above.
                holder.imgAvatar.setVisibility(View.INVISIBLE);
                holder.parseImageView.setVisibility(View.VISIBLE);
            } else {
                // Neither source: the default icon, not the image a recycled row last showed.
                holder.imgAvatar.setImageResource(R.drawable.default_user_icon_profile);
            }

            // change gravity
            lp.gravity = Gravity.LEFT;
        }

        return convertView;
    }
    /**
     * Keeps references to a row's views so that each row looks them up only once.
     */
    private static class ViewHolder {
        TextView message;
        LinearLayout sms_row_lnlayout;
        ImageView imgAvatar;
        Bitmap bitmap;
        RoundedImageView parseImageView;
        String imageURL;
        String idSender;
    }

    /**
     * Decodes the bytes, scales to 200x200 without keeping the aspect ratio, and re-encodes as
     * JPEG at quality 100; a 400x300 input comes out at 200x200.
     */
    byte[] resizeImage(byte[] input)
    {
        Bitmap DownImage=BitmapFactory.decodeByteArray(input, 0, input.length);
        Bitmap  resized = Bitmap.createScaledBitmap(DownImage,200,200,true);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 100, blob);
        return blob.toByteArray();
    }

}
