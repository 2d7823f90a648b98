/*
 * Fragment that lists pantry orders in New Orders, Delivered and All tabs for a pantry picked from
 * a spinner. onCreateView sets the context and the token-refresh helper, then initViews wires the
 * views and calls callPantryListAPI. The response fills the spinner with pantry names and
 * preselects the saved PANTRY_ID. Each selection resolves the pantry id by name, saves it,
 * rebuilds the tabs and gives the ViewPager a new adapter for that pantry. A 401 starts a token
 * refresh whose tokenResponse callback repeats the request, while connectivity errors and a 404
 * show a blocking alert that leaves the screen.
 */
package com.telvavan.pantry;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.pantry.adapter.PantryOrderStatusTabAdapter;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class FragmentPantryOrdersListTab extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    PantryOrderStatusTabAdapter adapter;
    TabLayout tabLayout;
    ViewPager viewPager;
    String display_name;
    TextView txt_pantry_header_name;
    View view;
    boolean isSelected = false;
    private Context mContext;
    private Dialog mDialog;
    private Spinner spnPantryList;
    /**
     * Id of the selected pantry; it is 0 until a spinner selection matches a pantry name, and it
     * keeps its value when no name matches.
     */
    private int PantryId = 0;
    private RefrechTokenForFragment apiForRefreshToken;

    /**
     * These static accessors let the anonymous Volley and spinner listeners read and write this
     * fragment's private state at the time they run.
     */
    public static int getPantryId(FragmentPantryOrdersListTab tab) {
        return tab.PantryId;
    }

    public static RefrechTokenForFragment getApiForRefreshToken(FragmentPantryOrdersListTab tab) {
        return tab.apiForRefreshToken;
    }

    /**
     * Needs mContext already set, since callPantryListAPI uses it for the loading dialog;
     * onCreateView sets it before calling this.
     */
    private void initViews(View view) {
        this.spnPantryList = view.findViewById(R.id.spn_pantry_list);
        this.tabLayout = view.findViewById(R.id.tabLayout);
        this.viewPager = view.findViewById(R.id.viewPager);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // The request runs asynchronously, so the header and listeners below are set before its
        // response arrives.
        callPantryListAPI();
        this.txt_pantry_header_name = view.findViewById(R.id.txt_pantry_header_name);
        // Uses the pantry title from AppController when it is not blank after trimming, otherwise
        // the default heading.
        if (!TextUtils.isEmpty(AppController.getInstance().getPantryTitle().toString().trim())) {
            this.txt_pantry_header_name.setText(AppController.getInstance().getPantryTitle().toString());
        } else {
            this.txt_pantry_header_name.setText("Pantry Management");
        }
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page at the same position.
                int position = tab.getPosition();
                FragmentPantryOrdersListTab.this.viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ((ImageView) view.findViewById(R.id.img_scheduler_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is pressed only while the fragment is attached to an activity.
                if (FragmentPantryOrdersListTab.this.getActivity() != null) {
                    FragmentPantryOrdersListTab.this.getActivity().onBackPressed();
                }
            }
        });
    }

    public static Context getHostContext(FragmentPantryOrdersListTab tab) {
        return tab.mContext;
    }

    public static Dialog getDialog(FragmentPantryOrdersListTab tab) {
        return tab.mDialog;
    }

    public static Spinner getSpnPantryList(FragmentPantryOrdersListTab tab) {
        return tab.spnPantryList;
    }

    public static void setPantryId(FragmentPantryOrdersListTab tab, int pantryId) {
        tab.PantryId = pantryId;
    }

    public static int resolveErrorCode(FragmentPantryOrdersListTab tab, VolleyError error) {
        return tab.getErrorCode(error);
    }

    public void callPantryListAPI() {
        // The loading dialog shown here is closed in both the response and error listeners; each
        // new call replaces mDialog.
        this.mDialog = SharedHelpers.loadingDialog(this.mContext, R.string.loading_msg, this.mContext);
        this.mDialog.show();
        final StringRequest request = new StringRequest(Request.Method.GET, WebserviceEndpoints.PANTRY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing "data" array throws a JSONException, which the catch below handles
                    // and the dialog is dismissed.
                    JSONArray dataJsonArray = new JSONObject(response).getJSONArray("data");
                    // Names are added in array order, so spinner position j matches index j of
                    // dataJsonArray, which the preselection loop below relies on.
                    ArrayList<String> categories = new ArrayList();
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        categories.add(dataJsonArray.getJSONObject(i).getString("name"));
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter(FragmentPantryOrdersListTab.this.mContext, android.R.layout.simple_spinner_item, categories);
                    dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_v2);
                    FragmentPantryOrdersListTab.this.spnPantryList.setAdapter(dataAdapter);
                    for (int j = 0; j < dataJsonArray.length(); j++) {
                        try {
                            // Selects the pantry whose id equals the saved PANTRY_ID (default 0).
                            // With duplicate ids the last match wins, and with no match the
                            // spinner keeps its first entry.
                            if (dataJsonArray.getJSONObject(j).optInt("id") == ApplicationSettings.read(Utils.PANTRY_ID, 0)) {
                                FragmentPantryOrdersListTab.this.spnPantryList.setSelection(j);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    FragmentPantryOrdersListTab.this.spnPantryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String selectedItem = FragmentPantryOrdersListTab.this.spnPantryList.getSelectedItem().toString();
                            for (int i = 0; i < dataJsonArray.length(); i++) {
                                try {
                                    // The id is looked up by the selected name, compared
                                    // case-insensitively, rather than by position, and the first
                                    // match wins. With pantries "Main" (id 3) and "main" (id 8),
                                    // picking the second still sets PantryId to 3.
                                    if (selectedItem.equalsIgnoreCase(dataJsonArray.getJSONObject(i).optString("name"))) {
                                        FragmentPantryOrdersListTab.setPantryId(FragmentPantryOrdersListTab.this, dataJsonArray.getJSONObject(i).optInt("id"));
                                        break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Existing tabs are removed first so that repeated selections do not
                            // pile up tabs; three tabs are then added.
                            if (FragmentPantryOrdersListTab.this.tabLayout.getTabCount() > 0) {
                                FragmentPantryOrdersListTab.this.tabLayout.removeAllTabs();
                            }
                            TabLayout.Tab newOrdersTab = FragmentPantryOrdersListTab.this.tabLayout.newTab();
                            newOrdersTab.setText("New Orders");
                            FragmentPantryOrdersListTab.this.tabLayout.addTab(newOrdersTab);
                            TabLayout.Tab deliveredTab = FragmentPantryOrdersListTab.this.tabLayout.newTab();
                            deliveredTab.setText("Delivered");
                            FragmentPantryOrdersListTab.this.tabLayout.addTab(deliveredTab);
                            TabLayout.Tab allTab = FragmentPantryOrdersListTab.this.tabLayout.newTab();
                            allTab.setText("All");
                            FragmentPantryOrdersListTab.this.tabLayout.addTab(allTab);
                            FragmentPantryOrdersListTab.this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                            FragmentPantryOrdersListTab.this.tabLayout.setupWithViewPager(FragmentPantryOrdersListTab.this.viewPager);
                            // Saving the id makes the next load of this list preselect the same
                            // pantry.
                            ApplicationSettings.write(Utils.PANTRY_ID, FragmentPantryOrdersListTab.getPantryId(FragmentPantryOrdersListTab.this));
                            // A new adapter is built for each selection with the current tab count
                            // and the resolved PantryId, so the pages show that pantry's orders.
                            FragmentPantryOrdersListTab.this.adapter = new PantryOrderStatusTabAdapter(FragmentPantryOrdersListTab.getHostContext(FragmentPantryOrdersListTab.this), FragmentPantryOrdersListTab.this.getChildFragmentManager(), FragmentPantryOrdersListTab.this.tabLayout.getTabCount(), FragmentPantryOrdersListTab.getPantryId(FragmentPantryOrdersListTab.this));
                            FragmentPantryOrdersListTab.this.viewPager.setAdapter(FragmentPantryOrdersListTab.this.adapter);
                            FragmentPantryOrdersListTab.this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(FragmentPantryOrdersListTab.this.tabLayout));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).isShowing()) {
                        FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).dismiss();
                    }
                    FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).hide();
                }
                // Runs after both the success path and the JSON error path, so the loading dialog
                // is closed either way.
                if (FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).isShowing()) {
                    FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).dismiss();
                }
                FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is closed before the error is inspected, so it does not stay
                // open after a failed request.
                if (FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).isShowing()) {
                    FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).dismiss();
                }
                FragmentPantryOrdersListTab.getDialog(FragmentPantryOrdersListTab.this).hide();
                Log.d("Error", error.toString());
                // A NoConnectionError maps to -1 and goes straight to the alert. Any other code
                // needs a networkResponse: a 401 starts a token refresh, a 404 falls through to
                // the alert, and other statuses or a missing response end silently. For example, a
                // timeout (-7) with no response shows nothing.
                int errorCode = FragmentPantryOrdersListTab.resolveErrorCode(FragmentPantryOrdersListTab.this, error);
                if (errorCode != -1) {
                    if (error.networkResponse == null) {
                        return;
                    }
                    int errorStatusCode = error.networkResponse.statusCode;
                    if (errorStatusCode == 401) {
                        FragmentPantryOrdersListTab.getApiForRefreshToken(FragmentPantryOrdersListTab.this).oAuthAuthendicationService();
                        return;
                    }
                    if (errorStatusCode != 404) {
                        return;
                    }
                }
                // Reached for connectivity errors (-1) and for HTTP 404.
                FragmentPantryOrdersListTab.this.showConfigurationAlert(FragmentPantryOrdersListTab.getHostContext(FragmentPantryOrdersListTab.this));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Each attempt may take 30 s; with a retry count of -1 Volley does not retry after the
        // first timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Maps the Volley error type to a code. TimeoutError is tested first, NoConnectionError shares
     * -1 with its parent NetworkError, and ServerError and unknown types both give 0. The shown
     * code only compares the result with -1.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        }
        if ((error instanceof NoConnectionError) || (error instanceof NetworkError)) {
            return -1;
        }
        if (error instanceof AuthFailureError) {
            return -6;
        }
        if (error instanceof ServerError) {
            return 0;
        }
        if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_pantry_orders_tab, container, false);
        // mContext and apiForRefreshToken must be set before initViews, since the request it fires
        // uses the first at once and the second on a 401.
        this.mContext = getContext();
        this.apiForRefreshToken = new RefrechTokenForFragment(this, this.mContext);
        initViews(this.view);
        return this.view;
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showConfigurationAlert(Context context) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            // The wrap-content size is applied to the dialog window after the first show call.
            alertDialog.getWindow().setAttributes(lp);
            ((TextView) alertDialog.findViewById(R.id.textViewATitle)).setText("Pantry Configuration");
            ((TextView) alertDialog.findViewById(R.id.textViewAMessage)).setText("Pantry is not Configured. Please contact your Admin.");
            Button okBT = alertDialog.findViewById(R.id.buttonAOK);
            Button noButton = alertDialog.findViewById(R.id.button_cancel);
            noButton.setText(context.getResources().getString(R.string.msg_no));
            noButton.setVisibility(View.GONE);
            okBT.setVisibility(View.VISIBLE);
            okBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    if (FragmentPantryOrdersListTab.this.getActivity() != null) {
                        FragmentPantryOrdersListTab.this.getActivity().onBackPressed();
                    }
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // The alert is not cancelable, so back or an outside tap cannot close it; the OK
            // button is the way out.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Exceptions while building the alert are swallowed silently; on OutOfMemoryError a
            // garbage collection is requested.
            System.gc();
        }
    }

    @Override
    public void tokenResponse() {
        callPantryListAPI();
    }
}
