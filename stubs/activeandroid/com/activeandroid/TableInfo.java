package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** ActiveAndroid stand-in: a model's table name and its annotated column fields. */
public final class TableInfo {
    private final String tableName;
    private final List<Field> fields = new ArrayList<Field>();

    TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    public String getTableName() {
        return tableName;
    }

    List<Field> getFields() {
        return fields;
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            Column column = field.getAnnotation(Column.class);
            Class<?> type = field.getType();
            // Only int and long map to INTEGER; everything else, doubles and booleans too, becomes
            // TEXT, unlike ActiveAndroid, which stores those as REAL and INTEGER.
            boolean integer = type == int.class || type == long.class || type == Integer.class
                    || type == Long.class;
            sql.append(", ").append(column.name()).append(integer ? " INTEGER" : " TEXT");
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(")").toString();
    }
}
