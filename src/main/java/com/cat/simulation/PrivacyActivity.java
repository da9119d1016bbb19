/*
 * Shows a consent screen for the privacy terms and records the user's choice. Agreeing writes
 * isAgree = true to the "Privacy" preferences, returns RESULT_OK with the launching intent and
 * closes the screen; denying closes the screen and ends the process. Tapping the notice text opens
 * WebActivity on the app's URL string resource.
 */
package com.cat.simulation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyActivity extends BaseClass {

    Button btnAgree;
    Button btnDeny;
    Boolean isPrivacy = false;
    /**
     * Preferences file "Privacy", whose isAgree flag records consent.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        InitVar();

        TextView tv = (TextView) findViewById(R.id.textPrivacy);
        // Renders an HTML notice with a bold heading, a colored link title and three numbered
        // points about permissions.
        tv.setText(Html.fromHtml("<b>请充分阅读并理解</b><br><font color='#31b4d2'><a href='http://www.privacy-site.example/privacy.html'>《用户协议及隐私政策》</a></font>，点击“同意”按钮代表您已同意前述协议及以下约定：<br><br>" +
                "1.仅在浏览时，我们可能会申请系统设备权限收集设备信息，用于统计分析，为能够提供更好的使用体验，申请存储权限用于下载及缓存相关文件。<br>" +
                "2.我们可能会申请位置权限、已安装应用权限，用于向您推荐感兴趣的内容，但不会收集精确位置。<br>" +
                "3.上述内容不会默认或强制开启收集。<br><br>我们会严格按照政策内容使用和保护您的个人信息，感谢您的信任。<br>"));
        // The whole text view is clickable; id "-1" and an empty shot1 are passed to WebActivity
        // with the title and URL.
        tv.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PrivacyActivity.this, WebActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("id", "-1");
                bundle.putString("title", "用户协议及隐私政策");
                bundle.putString("url", getResources().getString(R.string.app_url));
                bundle.putString("shot1", "");

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void InitVar() {
        btnAgree = (Button) findViewById(R.id.btnAgree);
        btnDeny = (Button) findViewById(R.id.btnDeny);
        sp = this.getSharedPreferences("Privacy", MODE_PRIVATE);
        isPrivacy = sp.getBoolean("isAgree", false);
        btnDeny.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyActivity.this.finish();
                // System.exit after finish ends the process, so nothing else in the app keeps
                // running after a refusal.
                System.exit(0);
            }
        });
        btnAgree.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = sp.edit();//获取编辑器
                editor.putBoolean("isAgree", true);
                // commit writes synchronously, so the flag is saved before the result is
                // delivered.
                editor.commit();
                Intent intent = PrivacyActivity.this.getIntent();
                // The result is set before finish, so the caller receives RESULT_OK.
                PrivacyActivity.this.setResult(RESULT_OK, intent);
                PrivacyActivity.this.finish();
            }
        });
    }
}
