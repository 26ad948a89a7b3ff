package com.activeandroid.query;

import com.activeandroid.Cache;

/** ActiveAndroid stand-in: builds the text of a SELECT on a model's table. */
public final class Select {
    private final String columns;
    private String table;
    private String where;
    private String orderBy;

    public Select(String columns) {
        this.columns = columns;
    }

    public Select from(Class<?> type) {
        table = Cache.getTableInfo(type).getTableName();
        return this;
    }

    public Select where(String clause) {
        where = clause;
        return this;
    }

    public Select orderBy(String clause) {
        orderBy = clause;
        return this;
    }

    /**
     * Only SELECT, FROM, WHERE and ORDER BY are built; ActiveAndroid's query builder also offers
     * joins, grouping and limits.
     */
    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(table);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        return sql.toString();
    }
}
