/*
 * Drives the invoice-header and business-info screens with Robolectric. It covers the
 * server-filled lists, the invoice detail dialog, the editor's add and edit modes, the info
 * editor's mode toggle, and the cooperation form's photo slot and required fields. Tests build
 * activities, wait for rows, click views, and check titles, toasts, started activities and enabled
 * or finishing state. Small helpers fetch a laid-out row, read the next started activity and fill
 * an EditText.
 */
package valrilio.shop.com.hyshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import valrilio.shop.com.hyshop.activity.BusinessCooperateAddActivity;
import valrilio.shop.com.hyshop.activity.EditorMyInfoActivity;
import valrilio.shop.com.hyshop.activity.InvoiceEditorActivity;
import valrilio.shop.com.hyshop.activity.InvoiceManagerActvity;
import valrilio.shop.com.hyshop.activity.ManagerMyInfoActivity;
import valrilio.shop.com.hyshop.bean.InvoiceBean;
import valrilio.shop.com.hyshop.dialog.InvoiceDetailDialog;
import valrilio.shop.com.hyshop.dialog.SelectPicDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvoiceTest extends AppTestBase {

    /**
     * Waits until at least index + 1 rows are laid out, so getChildAt returns a row rather than
     * null.
     */
    private static View row(Activity a, int listId, int index) throws Exception {
        final RecyclerView list = (RecyclerView) a.findViewById(listId);
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /**
     * Pops the next started intent and returns its class name. Each call consumes one intent, and
     * it throws NullPointerException when nothing was started.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void set(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void invoiceHeadersAreListedShownAndEdited() throws Exception {
        InvoiceManagerActvity headers = Robolectric.buildActivity(InvoiceManagerActvity.class).setup().get();
        assertEquals("我的发票助手", text(headers.getWindow().getDecorView(), R.id.title_image_content));
        // The header list holds ten entries, the first named with index 0.
        assertEquals(10, ((RecyclerView) headers.findViewById(R.id.invoice_list)).getAdapter().getItemCount());
        View first = row(headers, R.id.invoice_list, 0);
        assertEquals("示例科技有限公司0", text(first, R.id.invoice_name));
        // The right title button opens the editor; its label reads as the add-header action.
        headers.findViewById(R.id.title_text_right).performClick();
        assertEquals("添加抬头", text(headers.getWindow().getDecorView(), R.id.title_text_right));
        assertEquals(InvoiceEditorActivity.class.getName(), next(headers));

        // A row click opens the detail dialog for that header.
        first.performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail instanceof InvoiceDetailDialog && detail.isShowing());
        // The tax number is shown in groups of four digits: 14 digits become 4 + 4 + 4 + 2.
        assertEquals("税号：1234 5678 9123 45", text(detail.getWindow().getDecorView(), R.id.dialog_invoice_number));
        detail.findViewById(R.id.dialog_invoice_editor).performClick();
        assertEquals(InvoiceEditorActivity.class.getName(), next(headers));
        detail.findViewById(R.id.dialog_invoice_close).performClick();
        assertFalse(detail.isShowing());

        InvoiceEditorActivity add = Robolectric.buildActivity(InvoiceEditorActivity.class).setup().get();
        set(add, R.id.head_name_et, "示例公司");
        set(add, R.id.invoice_number_et, "123456789");
        // Saving in add mode toasts and then disables the save button.
        add.findViewById(R.id.save_invoice_editor).performClick();
        assertEquals("保存", ShadowToast.getTextOfLatestToast());
        assertFalse(add.findViewById(R.id.save_invoice_editor).isEnabled());
    }

    @Test
    public void theEditModeNeedsTheHeaderToEdit() {
        // state_type 1 selects edit mode. Without editor_data the activity finishes itself during
        // setup; with an InvoiceBean it stays open.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), InvoiceEditorActivity.class).putExtra("state_type", 1);
        assertTrue(Robolectric.buildActivity(InvoiceEditorActivity.class, edit).setup().get().isFinishing());
        edit.putExtra("editor_data", new InvoiceBean());
        assertFalse(Robolectric.buildActivity(InvoiceEditorActivity.class, edit).setup().get().isFinishing());
    }

    @Test
    public void businessInfoIsListedViewedEditedAndAddedWithPictures() throws Exception {
        ManagerMyInfoActivity infos = Robolectric.buildActivity(ManagerMyInfoActivity.class).setup().get();
        assertEquals(10, ((RecyclerView) infos.findViewById(R.id.list)).getAdapter().getItemCount());
        View first = row(infos, R.id.list, 0);
        assertEquals("姓名0", text(first, R.id.name));
        // Delete only toasts with the row's index here; no screen is started.
        first.findViewById(R.id.del).performClick();
        assertEquals("删除0", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.editor).performClick();
        assertEquals(EditorMyInfoActivity.class.getName(), next(infos));
        infos.findViewById(R.id.add_new_info).performClick();
        assertEquals(BusinessCooperateAddActivity.class.getName(), next(infos));

        // Built without extras, the editor shows a fixed name and hides the selector icon until
        // edit mode.
        EditorMyInfoActivity mine = Robolectric.buildActivity(EditorMyInfoActivity.class).setup().get();
        assertEquals("姓名 张三", text(mine.getWindow().getDecorView(), R.id.name));
        assertEquals(View.GONE, mine.findViewById(R.id.three_select_iv).getVisibility());
        // The right title button switches to edit mode: its label changes and the selector icon
        // appears.
        mine.findViewById(R.id.title_text_right).performClick();
        assertEquals("完成", text(mine.getWindow().getDecorView(), R.id.title_text_right));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.three_select_iv).getVisibility());

        // A photo taken for the second slot lands in it.
        BusinessCooperateAddActivity add = Robolectric.buildActivity(BusinessCooperateAddActivity.class).setup().get();
        add.findViewById(R.id.photo_right).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        assertTrue(pick instanceof SelectPicDialog);
        pick.findViewById(R.id.take_photo).performClick();
        // Kept in a final local so the wait lambda can use it.
        final ShadowActivity shadow = shadowOf(add);
        final ShadowActivity.IntentForResult[] camera = new ShadowActivity.IntentForResult[1];
        // Waits until the camera intent has been started for a result, then holds it for
        // receiveResult.
        waitFor(() -> (camera[0] = shadow.getNextStartedActivityForResult()) != null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera[0].intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Intent data = new Intent();
        data.putExtra("data", photo);
        shadow.receiveResult(camera[0].intent, Activity.RESULT_OK, data);
        // assertSame proves the exact Bitmap from the result is what the second photo slot shows.
        assertSame(photo, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.photo_right)).getDrawable()).getBitmap());
    }

    @Test
    public void nameMobileAndIdCardAreAllRequired() {
        BusinessCooperateAddActivity add = Robolectric.buildActivity(BusinessCooperateAddActivity.class).setup().get();
        // Name, mobile and ID-card fields; each is blanked in turn while the check runs.
        int[] fields = {R.id.business_name_et, R.id.business_phone_et, R.id.id_card_number_et};
        for (int i = 0; i < fields.length; i++) {
            set(add, fields[i], "");
            // With the field at index i empty, submitting must leave the activity open.
            add.findViewById(R.id.add_business_cooperate).performClick();
            assertFalse(add.isFinishing());
            set(add, fields[i], i == 1 ? "13800000000" : "张三");
        }
        // With all three fields filled, submitting finishes the activity.
        add.findViewById(R.id.add_business_cooperate).performClick();
        assertTrue(add.isFinishing());
    }
}
