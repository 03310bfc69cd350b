/*
 * Lists coupons for choosing one, laid out by sort code: DISCOUNT_TICKET shows the discount block,
 * while DEU_TICKET and CASH_TICKET show the amount block with threshold text. The coupon whose id
 * equals selectId gets the selected variant of its type's background, and the others get the plain
 * one. selectId is fixed at construction, and this class has no setter for it.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.CouponBean;

import java.util.List;

public class UseCouponAdapter extends BaseQuickAdapter<CouponBean,BaseViewHolder> {
        private Context context;
        private int  selectId;

        public UseCouponAdapter(Context context, List<CouponBean> data,int selectId) {
            super(R.layout.use_coupon_item_content, data);
            this.context=context;
            this.selectId=selectId;
        }

        @Override
        protected void convert(BaseViewHolder helper, final CouponBean item) {
            // getSortCode must be non-null, since equals is called on it. An unmatched code sets
            // no block visibility, amount text or background, so a recycled row keeps the previous
            // coupon's values.
            if(item.getSortCode().equals("DISCOUNT_TICKET")){
                helper.setVisible(R.id.ll_coupon_manjian,false);
                helper.setVisible(R.id.ll_coupon_discount,true);
                // The discount is a cent string, so "850" shows "8.5".
                helper.setText(R.id.tv_coupon_discount,String.valueOf(Integer.parseInt(item.getDiscount())/100.00f));
            }else if(item.getSortCode().equals("DEU_TICKET")){
                helper.setVisible(R.id.ll_coupon_manjian,true);
                helper.setVisible(R.id.ll_coupon_discount,false);
                helper.setText(R.id.tv_coupon_amount,String.valueOf(Integer.parseInt(item.getPrice())/100.00f));
                // getDisPrice is divided directly as a number, so 10000 gives "满100.0元可以使用".
                helper.setText(R.id.tv_coupon_dis_price,"满"+item.getDisPrice()/100.00f+"元可以使用");
            }else if(item.getSortCode().equals("CASH_TICKET")){
                helper.setVisible(R.id.ll_coupon_manjian,true);
                helper.setVisible(R.id.ll_coupon_discount,false);
                helper.setText(R.id.tv_coupon_amount,String.valueOf(Integer.parseInt(item.getPrice())/100.00f));
                // Cash tickets have no threshold, so fixed text replaces the minimum-spend line.
                helper.setText(R.id.tv_coupon_dis_price,"无门槛使用现金券");
            }
            // Only one coupon matches when ids are unique, and that coupon gets the selected
            // background for its type.
            if(item.getId()==selectId){
                if(item.getSortCode().equals("DISCOUNT_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.zhe_xuanze);
                }else if(item.getSortCode().equals("DEU_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.dikou_xuanze);
                }else if(item.getSortCode().equals("CASH_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.jian_xuanze);
                }
            }else{
                if(item.getSortCode().equals("DISCOUNT_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.zhe);
                }else if(item.getSortCode().equals("DEU_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.di);
                }else if(item.getSortCode().equals("CASH_TICKET")){
                    helper.setBackgroundRes(R.id.iv_coupon_bg_white,R.drawable.jian);
                }
            }
            helper.setText(R.id.tv_coupon_name,item.getName());
            // Start and end dates are shown as given, joined by "-".
            helper.setText(R.id.tv_coupon_date,item.getStartDate()+"-"+item.getEndDate());
        }
    }
