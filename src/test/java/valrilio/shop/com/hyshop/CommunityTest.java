/*
 * Drives the community screens through Robolectric: the article feed and life-circle fragments,
 * article detail, the comment list and comment writing, post publishing, the own-posts list, the
 * grass, followed-people and favourites lists, a grass row delegate and browsing history. Most
 * tests build activities with setup() and read their views directly. list waits until a
 * RecyclerView has an adapter and laid-out children before any row is touched. next reads the
 * class of the activity that a click started. Each step builds its screens fresh, so no view state
 * carries from one check to the next.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import valrilio.shop.com.hyshop.activity.ArticleCommentActivity;
import valrilio.shop.com.hyshop.activity.ArticleCommentIssueActivity;
import valrilio.shop.com.hyshop.activity.ArticleDetailActivity;
import valrilio.shop.com.hyshop.activity.ArticleIssueActivity;
import valrilio.shop.com.hyshop.activity.AttentionActivity;
import valrilio.shop.com.hyshop.activity.CollectActivity;
import valrilio.shop.com.hyshop.activity.GrassActvity;
import valrilio.shop.com.hyshop.activity.MyShowArticleListActivity;
import valrilio.shop.com.hyshop.activity.ViewHistoryActivity;
import valrilio.shop.com.hyshop.adapter.CircleViewPagerAdapter;
import valrilio.shop.com.hyshop.adapter.GrassItemDelegate;
import valrilio.shop.com.hyshop.bean.MainBottomBean;
import valrilio.shop.com.hyshop.dialog.GrassDialog;
import valrilio.shop.com.hyshop.fragment.HistoryGoodsFragment;
import valrilio.shop.com.hyshop.fragment.LifeCircleFragment;
import valrilio.shop.com.hyshop.fragment.NoticeFragment;
import valrilio.shop.com.hyshop.fragment.ShowArticleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends AppTestBase {

    /**
     * Looks up a RecyclerView under root and hands waitFor a condition that needs both an adapter
     * and at least one child view. Row counts and getChildAt calls made afterwards therefore see a
     * laid-out list. Note that getItemCount counts adapter items, while getChildCount counts only
     * the rows attached.
     */
    private static RecyclerView list(View root, int id) throws Exception {
        final RecyclerView list = (RecyclerView) root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Takes the next intent from the activity's started-activity queue, which Robolectric removes
     * as it returns it, so each call checks one launch. When nothing was started the call yields
     * null and getComponent throws.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theArticleFeedOpensAnArticleAndTheLifeCircleShowsItsSections() throws Exception {
        // MainActivity.gotoLifeCircle (no caller) would show it under the station tab's tag, which already holds
        // the station list; so the feed is hosted here by itself.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is added to the plain activity's content view, and commitNow runs the
        // transaction at once, so feed.getView() is non-null on the following lines.
        Fragment feed = new ShowArticleFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        RecyclerView articles = list(feed.getView(), R.id.list);
        assertEquals(10, articles.getAdapter().getItemCount());
        // Once rows are present the content view must be visible; the editor button is only
        // checked for being wired, not for where it leads.
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.content_view).getVisibility());
        assertTrue(feed.getView().findViewById(R.id.editor_iv).hasOnClickListeners());
        // A click on the first attached row must start ArticleDetailActivity, and next consumes
        // that intent.
        articles.getChildAt(0).performClick();
        assertEquals(ArticleDetailActivity.class.getName(), next(main));
        articles.scrollToPosition(9); // a jump binds the last article before those above it
        // Idling the main looper for 20 ms lets the scroll's layout pass run; afterwards a holder
        // must exist for position 9, the last of the 10 items.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNotNull(articles.findViewHolderForAdapterPosition(9));

        // A second host gives the life-circle fragment its own content view, so lookups on it
        // cannot hit the feed's views.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeCircleFragment()).commitNow();
        View circle = host.findViewById(android.R.id.content);
        // Expected counts are 2 pager pages, 5 nearby-shop children, 4 top-list items and 10
        // content items. Tag children are indexed from 0, so child 9 carries the label ending in
        // 9.
        assertEquals(2, ((CircleViewPagerAdapter) ((ViewPager) circle.findViewById(R.id.pager)).getAdapter()).getCount());
        assertEquals(5, ((ViewGroup) circle.findViewById(R.id.near_shop)).getChildCount());
        ViewGroup tags = (ViewGroup) circle.findViewById(R.id.second_tag_ll);
        assertEquals("标签9", text(tags.getChildAt(9), R.id.tag_tv));
        assertEquals(4, list(circle, R.id.top_list).getAdapter().getItemCount());
        assertEquals(10, list(circle, R.id.content_list).getAdapter().getItemCount());
    }

    @Test
    public void anArticleShowsCommentsAndACommentIsWritten() throws Exception {
        // The detail screen is built without extras; it must hold 2 comment children and 10
        // recommended articles, counted as plain container children rather than list items.
        ArticleDetailActivity article = Robolectric.buildActivity(ArticleDetailActivity.class).setup().get();
        assertEquals(2, ((ViewGroup) article.findViewById(R.id.article_comment_ll)).getChildCount());
        assertEquals(10, ((ViewGroup) article.findViewById(R.id.recommend_article_ll)).getChildCount());
        // The right title icon only shows the share toast here; no activity start is asserted for
        // it.
        article.findViewById(R.id.title_image_right).performClick();
        assertEquals("分享", ShadowToast.getTextOfLatestToast());
        article.findViewById(R.id.more_comment).performClick();
        assertEquals(ArticleCommentActivity.class.getName(), next(article));

        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class).setup().get();
        // The title shows the comment count with a thousands separator, 3,541, followed by the
        // comment word.
        assertEquals("3,541评论", text(comments.getWindow().getDecorView(), R.id.title_image_content));
        assertEquals(10, list(comments.getWindow().getDecorView(), R.id.list).getAdapter().getItemCount());
        comments.findViewById(R.id.title_text_right).performClick();
        assertEquals(ArticleCommentIssueActivity.class.getName(), next(comments));

        ArticleCommentIssueActivity write = Robolectric.buildActivity(ArticleCommentIssueActivity.class).setup().get();
        // Send with an empty field shows the must-not-be-empty toast. A field of three spaces must
        // not finish the screen either, so blank input is refused too. Real text shows the send
        // toast and finishes the screen.
        write.findViewById(R.id.send).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.send_content)).setText("   ");
        write.findViewById(R.id.send).performClick();
        assertFalse(write.isFinishing());
        ((EditText) write.findViewById(R.id.send_content)).setText("写得好");
        write.findViewById(R.id.send).performClick();
        assertEquals("发送", ShadowToast.getTextOfLatestToast());
        assertTrue(write.isFinishing());
        // A fresh instance is needed for the cancel button, because write is already finishing.
        ArticleCommentIssueActivity cancel = Robolectric.buildActivity(ArticleCommentIssueActivity.class).setup().get();
        cancel.findViewById(R.id.cannel).performClick();
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void publishingAPostSelectsOneTag() throws Exception {
        // Six tags are expected, with the selected one in white text and the others in black.
        // Clicking the fourth tag turns it white and turns the first tag, selected at start,
        // black, which leaves exactly one selection.
        ArticleIssueActivity issue = Robolectric.buildActivity(ArticleIssueActivity.class).setup().get();
        ViewGroup tags = (ViewGroup) issue.findViewById(R.id.tag_flow);
        assertEquals(6, tags.getChildCount());
        int white = issue.getResources().getColor(R.color.font_white), black = issue.getResources().getColor(R.color.font_black);
        TextView first = (TextView) tags.getChildAt(0).findViewById(R.id.tag_tv), fourth = (TextView) tags.getChildAt(3).findViewById(R.id.tag_tv);
        assertEquals(white, first.getCurrentTextColor());
        fourth.performClick();
        assertEquals("保养美妆3", fourth.getText().toString());
        assertEquals(white, fourth.getCurrentTextColor());
        assertEquals(black, first.getCurrentTextColor());
        // The right text publishes only as far as showing a toast; the right icon closes the
        // screen.
        issue.findViewById(R.id.title_text_right).performClick();
        assertEquals("发布", ShadowToast.getTextOfLatestToast());
        issue.findViewById(R.id.title_iv_right).performClick();
        assertTrue(issue.isFinishing());
    }

    @Test
    public void myPostsSwitchBetweenViewingAndEditing() throws Exception {
        // The title's right text toggles the list between viewing and editing. In editing mode it
        // reads the done label, the delete bar shows, and each row's select icon becomes visible.
        MyShowArticleListActivity mine = Robolectric.buildActivity(MyShowArticleListActivity.class).setup().get();
        RecyclerView rows = list(mine.getWindow().getDecorView(), R.id.list);
        TextView right = (TextView) mine.findViewById(R.id.title_text_right);
        assertEquals("编辑", right.getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.delete_tv).getVisibility());
        right.performClick();
        // Row icons are checked through waitFor, so a rebind that lands after the click still
        // counts; the first attached row stands for all of them.
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.select_iv).getVisibility() == View.VISIBLE);
        assertEquals("完成", right.getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_tv).getVisibility());
        right.performClick();
        waitFor(() -> rows.getChildAt(0).findViewById(R.id.select_iv).getVisibility() == View.GONE);
        assertEquals("编辑", right.getText().toString());
    }

    @Test
    public void grassFollowedPeopleAndFavourites() throws Exception {
        // The grass list must show 10 posts. The more button on the first row opens a GrassDialog,
        // and the report entry in it closes the dialog.
        GrassActvity grass = Robolectric.buildActivity(GrassActvity.class).setup().get();
        RecyclerView posts = list(grass.getWindow().getDecorView(), R.id.list);
        assertEquals(10, posts.getAdapter().getItemCount());
        posts.getChildAt(0).findViewById(R.id.grass_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof GrassDialog && more.isShowing());
        more.findViewById(R.id.grass_report).performClick();
        assertFalse(more.isShowing());

        // The followed-people adapter holds 8 items that mix header and value rows as bare
        // TextViews. Child 0 is the followed header, child 1 holds the text 0, and child 4 is the
        // recommended-users header.
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView people = list(attention.getWindow().getDecorView(), R.id.list);
        assertEquals(8, people.getAdapter().getItemCount());
        assertEquals("关注的人", ((TextView) people.getChildAt(0)).getText().toString());
        assertEquals("0", ((TextView) people.getChildAt(1)).getText().toString());
        assertEquals("推荐用户", ((TextView) people.getChildAt(4)).getText().toString());

        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView goods = list(collect.getWindow().getDecorView(), R.id.list);
        assertEquals(10, goods.getAdapter().getItemCount());
        // Equal tops for the first two favourites mean they sit side by side, so the list is laid
        // out in at least two columns.
        assertEquals(goods.getChildAt(0).getTop(), goods.getChildAt(1).getTop());
    }

    @Test
    public void aGrassRowReboundToAnotherItemCanBeLikedAgain() throws Exception {
        // Both items point at an image under the test server, so image loading gets a URL it can
        // reach. The single-quoted JSON parses because Gson reads leniently.
        String img = server.url() + "/img/grass.png";
        MainBottomBean[] items = new Gson().fromJson("[{'recType':2,'picUrl':'" + img + "','iconUrl':'" + img + "','praiseNum':3},"
                + "{'recType':2,'picUrl':'" + img + "','iconUrl':'" + img + "','praiseNum':7}]", MainBottomBean[].class);
        // The delegate is driven directly: convert binds an item into a holder inflated from the
        // delegate's own layout, as the list adapter would.
        GrassItemDelegate grass = new GrassItemDelegate(RuntimeEnvironment.getApplication());
        ViewHolder row = new ViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(grass.getItemViewLayoutId(), null));
        grass.convert(row, items[0], 0);
        View zan = row.itemView.findViewById(R.id.iv_item_main_bottom_grass_zan);
        // Liking item 0 raises its count from 3 to 4. The same holder is then rebound to item 1,
        // which has 7 likes. The like icon must be enabled again with no background, so the liked
        // look does not carry over to the recycled row.
        zan.performClick();
        assertEquals("4", text(row.itemView, R.id.tv_item_main_bottom_grass_zan));
        grass.convert(row, items[1], 1);
        assertTrue(zan.isEnabled());
        assertNull(zan.getBackground());
    }

    @Test
    public void browsingHistoryHasGoodsAndNotesTabs() throws Exception {
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        assertEquals("浏览记录", text(history.getWindow().getDecorView(), R.id.title_image_content));
        ViewPager pager = (ViewPager) history.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The two pager fragments are found by type among those the fragment manager holds. If
        // either is missing, its variable stays null and the list call below throws.
        Fragment goods = null, notes = null;
        for (Fragment f : history.getSupportFragmentManager().getFragments()) {
            if (f instanceof HistoryGoodsFragment) goods = f;
            if (f instanceof NoticeFragment) notes = f;
        }
        RecyclerView goodsList = list(goods.getView(), R.id.list);
        assertEquals(8, goodsList.getAdapter().getItemCount());
        // Each tab lists 8 items, and the first child of the goods list is a plain TextView
        // holding a date header rather than a goods row.
        assertEquals("2017-10-11", ((TextView) goodsList.getChildAt(0)).getText().toString());
        assertEquals(8, list(notes.getView(), R.id.list).getAdapter().getItemCount());
    }
}
