/*
 * Fetches a banner ad description as JSON through AdProvider.getData, downloads its image and
 * shows it in an ImageView whose clicks report to the listener and then open the ad's target URL.
 * requestBannerAd drives the whole path: it creates a new view, loads the data, sizes the view,
 * draws the bitmap through loadImage and getImage, sets the click handler and then calls
 * onReceivedAd. Any exception along the way ends in onFailedToReceiveAd instead. Downloaded
 * bitmaps go into a static map keyed by URL that every instance shares. Everything, including
 * network reads, runs on the calling thread.
 */
package com.brabebex.admob;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.ads.c.a_2;
import com.google.ads.c.b.a;
import com.google.ads.g;
import com.brabebex.AdProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BrabebexAd {
    private ImageView adImageView;

    /**
     * Entries are never removed here, so a URL already in the map is not downloaded again for the
     * life of the class.
     */
    private static Map<String, Bitmap> simpleBitmapCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

    /**
     * On a miss, downloads and decodes the bytes and stores whatever the decoder returns, then
     * answers from the map.
     */
    private Bitmap getImage(String url) throws IOException {
        if (!simpleBitmapCache.containsKey(url)) {
            byte[] image = downloadFile(url);
            Bitmap photo = BitmapFactory.decodeByteArray(image, 0, image.length);
            simpleBitmapCache.put(url, photo);
        }
        return simpleBitmapCache.get(url);
    }

    private String getUserAgent(Activity activity) {
        WebView webView = new WebView(activity);
        return webView.getSettings().getUserAgentString();
    }

    private void loadImage(ImageView imageView, String imageUrl, String iconUrl, String overLay) throws IOException {
        if (imageUrl != null) {

            Bitmap photo = getImage(imageUrl);
            // Drawing into a new bitmap of the same size leaves the shared cached bitmap
            // unchanged. The overlay and icon are painted over the copy at fixed pixel offsets,
            // (306, 5) and (305, 34).
            Bitmap mergedBitmap = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), photo.getConfig());
            Canvas mergedCanvas = new Canvas(mergedBitmap);
            Matrix matrix = new Matrix();
            mergedCanvas.drawBitmap(photo, matrix, null);
            if (overLay != null) {

                Bitmap star = getImage(overLay);
                if (star != null) {
                    mergedCanvas.drawBitmap(star, 306, 5, null);
                }
            }
            if (iconUrl != null) {

                Bitmap icon = getImage(iconUrl);
                if (icon != null) {
                    mergedCanvas.drawBitmap(icon, 305, 34, null);
                }
            }
            imageView.setImageBitmap(mergedBitmap);
        }
    }

    public void destroy() {
    }

    /**
     * Copies the whole response body into memory one byte at a time. A connection failure or an
     * HTTP error status surfaces as an IOException from connect or getInputStream.
     */
    public byte[] downloadFile(final String url) throws IOException {
        Log.i("mtp", "Downloading file from [url = " + url + "]");
        URL u = new URL(url);
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setDoInput(true);
        c.connect();
        final InputStream in = c.getInputStream();
        final byte[] data;
        try {
            final ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1)
                bo.write(b);
            data = bo.toByteArray();
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return data;
    }

    public ImageView getAdImageView() {
        return adImageView;
    }

    /**
     * A new ImageView is created before any work, so getAdImageView returns this call's view even
     * if loading fails. pId becomes the global id only when none is set and it is not blank; for
     * example, "  " trims to empty and is ignored.
     */
    public void requestBannerAd(final a listener, final Activity activity, final String adUnitID, String pId, final g adSize, a_2 adRequest) {
        adImageView = new ImageView(activity);
        if (!AdProvider.hasBrabebexId() && pId != null && pId.trim().length() > 0) {
            AdProvider.setBrabebexId(pId);

        }
        try {
            // getString throws when "img", "url" or "icon" is missing. That exception, a bad JSON
            // body or a failed download all reach the catch below.
            String data = AdProvider.getData(getUserAgent(activity), "json");
            JSONObject adData = new JSONObject(data);

            final String imageUrl = adData.getString("img");
            final String targetUrl = adData.getString("url");
            String iconUrl = adData.getString("icon");


            Resources r = activity.getResources();
            // Converts 50 × 320 dp to pixels for the minimum size; at a density of 2.0 that is 100
            // × 640 px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    50, r.getDisplayMetrics());
            float wpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    320, r.getDisplayMetrics());
            adImageView.setMinimumHeight((int) px);
            adImageView.setMinimumWidth((int) wpx);
            loadImage(adImageView, imageUrl, iconUrl, null);

            // The listener is called in the order onClick, onPresentScreen, onLeaveApplication,
            // and then the URL is opened. Any Throwable is swallowed, so an exception in one call
            // skips the remaining steps.
            adImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        listener.onClick();
                        listener.onPresentScreen();
                        listener.onLeaveApplication();
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(targetUrl)));
                    } catch (Throwable t) {
                    }
                }
            });


            listener.onReceivedAd(adImageView);
        } catch (Exception e) {
            Log.e("brabebex", "Could not load content for Ad", e);
            listener.onFailedToReceiveAd();
        }

    }

    /**
     * Ignores the extra argument and delegates.
     */
    public void requestBannerAd(a listener, final Activity activity, String adUnitID, String pId, g adSize, a_2 adRequest, Object ex) {
        requestBannerAd(listener, activity, adUnitID, pId, adSize, adRequest);
    }
}
