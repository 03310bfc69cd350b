/*
 * Switches between tab fragments inside one container for subclasses, which supply the container
 * id through fragmentViewID and wire each tab view with bindViewWithFragment. A tab click goes to
 * setCurrentFragment, which finds the tab's fragment by a tag made from the tab view's id. It
 * creates and adds the fragment on first use, or else shows it, and in both cases hides the
 * previous one and records the new one in currentFragment and currentFragmentTag. The list of
 * created tags and the current tag are saved in onSaveInstanceState and read back in onCreate,
 * where restoreFragment applies show and hide again.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.listener.IMTabListener;
import valrilio.shop.com.hyshop.tool.SharedPrefsUtil;

import java.util.ArrayList;

public abstract class TabActivity extends BaseActivity {

    private final static String CURRENT_FRAGMENT_FLAG = "current_fragment_flag";
    private final static String LIST_FRAGMENT_FLAG = "list_fragment_flag";
    /**
     * Tag of the visible tab's fragment; empty until the first tab is opened, and taken from the
     * saved state after recreation.
     */
    private String currentFragmentTag = "";
    /**
     * Not saved across recreation; restoreFragment sets it again by looking up the fragment whose
     * tag equals currentFragmentTag.
     */
    private Fragment currentFragment;
    /**
     * Tags of every fragment this activity has added, in creation order; restoreFragment walks it
     * to hide all but the current one.
     */
    private ArrayList<String> fragmentTagList = new ArrayList<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: both values must be read before restoreFragment runs, because it
        // loops over the list and compares each entry with the tag.
        if (savedInstanceState != null) {
            currentFragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_FLAG);
            fragmentTagList = savedInstanceState.getStringArrayList(LIST_FRAGMENT_FLAG);
            restoreFragment();
        }
    }

    public void bindViewWithFragment(View tabView, final Class<? extends Fragment> clazz,final RadioButton homeButton,final RadioButton showButton) {
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the home and show tabs record in the isFirst preference which of the two
                // was chosen last: false for home, true for show.
                if (tabView.getId()==R.id.home_rb){
                    SharedPrefsUtil.putValue(TabActivity.this,"isFirst",false);
                }
                if (tabView.getId()==R.id.show_rb){
                    SharedPrefsUtil.putValue(TabActivity.this,"isFirst",true);
                }
                // The shopping-car and me tabs open only when haveLogin() is true; otherwise the
                // check moves back to the show or home button, whichever isFirst says was chosen
                // last, and the login screen is started, so the guarded tab does not stay checked.
                if (tabView.getId()==R.id.shoppingcar_rb || tabView.getId()==R.id.me_rb){
                    if(haveLogin()){
                       setCurrentFragment(tabView, clazz);
                    }else{
                        if (SharedPrefsUtil.getValue(TabActivity.this,"isFirst",false)){
                            showButton.setChecked(true);
                        }else{
                            homeButton.setChecked(true);
                        }
                        startActivity(new Intent(TabActivity.this,LoginAndRegisterActivity.class));
                    }
                }else{
                    setCurrentFragment(tabView, clazz);
                }

            }
        });
    }

    public void bindViewWithFragment(View tabView, final Class<? extends Fragment> clazz, final IMTabListener listener) {
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               setCurrentFragment(tabView, clazz,listener);
            }
        });
    }

    /**
     * A view id of 42 gives the tag "42"; the first tap creates the fragment through its
     * no-argument constructor, and later taps find it by that tag and only show it. The tag goes
     * into fragmentTagList before the add so it is saved with the state.
     */
    public void setCurrentFragment(View tabView, Class<? extends Fragment> clazz) {
        Fragment fragment = findFragmentByTag(tabView.getId() + "");
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                fragmentTagList.add(tabView.getId() + "");
                addFragment(fragment, tabView.getId() + "");
            } catch (Exception e) {
            }
        } else {
            showFragment(fragment, tabView.getId() + "");
        }
    }
    /**
     * Same lookup, create or show as the two-argument version, then hands the tab view and its
     * fragment to the listener on every click, whether the fragment was new or shown again.
     */
    public void setCurrentFragment(View tabView, Class<? extends Fragment> clazz, IMTabListener listener) {
        Fragment fragment = findFragmentByTag(tabView.getId() + "");
        if (fragment == null) {
            try {
                fragment = clazz.newInstance();
                fragmentTagList.add(tabView.getId() + "");
                addFragment(fragment, tabView.getId() + "");
            } catch (Exception e) {
            }
        } else {
            showFragment(fragment, tabView.getId() + "");
        }
        if (listener != null) {
            listener.onTabViewClick(tabView, fragment);
        }
    }


    private void addFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first tab added has nothing to hide; later ones hide the current fragment in the
        // same transaction so only one is visible in the container.
        if (currentFragment == null) {
            fragmentTransaction.add(fragmentViewID(), fragment, tag);
        } else {
            fragmentTransaction.hide(currentFragment)
                    .add(fragmentViewID(), fragment, tag);
        }
        resetCurrentFragment(fragment, fragmentTransaction, tag);
    }

    private void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(currentFragment)
                .show(fragment);
        resetCurrentFragment(fragment, fragmentTransaction, tag);
    }

    /**
     * Both fields change before commit, and commit only schedules the transaction, so the fields
     * already name the new tab while the switch is still pending.
     */
    private void resetCurrentFragment(Fragment fragment, FragmentTransaction fragmentTransaction, String tag) {
        currentFragment = fragment;
        currentFragmentTag = tag;
        fragmentTransaction.commit();
    }


    private void restoreFragment() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Each saved tag is looked up again in the fragment manager; the one equal to
        // currentFragmentTag is shown and becomes currentFragment, and every other one is hidden,
        // all in one commit.
        for (int i = 0; i < fragmentTagList.size(); i++) {
            if (fragmentTagList.get(i).equals(currentFragmentTag)) {
                currentFragment = findFragmentByTag(fragmentTagList.get(i));
                fragmentTransaction.show(currentFragment);
            } else {
                fragmentTransaction.hide(findFragmentByTag(fragmentTagList.get(i)));
            }
        }
        fragmentTransaction.commit();
    }

    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These two values are exactly what onCreate reads back to rebuild which tab is visible.
        outState.putString(CURRENT_FRAGMENT_FLAG, currentFragmentTag);
        outState.putStringArrayList(LIST_FRAGMENT_FLAG, fragmentTagList);
        super.onSaveInstanceState(outState);
    }


    protected abstract int fragmentViewID();
}
