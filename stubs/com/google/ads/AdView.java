/*
 * Stand-in for the ad service's banner view. The ad service is not rebuilt here: the view takes
 * its place in the layout at the size of its banner (in dp) and answers every request with a
 * failure, as no ad can be fetched.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    private AdListener listener;
    private final AdSize size;

    public AdView(Activity activity, AdSize size, String publisherId) {
        super(activity);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(size.width * density), widthMeasureSpec),
                resolveSize(Math.round(size.height * density), heightMeasureSpec));
    }

    public final void setAdListener(AdListener adListener) {
        this.listener = adListener;
    }

    public final void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onFailedToReceiveAd(AdRequest.ErrorCode.NETWORK_ERROR);
        }
    }
}
