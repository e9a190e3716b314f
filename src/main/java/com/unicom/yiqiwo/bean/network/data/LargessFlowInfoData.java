/*
 * Data object whose flow and count are ints that read 0 until set, while rule is text that reads
 * null until set; getters and setters do no checks.
 */
package com.unicom.yiqiwo.bean.network.data;

/**
 * 流量转赠信息 {flow, count, rule}
 */
public class LargessFlowInfoData {
    private int flow;
    private int count;
    private String rule;

    public int getFlow() {
        return flow;
    }

    public void setFlow(int flow) {
        this.flow = flow;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
