/*
 * Article detail page. initView looks up the title icons and the comment and recommendation
 * containers, then builds a four-page rotating banner, two comment rows and ten recommendation
 * rows. onClick sends the "more comment" view to ArticleCommentActivity, finishes on the left
 * title icon and shows a "分享" toast on the right one. BannerViewFactory builds each banner page as
 * a new ImageView with one fixed image.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ezy.ui.view.BannerView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.util.ArrayList;
import java.util.List;

//文章详情页
public class ArticleDetailActivity extends BaseActivity{
    private ImageView back, share;
    private BannerView bannerView;
    private LinearLayout articleCommentLL, recommendArticleLL;
    private View moreComment;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_article_detail_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        back = (ImageView)findViewById(R.id.title_image_left);
        share = (ImageView)findViewById(R.id.title_image_right);
        articleCommentLL = (LinearLayout)findViewById(R.id.article_comment_ll);
        recommendArticleLL = (LinearLayout)findViewById(R.id.recommend_article_ll);
        moreComment = findViewById(R.id.more_comment);
        bannerView = (BannerView)findViewById(R.id.banner);
        // The factory is set before initBanner supplies data and starts rotation, so pages can be
        // created from it as soon as the data arrives.
        bannerView.setViewFactory(new BannerViewFactory());

        initBanner();
        moreComment.setOnClickListener(this);
        initComment();
        initRecommend();

        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.more_comment:
                //更多评论
                Intent intent = new Intent();
                intent.setClass(this, ArticleCommentActivity.class);
                startActivity(intent);
                break;
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_image_right:
                MessageUtil.showToast(this, "分享");
                break;
            default:
                break;
        }
    }

    //初始化广告图片
    private void initBanner(){
        List<String> bannerData = new ArrayList<>();
        for(int i=0; i<4; i++){
            bannerData.add(i+"");
        }
        // Four strings, "0" to "3", give four pages; the factory never reads their values.
        bannerView.setDataList(bannerData);
        //启动轮播
        bannerView.start();
    }

    //初始化评论
    private void initComment(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View item = null;
        // Clearing first keeps the container at exactly two rows if initComment runs again.
        articleCommentLL.removeAllViews();

        for(int i=0; i<2; i++){
            // Inflating with a null parent means the row root's layout_ attributes are not
            // applied; the LinearLayout's defaults are used when the row is added.
            item = inflater.inflate(R.layout.article_item_comment, null);
            articleCommentLL.addView(item);
        }
    }

    //初始化相关推荐
    private void initRecommend(){
        LayoutInflater inflater = LayoutInflater.from(this);
        View item = null;
        // Cleared for the same reason as the comment rows, so the section holds exactly ten rows.
        recommendArticleLL.removeAllViews();

        for(int i=0; i<10; i++){
            item = inflater.inflate(R.layout.article_recomment_item, null);
            recommendArticleLL.addView(item);
        }
    }

    public class BannerViewFactory implements BannerView.ViewFactory<String>{
        @Override
        public View create(String item, int position, ViewGroup container) {
            // item and position are ignored, so every page shows the same drawable; the context
            // comes from the container.
            ImageView iv = new ImageView(container.getContext());
            iv.setImageResource(R.mipmap.test_goods);
            return iv;
        }
    }
}
