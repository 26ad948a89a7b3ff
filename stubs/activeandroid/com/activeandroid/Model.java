package com.activeandroid;

import android.content.ContentValues;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

/** ActiveAndroid stand-in: the base of the models, each saved as a row of its class's table. */
public abstract class Model {
    private Long id;

    public Model() {
    }

    /**
     * Inserts the row, or updates it when this instance was saved before. A unique column whose
     * conflict action is REPLACE makes the insert replace the row holding the same value.
     */
    public final void save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                Object value = field.get(this);
                String column = field.getAnnotation(Column.class).name();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (id == null) {
            id = Cache.openDatabase().insert(info.getTableName(), null, values);
        } else {
            Cache.openDatabase().update(info.getTableName(), values, "Id = ?",
                    new String[] {String.valueOf(id)});
        }
    }
}
