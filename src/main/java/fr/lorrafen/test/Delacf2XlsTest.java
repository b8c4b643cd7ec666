/*
 * Reads a Unitex-format French dictionary, keeps only entries whose tag contains category N, and
 * groups them by their first STRUCT category. It then writes the "NA" group to an Excel sheet. The
 * sheet has one row per entry, with form, lemma and POS first, followed by one column for each
 * other tagset type.
 */
package fr.lorrafen.test;

import fr.lorrafen.tagging.lex.LexicalEntry;
import fr.lorrafen.tagging.lex.LexicalEntryParser;
import fr.lorrafen.tagging.lex.ListDico;
import fr.lorrafen.tagging.lex.Tag;
import fr.lorrafen.tagging.lex.Tagset;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class Delacf2XlsTest {

    public static void main(String[] args) throws IOException, RowsExceededException, WriteException {

        Tagset tagset = new Tagset("tagset.txt");
        // A tag holding only category N serves as the filter: an entry is kept when its tag
        // contains it.
        Tag tag = new Tag(tagset);
        tag.addCat("N");
        Map<String, List<LexicalEntry>> map = new HashMap<String, List<LexicalEntry>>();
        Reader reader = new InputStreamReader(new FileInputStream("/mnt/libre/data/refs/dicos/dela/delacf-utf8.dic"), "UTF-8");
        ListDico dico = new ListDico(reader, tagset, LexicalEntryParser.UNITEX_LEXICAL_ENTRY_PARSER, "French", false);
        for (LexicalEntry entry : dico) {
            if (entry.getTag().contains(tag)) {
                // Entries with no STRUCT category are grouped under the key "??".
                String cat = "??";
                // only the first STRUCT category is used
                for (String struct : entry.getTag().getCategories("STRUCT")) {
                    cat = struct;
                    break;
                }
                List<LexicalEntry> entries = map.get(cat);
                // The first entry seen for a category creates its list, and later entries append
                // to it.
                if (entries == null) {
                    entries = new LinkedList<LexicalEntry>();
                    map.put(cat, entries);
                }
                entries.add(entry);
            }
        }
        WorkbookSettings ws = new WorkbookSettings();
        WritableWorkbook wb = Workbook.createWorkbook(new File("/tmp/tmp.xls"), ws);
        wb.createSheet("NA", 0);
        WritableSheet sheet1 = wb.getSheet(0);
        // Columns 0 to 2 are fixed, so the other types start at column 3, in getTypes order with
        // POS skipped.
        int j = 3;
        {
            sheet1.addCell(new Label(0, 0, "FORM"));
            sheet1.addCell(new Label(1, 0, "LEMMA"));
            sheet1.addCell(new Label(2, 0, "POS"));
            for (String type : tagset.getTypes()) {
                if (!type.equals("POS")) {
                    sheet1.addCell(new Label(j, 0, type));
                    j++;
                }
            }
        }
        // Row 0 holds the header, so data rows start at 1.
        int i = 1;
        for (LexicalEntry entry : map.get("NA")) {
            // j resets for each row, so values line up under their header columns as long as
            // getTypes keeps the same order.
            j = 3;
            sheet1.addCell(new Label(0, i, entry.getWord()));
            sheet1.addCell(new Label(1, i, entry.getLemma()));
            sheet1.addCell(new Label(2, i, entry.getTag().getCategories("POS").toString()));
            for (String type : tagset.getTypes()) {
                if (!type.equals("POS")) {
                    sheet1.addCell(new Label(j, i, entry.getTag().getCategories(type).toString()));
                    j++;
                }
            }
            i++;
            // Prints the next row index to stderr as progress.
            System.err.println(i);
        }
        // Nothing reaches the file until write is called; close follows it.
        wb.write();
        wb.close();
    }
}
