/*
 * Pages a ViewPager through the fragment list the caller gives. Page n is the list's nth fragment,
 * and the page count is the list size.
 */
package valrilio.shop.com.hyshop.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/*
 * ViewPager的fragment适配器，每页一个fragment，没有标题
 */
public class SelectItemAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference; getItem and getCount both read it, so they always agree on its size.
     */
    private List<Fragment> fragments;

    public SelectItemAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
