// Stand-in for com.github.florent37.materialviewpager.MaterialViewPagerAnimator of the MaterialViewPager
// library (com.github.florent37:materialviewpager), which no registry reachable here serves. Written
// from this project's callers, which only switch its logging off (ENABLE_LOG = false). The header
// animation itself is not rebuilt; MaterialViewPagerHelper logs scrolls while this is on.
package com.github.florent37.materialviewpager;

public class MaterialViewPagerAnimator {

    /** Whether registered scroll views log their scrolling. */
    public static boolean ENABLE_LOG = true;
}
