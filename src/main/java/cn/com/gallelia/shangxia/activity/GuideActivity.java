/*
 * Shows a one-time full-screen introduction of three pages in a ViewPager, with a row of dot
 * indicators below it. The SPUtil flag "FIRST_OPEN", which defaults to true, decides whether the
 * guide runs: once it is false, onCreate forwards to WelcomeActivity. The views for all pages are
 * inflated up front into views, and the inner adapter serves them by position. The page-change
 * listener keeps the dots in step with the current page. Tapping the button on the last page
 * clears the flag and moves on to WelcomeActivity.
 */
package cn.com.gallelia.shangxia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.gallelia.shangxia.R;
import cn.com.gallelia.shangxia.utils.DensityUtil;
import cn.com.gallelia.shangxia.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新手指导类
 */
public class GuideActivity extends AppCompatActivity implements OnClickListener {

    //定义ViewPager对象
    private ViewPager vp;

    //定义ViewPager适配器
    private GuideViewPagerAdapter adapter;

    //定义要显示的布局、引导页面图片
    private static final int[] pics = {R.layout.guide1, R.layout.guide2, R.layout.guide3};

    //定义装载引导页面图片的容器
    private List<View> views;

    //定义按钮
    private TextView startBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, so this order matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        setContentView(R.layout.activity_guide);

        // The default of true means a fresh install with no stored value shows the guide.
        boolean open = SPUtil.getBoolean("FIRST_OPEN",true);
        if (open==false){
            // Later launches go straight to WelcomeActivity, and this activity is finished.
            Intent intent = new Intent(GuideActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        // 初始化底部小点的层
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        //初始化ViewPager
        vp = (ViewPager) findViewById(R.id.vp);
        //初始化引导页面图片的容器
        views = new ArrayList<>();

        // Builds one page and one dot for each layout in pics, so adding a layout to pics adds
        // both a page and a dot.
        for (int i = 0; i < pics.length; i++) {
            View view = LayoutInflater.from(this).inflate(pics[i], null);
            // Only the last layout is searched for bt_go, so the other guide layouts need not
            // contain it.
            if (i == pics.length - 1) {
                startBtn = (TextView) view.findViewById(R.id.bt_go);
                startBtn.setOnClickListener(this);
            }
            views.add(view);

            // 填充底部小点的层
            ImageView imageView = new ImageView(this);
            // currentIndex is not assigned anywhere in this class and stays 0, so the first dot
            // starts highlighted.
            imageView.setImageResource(i == currentIndex ? R.drawable.shape_indicator : R.drawable.shape_indicator_light);
            indicatorLayout.addView(imageView);
        }

        // This loop runs after the dots are added, because LinearLayout supplies
        // LinearLayout.LayoutParams only once a child is attached. Each dot becomes 10dp square,
        // and every dot except the first gets an 8dp left gap.
        for (int i = 0 ; i<indicatorLayout.getChildCount() ; i++){
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width= DensityUtil.dip2px(getApplicationContext(),10);
            layoutParams.height=DensityUtil.dip2px(getApplicationContext(),10);
            if (i==0){
                layoutParams.leftMargin=0;
            }else {
                layoutParams.leftMargin=DensityUtil.dip2px(getApplicationContext(),8);
            }
            imageView.setLayoutParams(layoutParams);
        }
        //初始化适配器
        adapter = new GuideViewPagerAdapter();
        vp.setAdapter(adapter);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dots are hidden on the last page, where the start button appears. With three
                // pages, index 2 hides them and indexes 0 and 1 show them.
                indicatorLayout.setVisibility(i==indicatorLayout.getChildCount()-1?View.GONE:View.VISIBLE);
                // 改变底部小点的图片
                for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(j);
                    // Only the dot whose index matches the selected page uses the highlighted
                    // drawable.
                    imageView.setImageResource(i == j ? R.drawable.shape_indicator : R.drawable.shape_indicator_light);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Index of the dot highlighted at start; it is read only while the dots are built.
     */
    private int currentIndex; // 当前viewpager页角标
    private LinearLayout indicatorLayout; // 底部小点的容器

    @Override
    public void onClick(View view) {
        // Only startBtn uses this listener, so any click here means the guide is done. Storing
        // false keeps later launches from showing it again.
        SPUtil.put("FIRST_OPEN",false);
        Intent intent = new Intent(GuideActivity.this,WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 功能：引导页面ViewPager适配器
     */
    private class GuideViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count follows the prebuilt views list: three entries for the three layouts.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as its key, so an identity comparison
            // matches a page to its key.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are only detached, not discarded, so the same View can be added back when the
            // user returns to it.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view for this position instead of inflating a new one.
            container.addView(views.get(position));
            return views.get(position);
        }

    }


}
