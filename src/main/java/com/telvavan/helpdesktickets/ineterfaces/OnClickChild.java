/*
 * Callback for a child tap with its position and data, plus a string edit.
 */
package com.telvavan.helpdesktickets.ineterfaces;

import com.telvavan.helpdesktickets.model.ChildData;

public interface OnClickChild {
     void OnClickChild(int pos,ChildData childData);
     void onChildEdit(String str);

}
