/*
 * Maps BookMarksInfo objects to rows of BOOK_MARKS_INFO for greenDAO. Properties names each column
 * with its index, createTable builds the table, bindValues writes an entity into an insert or
 * update statement, and readEntity rebuilds an entity from a cursor. Column indexes 0 to 4 must
 * agree in all these places, because binding uses index plus one and reading adds the index to a
 * cursor offset. The key is the nullable id, and an insert writes the generated row id back into
 * the entity.
 */
package com.kk.movie.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import com.kk.movie.daoben.BookMarksInfo;

/**
 * DAO for table "BOOK_MARKS_INFO".
 */
public class BookMarksInfoDao extends AbstractDao<BookMarksInfo, Long> {

    public static final String TABLENAME = "BOOK_MARKS_INFO";

    /**
     * Properties of entity BookMarksInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Column 0 is the primary key and is stored under the name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property IconUrl = new Property(2, String.class, "iconUrl", false, "ICON_URL");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public BookMarksInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on an existing table does nothing instead of
        // throwing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. UPDATE_TIME is NOT NULL
        // to match the primitive long field.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARKS_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ICON_URL\" TEXT," + // 2: iconUrl
                "\"URL\" TEXT," + // 3: url
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 4: updateTime
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarksInfo entity) {
        // Statements are reused across entities, so old bindings are cleared first; any parameter
        // then left unbound is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters are 1-based, one past the column index; for example, name is column
        // 1 and parameter 2.
        bindText(stmt, 2, entity.getName());
        bindText(stmt, 3, entity.getIconUrl());
        bindText(stmt, 4, entity.getUrl());
        stmt.bindLong(5, entity.getUpdateTime());
    }

    /**
     * Skipping null leaves the parameter cleared, so the column is stored as NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarksInfo entity) {
        // Wraps the raw Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. A NULL _id reads as null
        // rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public BookMarksInfo readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its column index; with offset 5, for example, the url
        // is read from cursor column 8. updateTime needs no null check because its column is NOT
        // NULL.
        return new BookMarksInfo(
                readKey(cursor, offset), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // iconUrl
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
                cursor.getLong(offset + 4) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, BookMarksInfo entity, int offset) {
        // Builds a temporary entity and copies its fields across, so an existing instance is
        // refreshed in place.
        BookMarksInfo read = readEntity(cursor, offset);
        entity.setId(read.getId());
        entity.setName(read.getName());
        entity.setIconUrl(read.getIconUrl());
        entity.setUrl(read.getUrl());
        entity.setUpdateTime(read.getUpdateTime());
    }

    @Override
    protected final Long updateKeyAfterInsert(BookMarksInfo entity, long rowId) {
        // Gives the entity the id SQLite assigned, so hasKey becomes true and later keyed calls
        // find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookMarksInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookMarksInfo entity) {
        // Unlike getKey, this throws on a null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
