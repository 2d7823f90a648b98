/*
 * Holds one product line: an id and four strings for the product name and its initial demand,
 * reserved and done amounts. All are set by the constructor and changed through individual
 * setters.
 */
package com.telvavan.inventory.model;

public class ProductListModel {
    private int productId;
    /**
     * The demand, reserved and done amounts are strings, so any arithmetic or comparison on them
     * needs parsing by the caller; this class stores them as given.
     */
    private String strProduct,strInitialDeman,strReserved,strDone;

    public ProductListModel(int productId, String strProduct, String strInitialDeman, String strReserved, String strDone) {
        this.productId = productId;
        this.strProduct = strProduct;
        this.strInitialDeman = strInitialDeman;
        this.strReserved = strReserved;
        this.strDone = strDone;
    }

    public int getProductId() {
        return productId;
    }

    public String getStrDone() {
        return strDone;
    }

    public String getStrInitialDeman() {
        return strInitialDeman;
    }

    public String getStrProduct() {
        return strProduct;
    }

    public String getStrReserved() {
        return strReserved;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setStrDone(String strDone) {
        this.strDone = strDone;
    }

    public void setStrInitialDeman(String strInitialDeman) {
        this.strInitialDeman = strInitialDeman;
    }

    public void setStrProduct(String strProduct) {
        this.strProduct = strProduct;
    }

    public void setStrReserved(String strReserved) {
        this.strReserved = strReserved;
    }
}
