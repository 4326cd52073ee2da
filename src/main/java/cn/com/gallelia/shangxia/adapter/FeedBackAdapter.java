/*
 * Shows the user's feedback threads. Each row holds a question with its time and, below it, an
 * answer block with the reply text and reply time; the block is hidden while there is no reply.
 * Rows come from the list given at construction or through refresh. The edit methods change that
 * list in place and call notifyDataSetChanged so the view redraws. A listener of the nested
 * interface can be stored, and its callbacks receive a row's position and bean.
 */
package cn.com.gallelia.shangxia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.bean.FeedBackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

    private List<FeedBackBean> list;

    private Context mContext;

    private OnClickListener mOnClickListener;

    /**
     * Starts with an empty list so that add and the other edit methods work before any data is
     * set.
     */
    public FeedBackAdapter(Context mContext) {

        this.mContext = mContext;
        this.list = new ArrayList<>();
    }

    /**
     * Keeps the given list by reference. A null list shows zero rows, because getCount and getItem
     * check for null.
     */
    public FeedBackAdapter(List<FeedBackBean> myOrderBeanList, Context mContext) {
        this.list = myOrderBeanList;
        this.mContext = mContext;
    }

    public void setmOnClickListener(OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public FeedBackBean getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            // Each holder field is looked up once per inflated row and then reused through the
            // view tag whenever the row is recycled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback, parent, false);
            holder = new ViewHolder();
            holder.tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
            holder.tvQuestionTime = (TextView) convertView.findViewById(R.id.tv_question_time);
            holder.llAnswer = (LinearLayout) convertView.findViewById(R.id.ll_answer);
            holder.tvAnswerTime = (TextView) convertView.findViewById(R.id.tv_answer_time);
            holder.tvAnswer = (TextView) convertView.findViewById(R.id.tv_answer);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FeedBackBean bean = getItem(position);
        holder.tvQuestion.setText(bean.getContent());
        holder.tvQuestionTime.setText(bean.getCreateTime());
        // Reply text and reply time are set even when empty, so a recycled row never keeps an
        // earlier reply before the block is shown or hidden.
        holder.tvAnswer.setText(bean.getReplyContent());
        holder.tvAnswerTime.setText(bean.getReplyTime());

        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank reply hides
        // the whole answer block.
        if (TextUtils.isEmpty(bean.getReplyContent())) {
            holder.llAnswer.setVisibility(View.GONE);
        } else {
            holder.llAnswer.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * 添加
     */
    public void add(FeedBackBean elem) {
        list.add(elem);
        this.notifyDataSetChanged();
    }

    /**
     * 添加集合
     */
    public void addAll(List<FeedBackBean> elem) {
        list.addAll(elem);
        this.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    public void remove(FeedBackBean elem) {
        list.remove(elem);
        this.notifyDataSetChanged();
    }

    /**
     * 删除
     */
    public void remove(int index) {
        list.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * 替换全部
     */
    public void replaceAll(List<FeedBackBean> elem) {
        list.clear();
        list.addAll(elem);
        this.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void refresh(List<FeedBackBean> elem) {
        // A null list leaves the rows unchanged and sends no notification. Any other list is kept
        // by reference.
        if (elem != null) {
            list = elem;
            this.notifyDataSetChanged();
        }
    }

    /**
     * 插入数据
     */
    public void insert(int position, FeedBackBean elem) {
        // Negative positions and null elements are skipped. A position beyond the size makes
        // List.add throw IndexOutOfBoundsException.
        if (position >= 0 && elem != null) {
            list.add(position, elem);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     */
    public void replace(int position, FeedBackBean elem) {
        if (position >= 0 && elem != null) {
            list.set(position, elem);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     */
    public void replace(FeedBackBean elem) {
        if (elem != null) {
            // If the element is not found, indexOf yields -1 and replace(int, ...) does nothing.
            int position = list.indexOf(elem);
            this.replace(position, elem);
        }
    }

    /**
     * 清空刷新
     */
    public void clearAll() {
        list.clear();
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {

        private TextView tvQuestion;

        private TextView tvQuestionTime;

        private LinearLayout llAnswer;

        private TextView tvAnswerTime;

        private TextView tvAnswer;
    }

    /**
     * Each callback receives the row position together with that row's bean.
     */
    public interface OnClickListener {

        void onDeleteClick(int position, FeedBackBean bean);

        void onPayClick(int position, FeedBackBean bean);

        void onTableClick(int position, FeedBackBean bean);

    }

}
