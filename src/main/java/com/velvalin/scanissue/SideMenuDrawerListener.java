/*
 * Drawer listener for the video parse screen. Its only active callback relocks the side menu each
 * time the drawer finishes closing.
 */
package com.velvalin.scanissue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * 解析页的侧边菜单：关上后重新锁住，直到再次滑过最后一页
 */
class SideMenuDrawerListener implements DrawerLayout.DrawerListener {
    final LearningDetailVideoParseActivity activity;

    SideMenuDrawerListener(LearningDetailVideoParseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Only the closed event acts; slide, open and state changes are ignored.
        activity.lockSideMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
