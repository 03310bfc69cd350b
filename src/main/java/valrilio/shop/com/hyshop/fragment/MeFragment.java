/*
 * Builds the account page as a pull-to-zoom scroll view and sends each row's tap to the matching
 * screen. initView first inflates the header, zoom and content layouts into the scroll view and
 * binds their rows, then sizes the header and calls isLoginInit, which reads those bound views.
 * isLoginInit switches between the logged-in header (phone as name, points, cashier desk row) and
 * the logged-out prompt according to haveLogin. A delivered UserChangeEvent reruns isLoginInit,
 * while onResume and onHiddenChanged post a LoginEventBean through the eventBus field assigned in
 * onFragmentCreate.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.ActiveWebActivity;
import valrilio.shop.com.hyshop.activity.AddressMangerActivity;
import valrilio.shop.com.hyshop.activity.AttentionActivity;
import valrilio.shop.com.hyshop.activity.CollectActivity;
import valrilio.shop.com.hyshop.activity.CouponActivity;
import valrilio.shop.com.hyshop.activity.GrassActvity;
import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MyCashierDeskActivity;
import valrilio.shop.com.hyshop.activity.MyRecommendActivity;
import valrilio.shop.com.hyshop.activity.OrderListActivity;
import valrilio.shop.com.hyshop.activity.PersonDetailActivity;
import valrilio.shop.com.hyshop.activity.SettingActivity;
import valrilio.shop.com.hyshop.bean.event.LoginEventBean;
import valrilio.shop.com.hyshop.bean.event.UserChangeEvent;
import valrilio.shop.com.hyshop.dialog.CallKeFuDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    private PullToZoomScrollViewEx scrollView;//滑动视图
    private TextView meUserName;//用户名
    private TextView meScore;//积分
    private TextView meMark;//备注
    private LinearLayout myFenxiaoLL;//分销
    private View unloginTV;//未登录情况下的显示
    private View loginLL;//登录后的显示
    private View grassLL;
    private View attentionLL;
    private View collectLL;

    /*内容开始*/
    private View myOrderLL;
    private View orderWaitPay;
    private View orderWaitSend;
    private View orderWaitTake;
    private View orderWaitComment;
    private View orderWaitAfterSale;
    private View myAddressLL;
    private View myCouponLL;
    private View myCashierDeskLL;
    private View myDisCouponLL;
    private View myRecommendLL;
    /*内容结束*/


    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        // Assigned here because onResume and onHiddenChanged post through this field without
        // checking it for null.
        eventBus=EventBus.getDefault();
    }

    @Override
    protected int setShowViewID() {
        return R.layout.frament_me_layout;
    }

    @Override
    protected void initView(View view) {
        scrollView=(PullToZoomScrollViewEx) view.findViewById(R.id.pull_scroll_view);
        // Must run before isLoginInit below, because loadView binds loginLL, unloginTV, meUserName
        // and myCashierDeskLL, which isLoginInit reads.
        loadView();
        //获取屏幕信息
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // The header spans the full screen width and is 7/16 of that width in height. On a
        // 1080-pixel-wide screen, 1080 / 16.0 = 67.5, times 7 gives 472.5, and the cast brings it
        // down to 472 pixels.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (7.0F * (mScreenWidth / 16.0F)));
        scrollView.setHeaderLayoutParams(headerParams);
        isLoginInit();
    }

    //加载视图
    private void loadView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // 设置头部view
        View headView = inflater.inflate(R.layout.me_head_view,null);
        // 设置缩放view
        View zoomView = inflater.inflate(R.layout.me_zoom_view,null);
        // 设置内容view
        View contentView = inflater.inflate(R.layout.me_content_view,null);
        // The views are inflated with a null parent, so the inflater does not apply their root
        // layout parameters; the scroll view receives them as its header, zoom and content views.
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
        // Ids are looked up inside contentView and headView themselves, because these views were
        // inflated apart from the fragment's root view.
        initContent(contentView);
        headInit(headView);
    }

    private void initContent(View view){
        grassLL=view.findViewById(R.id.grass_ll);
        attentionLL=view.findViewById(R.id.attention_ll);
        collectLL=view.findViewById(R.id.collect_ll);
        myOrderLL=view.findViewById(R.id.my_order_ll);
        orderWaitPay=view.findViewById(R.id.order_wait_play);
        orderWaitSend=view.findViewById(R.id.order_wait_send);
        orderWaitTake=view.findViewById(R.id.order_wait_take);
        orderWaitComment=view.findViewById(R.id.order_wait_comment);
        orderWaitAfterSale=view.findViewById(R.id.order_wait_after_sale);
        myAddressLL=view.findViewById(R.id.my_address_ll);
        myCouponLL=view.findViewById(R.id.my_coupon_ll);
        myCashierDeskLL=view.findViewById(R.id.my_cashier_desk_ll);
        myDisCouponLL=view.findViewById(R.id.my_dis_coupon_ll);
        myRecommendLL=view.findViewById(R.id.my_recommend_ll);
        // Only this row is cast, to LinearLayout, to match its field type; the others stay plain
        // Views.
        myFenxiaoLL=(LinearLayout) view.findViewById(R.id.my_fenxiao_ll);
        grassLL.setOnClickListener(this);
        attentionLL.setOnClickListener(this);
        collectLL.setOnClickListener(this);
        myOrderLL.setOnClickListener(this);
        orderWaitPay.setOnClickListener(this);
        orderWaitSend.setOnClickListener(this);
        orderWaitTake.setOnClickListener(this);
        orderWaitComment.setOnClickListener(this);
        orderWaitAfterSale.setOnClickListener(this);
        myAddressLL.setOnClickListener(this);
        myCouponLL.setOnClickListener(this);
        myCashierDeskLL.setOnClickListener(this);
        myDisCouponLL.setOnClickListener(this);
        myRecommendLL.setOnClickListener(this);
        myFenxiaoLL.setOnClickListener(this);
    }


    /**
     * meSetting is held only locally, since after it gets its listener nothing else touches it;
     * the other header views are kept in fields for isLoginInit.
     */
    private void headInit(View view){
        View meSetting=view.findViewById(R.id.me_setting);
        unloginTV=view.findViewById(R.id.unlogin_tv);
        loginLL=view.findViewById(R.id.login_ll);
        meUserName=(TextView) view.findViewById(R.id.me_user_name);
        meScore=(TextView) view.findViewById(R.id.me_score);
        meScore.setOnClickListener(this);
        meSetting.setOnClickListener(this);
        unloginTV.setOnClickListener(this);
        loginLL.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // Each case starts a screen or shows a dialog; an id not listed here does nothing.
        switch (view.getId()){
            case R.id.my_address_ll:
                startActivity(new Intent(getActivity(), AddressMangerActivity.class));
                break;
            case R.id.attention_ll:
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            case R.id.grass_ll:
                startActivity(new Intent(getActivity(), GrassActvity.class));
                break;
            case R.id.collect_ll:
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.my_order_ll:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            // The four order-status shortcuts open the same OrderListActivity and differ only in
            // the SELECT extra: 1 waiting payment, 2 waiting shipment, 3 waiting receipt, 4
            // waiting comment. The plain order row passes no extra.
            case R.id.order_wait_play://待付款
                Intent intent_pay=new Intent(getActivity(), OrderListActivity.class);
                intent_pay.putExtra("SELECT",1);
                startActivity(intent_pay);
                break;
            case R.id.order_wait_send://待发货
                Intent intent_send=new Intent(getActivity(), OrderListActivity.class);
                intent_send.putExtra("SELECT",2);
                startActivity(intent_send);
                break;
            case R.id.order_wait_take://待收货
                Intent intent_take=new Intent(getActivity(), OrderListActivity.class);
                intent_take.putExtra("SELECT",3);
                startActivity(intent_take);
                break;
            case R.id.order_wait_comment://待评论
                Intent intent_comment=new Intent(getActivity(), OrderListActivity.class);
                intent_comment.putExtra("SELECT",4);
                startActivity(intent_comment);
                break;
            // The after-sale entry opens a customer-service dialog instead of an order list.
            case R.id.order_wait_after_sale:
                CallKeFuDialog dialog=new CallKeFuDialog(getActivity());
                dialog.show();
                break;
            case R.id.my_recommend_ll:
                startActivity(new Intent(getActivity(), MyRecommendActivity.class));
                break;
            case R.id.my_coupon_ll:
                Intent couponIntent=new Intent(getActivity(),CouponActivity.class);
                // The URL carries the user's mobile from getUserInfo plus channel=APP as query
                // parameters; the my_dis_coupon_ll case below opens the same CouponActivity
                // without any coupon_url extra.
                String url="https://h5.mall.example/card-package/memberMobileCoupon.do?mobile="+getUserInfo().getMobile()+"&channel=APP";
                couponIntent.putExtra("coupon_url",url);
                startActivity(couponIntent);
                break;
            case R.id.my_dis_coupon_ll:
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.my_fenxiao_ll:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActiveWebActivity.class);
                // Uses the same web screen as me_score, with a URL built from the user's mobile
                // and a fixed title.
                intent.putExtra("url", "https://h5.mall.example/distribution/access/login.do?memMobile="+getUserInfo().getMobile());
                intent.putExtra("title", "分销平台");
                startActivity(intent);
                break;
            case R.id.my_cashier_desk_ll:
                startActivity(new Intent(getActivity(), MyCashierDeskActivity.class));
                break;
            case R.id.me_setting:
                // Started for a result with request code 0, unlike every other entry here, which
                // uses startActivity.
                startActivityForResult(new Intent(getActivity(), SettingActivity.class),0);
                break;
            case R.id.unlogin_tv:
                startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                break;
            case R.id.login_ll:
                startActivity(new Intent(getActivity(), PersonDetailActivity.class));
                break;
            case R.id.me_score:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), ActiveWebActivity.class);
                intent2.putExtra("url", "https://image.mall.example/mall/superApp/h5/info/textInfo/userInfo.html");
                intent2.putExtra("title", "积分详情");
                startActivity(intent2);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts only when the fragment becomes visible again; hiding it posts nothing.
        if (hidden==false)
        eventBus.post(new LoginEventBean());
    }

    @Override
    public void onResume() {
        super.onResume();
            // Posts on every resume, including the first one after creation, whether or not the
            // login state changed.
            eventBus.post(new LoginEventBean());
    }

    //判断用户是否登录加载界面
    private void isLoginInit(){
        // Each branch sets the visibility of loginLL, unloginTV and myCashierDeskLL, so repeated
        // calls from onEvent leave nothing from the previous state showing.
        if (haveLogin()){
            loginLL.setVisibility(View.VISIBLE);
            unloginTV.setVisibility(View.GONE);
            meUserName.setText(getUserInfo().getMobile());///手机号作为昵称
            // With 120 points, for example, the text reads 积分120.
            meScore.setText("积分"+getUserInfo().getPoints());
            myCashierDeskLL.setVisibility(View.VISIBLE);
        }else {
            myCashierDeskLL.setVisibility(View.GONE);
            loginLL.setVisibility(View.GONE);
            unloginTV.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void onEvent(UserChangeEvent event){
        // A null event is ignored; any non-null UserChangeEvent rebuilds the header from the
        // current login state, whatever the event contains.
        if (event!=null){
            isLoginInit();
        }
    }

}
