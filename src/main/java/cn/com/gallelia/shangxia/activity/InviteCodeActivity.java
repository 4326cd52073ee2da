/*
 * Shows the member's invitation code and lets it be shared to WeChat, WeChat Moments, QQ, QZone or
 * Sina Weibo. initData reads the member number stored by SPUtil and requests the invitation
 * details while a progress indicator shows. On success it keeps the result in inviteBean and fills
 * the background image, description and code text. Every share row goes through onClick to share,
 * which builds a ShareBean from inviteBean. Until the request succeeds, inviteBean is null and
 * taps on the share rows do nothing.
 */
package cn.com.gallelia.shangxia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.InviteBean;
import cn.com.gallelia.shangxia.bean.ShareBean;
import cn.com.gallelia.shangxia.net.MyResponseErrorListener;
import cn.com.gallelia.shangxia.net.MyResponseListener;
import cn.com.gallelia.shangxia.net.params.InviteParam;
import cn.com.gallelia.shangxia.net.request.BaseRequest;
import cn.com.gallelia.shangxia.net.response.InviteResponse;
import cn.com.gallelia.shangxia.utils.CommUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;
import cn.com.gallelia.shangxia.utils.ShareUtil;
import cn.com.gallelia.shangxia.utils.StatusBarUtils;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

//邀请码
public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView pageTitle;
    private String memberNo;
    private InviteBean inviteBean;
    private ImageView ivBg;
    private TextView tvDescription;
    private TextView tvCode;

    private LinearLayout llWechat;
    private LinearLayout llPengyouquan;
    private LinearLayout llQq;
    private LinearLayout llKongjian;
    private LinearLayout llWeibo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.StatusBarLightMode(this);
        setContentView(R.layout.activity_invite_code);
        // Views must be found before listeners are set and before the request is sent, since the
        // request callback writes into them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        pageTitle = (TextView) findViewById(R.id.tv_title);
        pageTitle.setText("分享邀请码");

        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvDescription = (TextView) findViewById(R.id.tv_description);
        tvCode = (TextView) findViewById(R.id.tv_code);

        llWechat = (LinearLayout) findViewById(R.id.ll_wechat);
        llPengyouquan = (LinearLayout) findViewById(R.id.ll_pengyouquan);
        llQq = (LinearLayout) findViewById(R.id.ll_qq);
        llKongjian = (LinearLayout) findViewById(R.id.ll_kongjian);
        llWeibo = (LinearLayout) findViewById(R.id.ll_weibo);
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);

        llWechat.setOnClickListener(this);
        llPengyouquan.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llKongjian.setOnClickListener(this);
        llWeibo.setOnClickListener(this);
    }

    private void initData() {
        // An empty string is sent when no member number has been stored.
        memberNo = SPUtil.getString("memberNo", "");

        InviteParam param = new InviteParam();
        param.setMemberNo(memberNo);
        showProgress();
        executeRequest(new BaseRequest(param, new MyResponseListener<InviteResponse>(this) {
            @Override
            public void onResponse(InviteResponse response) {
                super.onResponse(response);
                // The progress indicator is dismissed on both the success path and the error path.
                dismissProgress();
                // The bean is kept and displayed only when the response is successful and has
                // data. Otherwise the server message is shown as a toast, and inviteBean stays as
                // it was.
                if (response.getData() != null && response.isSuccess()) {
                    inviteBean = response.getData();
                    setView();
                } else
                    CommUtil.showToast(InviteCodeActivity.this, response.getMsg());
            }
        }, new MyResponseErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissProgress();
            }
        }));
    }

    private void setView() {
        // invite_code0 is shown while the image loads and also if loading fails.
        Glide.with(getApplicationContext()).load(inviteBean.getUrl())
                .placeholder(R.drawable.invite_code0)
                .error(R.drawable.invite_code0)
                .into(ivBg);
        tvDescription.setText(inviteBean.getMemo());
        tvCode.setText("您的邀请码为：" + inviteBean.getInvitationCode());
    }

    @Override
    public void onClick(View view) {
        // Each share row maps to one platform NAME constant; the back arrow closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_wechat:
                share(Wechat.NAME);
                break;
            case R.id.ll_pengyouquan:
                share(WechatMoments.NAME);
                break;
            case R.id.ll_weibo:
                share(SinaWeibo.NAME);
                break;
            case R.id.ll_qq:
                share(QQ.NAME);
                break;
            case R.id.ll_kongjian:
                share(QZone.NAME);
                break;

        }
    }

    /**
     * Uses the same gating as share, but hands ShareUtil.openShare a ShareBean with no platform
     * set.
     */
    public void share2(View v) {
        if (null != inviteBean) {
            if ("1".equals(inviteBean.getIsFinish())) {
                ShareBean bean = new ShareBean();
                bean.setContent(inviteBean.getShareContent());
                bean.setTitle(inviteBean.getShareTitle());
                bean.setUrl(inviteBean.getShareUrl());
                bean.setImageUrl(inviteBean.getIconUrl());
                ShareUtil.openShare(this, bean);
            } else
                CommUtil.showToast(getApplicationContext(), "该功能暂未开通");
        }
    }

    public void share(String platForm) {
        // Taps that arrive before inviteBean has loaded are ignored without any message.
        if (null != inviteBean) {
            // Sharing is allowed only when isFinish equals "1". Any other value, including null,
            // gives a not-yet-available toast.
            if ("1".equals(inviteBean.getIsFinish())) {
                ShareBean bean = new ShareBean();
                // The platform name passed in selects the target; the title, text, icon and link
                // all come from inviteBean.
                bean.setPlatform(platForm);
                bean.setTitle(inviteBean.getShareTitle());
                bean.setContent(inviteBean.getShareContent());
                bean.setImageUrl(inviteBean.getIconUrl());
                bean.setUrl(inviteBean.getShareUrl());
                ShareUtil.showShare(this, bean);
            } else
                CommUtil.showToast(getApplicationContext(), "该功能暂未开通");
        }
    }

}
