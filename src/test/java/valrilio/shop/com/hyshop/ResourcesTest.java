package valrilio.shop.com.hyshop;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /** The payment SDK reads its dialog's ids as fixed numbers (com.brinofen.iposdemo.R); the app's resources must hold them. */
    @Test
    public void pinnedIdsOfThePaymentSdkNameTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("textTitle", res.getResourceEntryName(com.brinofen.iposdemo.R.id.textTitle));
        assertEquals("dialog_update_progress", res.getResourceEntryName(com.brinofen.iposdemo.R.id.dialog_update_progress));
        assertEquals("dialog", res.getResourceEntryName(com.brinofen.iposdemo.R.style.dialog));
    }
}
