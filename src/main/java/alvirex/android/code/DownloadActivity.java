/*
 * Serves as an entry screen: it shows the bundled download.html page in a full-window WebView and,
 * when a network is available, builds a chain of KaiGuanTask1, KaiGuanTask and KaiGuanTask2
 * callbacks. Those callbacks open an external link, open WebViewActivity, or continue into the
 * activity named by the LunchView meta-data. Default SharedPreferences flags record which branch
 * has opened a web page, and a later otherResponse on that branch reads its flag to go straight to
 * the given URL. The HAVEYS meta-data decides whether a consent dialog must be accepted before the
 * main activity starts. initData must run before any route reaches toMain, because it fills
 * mjStartActivity; a separate InstallUtils callback set and installApk show download progress, ask
 * for install permission and install a downloaded APK.
 */
package alvirex.android.code;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.maning.updatelibrary.InstallUtils;

public class DownloadActivity extends Activity {
    /**
     * Intent extra key under which launch stores the asset page URL.
     */
    public static final String URL = "url";
    public static final String TAG = "DownloadActivity";
    public static final String WEB_TITLE = "webTitle";
    /**
     * Built by initCallBack; its methods drive myDialog and apkDownloadPath as a download
     * proceeds.
     */
    private InstallUtils.DownloadCallBack downloadCallBack;
    /**
     * Created in the download onStart callback and then updated or dismissed by onLoading and
     * onComplete, so those two rely on onStart having run first.
     */
    private ProgressDialog myDialog;
    /**
     * Set by onComplete and read later by the permission callbacks, which run after onComplete has
     * returned.
     */
    private String apkDownloadPath;
    WebView mWvContent;
    ProgressBar mPbLoading;
    /**
     * Fully qualified activity class name read from the LunchView meta-data in initData; toMain
     * and the agree button start this class.
     */
    private String mjStartActivity;
    /**
     * Holds the first routing task, whose callbacks start every other route in onCreate.
     */
    private KaiGuanTask1 firstKg;
    private String imgurl;

    /**
     * Reads a string from this package's own manifest meta-data; Bundle.getString yields null when
     * the key is absent.
     */
    private String getMetaData(String str) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getString(str);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo.metaData.getString(str);
    }

    /**
     * Returns "yes" when HAVEYS is missing or empty, otherwise its trimmed value; for example " no
     * " becomes "no", so callers comparing with "yes" skip the consent dialog and go to toMain.
     */
    private String getHaveYs(Activity activity) {
        ApplicationInfo applicationInfo = null;
        String haveYs = "";
        try {
            applicationInfo = activity.getApplicationContext().getPackageManager().getApplicationInfo(activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(applicationInfo.metaData.getString("HAVEYS"))) {
            haveYs = "yes";
        } else {
            haveYs = applicationInfo.metaData.getString("HAVEYS").trim();
        }
        return haveYs;
    }

    /**
     * Same lookup as getMetaData but for an integer entry, with 0 returned when the key is absent.
     */
    private int getMetaIntData(String str) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.getInt(str, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo.metaData.getInt(str, 0);
    }

    /**
     * 判断当前系统是否连接网络
     *
     * @param con 应用程序的全局信息接口
     * @return 是否可用布尔值
     */
    public static boolean isNetworkConnected(Context con) {
        // Stays false for a null context or when there is no active network, so both cases count
        // as offline.
        boolean netState = false;
        if (con != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取当前网络类型
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which must be checked
            // before isAvailable is called.
            if (activeNetInfo != null) {
                netState = activeNetInfo.isAvailable();
            }
        }
        return netState;
    }

    /**
     * Starts this activity with the APK URL under "apkurl" and the local index page under the URL
     * key.
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra("apkurl", url);
        intent.putExtra(DownloadActivity.URL, "file:///android_asset/index.html");
        activity.startActivity(intent);
    }


    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Configures the WebView and loads the bundled page; it also reads LunchView, so it must run
     * before toMain or the consent dialog can start the main activity.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void initData() {
        //必要的配置
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);//滚动条
        mWvContent.getSettings().setDefaultTextEncodingName("UTF-8");//设置默认文本编码
        // This cache mode is later replaced by LOAD_NO_CACHE on the same settings object, so the
        // page is not served from cache.
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWvContent.getSettings().setSupportMultipleWindows(true);
        mWvContent.getSettings().setUseWideViewPort(true);//让HTML的宽度自适应
        mWvContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWvContent.getSettings().setDomStorageEnabled(true);//设置启用Dom Storage API
        mWvContent.getSettings().setSupportZoom(false);//不使用内置缩放
        mWvContent.getSettings().setBuiltInZoomControls(false);
        mWvContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWvContent.getSettings().setLoadWithOverviewMode(true);


        WebSettings set = mWvContent.getSettings();
        set.setDomStorageEnabled(true);//3.DOM本地存储
        // App cache limit of 8 MiB, computed as 1024 * 1024 * 8 = 8,388,608 bytes, stored under
        // the app-private "cache" directory.
        set.setAppCacheMaxSize(1024 * 1024 * 8); //4.设置WebKit API的缓存的最大尺寸
        set.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());//5.为缓存设置存储路径
        set.setAllowFileAccess(true);// 6.是否可以访问本地文件
        set.setAppCacheEnabled(true);//7.启用缓存
        set.setCacheMode(WebSettings.LOAD_NO_CACHE);//8.缓存模式
        // Mixed content mode is only set on SDK levels above 19, letting https pages load http
        // resources.
        if (Build.VERSION.SDK_INT > 19) {
            mWvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//android支持https以及http混合使用
        }
        mWvContent.getSettings().setBlockNetworkImage(false);
        mWvContent.requestFocusFromTouch();

        // Images load automatically on SDK 19 and up; on older levels automatic image loading is
        // turned off.
        if (Build.VERSION.SDK_INT >= 19) {
            mWvContent.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWvContent.getSettings().setLoadsImagesAutomatically(false);
        }
        // Class name for the main activity, read here because initData runs before any routing
        // callback.
        mjStartActivity = getMetaData("LunchView");
        mWvContent.loadUrl("file:///android_asset/download.html");


    }

    public void initListener() {
        //jsapi
        mWvContent.getSettings().setJavaScriptEnabled(true);
        // Back is handled only on ACTION_DOWN so one press moves back one page; the matching
        // ACTION_UP falls through to false.
        mWvContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When the WebView has no history, false is returned and the activity handles
                    // Back as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWvContent.canGoBack()) {
                        mWvContent.goBack();   //后退
                        return true;    //已处理
                    }
                }
                return false;
            }
        });
    }

    /**
     * 实现外部链接跳转
     */
    public void outJump(String goPath) {
        // Hands any URI to the system with ACTION_VIEW; if no installed app can handle it,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(goPath);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWvContent = new WebView(this);
        setContentView(mWvContent);
        initData();
        initListener();
        // Offline, only a toast appears and no routing task is built, so the screen stays on
        // download.html.
        if (!isNetworkConnected(this)) {
            Toast.makeText(this, "无法连接网络，请检查网络设置！", Toast.LENGTH_LONG).show();
            return;
        }
        // The first task's downLoad and otherResponse each start a further task; goToWeb and
        // otherResponse1 route directly.
        firstKg = new KaiGuanTask1(this, new CheckCallback() {
            @Override
            public void downLoad(String message) {
                // A second task built from the message of the first; its callbacks use the flag
                // key haveOpenH5OnceTime1.
                new KaiGuanTask(DownloadActivity.this, message, new CheckCallback() {
                    @Override
                    public void downLoad(String message) {
                        // Opens the message as an external link and closes this screen.
                        outJump(message);
                        finish();
                    }


                    @Override
                    public void goToWeb(String message) {
                        Log.e("kguanTask", "----> h5 go now --->");
                        WebViewActivity.launch(DownloadActivity.this, message);//原生判断路由
                        overridePendingTransition(0, 0);//去掉缓冲动画
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                        // commit writes the flag synchronously, so it is stored before finish runs
                        // and can be read on the next start.
                        prefs.edit().putBoolean("haveOpenH5OnceTime1", true).commit();
                        finish();
                    }

                    @Override
                    public void rePluginUpdate(int code, String message) {
                        showToast("暂不支持热更新！");
                    }


                    @Override
                    public void otherResponse(int code, String message, String url) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                        boolean openWebView = prefs.getBoolean("haveOpenH5OnceTime1", false);
                        // A stored flag alone is not enough: the URL must also be non-empty,
                        // otherwise routing falls through to consent or main.
                        if (openWebView && !TextUtils.isEmpty(url)) {
                            goToWeb(url);
                            return;
                        }
                        if ("yes".equals(getHaveYs(DownloadActivity.this))) {
                            showPrivacyConsent(DownloadActivity.this);//用户隐私协议是否同意
                        } else {
                            toMain();
                        }
                    }
                    @Override
                    public void otherResponse1(int code, String message,String url) {
                    }
                });

            }

            @Override
            public void goToWeb(String message) {
                // Opens the web screen with no transition animation and sets the
                // haveOpenH5OnceTime flag that otherResponse1 reads.
                WebViewActivity.launch(DownloadActivity.this, message);//原生判断路由

                overridePendingTransition(0, 0);//去掉缓冲动画
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                prefs.edit().putBoolean("haveOpenH5OnceTime", true).commit();
                finish();
            }


            @Override
            public void otherResponse(int code, String message, String url) {
                // A third task uses the message from the first task's otherResponse; its callbacks
                // use the flag key haveOpenH5OnceTime2.
                new KaiGuanTask2(DownloadActivity.this, message, new CheckCallback() {
                    @Override
                    public void downLoad(String message) {
                    }

                    @Override
                    public void goToWeb(String message) {
                        Log.e("kguanTask", "----> h5 go now --->");
                        WebViewActivity.launch(DownloadActivity.this, message);//原生判断路由
                        overridePendingTransition(0, 0);//去掉缓冲动画
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                        prefs.edit().putBoolean("haveOpenH5OnceTime2", true).commit();
                        finish();
                    }

                    @Override
                    public void rePluginUpdate(int code, String message) {
                        //不显示
                    }

                    @Override
                    public void otherResponse(int code, String message, String url) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                        boolean openWebView = prefs.getBoolean("haveOpenH5OnceTime2", false);
                        if (openWebView && !TextUtils.isEmpty(url)) {
                            goToWeb(url);
                            return;
                        }
                        // onFinish runs about 100 ms after start; onTick is empty, so only that
                        // delay matters before the consent or main decision.
                        new CountDownTimer(100, 10 * 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {

                                if ("yes".equals(getHaveYs(DownloadActivity.this))) {
                                    showPrivacyConsent(DownloadActivity.this);
                                } else {
                                    //直接进入应用
                                    toMain();
                                }


                            }
                        }.start();
                    }

                    @Override
                    public void otherResponse1(int code, String message,String url) {

                    }
                });

            }

            @Override
            public void otherResponse1(int code, String message, String url) {
                // This branch reads the flag set by the first task's goToWeb, not the ones set by
                // the nested tasks.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                boolean openWebView = prefs.getBoolean("haveOpenH5OnceTime", false);
                if (openWebView && !TextUtils.isEmpty(url)) {
                    goToWeb(url);
                    return;
                }
                // The same deferred decision as above with a 10 ms delay.
                new CountDownTimer(10, 10 * 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if ("yes".equals(getHaveYs(DownloadActivity.this))) {
                            showPrivacyConsent(DownloadActivity.this);
                        } else {
                            toMain();
                        }
                    }
                }.start();
            }

            @Override
            public void rePluginUpdate(int code, String message) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Builds a consent dialog in code: a title, text with two clickable agreement names, and agree
     * and reject buttons.
     */
    private void showPermissionUseInstructions() {
        LinearLayout allLayout = new LinearLayout(this);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        allLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("温馨提示");
        title.setTextColor(Color.parseColor("#3092f7"));
        title.setLayoutParams(contentParams);

        allLayout.addView(title);


        // The two bracketed agreement names must stay in this text exactly as written, since their
        // positions are found with indexOf.
        final String one = "1、欢迎使用本应用！请您务必阅读并充分理解《服务协议》和《隐私政策》各条款。\n\n ";
        final String two = "2、为了保证您的正常使用，应用需要获取以下权限：设备信息—确定本机账号真实性。存储空间—用于缓存文本和图片等信息，降低流量消耗并加快访问速度。位置信息—根据所在地，推荐本地精彩内容。\n\n ";
        final String three = "这些权限不会默认开启，只有用户同意并授权后才会生效；未经授权我们不会收集、处理或泄露您的个人信息。";
        String content = one + two + three;
        SpannableStringBuilder span = new SpannableStringBuilder(content);
        View.OnClickListener serviceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launchForAgreement(DownloadActivity.this, "file:///android_asset/services_agreemen.html");
            }
        };
        View.OnClickListener privateClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.launchForAgreement(DownloadActivity.this, "file:///android_asset/privacy_policy.html");
            }
        };
        String serviceWord = "《服务协议》";
        // Worked value: in content, 《服务协议》 starts at index 21 and spans 6 characters (21 to 27);
        // 《隐私政策》 follows at 28 (28 to 34).
        int start = content.indexOf(serviceWord);
        // Color and click spans cover the same range; the flags differ only in how insertion at
        // the ends would stretch them, and this text is never edited.
        span.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + serviceWord.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new Clickable(serviceClick, false), start, start + serviceWord.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privateWord = "《隐私政策》";
        int pstart = content.indexOf(privateWord);
        span.setSpan(new ForegroundColorSpan(Color.BLUE), pstart, pstart + privateWord.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new Clickable(privateClick, false), pstart, pstart + privateWord.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textContent = new TextView(this);
        textContent.setTextSize(14);
        textContent.setText(span);
        // Without LinkMovementMethod, taps never reach the ClickableSpan objects.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LayoutParams margins are in pixels, not dp, so their visual size depends on screen
        // density.
        secondParams.leftMargin = 15;
        secondParams.rightMargin = 15;
        secondParams.bottomMargin = 10;
        secondParams.topMargin = 15;
        textContent.setLayoutParams(secondParams);
        allLayout.addView(textContent);
        Button toAgree = new Button(this);
        Button toReject = new Button(this);
        LinearLayout.LayoutParams secondLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondLayoutParam.leftMargin = 15;
        secondLayoutParam.rightMargin = 15;
        secondLayoutParam.bottomMargin = 20;
        secondLayoutParam.topMargin = 20;
        toAgree.setText("同意");
        toAgree.setTextColor(Color.parseColor("#ffffff"));
        toAgree.setBackgroundColor(Color.parseColor("#66FF00"));
        toReject.setText("不同意");
        toReject.setBackgroundColor(Color.parseColor("#ff33b5e5"));
        toReject.setTextColor(Color.parseColor("#ffffff"));
        allLayout.addView(toAgree, secondLayoutParam);
        // Both buttons share one LayoutParams object, so each gets full width and 20 px above and
        // below.
        allLayout.addView(toReject, secondLayoutParam);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(allLayout);//为对话框设置自定义视图
        // Not cancelable, so Back or an outside tap cannot close it; a button press is the only
        // way out.
        builder.setCancelable(false);
        AlertDialog consentDialog = builder.create();
        toAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consentDialog.dismiss();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(DownloadActivity.this);
                // Records that the text was accepted, then starts the mjStartActivity class and
                // closes this screen.
                prefs.edit().putBoolean("haveReadPrivate", true).commit();
                Intent intent = new Intent();
                intent.setClassName(DownloadActivity.this, mjStartActivity);
                startActivity(intent);
                overridePendingTransition(0, 0);//去掉缓冲动画
                finish();
            }
        });
        toReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                consentDialog.dismiss();
                // Rejecting closes this screen without starting anything.
                finish();
            }
        });
        consentDialog.show();
    }

    /**
     * Starts the activity named by LunchView without a transition animation and finishes this one;
     * mjStartActivity has to hold a valid class name in this package.
     */
    private void toMain() {
        Intent intent = new Intent();
        intent.setClassName(DownloadActivity.this, mjStartActivity);
        startActivity(intent);
        overridePendingTransition(0, 0);//去掉缓冲动画
        finish();
    }

    /**
     * Shows the consent dialog from ShowPermissionUseInstructionsUtil; acceptance reaches toMain
     * through the handler, refusal finishes this screen.
     */
    private void showPrivacyConsent(Context context) {
        //进主页面

        ShowPermissionUseInstructionsUtil sp = new ShowPermissionUseInstructionsUtil();
        sp.showPermissionUseInstructions(this, new ShowPermissionUseInstructionsUtil.DialogClose() {
            @Override
            public void close(boolean isOk) {
                if (isOk) {
                    // Posting what = 11 defers toMain to a later main-loop turn, so the close
                    // callback returns before navigation starts.
                    Message message = Message.obtain();
                    message.what = 11;
                    handler.sendMessage(message);
                } else {
                    finish();
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }




    /**
     * 文本点击事件
     */
    protected static class Clickable extends ClickableSpan implements View.OnClickListener {

        /**
         * Receives the tap; it must be non-null, because onClick calls it directly.
         */
        private View.OnClickListener mListener;
        /**
         * Underlined by default; the two-argument constructor lets callers remove the underline.
         */
        private boolean mUnderlineText = true;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        public Clickable(View.OnClickListener mListener, boolean mUnderlineText) {
            this.mListener = mListener;
            this.mUnderlineText = mUnderlineText;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the link color and underline first, and the next line overrides only
            // the underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(mUnderlineText);

        }
    }


    /**
     * Created together with the activity, so it is tied to the looper of the thread that creates
     * the activity; what = 11 is the only code it acts on.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11://第一次进入跳转
                    toMain();
                    break;
            }
        }
    };

    /**
     * Builds the InstallUtils download callbacks: a spinner dialog on start, a percentage while
     * loading, and a permission check followed by install on completion.
     */
    private void initCallBack() {
        downloadCallBack = new InstallUtils.DownloadCallBack() {

            @Override
            public void onStart() {
                Log.i(TAG, "InstallUtils---onStart");
                //显示框
                myDialog = new ProgressDialog(DownloadActivity.this);
                myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                myDialog.setMessage("正在更新请稍后...");
                myDialog.setIndeterminate(false);
                // The progress dialog cannot be dismissed by the user, so it stays up until
                // onComplete dismisses it.
                myDialog.setCancelable(false);
                myDialog.show();

            }

            @Override
            public void onComplete(String path) {
                Log.i(TAG, "InstallUtils---onComplete:" + path);
                apkDownloadPath = path;
                myDialog.dismiss();
                Toast.makeText(DownloadActivity.this, "下载成功", Toast.LENGTH_SHORT).show();

                // Installs at once if install permission exists; otherwise a dialog offers to open
                // the system setting and installs when that grants it.
                InstallUtils.checkInstallPermission(DownloadActivity.this, new InstallUtils.InstallPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        //install
                        installApk(apkDownloadPath);
                    }

                    @Override
                    public void onDenied() {
                        //权限被拒绝了
                        //提示用户授权
                        new AlertDialog.Builder(DownloadActivity.this)
                                .setTitle("温馨提示")
                                .setMessage("必须授权才能安装APK，请设置允许安装")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        InstallUtils.openInstallPermissionSetting(DownloadActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                            @Override
                                            public void onGranted() {
                                                //install
                                                installApk(apkDownloadPath);
                                            }

                                            @Override
                                            public void onDenied() {
                                                // When the setting is still refused, only a toast is
                                                // shown and no install takes place.
                                                Toast.makeText(DownloadActivity.this, "不允许安装咋搞？强制更新就退出应用程序吧！", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                })
                                .create()
                                .show();
                    }
                });

            }

            @Override
            public void onLoading(long total, long current) {
                Log.i(TAG, "InstallUtils----onLoading:-----total:" + total + "," + "current:" + current);

                // Multiplies before dividing in long arithmetic to keep precision; for example,
                // current 500,000 of total 2,000,000 gives 50,000,000 / 2,000,000 = 50%. A total
                // of 0 throws ArithmeticException.
                int progress = (int) (current * 100 / total);
                myDialog.setMessage("更新进度" + progress + "%");

            }

            @Override
            public void onFail(Exception e) {

                Log.i(TAG, "InstallUtils---onFail:" + e.getMessage());
                // Only logs and shows a toast; no retry is made here.
                Toast.makeText(DownloadActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void cancle() {
                // Cancellation is only logged.
                Log.i(TAG, "InstallUtils---cancle");
            }

        };

    }

    /**
     * install apk
     *
     * @param path apk 本地下载路径
     */
    private void installApk(String path) {
        // Hands the saved APK path to InstallUtils, which reports through a toast whether the
        // install started or failed.
        InstallUtils.installAPK(DownloadActivity.this, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                Toast.makeText(DownloadActivity.this, "正在安装程序", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(Exception e) {
                Toast.makeText(DownloadActivity.this, "安装失败!", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
