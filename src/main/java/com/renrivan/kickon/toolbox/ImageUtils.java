package com.renrivan.kickon.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.parse.ParseFile;
import com.renrivan.kickon.bl.callback.ResultCallback;
import com.renrivan.kickon.bl.network.error.ApplicationError;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Image loading. The display* methods load URLs into views with Glide; the others decode images
 * into Bitmaps and ParseFiles (JPEG).
 */
public class ImageUtils {

    private static final int MAX_DECODE_SIZE = 1024;

    /**
     * Decodes the picked image, at most 1024 px a side, on a background thread; the callback gets
     * the uri and the bitmap.
     */
    public static void decodeFromUri(final Context context, final Uri uri, final ResultCallback<Object, Bitmap> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onSuccess(uri, decode(read(context, uri), MAX_DECODE_SIZE, MAX_DECODE_SIZE));
                } catch (IOException e) {
                    callback.onError(new ApplicationError(0, e));
                }
            }
        }).start();
    }

    /**
     * An unsaved ParseFile holding the bitmap as JPEG.
     */
    public static ParseFile bitMapToParseFile(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ParseFile("image.jpg", out.toByteArray());
    }

    /**
     * Blocking: downloads the image and scales it to fit width x height; the file is not saved.
     */
    public static ParseFile loadToParseFile(Context context, String url, int width, int height) throws IOException {
        InputStream in = new URL(url).openStream();
        return bitMapToParseFile(decode(readAll(in), width, height));
    }

    /**
     * Blocking: reads the local image and scales it to fit width x height; the file is not saved.
     */
    public static ParseFile loadToParseFile(Context context, Uri uri, int width, int height) throws IOException {
        return bitMapToParseFile(decode(read(context, uri), width, height));
    }

    public static void preloadImageAsync(Context context, String url) {
        Glide.with(context).load(url).preload();
    }

    public static void displayImageAsync(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void displayImageAsync(Context context, String url, ImageView imageView, int width, int height) {
        Glide.with(context).load(url).centerCrop().override(width, height).into(imageView);
    }

    public static void displayImageWithPlaceHolderAsync(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Through Picasso, which leaves the view's tag alone: callers tag these views (KickonHolder's
     * friend avatars), and Glide refuses a view tagged by someone else.
     */
    public static void displayImageWithPlaceHolderNoAnimationAsync(Context context, String url, ImageView imageView, int placeholder) {
        // Picasso refuses an empty path (GroupChatHolder passes ""): the placeholder shows instead.
        Picasso.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder).noFade().into(imageView);
    }

    public static void displayImageWithPlaceHolderNoAnimationAsync(Context context, String url, ImageView imageView,
                                                                   int placeholder, int width, int height) {
        Glide.with(context).load(url).placeholder(placeholder).dontAnimate().override(width, height).into(imageView);
    }

    public static void displayImageWithPlaceHolderCropAsync(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).centerCrop().into(imageView);
    }

    /**
     * Shows a drawable; through Glide, so a pending load into the view is cancelled.
     */
    public static void displayLocalImage(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    private static byte[] read(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Decodes the image scaled down, keeping its proportions, to fit width x height.
     */
    private static Bitmap decode(byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("Not an image");
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }
}
