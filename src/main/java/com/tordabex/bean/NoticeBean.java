/*
 * A Serializable record of Content, Title, StartTime, EndTime and an int Id. The times are kept as
 * strings, so any comparison or date parsing happens outside this class.
 */
package com.tordabex.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable{

    String Content;
    String EndTime;
    int Id;
    String StartTime;
    String Title;

    public String getContent() {
        return Content;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getId() {
        return Id;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * The fields start with capitals, so each setter assigns its field directly without this; each
     * parameter name differs from its field only in case.
     */
    public void setContent(String content) {
        Content = content;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
