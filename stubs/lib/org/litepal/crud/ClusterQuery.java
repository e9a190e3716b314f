// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery), which no registry serves: the chained query
// DataSupport.where(...)/order(...) builds, run by find(Class).
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {
    private String[] conditions;
    private String order;

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.order = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, conditions, order);
    }
}
