package com.velvalin.scanissue.fragment;

/**
 * 知识点的第二道习题
 */
public class IssueSecondFragment extends IssueFirstFragment {
}
