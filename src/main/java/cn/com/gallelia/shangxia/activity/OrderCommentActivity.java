/*
 * Lets a member rate an order or read back an earlier rating; the isComment extra chooses which.
 * In rating mode, getTags loads selectable tags as check boxes, and commit sends the checked
 * boxes' tag ids, the star score and the trimmed text in one request. A successful reply sets
 * result 1 and closes the screen. In viewing mode the stars and text are locked, the submit button
 * is hidden, and getComment fills in the saved score, tag names and content. Both modes build tag
 * rows through addTag, and commit later reads the id that addTag stores as each box's view tag.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.CommentTagBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.CommentOrderParam;
import cn.com.gallelia.shangxia.net.params.GetOrderCommentParam;
import cn.com.gallelia.shangxia.net.params.GetOrderCommentedParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.GetOrderCommentResponse;
import cn.com.gallelia.shangxia.net.response.GetOrderCommentedResponse;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单：评分、标签和内容，提交成功返回1。已评价的订单("isComment")只显示评价。
 */
public class OrderCommentActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar rbScore;
    private LinearLayout llTags;
    private EditText etContent;
    private Button btnCommit;
    /**
     * Order number from the mOrderNo extra. Both the fetch of a saved comment and the submission
     * use it.
     */
    private String mOrderNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment);
        mOrderNo = getIntent().getStringExtra("mOrderNo");
        boolean isComment = getIntent().getBooleanExtra("isComment", false);

        rbScore = (RatingBar) findViewById(R.id.rb_score);
        llTags = (LinearLayout) findViewById(R.id.ll_tags);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        if (isComment) {
            ((TextView) findViewById(R.id.tv_title)).setText("查看评价");
            // setIsIndicator stops the user from changing the stars while still showing the score.
            rbScore.setIsIndicator(true);
            etContent.setEnabled(false);
            btnCommit.setVisibility(View.GONE);
            getComment();
        } else {
            getTags();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
        }
    }

    /**
     * Each check box carries its tag id as its view tag. A null id, as used for saved comments,
     * also disables the box so it cannot be toggled.
     */
    private void addTag(String name, String tagId, boolean checked) {
        CheckBox cb = new CheckBox(this);
        cb.setText(name);
        cb.setTag(tagId);
        cb.setChecked(checked);
        cb.setEnabled(tagId != null);
        llTags.addView(cb);
    }

    private void getTags() {
        executeRequest(new BaseRequest<GetOrderCommentResponse>(new GetOrderCommentParam(), new MyResponseListener<GetOrderCommentResponse>(this, true, false) {
            @Override
            public void onResponse(GetOrderCommentResponse response) {
                super.onResponse(response);
                if (response.getData() != null) {
                    // One unchecked box per tag, in the order the reply lists them.
                    for (CommentTagBean tag : response.getData()) {
                        addTag(tag.getTagName(), tag.getTagId(), false);
                    }
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void getComment() {
        GetOrderCommentedParam param = new GetOrderCommentedParam();
        param.setOrderNo(mOrderNo);
        executeRequest(new BaseRequest<GetOrderCommentedResponse>(param, new MyResponseListener<GetOrderCommentedResponse>(this, true, false) {
            @Override
            public void onResponse(GetOrderCommentedResponse response) {
                super.onResponse(response);
                CommentTagBean comment = response.getData();
                if (comment != null) {
                    rbScore.setRating(comment.getScore());
                    if (comment.getTagNames() != null) {
                        for (String name : comment.getTagNames()) {
                            // A saved comment gives only tag names, so its boxes are added
                            // checked, with no id, and disabled.
                            addTag(name, null, true);
                        }
                    }
                    etContent.setText(comment.getContent());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    private void commit() {
        List<String> tagIds = new ArrayList<>();
        // Walks every child of llTags in order and collects the tag ids of the checked boxes.
        for (int i = 0; i < llTags.getChildCount(); i++) {
            CheckBox cb = (CheckBox) llTags.getChildAt(i);
            if (cb.isChecked()) {
                tagIds.add((String) cb.getTag());
            }
        }
        CommentOrderParam param = new CommentOrderParam();
        param.setOrderNo(mOrderNo);
        // The rating is truncated to an int, so 3.5 stars sends 3.
        param.setScore((int) rbScore.getRating());
        // The ids are joined with commas, so two checked ids give "id1,id2"; with none checked an
        // empty string is sent.
        param.setTagIds(TextUtils.join(",", tagIds));
        param.setContent(etContent.getText().toString().trim());
        // Both the success listener and the error listener dismiss the progress dialog, so it
        // closes on either outcome.
        showProgress();
        executeRequest(new BaseRequest<GetOrderCommentedResponse>(param, new MyResponseListener<GetOrderCommentedResponse>(this, true, true) {
            @Override
            public void onResponse(GetOrderCommentedResponse response) {
                super.onResponse(response);
                dismissProgress();
                if (response.isSuccess()) {
                    // Result code 1 tells the opening screen the comment was posted; after a
                    // failed reply the screen stays open.
                    setResult(1);
                    finish();
                }
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }
}
