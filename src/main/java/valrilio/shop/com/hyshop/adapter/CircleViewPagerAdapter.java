/*
 * Pages a list of drawable resource ids. Each page is a new center-cropped ImageView.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/*
 * 生活圈顶部图片页，每页一个ImageView显示一张本地图片
 */
public class CircleViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Integer> data;

    public CircleViewPagerAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a plain identity check
        // matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(data.get(position));
        // The view is added to the container here, and destroyItem removes it when the pager drops
        // the page.
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
