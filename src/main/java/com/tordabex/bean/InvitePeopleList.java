/*
 * Wraps a list of InvitePeople on top of ApiResponse. setList stores the given reference and
 * getList returns that same reference, so a null list stays null.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

import java.util.List;

public class InvitePeopleList extends ApiResponse {
    public List<InvitePeople> getList() {
        return list;
    }

    public void setList(List<InvitePeople> list) {
        this.list = list;
    }

    List<InvitePeople> list;
}
