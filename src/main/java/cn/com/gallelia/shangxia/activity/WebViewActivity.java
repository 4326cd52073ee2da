/*
 * Shows a web page chosen by the "from" extra, with JavaScript enabled. The back arrow and the
 * system back key both go through close(), which uses the same "from" value to decide what happens
 * on leaving.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;

/**
 * 网页页面。from 15：启动页广告（adUrl、adName），启动页已关闭，所以返回时进入首页；
 * from 16：信用授权页（intent_url），关闭时返回结果；from 1、7、8、9、10、11：使用指南的本地页面。
 */
public class WebViewActivity extends BaseActivity {

    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        from = getIntent().getIntExtra("from", 0);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of handing them to an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        String url;
        switch (from) {
            case 15:
                tvTitle.setText(getIntent().getStringExtra("adName"));
                url = getIntent().getStringExtra("adUrl");
                break;
            case 16:
                tvTitle.setText("信用授权");
                url = getIntent().getStringExtra("intent_url");
                break;
            default:
                tvTitle.setText(helpTitle(from));
                url = "file:///android_asset/help/use_" + from + ".html";
                break;
        }
        // A missing extra gives a null url, and the page is then left blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * 使用指南各页的标题，与 UseMethodActivity 的各行对应。
     */
    private String helpTitle(int from) {
        switch (from) {
            case 1:
                return "使用规则";
            case 7:
                return "如何约车";
            case 8:
                return "如何还车";
            case 9:
                return "计费规则";
            case 10:
                return "违章处理";
            case 11:
                return "事故处理";
            default:
                return "";
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * For 15, MainActivity is started before finishing. For 16, RESULT_OK is set with an empty
     * intent. Every other value just finishes.
     */
    private void close() {
        if (from == 15) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (from == 16) {
            setResult(RESULT_OK, new Intent());
        }
        finish();
    }
}
