/*
 * Runs a three-step registration flow inside a pager and keeps the index of the step on screen in
 * currentpage. Each child step gets a back reference through setRegisterFragment and calls
 * gotoNext once its own work succeeds. Before moving the pager, gotoNext copies the phone, code
 * and invite code forward from the previous step. currentpage chooses both the page shown and the
 * title that initTitle picks. Titles appear only after setTitleNotice is called, because setTitle
 * does nothing while titleNotice is null.
 */
package valrilio.shop.com.hyshop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.SelectItemAdapter;
import valrilio.shop.com.hyshop.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class RegisterFragment extends BaseFragment {
    private ScrollViewPager pager;
    private List<Fragment> fragments = new ArrayList<>();
    private RegisterOneFragment one;
    private RegisterTwoFragment two;
    private RegisterThreeFragment three;
    /**
     * Index of the visible step, from 0 to 2 in normal use; gotoNext, gotoBack and the page
     * listener all write it.
     */
    private int currentpage = 0;
    private TextView titleNotice;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.fragment_register_layout;
    }

    @Override
    protected void initView(View v) {


        pager = (ScrollViewPager) v.findViewById(R.id.pager);
        pager.setScroll(false);
        initFragmentPager();
    }

    public void setTitleNotice(TextView titleNotice) {
        this.titleNotice = titleNotice;
    }

    private void initFragmentPager() {
        one = new RegisterOneFragment();
        one.setRegisterFragment(this);
        two = new RegisterTwoFragment();
        two.setRegisterFragment(this);
        three = new RegisterThreeFragment();
        three.setRegisterFragment(this);
        // The order of adding fixes the page indexes 0, 1 and 2 that initTitle and gotoNext depend
        // on.
        fragments.add(one);
        fragments.add(two);
        fragments.add(three);
        SelectItemAdapter adapter = new SelectItemAdapter(getChildFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the cursor matched to the pager whenever a page is selected, then
                // refreshes the title for that page.
                currentpage = position;
                initTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTitle(int tit) {
        if (titleNotice != null) {
            titleNotice.setText(tit);
        }
    }

    /**
     * Any currentpage outside 0 to 2 matches no case and leaves the title unchanged.
     */
    public void initTitle() {
        switch (currentpage) {
            case 0:
                setTitle(R.string.welcome_add_us);
                break;
            case 1:
                setTitle(R.string.input_code);
                break;
            case 2:
                setTitle(R.string.set_login_password);
                break;
        }
    }

    public void gotoNext() {
        // The cursor is increased before the copying, so each branch tests the page being entered.
        // Going from 0 to 1 hands step one's trimmed phone to step two, whose setter also requests
        // an SMS. Going from 1 to 2 passes phone, code and invite code to step three. Nothing caps
        // the value: a call made on page 2, as step three makes after registering, sets it to 3.
        currentpage += 1;

        if (currentpage == 1) {
            two.setCurrentPhone(one.getCurrentPhone());
        }else if (currentpage == 2){
            three.setCurrentPhone(two.getCurrentPhone());
            three.setCurrentCode(two.getCurrentCode());
            three.setRecommend(two.getRecommend());
        }
        pager.setCurrentItem(currentpage, true);
    }

    /**
     * Returns false after stepping back one page. Returns true when already on step 0, where
     * nothing moved.
     */
    public boolean gotoBack() {
        if (currentpage > 0) {
            currentpage -= 1;
            pager.setCurrentItem(currentpage, true);
            return false;
        }
        return true;
    }
}
