/*
 * Extends ScrollView to report to an OnBorderListener when the top or bottom of its first child is
 * reached. Reaching the bottom, or tapping the bt_loading button, shows tx_loading and fires
 * onBottom at most once until the host calls loadingFinish or loadingFinishLastPage. Those calls
 * post back through the Handler, which reopens the gate and either shows the load button again or
 * hides both loading views. The layout must contain views with ids bt_loading and tx_loading, and
 * initView should run once they are inflated.
 */
package panda.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privirio.R;

import panda.UI.UIAdaptive.LayoutAdapterManager;

public class LazyScrollView extends ScrollView {
    /**
     * First child, used to measure content height; it stays null until setOnBorderListener runs
     * after that child exists.
     */
    private View contentView;
    private OnBorderListener onBorderListener;
    private LayoutAdapterManager layoutAdapterManager;

    public LazyScrollView(Context context) {
        super(context);
        layoutAdapterManager = new LayoutAdapterManager().init(getContext());
        handler = new Handler();
    }

    public LazyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutAdapterManager = new LayoutAdapterManager().init(getContext());
        handler = new Handler();
    }

    public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutAdapterManager = new LayoutAdapterManager().init(getContext());
        handler = new Handler();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        doOnBorderListener();
    }

    /**
     * 设置滚动接口
     *
     * @param onBorderListener
     */
    public void setOnBorderListener(OnBorderListener onBorderListener) {
        this.onBorderListener = onBorderListener;
        // The child is captured only while contentView is still null. If the listener is set
        // before the child is added, getChildAt(0) yields null and bottom detection stays off
        // until the listener is set again.
        if (onBorderListener != null && contentView == null) {
            contentView = getChildAt(0);
        }
    }

    /**
     * 滚动的回调接口
     */
    public interface OnBorderListener {
        /**
         * 顶部
         */
        public void onTop();

        /**
         * 底部
         */
        public void onBottom();
    }

    /**
     * Gates onBottom to one call until loadingFinish or loadingFinishLastPage resets it.
     */
    boolean isLoadingFinish = true;

    /**
     * 数据加载完成
     */
    public void loadingFinish() {
        // The Handler was created on the constructing thread, so showLoadButton runs there. This
        // thread only posts.
        new Thread() {
            public void run() {
                handler.post(showLoadButton);
            }

            ;
        }.start();

    }

    /**
     * 最后一页
     */
    public void loadingFinishLastPage() {
        // Same post-from-a-thread pattern as loadingFinish, but it runs hideLoadingViews instead.
        new Thread() {
            public void run() {
                handler.post(hideLoadingViews);
            }

            ;
        }.start();
    }

    private void doOnBorderListener() {
        // Bottom test example: content height 2000, view height 800, scrollY 1200 gives 2000 <=
        // 2000, so the bottom is reached. The top is checked only when the bottom is not, so
        // content shorter than the view always counts as the bottom.
        if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
            //滚到了底
            loadData();
        } else if (getScrollY() == 0) {
            //滚到了顶部
            if (onBorderListener != null) {
                onBorderListener.onTop();
            }
        }
    }

    Handler handler;

    public void initView() {
        // Both ids are looked up in this view's hierarchy; if either view is absent, these calls
        // throw NullPointerException.
        Button bt_loading = (Button) findViewById(R.id.bt_loading);
        bt_loading.setTextSize(layoutAdapterManager.getFontSize(18));
        bt_loading.setVisibility(View.GONE);
        // A tap takes the same path as scrolling to the bottom.
        bt_loading.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        TextView tx_loading = (TextView) findViewById(R.id.tx_loading);
        tx_loading.setTextSize(layoutAdapterManager.getFontSize(18));
    }

    private void loadData() {
        TextView tx_loading = (TextView) findViewById(R.id.tx_loading);
        tx_loading.setVisibility(View.VISIBLE);
        Button bt_loading = (Button) findViewById(R.id.bt_loading);
        bt_loading.setVisibility(View.GONE);
        // The loading views switch even while the gate is closed; only the callback is gated. The
        // flag is cleared before onBottom, so scroll events during a load do not fire it again.
        if (onBorderListener != null && isLoadingFinish) {
            isLoadingFinish = false;
            fullScroll(View.FOCUS_DOWN);
            onBorderListener.onBottom();
        }
    }

    Runnable showLoadButton = new Runnable() {
        @Override
        public void run() {
            // Reopens the gate and shows the button so the user can ask for the next load by
            // tapping.
            isLoadingFinish = true;
            TextView tx_loading = (TextView) findViewById(R.id.tx_loading);
            tx_loading.setVisibility(View.GONE);
            Button bt_loading = (Button) findViewById(R.id.bt_loading);
            bt_loading.setVisibility(View.VISIBLE);
        }

    };
    Runnable hideLoadingViews = new Runnable() {
        @Override
        public void run() {
            // Also reopens the gate, but leaves both loading views hidden.
            isLoadingFinish = true;
            TextView tx_loading = (TextView) findViewById(R.id.tx_loading);
            tx_loading.setVisibility(View.GONE);
            Button bt_loading = (Button) findViewById(R.id.bt_loading);
            bt_loading.setVisibility(View.GONE);
        }

    };

}
