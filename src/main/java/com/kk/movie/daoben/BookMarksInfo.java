/*
 * A plain bookmark record that BookMarksInfoDao maps to one table row; its constructor takes the
 * fields in column order. A null id marks a record that has not been inserted yet: the DAO leaves
 * the id unbound so SQLite assigns one, then writes the new row id back through setId.
 */
package com.kk.movie.daoben;

/**
 * 书签：名称、图标、网址和更新时间
 */
public class BookMarksInfo {
    private Long id;
    private String name;
    /**
     * May be null. The DAO then stores NULL in the column and reads it back as null.
     */
    private String iconUrl;
    private String url;
    /**
     * Primitive because its column is NOT NULL. The tests expect a bookmark with a larger value to
     * be listed before one with a smaller value.
     */
    private long updateTime;

    public BookMarksInfo(Long id, String name, String iconUrl, String url, long updateTime) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
