// Stand-in for MagicIndicator's IPagerIndicator: a view drawn over the titles that marks the
// selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {

    // Marks titleView (a child of the title row, which shares the indicator's origin); the stand-in
    // navigator calls it in place of the library's page-scroll callbacks.
    void onTitleSelected(View titleView);
}
