/*
 * Runs Delacf2XlsTest.main with no arguments on a tagset and a DELA dictionary written at fixed
 * paths, then opens the workbook it leaves at /tmp/tmp.xls with jxl and checks the first sheet.
 * The expected sheet keeps only the nouns of structure NA, one row each below a header of FORM,
 * LEMMA and POS followed by the tagset's other categories in any order. The @After method deletes
 * both input files, so each run starts from its own data.
 */
package fr.lorrafen.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Test;

public class Delacf2XlsTestTest {

    /**
     * main gets no arguments, so the test puts its inputs at the paths it reads them from.
     */
    private final File tagset = new File("tagset.txt");
    private final File delacf = new File("/mnt/libre/data/refs/dicos/dela/delacf-utf8.dic");

    @After
    public void clean() {
        tagset.delete();
        delacf.delete();
    }

    @Test
    public void writesTheNounsOfStructNA() throws Exception {
        // Each category line is written as name:yes or name:no and is followed by its values. The
        // header expected later shows that POS becomes a fixed column and the other three names
        // become columns.
        Files.write(tagset.toPath(), Arrays.asList("POS:yes", "N", "A", "STRUCT:no", "NA", "NDN", "gender:no", "m", "f", "number:no", "s", "p"),
                StandardCharsets.UTF_8);
        // Files.write does not create missing folders, so the dictionary's folders are made first.
        delacf.getParentFile().mkdirs();
        // Of the four entries, pomme de terre is dropped as NDN and bon marché as an adjective.
        // That leaves carte bleue, whose empty lemma means the form itself, and cartes bleues,
        // hence three rows counting the header.
        Files.write(delacf.toPath(), Arrays.asList("carte bleue,.N+NA:fs", "pomme de terre,.N+NDN:fs", "bon marché,.A+NA:ms",
                "cartes bleues,carte bleue.N+NA:fp"), StandardCharsets.UTF_8);
        Delacf2XlsTest.main(new String[0]);

        Sheet sheet = Workbook.getWorkbook(new File("/tmp/tmp.xls")).getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals(Arrays.asList("FORM", "LEMMA", "POS"), Arrays.asList(sheet.getCell(0, 0).getContents(), sheet.getCell(1, 0).getContents(),
                sheet.getCell(2, 0).getContents()));
        // A set is compared because the order of the three category columns is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("STRUCT", "gender", "number")), new HashSet<String>(Arrays.asList(sheet.getCell(3, 0)
                .getContents(), sheet.getCell(4, 0).getContents(), sheet.getCell(5, 0).getContents())));
        // Row 2 holds the plural, so rows follow the dictionary's order. Values appear in
        // brackets, as [N] shows.
        assertEquals(Arrays.asList("cartes bleues", "carte bleue", "[N]"), Arrays.asList(sheet.getCell(0, 2).getContents(), sheet.getCell(1, 2)
                .getContents(), sheet.getCell(2, 2).getContents()));
        // Finds the STRUCT column wherever it landed and checks that the first data row, carte
        // bleue, carries [NA].
        for (int col = 3; col < 6; col++)
            if (sheet.getCell(col, 0).getContents().equals("STRUCT"))
                assertEquals("[NA]", sheet.getCell(col, 1).getContents());
    }
}
