/*
 * Shows one product's detail page. setGoodsId must be called before the view is built; initView
 * then finishes the host activity if the id is empty, otherwise it binds the views, works out the
 * comment-image size and posts the id through NetTool.postNet. On success the JSON reply is parsed
 * into goods, and initGoods fills the banner, text fields, spec rows, comments and similar-goods
 * grid. The inflater, activity and size fields set in initView are read later by initComment,
 * showImageContent and BannerViewFactory, so those must not run before it.
 */
package valrilio.shop.com.hyshop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.geejoe.drawabletextview.DrawableTextView;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.TagFlowLayout;

import ezy.ui.view.BannerView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.GoodsCommentActivity;
import valrilio.shop.com.hyshop.activity.GoodsDetailActivity;
import valrilio.shop.com.hyshop.adapter.SimilarGoodsItemAdapter;
import valrilio.shop.com.hyshop.bean.GoodsDetailBean;
import valrilio.shop.com.hyshop.bean.JudgeItemBean;
import valrilio.shop.com.hyshop.bean.PicBean;
import valrilio.shop.com.hyshop.bean.SimilarGoodsItemBean;
import valrilio.shop.com.hyshop.bean.StandardItemBean;
import valrilio.shop.com.hyshop.dialog.BuyNoticeDialog;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.ImageCacheUtil;
import valrilio.shop.com.hyshop.net.NetTool;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;
import valrilio.shop.com.hyshop.view.MLImageView;
import valrilio.shop.com.hyshop.view.MyGridView;
import valrilio.shop.com.hyshop.view.RatingStarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情-1
 */
public class GoodsDetailFragmentOne extends BaseFragment implements View.OnClickListener {
    private BannerView bannerView;
    private MyGridView similarGoods;

    /*商品详情*/
    private TextView goodsName;     /*商品名称*/
    private TextView goodsSource;   /*商品来源*/
    private TextView goodsPrice;    /*商品价格*/
    private TextView marketPrice;   /*市场价格*/
    private TextView shortDesc;     /*商品描述*/

    private LinearLayout standardLL;    /*标准布局*/

    /*标签*/
    private TagFlowLayout tag;

    /*更多评论按钮*/
    private View moreComment;
    private View buyNoticeLL;   //购买须知

    /**
     * Parsed reply of the detail request. It is null until the request succeeds, and initGoods
     * draws nothing while it is null.
     */
    private GoodsDetailBean goods;

    /**
     * Side length in pixels of each square comment image, set once in initView.
     */
    private int size;   /*每个item宽*/
    private LinearLayout commentLL; //评论

    private LayoutInflater inflater;

    private GoodsDetailActivity activity;

    public String getGoodsId() {
        return goodsId;
    }

    /**
     * Must be called before initView runs; an empty or unset id makes initView finish the host
     * activity instead of loading.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    private String goodsId;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int setShowViewID() {
        return R.layout.activity_goods_detail_layout;
    }

    @Override
    protected void initView(View view) {
        activity = (GoodsDetailActivity) getActivity();

        if (TextUtils.isEmpty(goodsId)) {
            getActivity().finish();
        } else {
            inflater = LayoutInflater.from(activity);

            // Fits four images per row after taking 60dp off the screen width; e.g. on a 1080px
            // screen where 60dp is 180px, (1080 - 180) / 4 = 225px.
            size = (Tools.getScreenWidth(activity) - Tools.dip2px(activity, 60)) / 4;

            bannerView = (BannerView) view.findViewById(R.id.banner);
            bannerView.setFocusable(true);
            bannerView.setFocusableInTouchMode(true);
            bannerView.requestFocus();

            similarGoods = (MyGridView) view.findViewById(R.id.similar_goods);

            /*商品详情*/
            goodsName = (TextView) view.findViewById(R.id.goods_name);
            goodsSource = (TextView) view.findViewById(R.id.goods_source);
            goodsPrice = (TextView) view.findViewById(R.id.goods_price);
            marketPrice = (TextView) view.findViewById(R.id.market_price);
            shortDesc = (TextView) view.findViewById(R.id.short_desc);
            standardLL = (LinearLayout) view.findViewById(R.id.standard_ll);

            tag = (TagFlowLayout) view.findViewById(R.id.tag);

            moreComment = view.findViewById(R.id.more_comment);

            buyNoticeLL = view.findViewById(R.id.buy_notice_ll);

            commentLL = (LinearLayout) view.findViewById(R.id.comment_ll);

            bannerView.setViewFactory(new BannerViewFactory());

            // Only these two views get this listener here, so onClick sees their ids.
            moreComment.setOnClickListener(this);
            buyNoticeLL.setOnClickListener(this);

            getGoodsDetail();
        }
    }

    @Override
    public void onClick(View view) {
        // An empty intent; only the more-comments case gives it a target class before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            /*查看更多评论*/
            case R.id.more_comment:
                intent.setClass(activity, GoodsCommentActivity.class);
                startActivity(intent);
                break;
            /*分享*/
            case R.id.title_image_right:
                MessageUtil.showToast(activity, "分享");
                break;
            /*购买须知*/
            case R.id.buy_notice_ll:
                BuyNoticeDialog dialog = new BuyNoticeDialog(activity);
                dialog.show();
                break;
        }
    }

    /**
     * 初始化banner
     */
    private void initBanner(List<PicBean> pics) {
        bannerView.setDataList(pics);
        bannerView.start();
    }

    /**
     * 相关商品
     */
    private void initSimilarGoods(List<SimilarGoodsItemBean> similarList) {
        SimilarGoodsItemAdapter adapter = new SimilarGoodsItemAdapter(activity, similarList);
        similarGoods.setAdapter(adapter);
    }

    /**
     * 评论
     */
    private void initComment(List<JudgeItemBean> comments) {
        // Cleared first so a second call replaces the rows instead of adding to them.
        commentLL.removeAllViews();

        for (int i = 0; i < comments.size(); i++) {
            // Inflated without a parent, but the divider inside still carries layout params from
            // its own parent in the item layout; the cast below needs that parent to be a
            // LinearLayout.
            View item = inflater.inflate(R.layout.goods_comment_item_layout, null);
            View line = item.findViewById(R.id.item_line);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line.getLayoutParams();
            // Indents each divider 10dp from the left and leaves its other margins at zero.
            lp.setMargins(Tools.dip2px(activity, 10), 0, 0, 0);
            line.setLayoutParams(lp);

            LinearLayout imageLL = (LinearLayout) item.findViewById(R.id.comment_image_ll);

            // The image row is filled only when the comment has at least one picture; otherwise it
            // stays as inflated.
            if (comments.get(i).getPicList() != null && comments.get(i).getPicList().size() > 0) {
                showImageContent(imageLL, comments.get(i).getPicList());
            }

            commentLL.addView(item);

            TextView personName = (TextView) item.findViewById(R.id.person_name);

            MLImageView personIcon = (MLImageView) item.findViewById(R.id.person_iv);

            RatingStarView ratingStar = (RatingStarView) item.findViewById(R.id.rating_star);

            TextView view = (TextView) item.findViewById(R.id.date);

            TextView content = (TextView) item.findViewById(R.id.content);

            DrawableTextView favorite = (DrawableTextView) item.findViewById(R.id.favorite_tv);

            personName.setText(comments.get(i).getName());
            NetTool.getNetImage(comments.get(i).getIconUrl(), personIcon);
            // An empty or null star level shows zero stars; otherwise the string is parsed as a
            // float, so "4.5" gives 4.5.
            if (TextUtils.isEmpty(comments.get(i).getStarLevel())) {
                ratingStar.setRating(0);
            } else {
                ratingStar.setRating(Float.parseFloat(comments.get(i).getStarLevel()));
            }
            content.setText(comments.get(i).getContent());
            // Favorite count in brackets, e.g. 12 becomes "(12)".
            favorite.setText("(" + comments.get(i).getFavoriteNum() + ")");
        }
    }

    /**
     * 评论显示图片
     */
    private void showImageContent(LinearLayout hsv, List<PicBean> picDatas) {
        // Cleared so repeated calls don't stack images.
        hsv.removeAllViews();

        int margin = Tools.dip2px(activity, 5);
        for (int i = 0; i < picDatas.size(); i++) {
            MLImageView imageView = new MLImageView(activity);
            // Added before its layout params are read, because addView gives the child default
            // LinearLayout.LayoutParams from hsv. A view built in code has no params until it is
            // added, so the cast below would get null.
            hsv.addView(imageView);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView
                    .getLayoutParams();
            // Each image is a size by size square with 5dp of margin on every side.
            lp.width = size;
            lp.height = size;
            lp.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(lp);
            // A local image is set first, then the URL is handed to NetTool.getNetImage for the
            // same view.
            imageView.setImageResource(R.mipmap.test_goods);
            NetTool.getNetImage(picDatas.get(i).getPicUrl(), imageView);
        }
    }

    /**
     * 获取商品详情
     */
    private void getGoodsDetail() {
        // The loading dialog is dismissed in both callbacks, so it stays up only while the request
        // is pending.
        loadingDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);

        NetTool.postNet(activity, "100017", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                loadingDialog.dismiss();
                Log.i("123", "获取商品信息：" + netData);
                Gson gson = new Gson();
                // Overwrites goods with the parsed reply before initGoods reads it.
                goods = gson.fromJson(netData, GoodsDetailBean.class);
                initGoods();
            }

            @Override
            public void onError(VolleyError error) {
                loadingDialog.dismiss();
                // On failure nothing is drawn and goods keeps its previous value.
                MessageUtil.showToast(activity, "请检查网络连接");
            }
        }, null);
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public GoodsDetailBean getGoods() {
        return goods;
    }

    /**
     * Only stores the object; the views are not refreshed until initGoods runs.
     */
    public void setGoods(GoodsDetailBean goods) {
        this.goods = goods;
    }

    /**
     * 初始化商品详情
     */
    private void initGoods() {

        // Returns early when there is no parsed reply, leaving the views as inflated.
        if (goods == null) {
            return;
        }

        /*banner*/
        initBanner(goods.getPicList());

        /*基本信息*/
        goodsName.setText(goods.getName());

        // The source line is hidden when empty; otherwise it is shown with a "来自 " prefix.
        if (TextUtils.isEmpty(goods.getSource())) {
            goodsSource.setVisibility(View.GONE);
        } else {
            goodsSource.setVisibility(View.VISIBLE);
            goodsSource.setText("来自 " + goods.getSource());
        }

        // Price arrives as a whole-number string in hundredths and is shown divided by 100, so
        // "1999" shows 19.99 and "100" shows 1.0.
        goodsPrice.setText(String.valueOf(Integer.parseInt(goods.getPrice()) / 100.0f));

        // Market price is shown as received, with no division, between the "市场价：" prefix and the
        // "RMB" suffix.
        marketPrice.setText("市场价：" + goods.getMarketPrice() + "RMB");

        shortDesc.setText(goods.getShortDesc());

        initStandard(goods.getStandardList());

        /*评论*/
        if (goods.getJudgeList() != null) {
            // Comments and similar goods are drawn only when their lists are non-null.
            initComment(goods.getJudgeList());
        }

        /*相关商品*/
        if (goods.getSimilarList() != null) {
            initSimilarGoods(goods.getSimilarList());
        }

        /*标签*/
        if (goods.getLabel() != null) {
        }
    }

    /**
     * Fills the spec table with one key/value row per entry and hides the divider of the last row,
     * so no line follows the table; e.g. with three entries only the first two rows keep their
     * divider.
     */
    private void initStandard(List<StandardItemBean> standardList) {
        standardLL.removeAllViews();
        // A null or empty list still gets one row reading "无" / "无" with its divider hidden, so
        // the table is never blank.
        if (standardList == null || standardList.size() == 0) {
            View item = inflater.inflate(R.layout.standard_item_layout, null);
            TextView key = item.findViewById(R.id.key);
            TextView value = item.findViewById(R.id.value);

            key.setText("无");
            value.setText("无");

            View line = item.findViewById(R.id.item_line);
            line.setVisibility(View.GONE);
            standardLL.addView(item);
        } else {
            for (int i = 0; i < standardList.size(); i++) {
                View item = inflater.inflate(R.layout.standard_item_layout, null);
                TextView key = item.findViewById(R.id.key);
                TextView value = item.findViewById(R.id.value);

                key.setText(standardList.get(i).getName());
                value.setText(standardList.get(i).getContent());

                if (i == standardList.size() - 1) {
                    View line = item.findViewById(R.id.item_line);
                    line.setVisibility(View.GONE);
                }
                standardLL.addView(item);
            }
        }
    }

    /**
     * banner
     */
    public class BannerViewFactory implements BannerView.ViewFactory<PicBean> {
        /**
         * Builds each banner page. The image view is pulled out of a freshly inflated layout and
         * shown with a local image. It is then given the item URL and the loader from
         * ImageCacheUtil.instance, so Volley fetches the picture.
         */
        @Override
        public View create(PicBean item, int position, ViewGroup container) {
            NetworkImageView iv = (NetworkImageView) inflater.inflate(R.layout.net_image_layout, null).findViewById(R.id.image_content);
            iv.setImageResource(R.mipmap.test_goods);
            iv.setImageUrl(item.getPicUrl(), ImageCacheUtil.instance(activity));
            return iv;
        }
    }
}
