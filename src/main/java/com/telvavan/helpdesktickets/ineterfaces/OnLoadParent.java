/*
 * Callback that delivers a list of ChildData through onLoad.
 */
package com.telvavan.helpdesktickets.ineterfaces;

import com.telvavan.helpdesktickets.model.ChildData;

import java.util.ArrayList;

public interface OnLoadParent {
    public void onLoad(ArrayList<ChildData> childDataList);
}
