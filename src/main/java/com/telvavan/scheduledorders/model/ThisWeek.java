package com.telvavan.scheduledorders.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scheduled (vendor) order of the "Today", "This Week" or "Pending" bucket of the vendor
 * status-count call.
 */
public class ThisWeek {

    @SerializedName("asset_id")
    @Expose
    private int assetId;
    @SerializedName("asset_name")
    @Expose
    private String assetName;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("create_date")
    @Expose
    private String createDate;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("vendor")
    @Expose
    private String vendor;
    @SerializedName("time_period")
    @Expose
    private String timePeriod;
    @SerializedName("visitor_pass")
    @Expose
    private boolean visitorPass;
    @SerializedName("manager_approval")
    @Expose
    private String managerApproval;
    @SerializedName("customer_approval")
    @Expose
    private String customerApproval;
    @SerializedName("vendor_approval")
    @Expose
    private String vendorApproval;
    @SerializedName("company_id")
    @Expose
    private int companyId;
    @SerializedName("vendor_id")
    @Expose
    private int vendorId;
    @SerializedName("order_name")
    @Expose
    private String orderName;



    public int getAssetId() {
        return assetId;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getStatus() {
        return status;
    }

    public String getVendor() {
        return vendor;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public boolean isVisitorPass() {
        return visitorPass;
    }

    public String getManagerApproval() {
        return managerApproval;
    }

    public String getCustomerApproval() {
        return customerApproval;
    }

    public String getVendorApproval() {
        return vendorApproval;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getVendorId() {
        return vendorId;
    }


    public String getOrderName() {
        return orderName;
    }
}
