/*
 * Fills a list-style view with dashboard tiles taken from a list of DashboardModel_v2. Each row
 * shows the tile's icon and its title. A selected tile also gets a tint on its icon and title and
 * a red close icon in its tick image. Row views are reused when the view supplies one, and each
 * row's id is simply its position.
 */
package com.telvavan.dashboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;

import java.util.ArrayList;

public class DashboardAdapter_v2 extends BaseAdapter {

    Context context;
    ArrayList<DashboardModel_v2> arrayList;
    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // A new row is inflated only when there is no recycled view to reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.activity_dashboard_row_v2, viewGroup, false);
        }

        ImageView img_dashboard = view.findViewById(R.id.img_workorder);
        TextView title = view.findViewById(R.id.txt_title);

        img_dashboard.setImageResource(arrayList.get(position).getImageIDs());
        // The display name wins when it is non-null and non-empty; for example, a display name of
        // "" with a name of "Assets" shows "Assets".
        title.setText((arrayList.get(position).getDisplay_name()!=null && !TextUtils.isEmpty(arrayList.get(position).getDisplay_name()))?arrayList.get(position).getDisplay_name():arrayList.get(position).getStrName());

        LinearLayout linearLayout = view.findViewById(R.id.layout_dashboard_content);
        ImageView selectedImage = view.findViewById(R.id.img_tick);

        // The selected styling is applied only in this branch; unselected rows receive no colour
        // or image changes here.
        if (arrayList.get(position).isSelected()) {
            img_dashboard.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorButtonBackTextColor)));
            selectedImage.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_red)));
            CommonHelper.setImageDrawableFromResource(context, R.drawable.ic_close_red, selectedImage);
            title.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorButtonBackTextColor)));
        }

        return view;
    }

    /**
     * The adapter keeps the caller's list reference rather than a copy, so changes to that list
     * appear after notifyDataSetChanged.
     */
    public DashboardAdapter_v2(Context context, ArrayList<DashboardModel_v2> arrayList) {
        this.context = context;
        this.arrayList=arrayList;
    }

}
