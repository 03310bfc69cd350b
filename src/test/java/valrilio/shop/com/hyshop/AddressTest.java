/*
 * Tests the address list and the add/edit screen against the shop stub server. loginWithAreas
 * registers a user and loads the area dictionary before any area picker is used. Addresses are
 * seeded and read back through server calls, so the UI is checked against what the server stored.
 * The list reloads when an AddressEventBean is posted, either by the test or by the editor after a
 * save, and rows are read from the RecyclerView once enough of them have been laid out.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.wx.wheelview.widget.WheelView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import valrilio.shop.com.hyshop.activity.AddressAddEditorActivity;
import valrilio.shop.com.hyshop.activity.AddressMangerActivity;
import valrilio.shop.com.hyshop.bean.event.AddressEventBean;
import valrilio.shop.com.hyshop.tool.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {
    /** Registers a new user at the stand-in, keeps its token and user info, and loads the area dictionary. */
    static void loginWithAreas() throws Exception {
        login();
        Context app = RuntimeEnvironment.getApplication();
        // The dictionary loads asynchronously, so the next line waits until the city data is
        // non-empty.
        Tools.getDictionary(app, "AREA");
        waitFor(() -> !Tools.getCityData(app).isEmpty());
    }

    /**
     * Every seeded address uses the same province, city and district ids; def maps to the server's
     * flag text "是" or "否".
     */
    static void addAddress(String name, String mobile, boolean def) throws Exception {
        call("100008", "name", name, "mobile", mobile, "provinceId", "220000", "cityId", "220100",
                "districtId", "220103", "address", "人民大街1号", "defaultFlag", def ? "是" : "否");
    }

    /**
     * addressList arrives as a JSON string inside the reply, so it is parsed a second time.
     */
    static JSONArray addresses() throws Exception {
        return new JSONArray(new JSONObject(call("100009")).getString("addressList"));
    }

    /**
     * Waits until at least index + 1 rows are laid out; index counts laid-out children, not
     * adapter positions.
     */
    static View row(Activity a, int listId, int index) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(listId);
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Reads text through the decor view, so ids in any part of the window are found.
     */
    static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String t(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static WheelView wheel(Dialog d, int id) {
        return (WheelView) d.findViewById(id);
    }

    @Test
    public void listShowsTheEmptyNoticeThenTheAddressesWithTheDefaultMarker() throws Exception {
        loginWithAreas();
        // A new user has no addresses, so the empty notice shows, and its button opens the editor
        // in ADD_STATE.
        AddressMangerActivity a = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        View notice = a.findViewById(R.id.notice_layout);
        waitFor(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals("您还没有收货地址", t(a, R.id.notice_tv));
        a.findViewById(R.id.notice_button).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddressAddEditorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(AddressAddEditorActivity.ADD_STATE, add.getIntExtra(AddressAddEditorActivity.STATE, -1));

        // The non-default address goes in first, yet the default one must appear on top at index
        // 0.
        addAddress("李四", "13900001111", false);
        addAddress("张三", "13800002222", true);
        // The list reloads only on this event.
        EventBus.getDefault().post(new AddressEventBean());
        View second = row(a, R.id.address_list, 1), top = row(a, R.id.address_list, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_view).getVisibility());
        assertEquals("张三", text(top, R.id.address_name));
        // The phone is masked in the middle: 13800002222 shows as 138****2222.
        assertEquals("138****2222", text(top, R.id.address_phone));
        assertEquals(View.VISIBLE, top.findViewById(R.id.isDefault_tv).getVisibility());
        // A non-default row keeps its marker invisible rather than gone.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.isDefault_tv).getVisibility());
    }

    @Test
    public void addingChecksTheFieldsInOrderThenSavesThroughTheAreaPicker() throws Exception {
        loginWithAreas();
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AddressAddEditorActivity.class)
                .putExtra(AddressAddEditorActivity.STATE, AddressAddEditorActivity.ADD_STATE);
        AddressAddEditorActivity a = Robolectric.buildActivity(AddressAddEditorActivity.class, in).setup().get();
        View save = a.findViewById(R.id.add_new_address);
        // In ADD_STATE the title reads "新建收货人".
        assertEquals("新建收货人", t(a, R.id.title_image_content));
        // Save stays disabled until name, phone and detail hold text, so the two "empty" toasts sit behind it.
        set(a, R.id.address_name, "王五");
        set(a, R.id.address_phone, "1380000");
        assertFalse(save.isEnabled());
        set(a, R.id.address_detail, "中山路8号");
        // With the area still empty, save reports the missing area before checking the phone
        // format.
        save.performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.address_area).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Positions province 0, city 1, area 1 yield the area text below and district 230203 on
        // save.
        wheel(d, R.id.province).setSelection(0);
        wheel(d, R.id.city).setSelection(1);
        wheel(d, R.id.area).setSelection(1);
        d.findViewById(R.id.select_sure).performClick();
        assertEquals("黑龙江省齐齐哈尔市建华区", t(a, R.id.address_area));
        // Once an area is set, the seven-digit phone is the next thing refused.
        save.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        set(a, R.id.address_phone, "13800003333");
        ((SwitchButton) a.findViewById(R.id.switch_button)).setChecked(true);
        // A valid phone with the switch on saves the address as the default, and the editor
        // finishes.
        save.performClick();
        waitFor(a::isFinishing);
        JSONObject saved = addresses().getJSONObject(0);
        assertEquals("王五", saved.getString("name"));
        assertEquals("230203", saved.getString("districtId"));
        assertEquals("是", saved.getString("defaultFlag"));
    }

    @Test
    public void editingPrefillsTheFormAndSetsTheWheelsBackToItsArea() throws Exception {
        loginWithAreas();
        addAddress("赵六", "13700004444", true);
        AddressMangerActivity list = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        row(list, R.id.address_list, 0).findViewById(R.id.address_editor).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddressAddEditorActivity a = Robolectric.buildActivity(AddressAddEditorActivity.class, edit).setup().get();
        // The edit intent from the list row opens the editor in edit mode with the stored fields
        // filled in.
        assertEquals("编辑地址", t(a, R.id.title_image_content));
        assertEquals("赵六", t(a, R.id.address_name));
        assertEquals("吉林省长春市宽城区", t(a, R.id.address_area));
        assertTrue(((SwitchButton) a.findViewById(R.id.switch_button)).isChecked());
        a.findViewById(R.id.address_area).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Opening the picker puts the wheels back on the stored area: province 1, city 0, area 1.
        assertEquals(1, wheel(d, R.id.province).getCurrentPosition());
        assertEquals(0, wheel(d, R.id.city).getCurrentPosition());
        assertEquals(1, wheel(d, R.id.area).getCurrentPosition());
        d.findViewById(R.id.select_sure).performClick();
        set(a, R.id.address_name, "赵六六");
        // Saving an edit updates the address in place, so the server still holds exactly one.
        a.findViewById(R.id.add_new_address).performClick();
        waitFor(a::isFinishing);
        JSONArray all = addresses();
        assertEquals(1, all.length());
        assertEquals("赵六六", all.getJSONObject(0).getString("name"));
        // The list reloads on the editor's AddressEventBean.
        waitFor(() -> "赵六六".equals(text(row(list, R.id.address_list, 0), R.id.address_name)));
    }

    @Test
    public void deletingAsksFirstThenReloadsTheList() throws Exception {
        loginWithAreas();
        addAddress("孙七", "13600005555", false);
        AddressMangerActivity a = Robolectric.buildActivity(AddressMangerActivity.class).setup().get();
        // Delete asks first; no keeps the address, yes removes it and the list falls back to the
        // empty notice.
        row(a, R.id.address_list, 0).findViewById(R.id.address_del).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("你确定要删除该地址", t(d, R.id.dialog_message));
        d.findViewById(R.id.no).performClick();
        assertEquals(1, addresses().length());
        row(a, R.id.address_list, 0).findViewById(R.id.address_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> a.findViewById(R.id.notice_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, addresses().length());
    }
}
