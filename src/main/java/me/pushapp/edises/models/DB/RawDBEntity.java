/*
 * Holds one stored question with its five answer texts and a hardness value, as a greenDAO entity
 * whose table RawDBEntityDao creates and fills. Every field is a boxed type, so any of them can be
 * null and is then stored as SQL NULL.
 */
package me.pushapp.edises.models.DB;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A stored question: id equals entryId, the texts are HTML and r1 is the right answer.
 */
@Entity
public class RawDBEntity {
    /**
     * Primary key; if it is null at insert, the DAO fills it with the SQLite row id afterwards.
     */
    @Id
    private Long id;
    private Long entryId;
    private String domanda;
    private String r1;
    private String r2;
    private String r3;
    private String r4;
    private String r5;
    private Integer hardness;

    /**
     * The parameters follow the column order: RawDBEntityDao.readEntity passes the nine cursor
     * columns here by position, so reordering the parameters would silently swap fields on load.
     */
    public RawDBEntity(Long id, Long entryId, String domanda, String r1, String r2, String r3, String r4, String r5,
            Integer hardness) {
        this.id = id;
        this.entryId = entryId;
        this.domanda = domanda;
        this.r1 = r1;
        this.r2 = r2;
        this.r3 = r3;
        this.r4 = r4;
        this.r5 = r5;
        this.hardness = hardness;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public String getDomanda() {
        return domanda;
    }

    public void setDomanda(String domanda) {
        this.domanda = domanda;
    }

    public String getR1() {
        return r1;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }

    public String getR2() {
        return r2;
    }

    public void setR2(String r2) {
        this.r2 = r2;
    }

    public String getR3() {
        return r3;
    }

    public void setR3(String r3) {
        this.r3 = r3;
    }

    public String getR4() {
        return r4;
    }

    public void setR4(String r4) {
        this.r4 = r4;
    }

    public String getR5() {
        return r5;
    }

    public void setR5(String r5) {
        this.r5 = r5;
    }

    public Integer getHardness() {
        return hardness;
    }

    public void setHardness(Integer hardness) {
        this.hardness = hardness;
    }
}
