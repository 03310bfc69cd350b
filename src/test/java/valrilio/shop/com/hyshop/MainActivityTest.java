package valrilio.shop.com.hyshop;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import valrilio.shop.com.hyshop.activity.LoginAndRegisterActivity;
import valrilio.shop.com.hyshop.activity.MainActivity;
import valrilio.shop.com.hyshop.fragment.EnjoyOilFragment;
import valrilio.shop.com.hyshop.fragment.NewHomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ifragment && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void startsOnTheStationTabAndSwitchesTabs() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(main) instanceof EnjoyOilFragment);
        main.findViewById(R.id.home_rb).performClick();
        waitFor(() -> shown(main) instanceof NewHomeFragment);
        // A guest who taps the cart is sent to log in and stays on the last tab.
        main.findViewById(R.id.shoppingcar_rb).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shown(main) instanceof NewHomeFragment);
    }
}
