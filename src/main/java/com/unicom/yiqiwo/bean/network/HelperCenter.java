/*
 * Plain data object with a getter and setter for each field and no validation; all three fields
 * are text, and each stays null until its setter runs.
 */
package com.unicom.yiqiwo.bean.network;

/**
 * 帮助中心/漫游表格的一行 {typeName, problem, description}
 */
public class HelperCenter {
    private String typeName;
    private String problem;
    private String description;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
