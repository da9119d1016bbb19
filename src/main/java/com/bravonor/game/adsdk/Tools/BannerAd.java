/*
 * A RelativeLayout holding one ImageView, sized from GlobalConstants (its Width and a third of its
 * Height), that shows a server-provided banner picture through Glide. The image loads only after
 * setAdResponse supplies a response. Glide's result callbacks report the outcome: success sends
 * ready and show to the BannerAdListener and a "kj" show to the AdStateListener, and failure sends
 * an error. Clicks on the layout are forwarded only once a response is set. setBannerListener has
 * to be called before a load finishes or a click arrives, since those paths use adStateListener.
 */
package com.bravonor.game.adsdk.Tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.BannerAdListener;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.global.GlobalConstants;

public class BannerAd extends RelativeLayout implements RequestListener {

    private Activity activity;
    private AdResponse adResponse;
    private ImageView imageView;
    private BannerAdListener bannerAdListener;
    private AdStateListener adStateListener;
    private String spareType;
    private int retryCount;


    public BannerAd(Activity mActivity, String adZoneId, String spareType, BannerAdListener bannerAdListener, int retryCount) {
        super(mActivity);

        this.activity = mActivity;
        this.spareType = spareType;
        this.bannerAdListener = bannerAdListener;
        this.retryCount = retryCount;

        // The image view is built only when the activity is not destroyed; otherwise imageView
        // stays null.
        if (!activity.isDestroyed()) {
            initView();
        }
    }

    /**
     * 加载图片
     */
    public void loadPic() {
        // Skips the load for a destroyed activity or a missing response;
        // DiskCacheStrategy.RESOURCE keeps the transformed image on disk for later loads of the
        // same URL.
        if (!activity.isDestroyed()) {
            if (adResponse != null) {
                //显示广告图片
                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(activity)
                        .load(adResponse.getPicUrl())
                        .listener(this)
                        .apply(requestOptions)
                        .into(imageView);
            }
        }

    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Nothing is reported once the activity is finishing. The caller's onFailed fires only
        // when spareType is empty, while the error report always goes out, with a fixed message
        // when Glide supplies no exception.
        if (!activity.isFinishing()){
            if (e != null) {

                if("".equals(spareType)){
                    bannerAdListener.onFailed(e.getMessage());
                }
                adStateListener.error("kj",e.getMessage(),spareType,"","",retryCount);

            }
            else {

                if("".equals(spareType)){
                    bannerAdListener.onFailed("bravonor_AD_ERROR");
                }
                adStateListener.error("kj","bravonor_AD_ERROR",spareType,"","",retryCount);

            }
        }
        // Returning false lets Glide go on with its usual failure handling for the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (!activity.isFinishing()){
            bannerAdListener.onAdReady();
            bannerAdListener.onAdShow();
            adStateListener.show("kj","","banner");
        }
        // Returning false lets Glide put the image into imageView as usual.
        return false;
    }

    //设置广告响应体对象
    public void setAdResponse(AdResponse adResponse) {
        this.adResponse = null;
        this.adResponse = adResponse;
        loadPic();//加载广告图片
    }

    public void setBannerListener(AdStateListener adStateListener) {
        this.adStateListener = adStateListener;
    }

    private void initView() {

        imageView = new ImageView(activity);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(GlobalConstants.Width, GlobalConstants.Height / 3);
        imageView.setLayoutParams(lp);
        // FIT_XY stretches the loaded picture to the view's full size.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);

        //启动广告Url
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicks before a response arrives are ignored; Banner's listener then opens the
                // landing page or starts the download.
                if (adResponse != null) {
                    bannerAdListener.onAdClick();
                    adStateListener.click("kj","","banner");
                }
            }
        });

    }

}
