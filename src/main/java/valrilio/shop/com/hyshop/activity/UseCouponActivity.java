/*
 * Lets the user pick a coupon for an order. The caller passes the coupon list in a bundle extra,
 * the id of the coupon already chosen and the order amount. initData keeps only the coupons that
 * amount allows and shows them, with a notice view when none qualify. Tapping a coupon ends the
 * screen with result code 1 and, through IS_SELECT and SELECT_BEAN, either clears the choice or
 * returns the new coupon.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.UseCouponAdapter;
import valrilio.shop.com.hyshop.bean.CouponBean;

import java.util.ArrayList;
import java.util.List;

public class UseCouponActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    /**
     * COUPONLIST, COUPON_BUNDLE, SELECT_ID and ORDER_AMOUNT name the inputs read in initView;
     * IS_SELECT and SELECT_BEAN name the result returned in onItemClick.
     */
    public  static final String COUPONLIST="couponList";
    public static final String SELECT_ID="selectId";
    public static final String IS_SELECT ="is_select";
    public static final String SELECT_BEAN="select_bean";
    public static final String COUPON_BUNDLE="couponBundle";
    public static final String ORDER_AMOUNT="order_amount";

    private View back;
    private TextView title;
    private RecyclerView list;

    private List<CouponBean> couponBeanList;
    private int selectId;
    private int orderAmount;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_use_coupon_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitle();
        list=(RecyclerView)findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list sits under COUPONLIST inside the COUPON_BUNDLE bundle, not directly in the
        // intent; the id and the amount fall back to 0 when absent.
        couponBeanList=(List<CouponBean>)getIntent().getBundleExtra(COUPON_BUNDLE).getSerializable(COUPONLIST);
        selectId=getIntent().getIntExtra(SELECT_ID,0);
        orderAmount=getIntent().getIntExtra(ORDER_AMOUNT,0);
        initData();
    }

    private void initData() {
        List<CouponBean> usableCoupons=new ArrayList<>();
        for (int i=0;i<couponBeanList.size();i++){
            CouponBean bean=couponBeanList.get(i);
            // Discount and DEU tickets pass when the amount reaches disPrice, inclusive; cash
            // tickets pass only when the amount is strictly above their price; any other sort code
            // is dropped. With an amount of 100, a disPrice of 100 passes but a cash price of
            // "100" does not.
            if (bean.getSortCode().equals("DISCOUNT_TICKET")||bean.getSortCode().equals("DEU_TICKET")){
                if (orderAmount>=bean.getDisPrice()){
                    usableCoupons.add(bean);
                }
            }else if (bean.getSortCode().equals("CASH_TICKET")){
                // The price is a string here; Integer.parseInt throws NumberFormatException if it
                // is not a whole number.
                if (orderAmount>Integer.parseInt(bean.getPrice())){
                    usableCoupons.add(bean);
                }
            }
        }
        UseCouponAdapter adapter=new UseCouponAdapter(this,usableCoupons,selectId);
        list.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // The empty view reuses the notice layout with its button hidden; the adapter shows it in
        // place of rows when usableCoupons is empty.
        View emptyView=getLayoutInflater().inflate(R.layout.notice_one_layout,null);
        emptyView.findViewById(R.id.notice_button).setVisibility(View.GONE);
        ((TextView)emptyView.findViewById(R.id.notice_tv)).setText("暂无可使用优惠券");
        ImageView notice_iv=(ImageView) emptyView.findViewById(R.id.notice_iv);
        notice_iv.setImageDrawable(getDrawable(R.drawable.empty_two));
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adapter.setEmptyView(emptyView);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 标题栏
     */
    private void initTitle() {
        back = findViewById(R.id.title_image_left);
        title = (TextView) findViewById(R.id.title_image_content);
        findViewById(R.id.title_text_right).setVisibility(View.GONE);
        back.setOnClickListener(this);
        title.setText(R.string.coupon);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent=new Intent();
        // the adapter shows only the usable coupons, so take the clicked one from it
        CouponBean couponBean=(CouponBean) adapter.getItem(position);
        // Tapping the coupon already chosen returns IS_SELECT false with no bean, so the caller
        // can drop the choice; any other coupon returns true plus the bean.
        if (couponBean.getId()==selectId){
            intent.putExtra(IS_SELECT,false);
        }else{
            intent.putExtra(IS_SELECT,true);
            intent.putExtra(SELECT_BEAN,couponBean);
        }
        setResult(1,intent);
        finish();
    }
}
