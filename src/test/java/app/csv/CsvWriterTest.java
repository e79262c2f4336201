package app.csv;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import org.junit.Test;

public class CsvWriterTest {

    /** Fields are quoted, inner quotes doubled, nulls left empty, each row ends with "\n". */
    @Test
    public void writesQuotedRows() throws Exception {
        StringWriter out = new StringWriter();
        CsvWriter w = new CsvWriter(out, (byte) 0);
        w.writeNext(new String[] { "a,b", "say \"hi\"", null, "", null });
        w.writeNext(new String[] { "x" });
        w.close();
        assertEquals("\"a,b\",\"say \"\"hi\"\"\",,\"\",\n\"x\"\n", out.toString());
    }
}
