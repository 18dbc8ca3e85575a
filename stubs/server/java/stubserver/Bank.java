// Part of the stand-in for the app's real server, which can't be had here: builds a book's question
// bank as the SQLite file the app's greenDAO DAOs read (zipped as <id>/<id>) and the question images.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Bank {

    private Bank() {}

    /** The zip holding "<id>/<id>": the book's chapters, paragraphs (question ids) and questions, user_version 1. */
    static byte[] zip(String id, JsonObject book) throws Exception {
        Path db = Files.createTempFile("bank", ".db");
        try {
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement st = c.createStatement()) {
                st.executeUpdate("CREATE TABLE android_metadata (locale TEXT)");
                st.executeUpdate("INSERT INTO android_metadata VALUES ('it_IT')");
                st.executeUpdate("CREATE TABLE CAPITOLI (_id INTEGER PRIMARY KEY, NOME TEXT)");
                st.executeUpdate("CREATE TABLE PARAGRAFI (_id INTEGER PRIMARY KEY, NOME TEXT, QUESTID TEXT, CAPITOLO_ID INTEGER)");
                st.executeUpdate("CREATE TABLE RAW_DBENTITY (_id INTEGER PRIMARY KEY, ENTRY_ID INTEGER, DOMANDA TEXT,"
                        + " R1 TEXT, R2 TEXT, R3 TEXT, R4 TEXT, R5 TEXT, HARDNESS INTEGER)");
                st.executeUpdate("PRAGMA user_version = 1");
                PreparedStatement ch = c.prepareStatement("INSERT INTO CAPITOLI VALUES (?, ?)");
                PreparedStatement pa = c.prepareStatement("INSERT INTO PARAGRAFI VALUES (?, ?, ?, ?)");
                PreparedStatement qu = c.prepareStatement("INSERT INTO RAW_DBENTITY VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
                int chapterId = 0, paragraphId = 0;
                for (JsonElement ce : book.getAsJsonArray("chapters")) {
                    JsonObject chapter = ce.getAsJsonObject();
                    ch.setInt(1, ++chapterId);
                    ch.setString(2, chapter.get("name").getAsString());
                    ch.executeUpdate();
                    for (JsonElement pe : chapter.getAsJsonArray("paragraphs")) {
                        JsonObject paragraph = pe.getAsJsonObject();
                        StringBuilder ids = new StringBuilder();
                        for (JsonElement qe : paragraph.getAsJsonArray("questions")) {
                            JsonObject q = qe.getAsJsonObject();
                            long qid = q.get("id").getAsLong();
                            ids.append(ids.length() > 0 ? "," : "").append(qid);
                            qu.setLong(1, qid);
                            qu.setLong(2, qid);
                            qu.setString(3, q.get("domanda").getAsString());
                            JsonArray r = q.getAsJsonArray("risposte");
                            for (int i = 0; i < 5; i++) qu.setString(4 + i, r.get(i).getAsString());
                            qu.setInt(9, q.get("hardness").getAsInt());
                            qu.executeUpdate();
                        }
                        pa.setInt(1, ++paragraphId);
                        pa.setString(2, paragraph.get("name").getAsString());
                        pa.setString(3, ids.toString());
                        pa.setInt(4, chapterId);
                        pa.executeUpdate();
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(out)) {
                z.putNextEntry(new ZipEntry(id + "/" + id));
                Files.copy(db, z);
                z.closeEntry();
            }
            return out.toByteArray();
        } finally {
            Files.deleteIfExists(db);
        }
    }

    /** A small PNG of one colour, chosen by the path. */
    static byte[] png(String path) throws Exception {
        // In this stub every question image is a plain 48 by 32 fill of one colour taken from the
        // path's hash code, so a given path gives the same picture each time, unlike the real
        // server, which sends the question's own image.
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 32];
        Arrays.fill(px, 0x404040 | (path.hashCode() & 0xbfbfbf));
        img.setRGB(0, 0, 48, 32, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
