/*
 * Declares an image loader built from a Context, with two showImage overloads, one also taking a
 * CallBackFromParse of String types; none of the bodies has statements.
 */
package com.renrivan.kickon.bl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.renrivan.kickon.bl.callback.CallBackFromParse;

public class ImageLoaderCus{

    public ImageLoaderCus(Context context){
    }

    public void showImage(ImageView img, String URL){
    }

    public void showImage(ImageView img, String URL, final CallBackFromParse<String,String> resultCallBack){
    }
}
