/*
 * Shows a one-time consent dialog and remembers acceptance in the default shared preferences.
 * showPermissionUseInstructions reads the stored flag. If the flag is set it reports true to the
 * DialogClose callback at once; otherwise show builds the dialog. The dialog is assembled in code:
 * a title, a message whose two bracketed document names become tappable blue spans through
 * Clickable, and accept and decline buttons. Only accepting writes the flag, so the callback gets
 * true on acceptance and false on each decline.
 */
package alvirex.android.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowPermissionUseInstructionsUtil {
    /**
     * Preference key for the acceptance flag. The accept button writes it and the entry point
     * reads it, so both must keep using this same key.
     */
    private static final String HaveReadPrivate = "haveReadPrivate";

    public void showPermissionUseInstructions(Activity context, DialogClose close) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so a fresh install shows the dialog. Once the user has
        // accepted, the callback fires synchronously here and no dialog is built.
        if (preferences.getBoolean(HaveReadPrivate, false)) {
            close.close(true);
        } else {
            show(context, close);
        }
    }

    private void show(final Activity context, final DialogClose listener) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        root.setBackgroundColor(Color.parseColor("#ffffffff"));

        // This padding, like the margins below, is in raw pixels rather than density-independent
        // units.
        root.setPadding(15, 15, 15, 15);

        LinearLayout.LayoutParams mTitleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleLP.gravity = Gravity.CENTER_HORIZONTAL;
        final TextView title = new TextView(context);

        title.setTextSize(18);
        title.setText("温馨提示");
        title.setTextColor(Color.parseColor("#3092f7"));
        title.setLayoutParams(mTitleLP);
        root.addView(title);

        // Both spans below are located by searching this text, so it must keep containing the
        // exact bracketed names held in xieyiStr and yinsiStr.
        String msgStr = "1、欢迎使用本应用！请您务必阅读并充分理解《服务协议》和《隐私政策》各条款。\n" +
                "\n" +
                " 2、为了保证您的正常使用，应用需要获取以下权限：" +
                "设备信息—确定本机账号真实性。" +
                "存储空间—用于缓存文本和图片等信息，降低流量消耗并加快访问速度。" +
                "位置信息—根据所在地，推荐本地精彩内容。\n" +
                "\n" +
                " 这些权限不会默认开启，只有用户同意并授权后才会生效；未经授权我们不会收集、处理或泄露您的个人信息。";

        final String xieyiStr = "《服务协议》";
        final String yinsiStr = "《隐私政策》";

        final View.OnClickListener xieyiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launchForAgreement(context, "file:///android_asset/services_agreemen.html");
            }
        };

        final View.OnClickListener yinsiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launchForAgreement(context, "http://www.privacy-docs.example:8090/docs/policy.html");
            }
        };

        // indexOf returns the first occurrence, so only that occurrence gets spans. For example,
        // the agreement marker starts at index 21 and has six characters, so its spans cover 21 to
        // 27.
        int xieyiIndex = msgStr.indexOf(xieyiStr);
        int yinsiIndex = msgStr.indexOf(yinsiStr);

        final SpannableStringBuilder builder = new SpannableStringBuilder(msgStr);
        // Each marker gets two spans over the same range: a blue colour and a Clickable that opens
        // the document. The false argument turns off the underline.
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), xieyiIndex, xieyiIndex + xieyiStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new Clickable(xieyiClick, false), xieyiIndex, xieyiIndex + xieyiStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), yinsiIndex, yinsiIndex + yinsiStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new Clickable(yinsiClick, false), yinsiIndex, yinsiIndex + yinsiStr.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final TextView msg = new TextView(context);
        msg.setTextSize(14);
        msg.setText(builder);
        // LinkMovementMethod routes taps on the text to the ClickableSpan under the touch. Without
        // it the spans are drawn but never receive clicks.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout.LayoutParams mMsgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mMsgLP.leftMargin = 15;
        mMsgLP.rightMargin = 15;
        mMsgLP.bottomMargin = 10;
        mMsgLP.topMargin = 15;
        msg.setLayoutParams(mMsgLP);
        root.addView(msg);

        final Button btn_ok = new Button(context);
        final Button btn_cancle = new Button(context);

        LinearLayout.LayoutParams bLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bLP.leftMargin = 15;
        bLP.rightMargin = 15;
        bLP.bottomMargin = 20;
        bLP.topMargin = 20;
        // Both buttons share these params with weight 1, so they split the row width evenly.
        bLP.weight = 1;

        btn_ok.setText("同意");
        btn_ok.setTextColor(Color.parseColor("#ffffff"));
        btn_ok.setBackgroundColor(Color.parseColor("#66FF00"));
        btn_cancle.setText("不同意");
        btn_cancle.setBackgroundColor(Color.parseColor("#ff33b5e5"));
        btn_cancle.setTextColor(Color.parseColor("#ffffff"));

        final LinearLayout btns = new LinearLayout(context);
        btns.setOrientation(LinearLayout.HORIZONTAL);
        btns.setBackgroundColor(Color.parseColor("#ffffffff"));
        btns.addView(btn_ok, bLP);
        btns.addView(btn_cancle, bLP);
        root.addView(btns);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(root);
        // Non-cancelable, so a back press or outside tap cannot dismiss it without a choice, which
        // would leave the callback uncalled.
        dialogBuilder.setCancelable(false);

        // The dialog must exist before the button listeners are attached, since both listeners
        // dismiss it.
        final AlertDialog dialog = dialogBuilder.create();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                // apply persists asynchronously but updates the in-memory value right away, so a
                // later check in this process already sees true.
                preferences.edit().putBoolean(HaveReadPrivate, true).apply();
                listener.close(true);
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the dialog and reports false, leaving the flag unset. A later
                // call to showPermissionUseInstructions will prompt again.
                dialog.dismiss();
                listener.close(false);
            }
        });

        dialog.show();
    }

    /**
     * Receives the outcome: true when the user accepts now or accepted earlier, false when the
     * user declines.
     */
    public interface DialogClose {
        void close(boolean open);
    }

    /**
     * ClickableSpan that forwards taps to a plain View.OnClickListener and decides whether the
     * link text is underlined.
     */
    protected static class Clickable extends ClickableSpan implements View.OnClickListener {
        private View.OnClickListener mListener;
        private boolean mUnderlineText = true;

        /**
         * Defaults to underlined text.
         */
        public Clickable(View.OnClickListener l) {
            this(l, true);
        }

        public Clickable(View.OnClickListener l, boolean underlineText) {
            mListener = l;
            mUnderlineText = underlineText;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }

        /**
         * The base class applies link colour and underline, and the flag then overrides the
         * underline.
         */
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(mUnderlineText);
        }
    }
}
