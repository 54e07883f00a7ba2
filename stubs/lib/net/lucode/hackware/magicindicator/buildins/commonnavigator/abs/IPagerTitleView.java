// Stand-in for MagicIndicator's IPagerTitleView: e ≈ onEnter, g ≈ onLeave, with the share of the
// move done (1 = fully selected or fully left).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void e(int index, int totalCount, float enterPercent, boolean leftToRight);

    void g(int index, int totalCount, float leavePercent, boolean leftToRight);
}
