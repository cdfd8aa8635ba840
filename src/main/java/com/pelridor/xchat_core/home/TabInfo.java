/*
 * Value object for one tab; id and name are fixed at construction and only the count can change
 * afterwards.
 */
package com.pelridor.xchat_core.home;

/**
 * A tab of a tab bar: its id, its title and the count shown beside it.
 */
public class TabInfo {
    private int id;
    private int num;
    private String name;

    /**
     * Starts the count at 0, for tabs that show no count until setNum is called.
     */
    public TabInfo(int id, String name) {
        this(id, 0, name);
    }

    public TabInfo(int id, int num, String name) {
        this.id = id;
        this.num = num;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }
}
