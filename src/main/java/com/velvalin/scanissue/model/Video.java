/*
 * Models one video lesson across three uses. It holds catalog data (name, description, cover
 * image, path, size, length, price, fee type), per-user flags (free, collected, praised, bought)
 * with a Teacher and a resume position, and download bookkeeping (total and downloaded bytes,
 * state, failure reason and its id, local path, speed). Setters store numbers and flags as given
 * and pass most Strings through StringUtils.normalize. The three @Transient fields have getters
 * only.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

/**
 * 视频
 */
public class Video implements Serializable {
    private int      id;                   // 主键ID
    private int      videoId;              // 视频ID
    private String   videoName;            // 视频名称
    private String   videoContent;         // 视频描述
    private String   videoImage;           // 视频封面图片
    private String   videoPath;           // 视频地址
    private String   videoSize;           // 视频大小
    private String   videoTime;           // 视频时长
    private double   videoPrice;           //视频金额
    private int      feeType;              //收费类型
    /**
     * free, feeType and videoPrice are set by separate calls, and nothing here keeps the boolean
     * in step with the fee type or the price.
     */
    private boolean  free;                //是否免费
    private boolean  isCollect;           //是否收藏
    /**
     * The setter stores the Teacher reference it is given, while teaLevel and teaRealName are
     * separate Strings, so they can differ from that Teacher's fields.
     */
    private Teacher  teacher;             //视频教师
    private int      privaseCount;
    private boolean  isPraised;           //是否点赞
    private int      nextStartTime;       // 视频开始播放时间
    private String   mid;
    private String   mTeacherId;
    private String   mSpecialId;
    /**
     * Explicitly false, which is also the default for a boolean field.
     */
    private boolean  mIsPay     = false;  //是否购买的课程
    private int      relationshipId;       //关系表的id
    /**
     * Both byte counts are longs updated by separate setters; nothing in this class compares them
     * or caps the current length at the total.
     */
    private long     videoTotalLength;     //视频总大小
    private long     videoCurrentLength;   //视频已经下载大小
    private int      downloadFailReasonId; //下载失败原因id
    private String   downloadFailReason;   //下载失败原因
    private int      downloadState;        // 视频下载状态
    private String   localVideoPath;      //本地的视频地址
    private long     downloadSpeed;        // 当前下载的速度
    private String   teaLevel;             // 教师等级
    private String   teaRealName;          // 真实姓名
    // 以下三项不存入下载记录表
    @Transient
    private double   discountPrice;        // 优惠价（收费类型4）
    @Transient
    private String   status;               // "0"为已失效
    @Transient
    private String   type;                 // "1"为音频

    /**
     * Covers only catalog, pricing, teacher, playback and purchase fields. id, the collect flag,
     * relationshipId, the download fields, teaLevel, teaRealName and the three transient fields
     * are left out. feeType, an int, is printed inside quotes like the Strings, mid is labelled
     * mId, and teacher prints as whatever its own toString returns.
     */
    @Override
    public String toString() {
        return "Video{" +
                "videoId=" + videoId +
                ", videoName='" + videoName + '\'' +
                ", videoContent='" + videoContent + '\'' +
                ", videoImage='" + videoImage + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", videoSize='" + videoSize + '\'' +
                ", videoTime='" + videoTime + '\'' +
                ", videoPrice=" + videoPrice +
                ", feeType='" + feeType + '\'' +
                ", free=" + free +
                ", teacher=" + teacher +
                ", privaseCount=" + privaseCount +
                ", isPraised=" + isPraised +
                ", nextStartTime=" + nextStartTime +
                ", mId='" + mid + '\'' +
                ", mTeacherId='" + mTeacherId + '\'' +
                ", mSpecialId='" + mSpecialId + '\'' +
                ", mIsPay=" + mIsPay +
                '}';
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }


    public long getDownloadSpeed() {
        return downloadSpeed;
    }


    public void setDownloadSpeed(long downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }


    public String getLocalVideoPath() {
        return localVideoPath;
    }


    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = StringUtils.normalize(localVideoPath);
    }


    public int getDownloadState() {
        return downloadState;
    }


    /**
     * The download state is an int code stored with no checks, so any value is accepted.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }


    public String getDownloadFailReason() {
        return downloadFailReason;
    }


    /**
     * The reason text and its numeric id are set by separate calls, and nothing here ties the two
     * together.
     */
    public void setDownloadFailReason(String downloadFailReason) {
        this.downloadFailReason = StringUtils.normalize(downloadFailReason);
    }


    public String getTeaLevel() {
        return teaLevel;
    }


    public void setTeaLevel(String teaLevel) {
        this.teaLevel = StringUtils.normalize(teaLevel);
    }


    public String getTeaRealName() {
        return teaRealName;
    }


    public void setTeaRealName(String teaRealName) {
        this.teaRealName = StringUtils.normalize(teaRealName);
    }


    public int getDownloadFailReasonId() {
        return downloadFailReasonId;
    }


    public void setDownloadFailReasonId(int downloadFailReasonId) {
        this.downloadFailReasonId = downloadFailReasonId;
    }

    public long getVideoTotalLength() {
        return videoTotalLength;
    }


    public void setVideoTotalLength(long videoTotalLength) {
        this.videoTotalLength = videoTotalLength;
    }


    public long getVideoCurrentLength() {
        return videoCurrentLength;
    }


    public void setVideoCurrentLength(long videoCurrentLength) {
        this.videoCurrentLength = videoCurrentLength;
    }

    public int getRelationshipId() {
        return relationshipId;
    }

    public void setRelationshipId(int relationshipId) {
        this.relationshipId = relationshipId;
    }


    public boolean getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = StringUtils.normalize(mid);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean ismIsPay() {
        return mIsPay;
    }

    public void setmIsPay(boolean mIsPay) {
        this.mIsPay = mIsPay;
    }

    public String getmSpecialId() {
        return mSpecialId;
    }

    public void setmSpecialId(String mSpecialId) {
        this.mSpecialId = StringUtils.normalize(mSpecialId);
    }

    public String getmTeacherId() {
        return mTeacherId;
    }

    public void setmTeacherId(String mTeacherId) {
        this.mTeacherId = StringUtils.normalize(mTeacherId);
    }

    public int getNextStartTime() {
        return nextStartTime;
    }

    /**
     * Stored as given; 0, the default, is also what a video with no resume point reads.
     */
    public void setNextStartTime(int nextStartTime) {
        this.nextStartTime = nextStartTime;
    }

    public int getPrivaseCount() {
        return privaseCount;
    }

    public void setPrivaseCount(int privaseCount) {
        this.privaseCount = privaseCount;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = StringUtils.normalize(videoName);
    }

    public String getVideoContent() {
        return videoContent;
    }

    /**
     * Stored unchanged, the only String setter in this class that does not pass through
     * StringUtils.normalize.
     */
    public void setVideoContent(String videoContent) {
        this.videoContent = videoContent;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = StringUtils.normalize(videoImage);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = StringUtils.normalize(videoPath);
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = StringUtils.normalize(videoSize);
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = StringUtils.normalize(videoTime);
    }

    public double getVideoPrice() {
        return videoPrice;
    }

    /**
     * A primitive double, so an unset price reads 0.0. It is kept apart from discountPrice, which
     * has no setter here.
     */
    public void setVideoPrice(double videoPrice) {
        this.videoPrice = videoPrice;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}
