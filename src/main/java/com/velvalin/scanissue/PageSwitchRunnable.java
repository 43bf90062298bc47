/*
 * Moves the detail activity's ViewPager to the page index fixed at construction, each time the
 * runnable is run.
 */
package com.velvalin.scanissue;

/**
 * 延时翻到指定页
 */
class PageSwitchRunnable implements Runnable {
    final LearningDetailActivity activity;
    final int page;

    PageSwitchRunnable(LearningDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        activity.viewPager.setCurrentItem(page);
    }
}
