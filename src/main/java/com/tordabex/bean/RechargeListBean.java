/*
 * Groups a list of RechargeBean and a list of PayWayBean on top of ApiResponse. Both setters keep
 * the given references.
 */
package com.tordabex.bean;

import com.tordabex.base2.ApiResponse;

import java.util.List;

public class RechargeListBean extends ApiResponse {

    /**
     * The field is named List, the same as the type. Java tells the two apart by context, so
     * List<...> in a declaration still names java.util.List.
     */
    private List<RechargeBean> List;
    private List<PayWayBean> pays;

    public List<RechargeBean> getList() {
        return List;
    }

    public List<PayWayBean> getPays() {
        return pays;
    }

    public void setList(List<com.tordabex.bean.RechargeBean> list) {
        List = list;
    }

    public void setPays(List<PayWayBean> pays) {
        this.pays = pays;
    }
}
