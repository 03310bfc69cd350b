/*
 * Renders a shopping cart grouped by merchant, where each row's LinearLayout holds one child view
 * per cart line. Two selection sets are kept on the beans: buySelect in SHOW_STATE and delSelect
 * in EDITOR_STATE, and the check icons show whichever set matches the current state. A tap on a
 * merchant check or a line toggles the flag, syncs the merchant with its lines, redraws every row
 * and calls fragment.checkAllSelect. It then calls getTotal, which writes to the views passed in
 * through setTotalView and setNumView. Quantity changes from AmountView are written back to the
 * line's num and also trigger getTotal.
 */
package valrilio.shop.com.hyshop.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.OrderCartBean;
import valrilio.shop.com.hyshop.bean.OrderMerBean;
import valrilio.shop.com.hyshop.fragment.ShoppingCarFragment;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.view.AmountView;
import valrilio.shop.com.hyshop.tool.Tools;

import java.util.List;

public class ShoppingCarAdapter extends BaseQuickAdapter<OrderMerBean,BaseViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts at 0, which is SHOW_STATE, until setState is called.
     */
    private int state;
    /**
     * numView and totalView are optional; getTotal skips whichever is still null.
     */
    private TextView numView;
    private TextView totalView;
    private ShoppingCarFragment fragment;
    public static final int SHOW_STATE=0;
    public static final int EDITOR_STATE=1;

    public ShoppingCarAdapter(Context context, List<OrderMerBean> data, ShoppingCarFragment fragment) {
        super(R.layout.shopping_car_item_layout,data);
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.fragment=fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OrderMerBean item) {
        // This container is recycled along with the row, so it may still hold line views left from
        // another merchant.
        LinearLayout goodsContent= helper.getView(R.id.goods_item_content);
        helper.setText(R.id.shop_name,item.getMerName());
        ImageView shopCheck= helper.getView(R.id.shop_check);
        // The row position is handed down so that a line tap can find its merchant in
        // checkShopSelect.
        initItem(item.getCartList(),goodsContent,helper.getPosition());
        if(state==EDITOR_STATE){
            if(item.isDelSelect()){
                shopCheck.setImageResource(R.mipmap.choice_icon);
            }else{
                shopCheck.setImageResource(R.drawable.circle_white_black_border_bg);
            }
        }else{
            if(item.isBuySelect()){
                shopCheck.setImageResource(R.mipmap.choice_icon);
            }else{
                shopCheck.setImageResource(R.drawable.circle_white_black_border_bg);
            }
        }
        // The steps run in order: toggle the merchant and its lines, redraw, let the fragment
        // update its select-all state, then recompute the totals.
        shopCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkGroup(item);
                notifyDataSetChanged();
                fragment.checkAllSelect();
                getTotal();
            }
        });

    }
    /**
     * Reuses the container's existing children instead of clearing them: extra children are hidden
     * with GONE and missing ones are inflated and appended, and no child is ever removed. With 3
     * children and 1 line, child 0 is bound and children 1 and 2 are hidden. With 2 children and 4
     * lines, children 0 and 1 are rebound and two new views are added.
     */
    private void initItem(List<OrderCartBean> itemData, LinearLayout content,final int  position) {
        View orderItem;
        // With equal counts the else branch runs and every existing child is rebound.
        if(content.getChildCount()>itemData.size()){
            for(int i=0;i<content.getChildCount();i++){
                if(i<itemData.size()){
                    orderItem=content.getChildAt(i);
                    orderItem.setVisibility(View.VISIBLE);
                    initItemData(orderItem,itemData.get(i),position);
                }else{
                    content.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }else{
            for(int i=0;i<itemData.size();i++){
                if(content.getChildCount()>i){
                    orderItem=content.getChildAt(i);
                    orderItem.setVisibility(View.VISIBLE);
                    initItemData(orderItem,itemData.get(i),position);
                }else{
                    // The view is inflated with no parent, so the item layout's root layout params
                    // are not applied, and addView gives it the container's default params.
                    orderItem=inflater.inflate(R.layout.shopping_car_goods_item_layout,null);
                    content.addView(orderItem);
                    initItemData(orderItem,itemData.get(i),position);
                }
            }
        }
    }
    private void initItemData(View orderItem,final OrderCartBean itemData,final int   position){
        ImageView orderCheckIV= (ImageView) orderItem.findViewById(R.id.order_check_iv);
        NetworkImageView orderGoodsIcon= (NetworkImageView) orderItem.findViewById(R.id.order_goods_icon);
        TextView orderGoodsName= (TextView) orderItem.findViewById(R.id.order_goods_name);
        TextView orderGoodsDesc= (TextView) orderItem.findViewById(R.id.order_goods_desc);
        TextView orderGoodsPrice= (TextView) orderItem.findViewById(R.id.order_goods_price);
        AmountView amountView= (AmountView) orderItem.findViewById(R.id.amount_view);
       orderGoodsIcon.setImageUrl(itemData.getPicUrl(),ImageCacheUtil.instance(context));
        orderGoodsName.setText(itemData.getName());
        orderGoodsDesc.setText(itemData.getPropagate());
        // The price is a cent string, so "899" shows "8.99"; a null or non-numeric value throws.
        orderGoodsPrice.setText(String.valueOf(Integer.parseInt(itemData.getPrice())/100.00f));
        if(state==EDITOR_STATE){
            if(itemData.isDelSelect()){
                orderCheckIV.setImageResource(R.mipmap.choice_icon);
            }else{
                orderCheckIV.setImageResource(R.drawable.circle_white_black_border_bg);
            }
        }else{
            if(itemData.isBuySelect()){
                orderCheckIV.setImageResource(R.mipmap.choice_icon);
            }else{
                orderCheckIV.setImageResource(R.drawable.circle_white_black_border_bg);
            }
        }
        // The whole line view is the toggle, and position is the merchant row captured at bind
        // time.
        orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(state==EDITOR_STATE){
                    // Only the flag for the current mode flips, and the other mode's selection is
                    // kept.
                    itemData.setDelSelect(itemData.isDelSelect()?false:true);
                }else{
                    itemData.setBuySelect(itemData.isBuySelect()?false:true);
                }
                // The merchant flag is recomputed from its lines so that the merchant check
                // follows them.
                checkShopSelect(position);
                notifyDataSetChanged();
                fragment.checkAllSelect();
                getTotal();
            }
        });
        // The quantity listener is this line's before the number is set, as a reused view still
        // holds the one of the line it showed. Changes are stored back as a string and the total is
        // recomputed.
        amountView.setListener(new AmountView.ValueChangeListener() {
            @Override
            public void onValueChange(int num) {
                itemData.setNum(""+num);
                getTotal();
            }
        });
        // An empty or null num leaves the AmountView showing whatever number it already had.
        if(!TextUtils.isEmpty(itemData.getNum())){
            amountView.setCurrentNumber(Integer.parseInt(itemData.getNum()));
        }
    }
    /**
     * The merchant flag becomes true only if every line's flag for the current mode is true. For
     * example, 2 of 3 lines selected gives false, and a merchant with no lines gives true.
     */
    private void checkShopSelect(int position){
        List<OrderMerBean> data=getData();
        boolean  isAllCheck=true;
        if(state==EDITOR_STATE){
            for(int i=0;i<data.get(position).getCartList().size();i++){
                if(!data.get(position).getCartList().get(i).isDelSelect()){
                    isAllCheck=false;
                }
            }
            data.get(position).setDelSelect(isAllCheck);
        }else{
            for(int i=0;i<data.get(position).getCartList().size();i++){
                if(!data.get(position).getCartList().get(i).isBuySelect()){
                    isAllCheck=false;
                }
            }
            data.get(position).setBuySelect(isAllCheck);
        }
    }
    /**
     * The merchant flag is toggled first and its new value is copied to every line, so a partly
     * selected merchant (flag false) becomes fully selected.
     */
    private void checkGroup(OrderMerBean groupData){
        if(state==EDITOR_STATE){
            groupData.setDelSelect(groupData.isDelSelect()?false:true);
            for(int i=0;i<groupData.getCartList().size();i++){
                groupData.getCartList().get(i).setDelSelect(groupData.isDelSelect());
            }
        }else{
            groupData.setBuySelect(groupData.isBuySelect()?false:true);
            for(int i=0;i<groupData.getCartList().size();i++){
                groupData.getCartList().get(i).setBuySelect(groupData.isBuySelect());
            }
        }
    }
    /**
     * Changes only which flag set the checks display, and redraws the rows to show it; buy and
     * delete selections survive the switch.
     */
    public void setState(int state){
        this.state=state;
        notifyDataSetChanged();
    }
    /**
     * Counts only buy-selected lines with a non-empty num, whatever the state. Price "1250" with
     * num "3" adds 3750 cents to sum and 3 to selectSum, so units are counted, not lines.
     */
    public  void  getTotal(){
        long sum=0;
        int selectSum=0;
        for(int i=0;i<getData().size();i++){
            for(int j=0;j<getData().get(i).getCartList().size();j++){
                if(getData().get(i).getCartList().get(j).isBuySelect()){
                    if(!TextUtils.isEmpty(getData().get(i).getCartList().get(j).getNum())){
                        // The price is cast to long before multiplying, so a large price times a
                        // quantity does not overflow int.
                        long itemTotal=(long)Integer.parseInt(getData().get(i).getCartList().get(j).getPrice())*Integer.parseInt(getData().get(i).getCartList().get(j).getNum());
                        sum+=itemTotal;
                        selectSum+=Integer.parseInt(getData().get(i).getCartList().get(j).getNum());
                    }
                }

            }
        }
        // The sum in cents is divided by 100.0 before formatting, so 3750 is passed to
        // Tools.getMoneyType as "37.5".
        if(totalView!=null)
            totalView.setText(Html.fromHtml("<font color='#000000'>合计:</font>"+"  ¥"+Tools.getMoneyType(String.valueOf(sum/100.0))));
        // The checkout label shows units, not lines: two lines with num 2 and 3 give "结算(5)".
        if(numView!=null)
            numView.setText("结算("+selectSum+")");
    }
    public void setTotalView(TextView totalView) {
        this.totalView = totalView;
    }
    public void setNumView(TextView numView) {
        this.numView = numView;
    }
}
