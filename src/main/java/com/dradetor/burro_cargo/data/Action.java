/*
 * Holds one ACTION row in memory: ActionDao fills it from cursor columns, binds its fields into
 * insert and update statements, and writes the new row id back through setId after an insert.
 */
package com.dradetor.burro_cargo.data;

/**
 * Entity mapped to table "ACTION".
 */
public class Action {

    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id, which the _id
     * column aliases.
     */
    private Long id;
    private String action;
    private String operation;
    private String meta;
    private long time;

    public Action() {
    }

    public Action(Long id, String action, String operation, String meta, long time) {
        this.id = id;
        this.action = action;
        this.operation = operation;
        this.meta = meta;
        this.time = time;
    }

    public final Long getId() {
        return id;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getAction() {
        return action;
    }

    public final void setOperation(String operation) {
        this.operation = operation;
    }

    public final String getOperation() {
        return operation;
    }

    public final void setMeta(String meta) {
        this.meta = meta;
    }

    public final String getMeta() {
        return meta;
    }

    public final long getTime() {
        return time;
    }

}
