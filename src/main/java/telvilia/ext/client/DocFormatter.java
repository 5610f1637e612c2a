/*
 * Builds a text document by appending to one internal buffer, in HTML, quoted CSV, or
 * tab-separated plain or Excel text. Opening HTML markup pushes its closing tag onto ClosingStack,
 * and finishOutput pops and writes tags down to a chosen depth, so nesting closes in reverse
 * order. A typical sequence is construct, setTitle, setBody, then addHeader or addTable, then
 * finishOutput and getFinishedDocument. Only HTML gets head, body and header markup; the other
 * formats consist of table rows alone. Static helpers map a format to a file suffix and a file
 * chooser filter.
 */
package telvilia.ext.client;

import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import telvilia.gui.Table;
import telvilia.util.UTIL_;
import telvilia.util.UTIL_Text;

public class DocFormatter {

    public static final int FORMAT_HTML = 0;
    public static final int FORMAT_CSV = 1;
    public static final int FORMAT_PLAIN = 2;
    public static final int FORMAT_EXCEL = 3;

    private int DocType;                                  // FORMAT_HTML, ...
    private String DocTitle;                              // dokumentum címe
    /**
     * Used as a stack: the last element is the innermost open tag and is written first when
     * closing.
     */
    private Vector ClosingStack;                          // a formátum elhagyásához szükséges zárócímkék
    private StringBuffer Output;                          // ide rakjuk be a formázott dokumentumot
    private String TitleTag;                              // pl.: "<title>doc_title</title>"

    // CONSTRUCTOR

    public DocFormatter(int type) {
        initDocument(type);
    }

    // METHODS

    public void initDocument(int type) {
        // Resets every field, so calling this on a used formatter discards everything written so
        // far. HTML starts with <html> and pushes </html>; the other formats start empty.
        DocType = type;
        DocTitle = new String();
        TitleTag = new String();
        Output = new StringBuffer();
        ClosingStack = new Vector();
        switch (type) {
            case FORMAT_HTML:{
                Output.append("<html>");
                Output.append(UTIL_.CRLF);
                ClosingStack.addElement("</html>");
                break;
            }
            default:{
                break;
            }
        }
    }

    public void setTitle(String title) {
        // Non-HTML formats only store the title. Each HTML call appends a full head block, so two
        // calls give two heads, and TitleTag keeps the last title line for
        // getFinishedDocumentWithoutTitle.
        DocTitle = title;
        if (DocType == FORMAT_HTML) {
            Output.append("<head>");
            Output.append(UTIL_.CRLF);
            // No UTIL_.CRLF follows the stylesheet link, so the title tag continues on the same
            // line.
            Output.append("<link href=\"default.css\" rel=\"Stylesheet\" type=\"text/css\">");
            TitleTag = "<title>" + title + "</title>" + UTIL_.CRLF;
            Output.append(TitleTag);
            Output.append("</head>");
            Output.append(UTIL_.CRLF);
        }
    }

    public void setBody(String pattern) {
        if (DocType == FORMAT_HTML) {
            // The pattern becomes the tag's attribute text, so "bgcolor=white" gives <body
            // bgcolor=white>. Pushing </body> makes finishOutput close it before </html>.
            Output.append("<body " + pattern + ">");
            Output.append(UTIL_.CRLF);
            ClosingStack.addElement("</body>");
        }
    }

    public void finishOutput() {
        // Depth 0 closes every open tag.
        finishOutput(0);
    }

    public void finishOutput(int no) {
        Output.append(createFinishOutput(no));
    }

    private String createFinishOutput(int no) {
        StringBuffer stringbuffer = new StringBuffer();
        int nn = ClosingStack.size();
        // Pops every entry at index no or above, innermost first. With [</html>, </body>,
        // </table>] and no = 1 it writes </table>, then </body>, and leaves </html> open; a no at
        // or above the stack size writes nothing.
        for (int j = (nn - 1); j >= no; j--) {
            String s = (String) ClosingStack.elementAt(j);
            stringbuffer.append(s);
            stringbuffer.append(UTIL_.CRLF);
            ClosingStack.removeElementAt(j);
        }
        return stringbuffer.toString();
    }

    public String getFinishedDocument() {
        // Returns the text as written so far; tags still on ClosingStack are not added.
        if (Output == null) {
            return "";
        }
        return Output.toString();
    }

    public String getFinishedDocumentWithoutTitle() {
        String output = getFinishedDocument();
        // After setTitle, this removes each occurrence of the last title line, leaving only the
        // stylesheet link in the head.
        output = UTIL_Text.Replace(output, TitleTag, "");
        return output;
    }

    public void addHeader(String header, String tag) {
        Output.append(createHeader(header, tag));
    }

    /**
     * Non-HTML formats get nothing. For HTML, tag names the element: "h2" and "Totals" give
     * <h2>Totals</h2>.
     */
    private String createHeader(String header, String tag) {
        StringBuffer stringbuffer = new StringBuffer();
        if (DocType == FORMAT_HTML) {
            stringbuffer.append("<");
            stringbuffer.append(tag);
            stringbuffer.append(">");
            stringbuffer.append(header);
            stringbuffer.append("</");
            stringbuffer.append(tag);
            stringbuffer.append(">");
            stringbuffer.append(UTIL_.CRLF);
        }
        return stringbuffer.toString();
    }

    public void addTableWithBorder(Table table) {
        addTable(table, 1, 0);
    }

    public void addTableWithoutBorder(Table table) {
        addTable(table, 0, 0);
    }

    public void addTable(Table table, int borderwidth, int delay) {
        StringBuffer stringbuffer = new StringBuffer();
        // The depth is recorded before createDetailHeader pushes </table>, so the closing step at
        // the end writes only what this table opened.
        int size = ClosingStack.size();
        StringBuffer[] as = new StringBuffer[table.getColumnCount()];
        for (int k = 0; k < as.length; k++) {
            as[k] = new StringBuffer();
            // Header cells are filled only when borderwidth is above 0; a borderless table still
            // gets a header row, but with empty cells.
            if (borderwidth > 0) {
                if (DocType == FORMAT_HTML) {
                    Font font = table.getColumnHeaderFont(k);
                    as[k].append("<font size=");
                    // The HTML font size is the header font's point size minus 8, so a 12-point
                    // header gives size=4.
                    as[k].append(Integer.toString(font.getSize() - 8));
                    as[k].append(">");
                    if (font.isBold()) {
                        as[k].append("<b>");
                    }
                    as[k].append(table.getColumnHeaderString(k));
                    if (font.isBold()) {
                        as[k].append("</b>");
                    }
                } else {
                    as[k].append(table.getColumnHeaderString(k));
                }
            }
            UTIL_.LittleSleep(0);
        }
        stringbuffer.append(createDetailHeader(as, borderwidth, 2, 0));
        // body
        javax.swing.table.TableModel tablemodel = table.getModel();
        String[] row = new String[table.getColumnCount()];
        int rowcount = table.getRowCount();
        for (int l = 0; l < rowcount; l++) {
            for (int j = 0; j < row.length; j++) {
                String s = "?";
                try {
                    // Cell text is what the renderer shows when it is a JLabel, else the value's
                    // toString. Any exception, such as a null value reaching toString, leaves "?".
                    Object value = tablemodel.getValueAt(l, j);
                    TableCellRenderer tcr = table.getCellRenderer(l, j);
                    Component c = tcr.getTableCellRendererComponent(table, value, false, false, l, j);
                    if (c instanceof JLabel) {
                        s = ((JLabel) c).getText();
                    } else {
                        s = value.toString();
                    }
                } catch (Exception e) {
                }
                row[j] = s;
                UTIL_.LittleSleep(0);
            }
            // The row array is reused, so each row is formatted as soon as it is filled.
            stringbuffer.append(createDetailLine(row));
        }
        // a createDetailHeader által a ClosingStack-be tett zárócímkék lezárása
        stringbuffer.append(createFinishOutput(size));
        Output.append(stringbuffer.toString());
    }

    public String createDetailHeader(StringBuffer[] detailheaders, int borderwidth,
                                     int cellpadding, int cellspacing) {
        return createDetailHeader(detailheaders, borderwidth, cellpadding, cellspacing, null);
    }

    public String createDetailHeader(StringBuffer[] detailheaders, int borderwidth,
                                     int cellpadding, int cellspacing, String width) {
        StringBuffer stringbuffer = new StringBuffer();
        // HTML opens a table and pushes </table>, which the caller must later close through
        // finishOutput or, as addTable does, createFinishOutput. Two spaces precede each </td>.
        if (DocType == FORMAT_HTML) {
            stringbuffer.append("<table border=");
            stringbuffer.append(borderwidth);
            stringbuffer.append(" cellpadding=");
            stringbuffer.append(cellpadding);
            stringbuffer.append(" cellspacing=");
            stringbuffer.append(cellspacing);
            // The width attribute is written only when UTIL_.Empty reports it non-empty, e.g.
            // "100%" gives width=100%.
            if (!UTIL_.Empty(width)) {
                stringbuffer.append(" width=");
                stringbuffer.append(width);
            }
            stringbuffer.append(">");
            stringbuffer.append(UTIL_.CRLF);
            ClosingStack.addElement("</table>");
            stringbuffer.append("<tr>");
            for (int l = 0; l < detailheaders.length; l++) {
                stringbuffer.append("<td>");
                stringbuffer.append(detailheaders[l]);
                stringbuffer.append("  </td>");
            }
            stringbuffer.append("</tr>");
            stringbuffer.append(UTIL_.CRLF);
        } else if (DocType == FORMAT_CSV) {
            // Each header is quoted with inner quotes doubled. String.valueOf turns a null entry
            // into "null".
            for (int l = 0; l < detailheaders.length; l++) {
                if (l > 0) {
                    stringbuffer.append(",");
                }
                stringbuffer.append("\"");
                stringbuffer.append(String.valueOf(detailheaders[l]).replace("\"", "\"\""));
                stringbuffer.append("\"");
            }
            // The break is written only when there is at least one column, so a zero-column header
            // adds nothing.
            if (detailheaders.length > 0) {
                stringbuffer.append(UTIL_.CRLF);
            }
        } else if (DocType == FORMAT_PLAIN) {
            // Plain and Excel headers are built the same way, separated by UTIL_.TAB.
            for (int l = 0; l < detailheaders.length; l++) {
                if (l > 0) {
                    stringbuffer.append(UTIL_.TAB);
                }
                stringbuffer.append(detailheaders[l]);
            }
            if (detailheaders.length > 0) {
                stringbuffer.append(UTIL_.CRLF);
            }
        } else if (DocType == FORMAT_EXCEL) {
            for (int l = 0; l < detailheaders.length; l++) {
                if (l > 0) {
                    stringbuffer.append(UTIL_.TAB);
                }
                stringbuffer.append(detailheaders[l]);
            }
            if (detailheaders.length > 0) {
                stringbuffer.append(UTIL_.CRLF);
            }
        }
        return stringbuffer.toString();
    }

    public String createDetailLine(String[] row) {
        StringBuffer stringbuffer = new StringBuffer();
        boolean rownotempty = false;
        if (DocType == FORMAT_HTML) {
            stringbuffer.append(UTIL_.TAB); // a createDetailHeader-rel szemben
            stringbuffer.append("<tr>");
            for (int i = 0; i < row.length; i++) {
                if (!UTIL_.Empty(row[i])) {
                    rownotempty = true;
                }
                stringbuffer.append("<td>");
                if (row[i] != null) {
                    stringbuffer.append(row[i]);
                }
                stringbuffer.append("  </td>");
            }
            stringbuffer.append("</tr>");
            stringbuffer.append(UTIL_.CRLF);
            // In HTML only, a row whose every cell UTIL_.Empty reports empty, such as {"", null},
            // is dropped entirely; CSV, plain and Excel still write such rows.
            if (!rownotempty) {
                stringbuffer.setLength(0);
            }
        } else if (DocType == FORMAT_CSV) {
            for (int i = 0; i < row.length; i++) {
                if (i > 0) {
                    stringbuffer.append(",");
                }
                // Cells are wrapped in quotes; quotes inside a value are doubled.
                stringbuffer.append("\"");
                // A null cell becomes an empty quoted field rather than being omitted.
                if (row[i] != null) {
                    stringbuffer.append(row[i].replace("\"", "\"\""));
                }
                stringbuffer.append("\"");
            }
            // Unlike the header, a CSV row always ends with a break, even with zero cells.
            stringbuffer.append(UTIL_.CRLF);
        } else if (DocType == FORMAT_PLAIN) {
            for (int i = 0; i < row.length; i++) {
                if (i > 0) {
                    stringbuffer.append(UTIL_.TAB);
                }
                if (row[i] != null) {
                    stringbuffer.append(row[i]);
                }
            }
            stringbuffer.append(UTIL_.CRLF);
        } else if (DocType == FORMAT_EXCEL) {
            for (int i = 0; i < row.length; i++) {
                if (i > 0) {
                    stringbuffer.append(UTIL_.TAB);
                }
                if (row[i] != null) {
                    stringbuffer.append(row[i]);
                }
            }
            stringbuffer.append(UTIL_.CRLF);
        }
        return stringbuffer.toString();
    }

    // STATICS

    public static String getFileSuffix(int type) {
        // CSV shares the txt suffix with plain text, and any unknown type also maps to txt.
        if (type == FORMAT_HTML) {
            return "htm";
        } else if (type == FORMAT_CSV) {
            return "txt";
        } else if (type == FORMAT_PLAIN) {
            return "txt";
        } else if (type == FORMAT_EXCEL) {
            return "xls";
        } else {
            return "txt";
        }
    }

    public static FileChooserFilter getFileChooserFilter(int type, AppAssistant ass) {
        String suffix = getFileSuffix(type);
        return getFileChooserFilter(suffix, ass);
    }

    public static FileChooserFilter getFileChooserFilter(String suffix, AppAssistant ass) {
        String desc; String[] sa;
        // The suffix is compared ignoring case, and htm accepts both html and htm files. Any
        // suffix other than htm or xls, txt included, gets the text filter with txt and text.
        // Descriptions pass through the assistant's translateIt.
        if (suffix.equalsIgnoreCase("htm")) {
            desc = ass.translateIt("html fájlok");
            sa = new String[] {"html","htm"};
        } else if (suffix.equalsIgnoreCase("xls")) {
            desc = ass.translateIt("Excel fájlok");
            sa = new String[] {"xls"};
        } else {
            desc = ass.translateIt("text fájlok");
            sa = new String[] {"txt","text"};
        }
        FileChooserFilter filter = new FileChooserFilter(sa, desc);
        return filter;
    }

}
