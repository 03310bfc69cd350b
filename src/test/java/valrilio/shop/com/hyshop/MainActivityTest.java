/*
 * Robolectric tests that drive MainActivity's tabs, the home page, the city picker, the hot-city
 * grid adapter and the startup notice and update dialogs against the inherited test server. Each
 * test builds an activity with setup(), which runs it through create, start and resume. It then
 * uses waitFor to poll until asynchronous loads have changed the views. Results are read back from
 * Robolectric shadows: queued activity and service intents, toasts and shown dialogs. The shown
 * helper tells which tab fragment is currently visible. pullHome points the app at a given server
 * address for a single pull and then restores the test server.
 */
package valrilio.shop.com.hyshop;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import valrilio.shop.com.hyshop.activity.ActiveWebActivity;
import valrilio.shop.com.hyshop.activity.CitySelectActivity;
import valrilio.shop.com.hyshop.adapter.CityGridViewAdapter;
import valrilio.shop.com.hyshop.bean.HotCityBean;
import valrilio.shop.com.hyshop.dialog.AppVersionNoticeDialog;
import valrilio.shop.com.hyshop.dialog.NoticeDialog;
import valrilio.shop.com.hyshop.service.DownLoadService;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;
import valrilio.shop.com.hyshop.tool.Tools;

import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.fragment.EnjoyOilFragment;
import valrilio.shop.com.hyshop.fragment.NewHomeFragment;
import valrilio.shop.com.hyshop.fragment.ShowArticleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Returns the fragment in the R.id.ifragment container that is not hidden. More than one
     * fragment can sit in that container, so the id alone cannot pick the visible tab. It returns
     * null when none is visible, so an instanceof check fails instead of throwing.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ifragment && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnTheStationTabAndSwitchesTabs() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The station tab is the one shown at launch, before any tab is tapped.
        assertTrue(shown(main) instanceof EnjoyOilFragment);
        // At start the area dictionary is fetched for the address picker, and the location fix arrives.
        waitFor(() -> !Tools.getCityData(main).isEmpty() && main.getBdLocation() != null);
        main.findViewById(R.id.home_rb).performClick();
        waitFor(() -> shown(main) instanceof NewHomeFragment);
        // A guest who taps the cart is sent to log in and stays on the last tab.
        main.findViewById(R.id.shoppingcar_rb).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so each later call
        // sees only newer starts.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shown(main) instanceof NewHomeFragment);
        // Switching tabs from code must also check the matching radio button, which the next
        // assertion checks.
        main.gotoLifeCircle();
        waitFor(() -> shown(main) instanceof ShowArticleFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.show_rb)).isChecked());
        // Tapping show_rb while its own tab is shown leads back to the station tab, as the final
        // wait expects.
        main.findViewById(R.id.show_rb).performClick();
        waitFor(() -> shown(main) instanceof EnjoyOilFragment);
    }

    @Test
    public void homePageShowsTheServersSubjectsBrandsAndRecommendedGoods() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_rb).performClick();
        waitFor(() -> shown(main) instanceof NewHomeFragment);
        final android.view.View home = shown(main).getView();
        // The goods list gets its adapter only after the server reply has been handled, so the
        // counts below are read after that point.
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.main_list)).getAdapter() != null);
        assertEquals(3, ((GridView) home.findViewById(R.id.main_grid)).getAdapter().getCount());
        assertEquals(3, ((GridView) home.findViewById(R.id.gv_brand)).getAdapter().getCount());
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.main_list)).getAdapter().getItemCount());
        assertEquals("哈尔滨市", text(home, R.id.tv_home_top_city));
        // A banner page opens its activity page.
        android.view.ViewGroup pager = (android.view.ViewGroup) ((android.view.ViewGroup) home.findViewById(R.id.main_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(ActiveWebActivity.class.getName(), web.getComponent().getClassName());
        assertNotNull(web.getStringExtra("url"));
    }

    /** Pulls the home page against the server at (dy < 0: up at its bottom, dy > 0: down at its top); waits till it stops spinning. */
    private static void pullHome(View home, int dy, String at) throws Exception {
        // The app reads this property when it builds request URLs. Setting it sends this pull's
        // requests to the given address, and restoring it keeps later requests in the test on the
        // test server.
        System.setProperty("hyshop.server", at);
        ViewGroup pull = home.findViewById(R.id.activity_main);
        View scroll = pull.getChildAt(0);
        // Scrolling to 100000 goes past any content height, so it lands at the bottom. For dy =
        // -400, canScrollVertically(400) turns false once the bottom is reached; for dy = 400,
        // canScrollVertically(-400) turns false at the top. The scroll is repeated until that
        // holds, because content can still be loading.
        waitFor(() -> { scroll.scrollTo(0, dy < 0 ? 100000 : 0); return !scroll.canScrollVertically(-dy); });
        pullUntilIdle(pull, dy);
        System.setProperty("hyshop.server", server.url());
    }

    @Test
    public void homePullsStopSpinningOnFailureRefreshShowsTheFirstPageAndThreeBrandsFit() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home_rb).performClick();
        waitFor(() -> shown(main) instanceof NewHomeFragment);
        final View home = shown(main).getView();
        final RecyclerView goods = home.findViewById(R.id.main_list);
        waitFor(() -> goods.getAdapter() != null);
        GridView brands = home.findViewById(R.id.gv_brand);
        // The brand grid's width must fit all of its columns at their requested width, so the
        // three brands share one row.
        assertTrue(brands.getLayoutParams().width >= brands.getNumColumns() * brands.getRequestedColumnWidth());
        // Nothing listens on port 1, so each request sent there fails to connect.
        String closed = "http://127.0.0.1:1";
        pullHome(home, -400, closed);        // a failed load-more keeps its page for the next pull
        pullHome(home, -400, server.url());
        // Twelve rows means the first page of 10 plus the 2 rows of the load-more that succeeded
        // after the failed one.
        waitFor(() -> goods.getAdapter().getItemCount() == 12);
        pullHome(home, 400, closed);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
        // A successful refresh sets a new adapter. A change of adapter identity therefore shows
        // that the refresh has finished.
        final RecyclerView.Adapter before = goods.getAdapter();
        pullHome(home, 400, server.url());   // a refresh after load-more shows the first page alone
        waitFor(() -> goods.getAdapter() != before);
        assertEquals(10, goods.getAdapter().getItemCount());
    }

    @Test
    public void aPickedHotCityReturnsToTheHomeCityLabel() throws Exception {
        final CitySelectActivity pick = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
        final GridView hot = (GridView) pick.findViewById(R.id.gv_hot_city);
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 0);
        // Position 0 is the first hot city; a null view works because only the position and id are
        // passed on.
        hot.performItemClick(null, 0, 0);
        Intent back = shadowOf(pick).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The picker's intent is delivered to the running MainActivity as a new intent, carrying
        // the city extra.
        controller.newIntent(back);
        final MainActivity main = controller.get();
        main.findViewById(R.id.home_rb).performClick();
        waitFor(() -> shown(main) instanceof NewHomeFragment);
        // Pausing and resuming makes the home tab show the delivered city, which the label must
        // then match.
        controller.pause().resume();
        assertEquals(back.getStringExtra("city"), text(shown(main).getView(), R.id.tv_home_top_city));
    }

    @Test
    public void aReusedHotCityCellKeepsItsNewCitysPicture() throws Exception {
        // The image loader is reset so that pictures cached by earlier tests cannot arrive at once
        // and hide the ordering this test needs.
        freshImageLoader();
        String img = server.url() + "/img/reused-city-";
        HotCityBean[] cities = new Gson().fromJson("[{'name':'甲','picUrl':'" + img + "a.png'},{'name':'乙','picUrl':'" + img + "b.png'}]", HotCityBean[].class);
        // The second city's bitmap is obtained first; the final assertSame compares the cell's
        // bitmap with this same instance.
        Bitmap second = image(img + "b.png");
        CityGridViewAdapter grid = new CityGridViewAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(cities));
        View cell = grid.getView(0, null, null);
        grid.getView(1, cell, null); // reused before the first city's picture has come
        // The first city's picture arrives only now, after its cell was rebound. It must not
        // replace the picture of the city now bound.
        image(img + "a.png");
        assertSame(second, bitmap(cell, R.id.iv_gv_item));
    }

    @Test
    public void aPushedNoticeOpensTheHomeTabWithItsPopup() throws Exception {
        // A stored notifyType of "2" and a picUrl make startup open the home tab and show the
        // notice dialog. notifyType is cleared to "" after use, and the "x" default tells a
        // cleared value apart from a missing one.
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "notifyType", "2");
        SharedPrefsUtil.putValue(RuntimeEnvironment.getApplication(), "picUrl", server.url() + "/img/notice.png");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NoticeDialog));
        assertTrue(shown(main) instanceof NewHomeFragment);
        assertEquals("", SharedPrefsUtil.getValue(main, "notifyType", "x"));
        Dialog notice = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof NoticeDialog).findFirst().get();
        assertEquals("关闭", text(notice.getWindow().getDecorView(), R.id.tv_notice_dialog));
        notice.findViewById(R.id.tv_notice_dialog).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void anOldVersionMustUpdateAndTheDownloadGoesToTheInstaller() throws Exception {
        // The installed package info is changed before the activity starts, so the startup version
        // check sees an older version name and offers an update.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.versionName = "0.8";
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AppVersionNoticeDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("立即更新", text(update.getWindow().getDecorView(), R.id.tv_yes));
        assertEquals("暂不更新", text(update.getWindow().getDecorView(), R.id.tv_no));
        // Declining a required update only shows a toast. The dialog stays up, so the yes button
        // can still be clicked next.
        update.findViewById(R.id.tv_no).performClick();
        assertEquals("新版本必需更新", ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.tv_yes).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());

        // The service is run with the exact intent MainActivity queued, with flags 0 and startId
        // 1.
        Robolectric.buildService(DownLoadService.class, download).create().startCommand(0, 1);
        // A one-element array lets the lambda store the intent it finds, because a local variable
        // used in a lambda must be effectively final.
        final Intent[] install = new Intent[1];
        // The install intent is queued on the application's shadow, because it is started from the
        // service and not from the activity.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertNotNull(install[0].getData());
    }
}
