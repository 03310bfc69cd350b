/*
 * A records screen with two tabs, a juhe_pay list (MyItemizeFragment) and a scan_pay list
 * (MyItemizeFragmentCheck), and a start and end date picker. The cashier token arrives as the
 * "cashToken" extra and is exposed through getToken. The chosen dates are exposed through
 * getStartTime and getEndTime, both read from the date TextViews. Picking an end date refreshes
 * the first fragment, but only when both dates are non-empty. Picking a start date only updates
 * its text.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.CategoryFragmentAdapter;
import valrilio.shop.com.hyshop.fragment.MyItemizeFragment;
import valrilio.shop.com.hyshop.fragment.MyItemizeFragmentCheck;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.TimeSelector;

public class MyItemizeActivity extends BaseActivity {
    private ViewPager pager;
    private CategoryFragmentAdapter adapter;
    private TabLayout tabLayout;
    /**
     * titles and fragments are parallel lists. Index 0 pairs juhe_pay with MyItemizeFragment, and
     * index 1 pairs scan_pay with MyItemizeFragmentCheck.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private MyItemizeFragment one;
    private MyItemizeFragmentCheck two;
    private View startTime;
    private View endTime;
    private TextView startTimeTV;
    private TextView endTimeTV;
    private String token;


    @Override
    protected int setShowViewID() {
        return R.layout.activity_my_itemize;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // Set by MyCashierDeskActivity. It is null if the screen is started without the extra.
        token = getIntent().getStringExtra("cashToken");
        pager = (ViewPager) findViewById(R.id.pager);
        startTimeTV = (TextView) findViewById(R.id.start_time_tv);
        endTimeTV = (TextView) findViewById(R.id.end_time_tv);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        titles.add(getResources().getString(R.string.juhe_pay));
        titles.add(getResources().getString(R.string.scan_pay));
        one = new MyItemizeFragment();
        fragments.add(one);
        two = new MyItemizeFragmentCheck();
        fragments.add(two);
        adapter = new CategoryFragmentAdapter(fragmentManager, this, fragments, titles);
        // A limit equal to the page count (2) keeps both record fragments alive across tab
        // switches.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(adapter);
        // Builds one tab per adapter page, using the adapter's titles.
        tabLayout.setupWithViewPager(pager);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Read on every click and passed to both pickers as the latest selectable time.
        String time = Tools.getCurrentTime();
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.start_time:
                // The picker writes its result only into startTimeTV. Choosing a start date never
                // triggers a refresh.
                TimeSelector timeSelectorStart = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        startTimeTV.setText(time);
                    }
                }, "2017-5-30 0:0", time);
                // YMD mode limits the picker to year, month and day, and setIsLoop(false) stops
                // the wheels from wrapping around.
                timeSelectorStart.setMode(TimeSelector.MODE.YMD);
                timeSelectorStart.setIsLoop(false);
                timeSelectorStart.show();
                break;
            case R.id.end_time:
                TimeSelector timeSelectorEnd = new TimeSelector(this, new TimeSelector.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        endTimeTV.setText(time);
                        // For example, picking an end date while the start is still empty shows a
                        // toast and refreshes nothing. The user must then pick the end date again
                        // after the start. Only fragment one is refreshed here; the scan_pay tab
                        // is not.
                        if (TextUtils.isEmpty(getStartTime()) || TextUtils.isEmpty(time)){
                            MessageUtil.showToast(MyItemizeActivity.this,"请选择时间");
                        }else {
                            one.refresh();
                        }
                    }
                }, "2017-5-30 0:0", time);
                timeSelectorEnd.setMode(TimeSelector.MODE.YMD);
                timeSelectorEnd.setIsLoop(false);
                timeSelectorEnd.show();
                break;
        }
    }


    private void initTitle() {
        ImageView leftIV = (ImageView) findViewById(R.id.title_image_left);
        ImageView rightIV = (ImageView) findViewById(R.id.title_image_right);
        TextView titleContent = (TextView) findViewById(R.id.title_image_content);
        rightIV.setVisibility(View.GONE);
        leftIV.setOnClickListener(this);
        titleContent.setText(R.string.my_itemize);

    }


    /**
     * Returns whatever startTimeTV currently shows, the same text the handler above checks for
     * emptiness.
     */
    public String getStartTime() {
        return startTimeTV.getText().toString();
    }

    public String getEndTime() {
        return endTimeTV.getText().toString();
    }

    /**
     * Overrides the base accessor to return the token taken from the intent, which may be null.
     */
    @Override
    public String getToken() {
        return token;
    }
}
