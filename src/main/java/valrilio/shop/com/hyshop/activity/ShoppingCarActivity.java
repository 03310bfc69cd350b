package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.fragment.ShoppingCarFragment;

/**
 * Function：购物车Activity
 */

public class ShoppingCarActivity extends BaseActivity {

    @Override
    protected int setShowViewID() {
        return R.layout.activity_shopping_car_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment fills the R.id.iframe container, so this activity is just a host for the
        // shopping car fragment.
        // A recreated activity gets its fragment back from the saved state; only its flag is set
        // again, since the flag is not saved.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ShoppingCarFragment fragment = savedInstanceState == null ? new ShoppingCarFragment() : (ShoppingCarFragment) fragmentManager.findFragmentById(R.id.iframe);
        // backShow is set before the fragment is added, so the flag is already in place when the
        // fragment creates its view.
        fragment.backShow = true;
        if (savedInstanceState == null) ft.add(R.id.iframe, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View view) {

    }
}
