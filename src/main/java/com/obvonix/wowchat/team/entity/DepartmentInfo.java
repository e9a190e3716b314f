/*
 * Serializable model of one department, with its ids, name, group number and logo, plus links to
 * its parent and child departments that make a tree. The fields are not transient, so serializing
 * one node also writes every parent and child it can reach.
 */
package com.obvonix.wowchat.team.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentInfo implements Serializable {
    /**
     * 部门ID
     */
    private String departmentId = null;

    /**
     * 部门群组号
     */
    private String groupId = null;
    /**
     * 部门名称
     */
    private String departmentName = null;

    /**
     * 上级部门ID
     */
    private String parentId = null;
    /**
     * 部门群组logo
     */
    private String departmentLogo = null;

    /**
     * Kept separate from departmentLogo; getLogoId below replaces empty values of this field.
     */
    private String logoId = null;
    /**
     * 上级部门
     */
    private DepartmentInfo departmentParent = null;
    /**
     * 子部门
     */
    private ArrayList<DepartmentInfo> childDepartmentList = null;

    private String statue = null;

    private String version = null;

    /**
     * Treats null, the text "null", the empty string and "0" as no logo, and stores "1" in their
     * place. The getter therefore changes the field: after setLogoId("0"), the first call returns
     * "1" and so does every later call.
     */
    public String getLogoId() {
        if (logoId == null || "null".equals(logoId) || "".equals(logoId) || "0".equals(logoId)) {
            logoId = "1";
        }
        return logoId;
    }

    public void setLogoId(String logoId) {
        this.logoId = logoId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public DepartmentInfo getDepartmentParent() {
        return departmentParent;
    }

    public void setDepartmentParent(DepartmentInfo departmentParent) {
        this.departmentParent = departmentParent;
    }

    public ArrayList<DepartmentInfo> getChildDepartment() {
        return childDepartmentList;
    }

    public void setChildDepartment(ArrayList<DepartmentInfo> childDepartmentList) {
        this.childDepartmentList = childDepartmentList;
    }

    /**
     * Creates the list on the first add, so getChildDepartment returns null until a child is added
     * or a list is set.
     */
    public void addChildDepartment(DepartmentInfo childDepartment) {
        if (childDepartmentList == null) {
            childDepartmentList = new ArrayList<>();
        }
        childDepartmentList.add(childDepartment);
    }

    /**
     * Reads the parent object, not the parentId field: with parentId set but no parent object it
     * returns "", and it returns null if the parent exists but has no id.
     */
    public String parentDepartmentId() {
        return departmentParent == null ? "" : departmentParent.getDepartmentId();
    }

    public String getDepartmentLogo() {
        return departmentLogo;
    }

    public void setDepartmentLogo(String departmentLogo) {
        this.departmentLogo = departmentLogo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
