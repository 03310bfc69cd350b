// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only what this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title (implemented by Views). */
public interface IPagerTitleView {
    /**
     * The part of this title covered by the selection, as fractions of its width from the left:
     * 0..1 when fully selected, from == to when not covered at all.
     */
    void onCovered(float from, float to);
}
