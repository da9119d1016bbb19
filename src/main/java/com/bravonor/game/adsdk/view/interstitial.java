/*
 * Shows an image ad in a dialog with a close button pinned over the top-right of a full-width
 * image. The constructor builds the views, starts the Glide image load and wires the clicks. This
 * class is the Glide request listener, so a successful load marks the shared AdState ready. A
 * failed load is forwarded to both the ad listener and the state listener, along with the error
 * count passed in. Tapping the image reports a click and then either starts an app download or
 * opens the click URL in AppActivity. Every dismiss call notifies the ad listener.
 */
package com.bravonor.game.adsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bravonor.game.adsdk.Interface.AdState;
import com.bravonor.game.adsdk.Interface.AdStateListener;
import com.bravonor.game.adsdk.Interface.KjInterstitialADListener;
import com.bravonor.game.adsdk.Interface.ModelState;
import com.bravonor.game.adsdk.R;
import com.bravonor.game.adsdk.Utils.download;
import com.bravonor.game.adsdk.activity.AppActivity;
import com.bravonor.game.adsdk.bean.AdResponse;
import com.bravonor.game.adsdk.bean.FileInfo;
import com.bravonor.game.adsdk.global.GlobalConstants;

public class interstitial extends Dialog implements RequestListener {
    private ImageView iv_screen_close, iv_interstitial;
    private Activity context;
    private adView adView;
    private RelativeLayout layout_AD;
    private String adZoneId;
    private KjInterstitialADListener listener;
    private AdState interstitialAdState;
    private String uuID;//唯一标识
    private AdResponse adResponse;
    private AdStateListener adStateListener;
    private String spareType;
    private int errorTime;//错误次数
    private ModelState modelState = new ModelState() {
        @Override
        public void pageFinished() {
            interstitialAdState.isReady();
        }

        @Override
        public void pageError(String errorCode, String msg) {
            listener.onFailed(errorCode);
            adStateListener.error("kj", errorCode, spareType, "", msg, errorTime);
        }
    };

    /**
     * XmlView must run before initView and before the listeners are attached, because both use the
     * image views that XmlView creates.
     */
    public interstitial(final Activity context, final KjInterstitialADListener listener, AdState interstitial, AdStateListener adStateListener, String spareType, String adZoneId, String uuID, AdResponse adresponse, int errorTime) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.interstitialAdState = interstitial;
        this.adStateListener = adStateListener;
        this.spareType = spareType;
        this.adZoneId = adZoneId;
        this.uuID = uuID;
        this.adResponse = adresponse;
        this.errorTime = errorTime;


        XmlView();
        initView();
        iv_screen_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_interstitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
                adStateListener.click("kj", "", "inScreen");
                // Only the exact string "1" selects the download path; any other value, including
                // null, opens the click URL and title in AppActivity.
                if ("1".equals(adresponse.isDownApp())) {
                    FileInfo taskInfo = new FileInfo(adresponse.getAdId(), adresponse.getClickUrl(),
                            adresponse.getAppName(), 0, 0, adresponse.getTargetPack());
                    download.down(context, taskInfo);
                } else {
                    Intent intent = new Intent(context, AppActivity.class);
                    intent.putExtra("bravonor_adUrl", adresponse.getClickUrl());
                    intent.putExtra("bravonor_adTitle", adresponse.getTitle());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * 构建XML界面
     */
    private void XmlView() {
        // With only a right-edge rule and no vertical rule, the close button sits at the top right
        // and overlaps the image's corner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右对齐

        layout_AD = new RelativeLayout(context);

        iv_screen_close = new ImageView(context);
        iv_screen_close.setImageDrawable(context.getResources().getDrawable(R.drawable.bravonor_sdk_close));
        iv_screen_close.setLayoutParams(layoutParams);

        iv_interstitial = new ImageView(context);
        iv_interstitial.setAdjustViewBounds(true);
        // The width is GlobalConstants.Width in pixels; with adjustViewBounds and wrap-content
        // height, the height follows the image's aspect ratio.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(GlobalConstants.Width, ViewGroup.LayoutParams.WRAP_CONTENT);
        iv_interstitial.setLayoutParams(layoutParams2);

        if (iv_interstitial.getParent() != null) {
            ((ViewGroup) iv_interstitial.getParent()).removeAllViews();
        }

        if (iv_screen_close.getParent() != null) {
            ((ViewGroup) iv_screen_close.getParent()).removeAllViews();
        }

        // The close button is added after the image, so it is drawn on top of it.
        layout_AD.addView(iv_interstitial);
        layout_AD.addView(iv_screen_close);

        setContentView(layout_AD);
    }

    private void initView() {
        // Glide.with throws for a destroyed activity, so the load is skipped; then neither the
        // ready callback nor the failure callback fires.
        if (!context.isDestroyed()) {
            // Caches the transformed resource on disk and scales the image to fit within the
            // stored screen width and height.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .override(GlobalConstants.Width,GlobalConstants.Height);
            Glide.with(context).load(adResponse.getPicUrl()).apply(options).listener(this).into(iv_interstitial);
        }
    }

    /**
     * Reports the dismissal after the dialog closes, whether the close button or other code called
     * dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        listener.onAdDismiss();
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // A null exception is reported under a fixed error code, so both listeners still receive a
        // reason string.
        if (e != null) {
            listener.onFailed(e.getMessage());
            adStateListener.error("kj", e.getMessage(), spareType, "", "", errorTime);
        } else {
            listener.onFailed("bravonor_AD_ERROR");
            adStateListener.error("kj", "bravonor_AD_ERROR", spareType, "", "", errorTime);
        }
        // Returning false lets Glide go on with its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        interstitialAdState.isReady();
        // Returning false lets Glide put the loaded image into iv_interstitial as usual.
        return false;
    }

    @Override
    public void show() {
        super.show();
        // These attributes are applied after super.show(), when the window exists. They remove the
        // dim and the background and stretch the window to full width with content height.
        Window mwindow = getWindow();
        WindowManager.LayoutParams params = mwindow.getAttributes();
        params.dimAmount = 0f;
        setCanceledOnTouchOutside(false);//点击外部不消失
        mwindow.setBackgroundDrawable(null);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mwindow.setAttributes(params);
    }
}
