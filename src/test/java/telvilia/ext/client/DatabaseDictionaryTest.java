/*
 * Creates a Derby database on disk under target through LocalJDBC, whose creation provides the
 * GlxyLingualDict table. The test fills four rows over plain JDBC and reads them back with
 * LingualOnlineTranslator in both read modes and for Hungarian. cleanUp closes LocalJDBC, shuts
 * the database down by its URL and deletes its folder, so every run starts from a new folder.
 */
package telvilia.ext.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import telvilia.ext.LingualOnlineTranslator;
import telvilia.sql.DCT;
import telvilia.sql.server.LocalJDBC;

/**
 * The database dictionary GlxyLingualDict, read by LingualOnlineTranslator from a new Derby
 * database made by LocalJDBC from its schema script.
 */
public class DatabaseDictionaryTest {

  /**
   * The folder name is made unique with nanoTime and made absolute because the Derby URL is built
   * from it.
   */
  File Dir = new File("target", "i18n-db" + System.nanoTime()).getAbsoluteFile();
  /**
   * Backslashes become slashes so the URL has the same form on Windows as elsewhere.
   */
  String Url = "jdbc:derby:" + Dir.getPath().replace('\\', '/');
  LocalJDBC Jdbc;

  @After
  public void cleanUp() throws Exception {
    if (Jdbc != null)
      Jdbc.close();
    // Derby reports a completed shutdown by throwing an SQLException, so the exception is expected
    // and ignored; the shutdown releases the files before deletion.
    try {
      DriverManager.getConnection(Url + ";shutdown=true");
    }
    catch (Exception e) {
    }
    Delete(Dir);
  }

  /**
   * Deletes depth-first, children before their folder, because File.delete does not remove a
   * non-empty folder; listFiles returns null for a plain file, which ends the recursion.
   */
  static void Delete(File file) {
    File[] files = file.listFiles();
    for (int i = 0; files != null && i < files.length; i++)
      Delete(files[i]);
    file.delete();
  }

  @Test
  public void textsOfTheLanguageFromTheTable() throws Exception {
    Dir.getParentFile().mkdirs();
    Jdbc = new LocalJDBC(new DCT("APP", DCT.DERBY, "", Dir.getPath().replace('\\', '/'), "app", "app",
        "org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:", ";create=true"));
    Connection con = DriverManager.getConnection(Url, "app", "app");
    PreparedStatement ps = con.prepareStatement("INSERT INTO GlxyLingualDict (TextID, DictID, SwName, Text_hu, Text_en) VALUES (?, ?, ?, ?, ?)");
    // Columns are TextID, DictID, SwName, Text_hu, Text_en; "Mentés" appears once with DictID
    // "Dialogs" and once with none, and "Kilépés" belongs to SwName "OTHER".
    String[][] rows = {
        {"Fájl", null, "FIRA", "Fájl", "File"},
        {"Mentés", "Dialogs", "FIRA", "Mentés", "Save"},
        {"Mentés", null, "FIRA", "Mentés", "Store"},
        {"Kilépés", null, "OTHER", "Kilépés", "Exit"}};
    for (int i = 0; i < rows.length; i++) {
      for (int j = 0; j < 5; j++)
        ps.setString(j + 1, rows[i][j]);
      ps.executeUpdate();
    }
    con.close();

    LingualOnlineTranslator all = new LingualOnlineTranslator(Jdbc, Locale.ENGLISH, null, "FIRA", LingualOnlineTranslator.MODE_READ_ALL_AT_NEW, false);
    assertEquals("File", all.translateIt("Fájl"));
    // translateIt takes the row without a DictID ("Store"), while translateFor with "Dialogs"
    // takes that dictionary's row ("Save").
    assertEquals("Store", all.translateIt("Mentés"));
    assertEquals("Save", all.translateFor("Mentés", "Dialogs"));
    // another program's text is not read
    assertEquals("???Kilépés", all.translateIt("Kilépés"));

    // read when needed: the general text, not the dictionary's
    LingualOnlineTranslator one = new LingualOnlineTranslator(Jdbc, Locale.ENGLISH, null, "FIRA", LingualOnlineTranslator.MODE_READ_ONLY_WHEN_NEED, false);
    // In read-when-needed mode translateIt still picks the general row, not the one with a DictID.
    assertEquals("Store", one.translateIt("Mentés"));
    assertEquals("Save", one.translateFor("Mentés", "Dialogs"));

    // Hungarian needs no table
    LingualOnlineTranslator hu = new LingualOnlineTranslator(Jdbc, new Locale("hu", "HU"), null, "FIRA", LingualOnlineTranslator.MODE_READ_ALL_AT_NEW, false);
    // For a Hungarian locale the text itself is returned, even though its only row belongs to
    // another program.
    assertEquals("Kilépés", hu.translateIt("Kilépés"));
  }

}
