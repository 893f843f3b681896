/*
 * Wraps the notices read from the notice answer's data array, which is an empty list when that
 * array is missing.
 */
package com.le.legamesdk.datamodel;

import java.util.List;

public class MessageNoticeModel {
    private final List<DetailDataModel> dataList;

    public MessageNoticeModel(List<DetailDataModel> dataList) {
        this.dataList = dataList;
    }

    public List<DetailDataModel> getDataList() {
        return dataList;
    }
}
