/*
 * Holds a subject code and display name plus an analytics action id that setSubject derives from
 * the code. setActionId can also set that id directly, so whichever of the two runs last decides
 * the stored value.
 */
package com.velvalin.scanissue.model;

import com.velvalin.scanissue.utils.StringUtils;

import java.io.Serializable;

public class Subject implements Serializable {

    private String subjectName;
    private String subject;
    private String actionId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = StringUtils.normalize(actionId);
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = StringUtils.normalize(subjectName);
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = StringUtils.normalize(subject);
        // Matches the argument as passed, not the normalized field. Each listed code picks a fixed
        // id; for example "KX" yields mycollect_science_click and "XXJS" yields
        // mycollect_IT_click. A null or unlisted code leaves actionId as it was.
        if ("YW".equals(subject)) {
            actionId = "mycollect_yw_click";
        } else if ("SX".equals(subject)) {
            actionId = "mycollect_sx_click";
        } else if ("YY".equals(subject)) {
            actionId = "mycollect_yy_click";
        } else if ("WL".equals(subject)) {
            actionId = "mycollect_wl_click";
        } else if ("ZZ".equals(subject)) {
            actionId = "mycollect_zz_click";
        } else if ("HX".equals(subject)) {
            actionId = "mycollect_hx_click";
        } else if ("SW".equals(subject)) {
            actionId = "mycollect_sw_click";
        } else if ("KX".equals(subject)) {
            actionId = "mycollect_science_click";
        } else if ("DL".equals(subject)) {
            actionId = "mycollect_dl_click";
        } else if ("LS".equals(subject)) {
            actionId = "mycollect_ls_click";
        } else if ("XXJS".equals(subject)) {
            actionId = "mycollect_IT_click";
        }
    }
}
