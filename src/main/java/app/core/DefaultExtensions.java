package app.core;

/**
 * The app's default extension lists.
 */
public class DefaultExtensions {

  /**
   * The document extensions, ";"-joined, that seed the documents category.
   */
  public static String getDocExtensions() {
    return ".txt;.pdf;.doc;.docx;.xls;.xlsx;.ppt;.pptx;.odt;.ods;.odp;.rtf;.csv;.epub";
  }
}
