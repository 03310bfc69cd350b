// Stand-in for the BannerView library (ezy.ui.view): only what this app calls.
package ezy.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel: one page per data item, each built by the ViewFactory. After start() it moves to
 * the next page every few seconds, wrapping to the first, while attached to a window.
 */
public class BannerView<T> extends FrameLayout {
    private static final long INTERVAL_MS = 3000;

    private final ViewPager mPager;
    private List<T> mDataList = new ArrayList<T>();
    private ViewFactory<T> mViewFactory;
    private boolean mStarted;

    public interface ViewFactory<T> {
        View create(T item, int position, ViewGroup container);
    }

    private final Runnable mAdvance = new Runnable() {
        @Override
        public void run() {
            if (mDataList.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mDataList.size());
                postDelayed(this, INTERVAL_MS);
            }
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // Only the pager is added here, so this stub shows no indicator dots or title bar over the
        // pages, which the library's banner can draw.
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewFactory == null ? 0 : mDataList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mViewFactory.create(mDataList.get(position), position, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setViewFactory(ViewFactory<T> factory) {
        mViewFactory = factory;
        mPager.getAdapter().notifyDataSetChanged();
    }

    /** Replaces the pages; null shows none. */
    public void setDataList(List<T> list) {
        mDataList = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mPager.getAdapter().notifyDataSetChanged();
    }

    public void start() {
        mStarted = true;
        removeCallbacks(mAdvance);
        postDelayed(mAdvance, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mAdvance);
        super.onDetachedFromWindow();
    }
}
