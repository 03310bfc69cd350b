/*
 * Binds each voucher to a coupon row and sends a buy tap either to the discounted checkout or to
 * the login screen. The picture at url is loaded only into the row at position 0, and the voucher
 * fields are shown as yuan converted from cent strings. The login flag and shop id are fixed when
 * the adapter is built, and this class has no setter to change them.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.QuickDiscountActivity;
import valrilio.shop.com.hyshop.bean.VoucherBean;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;

import java.util.List;

public class ShopCouponAdapter extends BaseQuickAdapter<VoucherBean,BaseViewHolder>{
    private Context context;
    private  String url;
    private Boolean isLogin;
    private String shopId;
    public ShopCouponAdapter(Context context,String url,List<VoucherBean> data,Boolean isLogin,String shopId){
        super(R.layout.shop_sale_coupon_list,data);
        this.url=url;
        this.context=context;
        this.isLogin=isLogin;
        this.shopId=shopId;
    }
    @Override
    protected void convert(BaseViewHolder helper, final  VoucherBean item) {
        // Only the row at position 0 loads the picture from url, at HIGH priority; other rows
        // leave that ImageView as it is.
        if(helper.getPosition()==0){
            ImageView iv= (ImageView) helper.itemView.findViewById(R.id.iv_shop_sale_coupon_list);
            ImageCacheUtil.initPic(context,iv,url,Priority.HIGH,null,null);
        }
        helper.setText(R.id.tv_sale_coupon_list_type,item.getName());
        helper.setText(R.id.tv_sale_coupon_list_attr,item.getTimeScope());
        // The price is a string in cents parsed as an int, so "1250" shows "12.5"; a null or
        // non-numeric string throws NumberFormatException.
        helper.setText(R.id.tv_sale_coupon_list_amount,String.valueOf(Integer.parseInt(item.getPrice())/100.00f));
        // The market price is converted the same way and suffixed, so "5000" shows "50.0元卡券".
        helper.setText(R.id.tv_sale_coupon_list_name,Integer.parseInt(item.getMarketPrice())/100.00f+"元卡券");
        helper.setOnClickListener(R.id.tv_sale_coupon_list_buy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLogin is unboxed here, so it must be non-null when the adapter is built.
                if(isLogin){//登录后直接跳转到优惠买单
                    Intent intent=new Intent(context, QuickDiscountActivity.class);
                    intent.putExtra("type","2");
                    intent.putExtra("shopName",item.getName());
                    intent.putExtra("goodsId",item.getGoodsId());
                    // amount carries the raw cent string, not the divided display value, and the
                    // whole voucher is passed along with it.
                    intent.putExtra("amount",item.getPrice());
                    intent.putExtra("shopId",shopId);
                    intent.putExtra("voucher",item);
                    context.startActivity(intent);
                }else{//未登录登录后才能优惠买单
                    Intent intent=new Intent(context, LoginAndRegisterActivity.class);
                    context.startActivity(intent);
                }

            }
        });

    }
}
