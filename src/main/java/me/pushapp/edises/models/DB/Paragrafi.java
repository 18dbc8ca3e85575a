package me.pushapp.edises.models.DB;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A paragraph of a chapter. questid holds its question ids, comma-separated. It has no relation of
 * its own, so Gson writes and reads it as plain fields.
 */
@Entity
public class Paragrafi {
    @Id
    private Long id;
    private String nome;
    private String questid;
    private Long capitoloId;

    public Paragrafi(Long id, String nome, String questid, Long capitoloId) {
        this.id = id;
        this.nome = nome;
        this.questid = questid;
        this.capitoloId = capitoloId;
    }

    public Paragrafi() {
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

    public String getQuestid() {
        return questid;
    }

    public void setQuestid(String questid) {
        this.questid = questid;
    }

    public Long getCapitoloId() {
        return capitoloId;
    }

    public void setCapitoloId(Long capitoloId) {
        this.capitoloId = capitoloId;
    }
}
