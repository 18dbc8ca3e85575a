/*
 * Maps Capitoli entities to the CAPITOLI table for greenDAO: it creates and drops the table, binds
 * an entity's fields to insert and update statements, and rebuilds entities from cursor rows.
 * Column order is shared by Properties, createTable, both bindValues overloads and readEntity, so
 * a new column must be added to all of them in the same position. Entities read through this DAO
 * are attached to its DaoSession, which Capitoli needs to load its Paragrafi list later.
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
 * DAO for table "CAPITOLI".
 */
public class CapitoliDao extends AbstractDao<Capitoli, Long> {

    public static final String TABLENAME = "CAPITOLI";

    /**
     * Properties of entity Capitoli.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column's position in cursor and statement order; "_id" is the
         * column name, and true marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nome = new Property(1, String.class, "nome", false, "NOME");
    }

    private DaoSession daoSession;

    public CapitoliDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAPITOLI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOME\" TEXT);"); // 1: nome
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAPITOLI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Capitoli entity) {
        // Clearing first keeps a reused statement from carrying a value of the previous entity
        // into a field that is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so _id is inserted as NULL and SQLite picks the rowid itself;
        // if it picks 7, updateKeyAfterInsert then sets the entity's id to 7.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(2, nome);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Capitoli entity) {
        // Same binding as above for a plain SQLiteStatement; both overloads must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(2, nome);
        }
    }

    @Override
    protected final void attachEntity(Capitoli entity) {
        super.attachEntity(entity);
        // Gives the entity the session so getChapid can query its Paragrafi on first access.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Capitoli readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so a row with other columns before it
        // can still be read.
        Capitoli entity = new Capitoli( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // nome
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Capitoli entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Capitoli entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Capitoli entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Capitoli entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
