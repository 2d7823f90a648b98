/*
 * Holds one employee's id, name, email and department as a mutable record, set together by the
 * constructor and then read or replaced one field at a time through the getters and setters.
 */
package com.telvavan.inventory.model;

public class EmployeeModel {
    /**
     * Package-private, like the three string fields below, so classes in the same package can read
     * or write them directly without the accessors.
     */
    int EmployeeId;
    String strEmployeeName,strEmployeeEmail,strDepartment;

    public EmployeeModel(int employeeId, String strEmployeeName, String strEmployeeEmail, String strDepartment) {
        EmployeeId = employeeId;
        this.strEmployeeName = strEmployeeName;
        this.strEmployeeEmail = strEmployeeEmail;
        this.strDepartment = strDepartment;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public String getStrDepartment() {
        return strDepartment;
    }

    public String getStrEmployeeEmail() {
        return strEmployeeEmail;
    }

    public String getStrEmployeeName() {
        return strEmployeeName;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public void setStrDepartment(String strDepartment) {
        this.strDepartment = strDepartment;
    }

    public void setStrEmployeeEmail(String strEmployeeEmail) {
        this.strEmployeeEmail = strEmployeeEmail;
    }

    public void setStrEmployeeName(String strEmployeeName) {
        this.strEmployeeName = strEmployeeName;
    }
}
