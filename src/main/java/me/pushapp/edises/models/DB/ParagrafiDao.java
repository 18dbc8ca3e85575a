/*
 * Maps Paragrafi objects to rows of the PARAGRAFI table and back for greenDAO. The column order is
 * fixed in four places that must agree: the Properties ordinals, the CREATE TABLE list, the
 * 1-based bind indexes and the 0-based cursor offsets. AbstractDao calls bindValues when writing,
 * readEntity and readKey when loading, and updateKeyAfterInsert after an insert. The cached query
 * lists the paragraphs whose CAPITOLO_ID matches one Capitoli id.
 */
package me.pushapp.edises.models.DB;

import java.util.List;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PARAGRAFI".
 */
public class ParagrafiDao extends AbstractDao<Paragrafi, Long> {

    public static final String TABLENAME = "PARAGRAFI";

    /**
     * Properties of entity Paragrafi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key; ordinal 0 is cursor offset 0 and bind index
         * 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nome = new Property(1, String.class, "nome", false, "NOME");
        public final static Property Questid = new Property(2, String.class, "questid", false, "QUESTID");
        public final static Property CapitoloId = new Property(3, Long.class, "capitoloId", false, "CAPITOLO_ID");
    }

    /**
     * Null until the first call of _queryCapitoli_Chapid builds it; it is reused on every later
     * call.
     */
    private Query<Paragrafi> capitoli_ChapidQuery;

    public ParagrafiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PARAGRAFI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NOME\" TEXT," + // 1: nome
                "\"QUESTID\" TEXT," + // 2: questid
                "\"CAPITOLO_ID\" INTEGER);"); // 3: capitoloId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAGRAFI\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Paragrafi entity) {
        // Clears the values a reused statement still holds from the previous entity; a field left
        // null below is then not bound and is written as SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so ordinal 0 (id) goes to index 1 and ordinal 3
            // (capitoloId) goes to index 4.
            stmt.bindLong(1, id);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(2, nome);
        }
 
        String questid = entity.getQuestid();
        if (questid != null) {
            stmt.bindString(3, questid);
        }
 
        Long capitoloId = entity.getCapitoloId();
        if (capitoloId != null) {
            stmt.bindLong(4, capitoloId);
        }
    }

    /**
     * Does the same binding as the Database overload, for a plain Android statement; any column
     * change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Paragrafi entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(2, nome);
        }
 
        String questid = entity.getQuestid();
        if (questid != null) {
            stmt.bindString(3, questid);
        }
 
        Long capitoloId = entity.getCapitoloId();
        if (capitoloId != null) {
            stmt.bindLong(4, capitoloId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Paragrafi readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same code can read
        // a row whose columns start later; a NULL column becomes a null field.
        Paragrafi entity = new Paragrafi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nome
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // questid
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // capitoloId
        );
        return entity;
    }
     
    /**
     * Refills an existing instance and overwrites all four fields, setting null where a column is
     * NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Paragrafi entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNome(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQuestid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCapitoloId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Paragrafi entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the row id: an entity inserted with a
        // null id as row 7 gets id 7 here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Paragrafi entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Paragrafi entity) {
        // A null id means the entity has not been stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "chapid" to-many relationship of Capitoli. */
    public List<Paragrafi> _queryCapitoli_Chapid(Long capitoloId) {
        // The lock makes concurrent first calls build the query only once; eq(null) just reserves
        // parameter 0, which setParameter fills on each call.
        synchronized (this) {
            if (capitoli_ChapidQuery == null) {
                QueryBuilder<Paragrafi> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.CapitoloId.eq(null));
                capitoli_ChapidQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // change the query another thread is running.
        Query<Paragrafi> query = capitoli_ChapidQuery.forCurrentThread();
        query.setParameter(0, capitoloId);
        return query.list();
    }

}
