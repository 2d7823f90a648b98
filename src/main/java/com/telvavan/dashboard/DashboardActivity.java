/*
 * Runs the main screen: a navigation host whose home destination shows the module tiles, a side
 * drawer whose rows are parsed from the stored model response, and the callbacks that sheets,
 * token refresh, background sync and update checks report to. The drawer is built at creation and
 * rebuilt when HomeFragment delivers a fresh response through OnResponse, which also retries
 * opening the screen a push notification asked for. Callbacks meant for a screen go on to the
 * navigation host's primary fragment. Drawer rows are dispatched by their shown name, so server
 * menu names must match the strings in onItemSideMenuClick.
 */
package com.telvavan.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.onesignal.OneSignal;
import com.telvavan.R;
import com.telvavan.dashboard.adapter.SideMenutListAdapter;
import com.telvavan.dashboard.fragments.HomeFragment;
import com.telvavan.dashboard.model.SideMenuModel;
import com.telvavan.incidents.fragment.ReportIncidentDialogFragment;
import com.telvavan.login.LoginActivity;
import com.telvavan.offlinesync.workmanager.BackgroundSyncToServer;
import com.telvavan.offlinesync.workmanager.OfflineSyncActivity;
import com.telvavan.oathu.RefreshTokenAPI;
import com.telvavan.settings.BaseActivity;
import com.telvavan.settings.BlockModel;
import com.telvavan.settings.LanguageDialogFragment;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the app's screens: the navigation graph R.navigation.mobile_navigation in
 * R.id.nav_host_fragment, starting at the home tiles (HomeFragment), and the side menu whose
 * entries come from the "Side Menu" module of the model response.
 */
public class DashboardActivity extends BaseActivity implements HomeFragment.OnModelResponse,
        RefreshTokenAPI.TokenResponseAPI, LanguageDialogFragment.ItemClickListenerSelectedLanguage,
        SideMenutListAdapter.ItemSideClickListener, BackgroundSyncToServer.BackgroundSyncUpdateResponse,
        ReportIncidentDialogFragment.ItemClickListener {

    /**
     * The button that opens the side menu. Screens that must not be left, such as the shift
     * handover acceptance, disable it and enable it again when done.
     */
    public static ImageView imgSideMenuAction;

    private Context mContext;
    private DrawerLayout drawerLayout;
    private RecyclerView rcvSideMenuList;
    private ArrayList<SideMenuModel> sideMenuModels;
    private NavController navController;
    private RefreshTokenAPI refreshTokenAPI;
    /**
     * Set from the launch intent and cleared once the notification's tile has been opened, so
     * later model responses do not open it again.
     */
    private boolean isNotification;
    /**
     * Raw JSON of the notification; only its module field is read.
     */
    private String strNotificationData;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        refreshTokenAPI = new RefreshTokenAPI(mContext);

        isNotification = getIntent().getBooleanExtra("isNotification", false);
        strNotificationData = getIntent().getStringExtra("data");
        if (isNotification) {
            Log.i("NOTIFICATION_DATA", "" + strNotificationData);
            // The home tiles are shown once the screen is laid out; the notification's screen is
            // opened from them then.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    openNotificationScreen();
                }
            });
        }
        // The background sync (SyncOfflineWorker) reports the end of its uploads here.
        new BackgroundSyncToServer(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The static field is replaced on every creation, so other screens reach the button of the
        // latest dashboard.
        imgSideMenuAction = findViewById(R.id.img_side_menu_action);
        imgSideMenuAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false opens the drawer without the slide animation.
                drawerLayout.openDrawer(GravityCompat.START, false);
            }
        });

        rcvSideMenuList = findViewById(R.id.rcv_sidemenu_list);
        rcvSideMenuList.setLayoutManager(new LinearLayoutManager(mContext));

        // The cast needs nav_host_fragment in activity_dashboard to be a NavHostFragment.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        // The side menu belongs to the home screen; the other screens bring their own back button
        // in the top left corner.
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                if (destination.getId() == R.id.nav_home) {
                    imgSideMenuAction.setVisibility(View.VISIBLE);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                } else {
                    imgSideMenuAction.setVisibility(View.GONE);
                    // Locking the drawer closed also stops an edge swipe from opening it, not only
                    // the now hidden button.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            }
        });

        // The menu is built from the last model response; HomeFragment sends a fresh one through
        // OnResponse once it has fetched the modules.
        constructSideMenu(ApplicationSettings.read(Utils.ALL_AVALIBLE_MODUEL, ""));
    }

    /**
     * Row 0 is the header with the user's name, then one row per entry of the "Side Menu" module,
     * then "LOG OUT".
     */
    private void constructSideMenu(String strModelResponse) {
        sideMenuModels = new ArrayList<>();
        // Header row with the stored employee name, or an empty name when none is stored.
        sideMenuModels.add(new SideMenuModel(R.drawable.ic_side_menu_profile, ApplicationSettings.read(Utils.EMPLOYEENAME, "")));
        try {
            JSONObject jsonObject = new JSONObject(strModelResponse);
            // A response without data or modules throws here and is caught below, keeping the rows
            // added so far. Every module whose display is Side Menu adds its entries, in server
            // order.
            JSONArray arrModules = jsonObject.optJSONObject("data").optJSONArray("modules");
            for (int i = 0; i < arrModules.length(); i++) {
                JSONObject objModule = arrModules.optJSONObject(i);
                // Matching ignores case, so SIDE MENU counts as well.
                if (objModule.optString("display").equalsIgnoreCase("Side Menu")) {
                    JSONArray arrMenu = objModule.optJSONArray("menu");
                    if (arrMenu != null) {
                        for (int j = 0; j < arrMenu.length(); j++) {
                            // A missing name gives an empty string, which still becomes a row.
                            String strMenuName = arrMenu.optJSONObject(j).optString("name");
                            if (strMenuName.equalsIgnoreCase("LOG OUT")) {
                                // LOG OUT always closes the menu, below.
                                continue;
                            }
                            sideMenuModels.add(new SideMenuModel(R.drawable.ic_side_menu_item, strMenuName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // No model response stored yet: the menu holds only the header and LOG OUT.
            Log.d("Error", "" + e.getMessage());
        }
        // Appended after the try whether parsing worked or not. The menu therefore always ends
        // with exactly one LOG OUT, since the server's own entry was skipped.
        sideMenuModels.add(new SideMenuModel(R.drawable.ic_side_menu_logout, "LOG OUT"));
        // A new adapter replaces the old one on each rebuild, so OnResponse swaps every row.
        SideMenutListAdapter adapter = new SideMenutListAdapter(mContext, sideMenuModels, this);
        rcvSideMenuList.setAdapter(adapter);
    }

    @Override
    public void onItemSideMenuClick(SideMenuModel sideMenuModel) {
        // The drawer closes before anything else, so the header row and unknown names close it
        // too.
        drawerLayout.closeDrawer(GravityCompat.START, false);
        String strName = sideMenuModel.getStrSideMenuName();
        // Row 0 is the header and opens nothing.
        if (sideMenuModels.indexOf(sideMenuModel) == 0) {
            return;
        }
        // Names are compared ignoring case. A name with no branch here does nothing beyond closing
        // the drawer.
        if (strName.equalsIgnoreCase("LOG OUT")) {
            showLogoutAlert();
        } else if (strName.equalsIgnoreCase("Home")) {
            // Pops back to home without removing it, dropping the screens above it.
            navController.popBackStack(R.id.nav_home, false);
        } else if (strName.equalsIgnoreCase("Settings")) {
            navController.navigate(R.id.fragment_settings);
        } else if (strName.equalsIgnoreCase("Switch Site")) {
            navController.navigate(R.id.fragment_location_sites);
        } else if (strName.equalsIgnoreCase("Shift Handover")) {
            navController.navigate(R.id.shiftHandoverTeamListsFragment);
        } else if (strName.equalsIgnoreCase("Smart Logger")) {
            navController.navigate(R.id.smartLoggerHomeFragment);
        } else if (strName.equalsIgnoreCase("Commodity Transactions")) {
            navController.navigate(R.id.fragmentTankerUnloadingHistory);
        } else if (strName.equalsIgnoreCase("Release Orders")) {
            navController.navigate(R.id.fragment_release_work_orders);
        } else if (strName.equalsIgnoreCase("Offline Sync")) {
            // Offline Sync is its own activity outside the navigation graph, so the dashboard
            // stays beneath it.
            startActivity(new Intent(mContext, OfflineSyncActivity.class));
        }
    }

    /**
     * Asks before logging out; OK clears the session and opens the login screen.
     */
    private void showLogoutAlert() {
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialog);
        // With a transparent window background, only the layout's own background shows.
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(alertDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.show();
        // The wrap-content size is applied to the window after show().
        alertDialog.getWindow().setAttributes(lp);
        TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
        textViewATitle.setText("Log Out");
        TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
        textViewAMessage.setText("Are you sure you want to log out?");
        Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
        btnOk.setText("Yes");
        Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
        btnCancel.setText("No");
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                logoutFromDashboard();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // Not cancelable: back and outside taps leave it open, and only Yes or No close it.
        alertDialog.setCancelable(false);
    }

    private void logoutFromDashboard() {
        JSONArray deviceTagsJsonArray = new JSONArray();
        deviceTagsJsonArray.put("build");
        deviceTagsJsonArray.put("user_id");
        deviceTagsJsonArray.put("instance");
        deviceTagsJsonArray.put("user_name");
        deviceTagsJsonArray.put("current_company");
        // Removes the listed tags from the device's push record. Logout goes on at once without
        // waiting for the callback, and a failure is ignored.
        OneSignal.deleteTags(deviceTagsJsonArray.toString(), new OneSignal.ChangeTagsUpdateHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.i("SIGNAL_RESPONSE", response.toString());
            }

            @Override
            public void onFailure(OneSignal.SendTagsError error) {
            }
        });
        ApplicationSettings.write("empoyee_dashboard_service_data", "");
        // With the stored module response cleared, the next dashboard starts with only the header
        // and LOG OUT until HomeFragment delivers a fresh response.
        ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL, "");
        ApplicationSettings.write(Utils.ISLOGIN, false);
        ApplicationSettings.write(Utils.ISVENDORLOGIN, false);
        Intent intentLogin = new Intent(mContext, LoginActivity.class);
        // Clearing the task removes the dashboard and everything under it, so back from the login
        // screen cannot return here.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
        finish();
    }

    @Override
    public void OnResponse(String strModelResponse) {
        // The menu is rebuilt first, then the notification is retried, since the tiles it clicks
        // may only now exist.
        constructSideMenu(strModelResponse);
        openNotificationScreen();
    }

    /**
     * A push notification's data names the module to open ("module", as the model response names
     * it); the home tile of that module is opened as a tap on it would. A module the user
     * doesn't have leaves the home screen on show.
     */
    private void openNotificationScreen() {
        if (!isNotification || strNotificationData == null) {
            return;
        }
        GridView gridView = findViewById(R.id.gridview);
        // Returns while the home tiles are not in the layout or not loaded. isNotification stays
        // true, so the call from OnResponse tries again.
        if (gridView == null || gridView.getAdapter() == null) {
            return;
        }
        try {
            // A missing module gives an empty string, which matches only a tile with an empty
            // name.
            String strModule = new JSONObject(strNotificationData).optString("module");
            for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
                DashboardModel_v2 tile = (DashboardModel_v2) gridView.getAdapter().getItem(i);
                // Example: module "Assets" with tiles Helpdesk and Assets clicks index 1. If no
                // tile matches, isNotification stays true and a later response tries again.
                if (tile.getStrName().equalsIgnoreCase(strModule)) {
                    // Cleared before the click so that a response arriving during the navigation
                    // does not open the screen twice.
                    isNotification = false;
                    // A null view still fires the grid's item-click listener with this position
                    // and id, the same path a real tap takes.
                    gridView.performItemClick(null, i, gridView.getAdapter().getItemId(i));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundSyncResponse(boolean isSyncFailed) {
        // isSyncFailed is true when every step went through (BackgroundSyncToServer's naming).
        Log.i("BACKGROUND_SYNC", "Background sync ended, success " + isSyncFailed);
    }

    @Override
    public void onRefreshTokenFailed(boolean isRefreshTokenFailed) {
        Log.i("BACKGROUND_SYNC", "Background sync token refresh failed " + isRefreshTokenFailed);
    }

    /**
     * Reads the "Current" release of the app update response and tells the user when the store
     * holds another version for this account.
     */
    @Override
    public void appUpdateResponse(String response) {
        // An empty response carries no update data, so nothing is shown.
        if (response.equalsIgnoreCase("")) {
            return;
        }
        try {
            // The installed version name, compared below as a string.
            String currentVersion = MAMPackageManagement.getPackageInfo(getPackageManager(), getPackageName(), 0).versionName;
            JSONObject jsonObject = new JSONObject(response);
            JSONArray arrEndpoints = jsonObject.optJSONObject("data").optJSONArray("endpoints");
            for (int i = 0; i < arrEndpoints.length(); i++) {
                JSONObject objAppUpdate = arrEndpoints.optJSONObject(i);
                if (objAppUpdate.optString("release_status").equalsIgnoreCase("Current")) {
                    boolean isApplicableForAll = objAppUpdate.optBoolean("is_applicable_for_all_accounts");
                    JSONArray arrAccountIds = objAppUpdate.optJSONArray("account_ids");
                    // A release limited to some accounts applies when the name of any account_ids
                    // entry equals the stored ACCOUNT_ID, ignoring case.
                    boolean isValid = isApplicableForAll;
                    if (!isApplicableForAll && arrAccountIds != null) {
                        for (int j = 0; j < arrAccountIds.length(); j++) {
                            if (arrAccountIds.optJSONObject(j).optString("name").equalsIgnoreCase(ApplicationSettings.read(Utils.ACCOUNT_ID, ""))) {
                                isValid = true;
                            }
                        }
                    }
                    JSONObject objAndroid = objAppUpdate.optJSONObject("android");
                    // Any difference counts, not only a newer listed version: installed 2.4
                    // against a listed 2.3 still shows the alert. Each matching Current entry can
                    // show its own alert.
                    if (objAndroid != null && isValid && !objAndroid.optString("android_version").equalsIgnoreCase(currentVersion)) {
                        Utils.showAlertDialog(mContext, "Update Available", objAndroid.optString("android_version_upgrade_message"), 1);
                    }
                }
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // A parse or package lookup failure is only logged, and no alert is shown.
            e.printStackTrace();
        }
    }

    /**
     * RefreshTokenAPI reports a refreshed token to the activity it was made with; the screen on
     * show that asked for it (the site switch) goes on with its request.
     */
    @Override
    public void tokenResponse() {
        Log.i("TOKEN_RESPONSE", "Access token refreshed");
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof RefreshTokenAPI.TokenResponseAPI) {
            ((RefreshTokenAPI.TokenResponseAPI) fragment).tokenResponse();
        }
    }

    /**
     * The language sheet reports to the activity it is attached to; the pick is handed to the
     * screen on show (the settings screen), which applies it.
     */
    @Override
    public void onItemClickLanguage(BlockModel userModel) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof LanguageDialogFragment.ItemClickListenerSelectedLanguage) {
            ((LanguageDialogFragment.ItemClickListenerSelectedLanguage) fragment).onItemClickLanguage(userModel);
        }
    }

    /** The report-an-incident sheet reports to this activity; its close goes to the screen that showed it. */
    @Override
    public void onItemClicked(String item) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ReportIncidentDialogFragment.ItemClickListener) {
            ((ReportIncidentDialogFragment.ItemClickListener) fragment).onItemClicked(item);
        }
    }

    private Fragment getCurrentFragment() {
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The navigation host makes the current destination's fragment its primary navigation
        // fragment. This returns null when there is none, and then the instanceof checks forward
        // nothing.
        return navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Results of activities the screens start through the activity are passed to the screen on
     * show. Results of a screen's own startActivityForResult reach it directly (their request
     * codes are the activity result registry's, from 0x10000 up), so they are not passed twice.
     */
    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        // Request code 5 is forwarded; 0x10003 is not.
        if (requestCode < 0x10000) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Back closes the side menu when it is open, else goes back one screen; on the home screen it
     * closes the app.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START, false);
        } else if (navController.getCurrentDestination() != null && navController.getCurrentDestination().getId() != R.id.nav_home) {
            navController.popBackStack();
        } else {
            finish();
        }
    }
}
