/*
 * Lists incident types fetched from a web service in a grid and passes the chosen one on to the
 * category/subcategory screen. onCreateView inflates the layout and hands it to initView, which
 * wires the grid click and the back button before calling callstatus last. callstatus posts a
 * query through the app-wide request queue, shows a loading dialog meanwhile, fills the title list
 * from the JSON array reply and only then sets the grid's adapter. A grid click reads the tapped
 * label and the IncidentType at the same position in title, stores both in static fields and sends
 * them in a navigation bundle.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.incidents.adapter.ImageAdapter;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.incidents.model.IncidentType;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidentSelectTypeFragment extends Fragment {

    private Context context;

    private ImageView backImageView;
    /**
     * Holds the most recently parsed type while a reply is read; each pass of the parse loop
     * overwrites it.
     */
    private IncidentType incidentType;
    /**
     * Parsed types in reply order; the click handler reads it by grid position, so it has to stay
     * in the order given to ImageAdapter.
     */
    private List<IncidentType> title = new ArrayList<>();
    static final String[] MOBILE_OS = new String[]{"EHS", "Fire", "Security", "Engineering"};
    GridView gridView;
    private Dialog mDialog;
    /**
     * Static, so the last chosen type name and id outlive this fragment and are shared by every
     * instance; both are set on each grid click.
     */
    public static String selectIncdentTYPE;
    public static int selectIncdentTYPEID;

    public IncidentSelectTypeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incidents_select_type, container, false);
        context = getContext();
        initView(view);
        return view;
    }

    /**
     * Replaces title with an empty list first, so a repeated call never appends to the old types;
     * when offline it shows an alert and sends no request.
     */
    public void callstatus() {
        title = new ArrayList<>();
        if (Utils.isOnline(context)) {
            // builds the loading dialog
            mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
            mDialog.show();
            String url = WebserviceEndpoints.INCEDENT_TYPE;
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // An empty array only closes the dialog, leaving the grid without a new
                        // adapter.
                        if (jsonArray.length() > 0) {
                            int i = 0;
                            while (i < jsonArray.length()) {
                                JSONObject obj = jsonArray.optJSONObject(i);


                                // Missing keys fall back to 0 for the id and an empty name, as
                                // optInt and optString do.
                                int id = obj.optInt("id");
                                String name = obj.optString("name");
                                incidentType = new IncidentType(id, name);

                                title.add(incidentType);
                                i++;
                            }
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            // The adapter is set only after the whole array is parsed, so clicks
                            // index into a complete list.
                            gridView.setAdapter(new ImageAdapter(context, title));
                            mDialog.hide();
                        } else {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }

                    } catch (JSONException e) {
                        // A reply that is not a JSON array lands here: the dialog is closed and
                        // the grid is left as it was.
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }

                        mDialog.hide();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog and log the error; nothing is
                    // shown to the user.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Sent as form parameters: the model name and a JSON-encoded list of fields to
                    // return, here only name.
                    Map<String, String> params = RequestParamsBuilder.build(
                            "model", "incident.type",
                            "fields", "[\"name\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            // Allows 30000 ms per attempt before the request times out.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide queue; the listeners above run when the reply or error
            // arrives.
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // shows the no-internet alert
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
        }

    }

    private void initView(View view) {
        gridView = (GridView) view.findViewById(R.id.grid_view);
        backImageView = (ImageView) view.findViewById(R.id.img_related_equ_back);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Takes the label text from the tapped cell, then normalises four known names
                // case-insensitively; for example "fire" becomes "Fire" and "m&e" becomes
                // "Engineering", while any other label is kept as shown.
                selectIncdentTYPE = (String) ((TextView) v.findViewById(R.id.grid_item_label)).getText();
                if (selectIncdentTYPE.equalsIgnoreCase("EHS")) {
                    selectIncdentTYPE = "EHS";
                } else if (selectIncdentTYPE.equalsIgnoreCase("FIRE")) {
                    selectIncdentTYPE = "Fire";
                } else if (selectIncdentTYPE.equalsIgnoreCase("SECURITY")) {
                    selectIncdentTYPE = "Security";
                } else if (selectIncdentTYPE.equalsIgnoreCase("M&E")) {
                    selectIncdentTYPE = "Engineering";
                }
                // The id comes from title at the same position, not from the label text.
                selectIncdentTYPEID = title.get(position).getId();
                Bundle bundle = new Bundle();
                bundle.putString("incident_type", selectIncdentTYPE);
                bundle.putInt("incident_id", selectIncdentTYPEID);

                // navigates to the category/subcategory screen
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_select_type_to_fragment_incident_category_subcategory, bundle);

            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delegates to the activity's back handling and does nothing if the fragment is no
                // longer attached.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Fetched last, once the grid and its click listener exist.
        callstatus();
    }


}
