/*
 * Maps RawDBEntity objects to the nine columns of the RAW_DBENTITY table for greenDAO. It creates
 * and drops the table, binds an entity's fields into write statements and rebuilds entities from
 * query cursors. AbstractDao decides when each method runs; this class only fixes the column
 * layout. That order must hold in the Properties ordinals, the CREATE TABLE list, the bind indexes
 * and the cursor offsets, so a column that is added or moved has to change all four together.
 */
package me.pushapp.edises.models.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "RAW_DBENTITY".
 */
public class RawDBEntityDao extends AbstractDao<RawDBEntity, Long> {

    public static final String TABLENAME = "RAW_DBENTITY";

    /**
     * Properties of entity RawDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 are both the column positions in CREATE TABLE and the cursor offsets
         * used by readEntity; only Id is flagged as the primary key, and it maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property EntryId = new Property(1, Long.class, "entryId", false, "ENTRY_ID");
        public final static Property Domanda = new Property(2, String.class, "domanda", false, "DOMANDA");
        public final static Property R1 = new Property(3, String.class, "r1", false, "R1");
        public final static Property R2 = new Property(4, String.class, "r2", false, "R2");
        public final static Property R3 = new Property(5, String.class, "r3", false, "R3");
        public final static Property R4 = new Property(6, String.class, "r4", false, "R4");
        public final static Property R5 = new Property(7, String.class, "r5", false, "R5");
        public final static Property Hardness = new Property(8, Integer.class, "hardness", false, "HARDNESS");
    }

    public RawDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds the IF NOT EXISTS guard, so creating the table again on an existing
        // database does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RAW_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ENTRY_ID\" INTEGER," + // 1: entryId
                "\"DOMANDA\" TEXT," + // 2: domanda
                "\"R1\" TEXT," + // 3: r1
                "\"R2\" TEXT," + // 4: r2
                "\"R3\" TEXT," + // 5: r3
                "\"R4\" TEXT," + // 6: r4
                "\"R5\" TEXT," + // 7: r5
                "\"HARDNESS\" INTEGER);"); // 8: hardness
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RAW_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RawDBEntity entity) {
        // Reset first: the statement object is reused across entities, and a field skipped because
        // it is null must not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long entryId = entity.getEntryId();
        if (entryId != null) {
            stmt.bindLong(2, entryId);
        }
 
        String domanda = entity.getDomanda();
        if (domanda != null) {
            stmt.bindString(3, domanda);
        }
 
        String r1 = entity.getR1();
        if (r1 != null) {
            // The bind index is the ordinal plus one: R1 has ordinal 3, binds at 4 and is read
            // back at cursor offset 3.
            stmt.bindString(4, r1);
        }
 
        String r2 = entity.getR2();
        if (r2 != null) {
            stmt.bindString(5, r2);
        }
 
        String r3 = entity.getR3();
        if (r3 != null) {
            stmt.bindString(6, r3);
        }
 
        String r4 = entity.getR4();
        if (r4 != null) {
            stmt.bindString(7, r4);
        }
 
        String r5 = entity.getR5();
        if (r5 != null) {
            stmt.bindString(8, r5);
        }
 
        Integer hardness = entity.getHardness();
        if (hardness != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(9, hardness);
        }
    }

    /**
     * Twin of the Database overload for a plain Android SQLiteStatement; both must bind the same
     * fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RawDBEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long entryId = entity.getEntryId();
        if (entryId != null) {
            stmt.bindLong(2, entryId);
        }
 
        String domanda = entity.getDomanda();
        if (domanda != null) {
            stmt.bindString(3, domanda);
        }
 
        String r1 = entity.getR1();
        if (r1 != null) {
            stmt.bindString(4, r1);
        }
 
        String r2 = entity.getR2();
        if (r2 != null) {
            stmt.bindString(5, r2);
        }
 
        String r3 = entity.getR3();
        if (r3 != null) {
            stmt.bindString(6, r3);
        }
 
        String r4 = entity.getR4();
        if (r4 != null) {
            stmt.bindString(7, r4);
        }
 
        String r5 = entity.getR5();
        if (r5 != null) {
            stmt.bindString(8, r5);
        }
 
        Integer hardness = entity.getHardness();
        if (hardness != null) {
            stmt.bindLong(9, hardness);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RawDBEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so a NULL stays a null field; the values go to the
        // constructor in column order, at offsets 0 to 8 from offset.
        RawDBEntity entity = new RawDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // entryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // domanda
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // r1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // r2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // r3
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // r4
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // r5
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // hardness
        );
        return entity;
    }
     
    /**
     * Overwrites all nine fields of an existing instance, so nothing is kept from its earlier
     * state.
     */
    @Override
    public void readEntity(Cursor cursor, RawDBEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEntryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDomanda(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setR1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setR2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setR3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setR4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setR5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHardness(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RawDBEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so serves as the row id; an entity inserted with a null
        // id gets the new row id, for example 12, as its id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RawDBEntity entity) {
        // Unlike hasKey below, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RawDBEntity entity) {
        // True only when an id is set; an entity without one has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
