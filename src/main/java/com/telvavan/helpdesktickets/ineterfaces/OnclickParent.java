/*
 * Callback for a tap with a ChildData list and an int, plus a string edit.
 */
package com.telvavan.helpdesktickets.ineterfaces;

import com.telvavan.helpdesktickets.model.ChildData;

import java.util.ArrayList;

public interface  OnclickParent {

    void onClick(ArrayList<ChildData> childDataList, int from);
    void onEdit(String s);
}
