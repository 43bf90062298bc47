package com.velvalin.scanissue.fragment;

/**
 * 知识点的第三道习题
 */
public class IssueThirdFragment extends IssueFirstFragment {
}
