// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

/** Marks the selected tab (implemented by Views laid out over the titles). */
public interface IPagerIndicator {
    /** The row whose children are the titles, in this indicator's coordinates. */
    void setTitles(ViewGroup titles);

    void onPageScrolled(int position, float positionOffset);
}
