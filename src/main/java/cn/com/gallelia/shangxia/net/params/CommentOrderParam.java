/*
 * Gathers a rating, tag ids, text and an order number, then posts them as four form fields. All
 * four keys are written on each getParams call. The reply is parsed into
 * GetOrderCommentedResponse, not the plain BaseResponse.
 */
package cn.com.gallelia.shangxia.net.params;

import cn.com.gallelia.shangxia.globle.MyApplication;
import cn.com.gallelia.shangxia.net.AbstractParam;
import cn.com.gallelia.shangxia.net.response.GetOrderCommentedResponse;
import cn.com.gallelia.shangxia.utils.StringUtil;

import java.util.Map;

/**
 * Posts a comment on a paid order: score 1 to 5, the chosen tag ids joined by commas, and the
 * text. The reply holds the comment as saved.
 */
public class CommentOrderParam extends AbstractParam {

    private String orderNo;
    /**
     * The score is not range-checked here; whatever int is set is sent.
     */
    private int score;
    /**
     * The caller joins the tag ids; this class passes the string through as given.
     */
    private String tagIds;
    private String content;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected String getRestUrl() {
        return MyApplication.BASE_URL + "/app/order/commentOrder.do";
    }

    @Override
    public Map<String, String> getParams() {
        params.put("orderNo", StringUtil.toStringValues(orderNo));
        // The score becomes plain digits: 4 gives "4", and an unset score gives "0".
        params.put("score", String.valueOf(score));
        params.put("tagIds", StringUtil.toStringValues(tagIds));
        params.put("content", StringUtil.toStringValues(content));
        // The params map is returned itself, so every key just written is in what the caller
        // receives.
        return params;
    }

    @Override
    public int getMethod() {
        return POST;
    }

    @Override
    public Class getResponseClazz() {
        // The caller's listener must be typed for GetOrderCommentedResponse, or the cast in
        // AbstractApiRequest fails at delivery.
        return GetOrderCommentedResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
