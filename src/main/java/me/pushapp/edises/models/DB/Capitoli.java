package me.pushapp.edises.models.DB;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter. Its paragraphs (chapid) are loaded on first use through the session that loaded the
 * chapter, so that database must still be open then. selectedinIndex is UI state only.
 */
@Entity
public class Capitoli {
    @Id
    private Long id;
    private String nome;

    @ToMany(referencedJoinProperty = "capitoloId")
    private List<Paragrafi> chapid;

    @Transient
    private boolean selectedinIndex;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CapitoliDao myDao;

    public Capitoli(Long id, String nome) {
        this.id = id;
        this.nome = nome;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public boolean isSelectedinIndex() {
        return selectedinIndex;
    }

    public void setSelectedinIndex(boolean selectedinIndex) {
        this.selectedinIndex = selectedinIndex;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Paragrafi> getChapid() {
        if (chapid == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ParagrafiDao targetDao = daoSession.getParagrafiDao();
            List<Paragrafi> chapidNew = targetDao._queryCapitoli_Chapid(id);
            synchronized (this) {
                if (chapid == null) {
                    chapid = chapidNew;
                }
            }
        }
        return chapid;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCapitoliDao() : null;
    }
}
