/*
 * Holds a remaining and a total count, with two checks over them.
 */
package com.velvalin.scanissue.model;

import java.io.Serializable;

public class FreePlay implements Serializable {

    private int surplusCount;
    private int totalCount;

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    /**
     * Total 3 and surplus 3 gives true; total 0 and surplus 0 gives false.
     */
    public boolean needPushUserFull() {
        return totalCount == surplusCount && totalCount != 0;
    }

    /**
     * True at exactly one remaining, whatever the total.
     */
    public boolean needPushUserEmpty() {
        return surplusCount == 1;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
