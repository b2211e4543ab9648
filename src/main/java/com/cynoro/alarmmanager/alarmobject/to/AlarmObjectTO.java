package com.cynoro.alarmmanager.alarmobject.to;

/**
 * An alarm object as stored by its DAO: an id, the last state saved by a check (null before the
 * first one) and a type that picks the DAO.
 */
public abstract class AlarmObjectTO {

    private Long id;
    private String state;

    protected AlarmObjectTO(Long id, String state) {
        this.id = id;
        this.state = state;
    }

    public Long getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public abstract String getType();

    public String toString() {
        return "id=" + id + " | " + "state=" + state;
    }
}
