/*
 * PromptDialog handler for a download offer on ExerciseVideoActivity. Confirming sets the video's
 * download state to 1, saves it through the activity's dbUtils, records a history entry, refreshes
 * the download button with the new state and starts the download service. Cancelling does nothing.
 */
package com.velvalin.scanissue;

import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.PromptDialog;
import com.velvalin.scanissue.utils.VideoHistorySaver;
import com.lidroid.xutils.exception.DbException;

class VideoDownloadCallback extends PromptDialog {
    final ExerciseVideoActivity activity;
    final Video video;

    VideoDownloadCallback(ExerciseVideoActivity activity, Video video) {
        this.activity = activity;
        this.video = video;
    }

    @Override
    public void  onConfirm() {
        try {
            video.setDownloadState(1);
            // A DbException from this save skips the history entry, the button update and the
            // service start.
            activity.dbUtils.save(video);
            new VideoHistorySaver(activity.context, video
                    .getVideoId(), video.getRelationshipId()).saveHistory();
            activity.updateDownloadButton(video.getDownloadState());
            DownloadStarter.startDownloadService(activity, true);
        } catch (DbException e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onCancel() {

    }
}
