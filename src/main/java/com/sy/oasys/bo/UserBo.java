/*
 * Holds the signed-in user's identity as plain fields: staff code, account, mobile, password, name
 * and department, with no validation.
 */
package com.sy.oasys.bo;

/**
 * 登录用户
 */
public class UserBo {
    /**
     * code is the staff code; AttendTest reads a record back from the server by such a code, e.g.
     * code=1001.
     */
    private String code;        // 工号
    private String account;     // 账号
    private String mobile;      // 手机
    private String password;    // 密码
    private String name;        // 姓名
    private String department;  // 部门

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }
}
