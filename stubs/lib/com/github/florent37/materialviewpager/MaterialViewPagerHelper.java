// Stand-in for com.github.florent37.materialviewpager.MaterialViewPagerHelper of the MaterialViewPager
// library (com.github.florent37:materialviewpager), which no registry reachable here serves. Written
// from this project's callers: registerScrollView(Context, NestedScrollView), which ties a page's
// scroll view to the pager header. The header animation is not rebuilt here: the scroll view is
// followed and its scrolling logged when MaterialViewPagerAnimator.ENABLE_LOG is on.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.Log;

import androidx.core.widget.NestedScrollView;

public class MaterialViewPagerHelper {

    private static final String TAG = "MaterialViewPager";

    public static void registerScrollView(Context context, NestedScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                if (MaterialViewPagerAnimator.ENABLE_LOG) {
                    Log.d(TAG, "scroll " + oldScrollY + " -> " + scrollY + " in " + context);
                }
            }
        });
    }
}
