/*
 * Lets the member type free-text feedback and send it with details taken from stored preferences.
 * A TextWatcher on the input keeps a live "n/200" counter and cuts typing back once the text
 * passes 200 characters. The send button refuses empty text and otherwise calls gotoCommit, which
 * posts an AddCustomerFeedbackParam and closes the screen only when the response code is 1.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.AddCustomerFeedbackParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.BaseResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;

/**
 * 用户反馈
 */


public class UserFeedbackActivity extends BaseActivity {

    private TextView mTitle;
    private ImageView iv_back;
    private TextView tv_seed;
    private EditText et_feed;
    private TextView tv_writingNum;
    /**
     * Set from the input on each send tap and read by gotoCommit, so gotoCommit must run after
     * that assignment.
     */
    private String feedbackContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_user_feed_back);

        initView();
    }

    private void initView() {

        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("用户反馈");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_seed = (TextView) findViewById(R.id.tv_seed);
        tv_seed.setVisibility(View.VISIBLE);
        et_feed = (EditText) findViewById(R.id.et_feed);
        tv_writingNum = (TextView) findViewById(R.id.tv_writingNum);
        et_feed.addTextChangedListener(new TextWatcher() {
            // wordNum keeps the sequence passed to beforeTextChanged, and afterTextChanged tests
            // its length against num.
            private CharSequence wordNum;//记录输入的文字
            // The limit here and the "/200" in the counter text must be changed together.
            private int num = 200;//最大字数

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                wordNum = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            private int selectionStart;
            private int selectionEnd;

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is refreshed on every change, e.g. 37 characters shows "37/200".
                tv_writingNum.setText(s.length() + "/200");
                selectionStart = et_feed.getSelectionStart();
                selectionEnd = et_feed.getSelectionEnd();
                // When over the limit, the character just before the cursor is removed; with 201
                // characters and the cursor at 201, delete(200, 201) leaves 200.
                if (wordNum.length() > num) {
                    //删除多余的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    // The delete runs this watcher again, which reads the selection after it.
                    int tempSelection = selectionEnd;
                    // The trimmed text is written back and the cursor restored to the saved
                    // selection end.
                    et_feed.setText(s);
                    et_feed.setSelection(tempSelection);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_seed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedbackContent = et_feed.getText().toString();
                // Only wholly empty text is refused; whitespace-only feedback passes and is sent.
                if (TextUtils.isEmpty(feedbackContent)) {
                    CommUtil.showToast(UserFeedbackActivity.this, "请填写反馈消息");
                } else {
                    gotoCommit();
                }
            }
        });


    }

    /**
     * Member number and nickname are read from preferences with "" as fallback, so a missing value
     * is sent as an empty string.
     */
    private void gotoCommit() {
        AddCustomerFeedbackParam param = new AddCustomerFeedbackParam();
        param.setMemberNo(SPUtil.getString("memberNo", ""));
        param.setContent(feedbackContent);
        param.setMobilePhone(SPUtil.getString("memberNo", ""));
        param.setMemberName(SPUtil.getString("memberNick", ""));
        executeRequest(new BaseRequest(param, new MyResponseListener<BaseResponse>(this) {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                super.onResponse(baseResponse);
                // Success means a non-null response with code 1; any other code leaves the screen
                // open and shows no toast here.
                if (baseResponse != null && baseResponse.getCode() == 1){
                    CommUtil.showToast(UserFeedbackActivity.this, "提交成功");
                    finish();
                }

            }
        }, new MyResponseErrorListener(this)));
    }
}
