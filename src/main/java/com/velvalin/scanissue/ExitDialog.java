/*
 * Closes the answering page only when the user confirms; cancelling does nothing, so the page
 * stays open.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.utils.PromptDialog;

/**
 * 练习中途退出的确认框：确定则关闭答题页
 */
class ExitDialog extends PromptDialog {
    final LearningDetailActivity activity;

    ExitDialog(LearningDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
