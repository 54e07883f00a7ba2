// Stand-in for MagicIndicator's IPagerTitleView: onEnter and onLeave get the share of the move done
// (1 = fully selected or fully left).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks the library's onSelected and onDeselected.
 */
public interface IPagerTitleView {

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
