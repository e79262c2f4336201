/*
 * Writes rows of strings as text lines to a wrapped Writer, with the separator, quote, escape and
 * line end fixed by the constructor chain: comma, double quote for both quote and escape, and
 * "\n". Each writeNext call builds one complete line in a StringBuilder and hands it to a
 * PrintWriter in a single write. close flushes the PrintWriter, then closes it and the underlying
 * Writer.
 */
package app.csv;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * A very simple CSV writer.
 */
public final class CsvWriter implements Closeable {

    private Writer writer;

    private PrintWriter printWriter;

    private char separator;

    private char quote;

    private char escape;

    private String lineEnd;

    /**
     * The byte argument is ignored; the call passes through the char, short and one-argument
     * constructors only to reach the defaults.
     */
    public CsvWriter(Writer writer, byte unusedByte) {
        this(writer, (char) 0);
    }

    private CsvWriter(Writer writer, char unusedChar) {
        this(writer, (short) 0);
    }

    private CsvWriter(Writer writer, short unusedShort) {
        this(writer);
    }

    private CsvWriter(Writer writer) {
        // Quote and escape are the same character, so an embedded quote is doubled: a"b is written
        // as "a""b".
        this(writer, ',', '\"', '\"', "\n");
    }

    private CsvWriter(Writer writer, char separator, char quote, char escape,
            String lineEnd) {
        this.writer = writer;
        // All output goes through this PrintWriter over the same writer, so nothing reaches the
        // writer directly until it flushes.
        this.printWriter = new PrintWriter(writer);
        this.separator = separator;
        this.quote = quote;
        this.escape = escape;
        this.lineEnd = lineEnd;
    }

    /**
     * @param value value to be escaped
     * @return escaped value
     */
    private StringBuilder escapeValue(String value) {
        StringBuilder sb = new StringBuilder(128);
        for (int j = 0; j < value.length(); j++) {
            char nextChar = value.charAt(j);
            // A zero escape char turns escaping off. When quote and escape are equal, a quote
            // always matches this first branch, so the next branch matters only when they differ.
            if (this.escape != 0 && nextChar == this.quote) {
                sb.append(this.escape).append(nextChar);
                // escape escape
            } else if (this.escape != 0 && nextChar == this.escape) {
                sb.append(this.escape).append(nextChar);
            } else {
                sb.append(nextChar);
            }
        }

        return sb;
    }

    /**
     * Writes the next line to the file.
     *
     * Note that if your values contain the escape character, then it will be escaped with itself
     *
     * @param nextLine a string array with each comma-separated element as a separate entry.
     */
    public final void writeNext(String[] nextLine) {
        // A null row writes nothing, not even a line end.
        if (nextLine == null) {
            return;
        }

        StringBuilder sb = new StringBuilder(128);
        for (int i = 0; i < nextLine.length; i++) {

            // The separator goes before every element except the first, so null elements still
            // keep their slot: {"a", null, "b"} gives "a",,"b".
            if (i != 0) {
                sb.append(this.separator);
            }

            String nextElement = nextLine[i];
            // A null element leaves an empty, unquoted field.
            if (nextElement == null) {
                continue;
            }

            if (this.quote != 0) {
                sb.append(this.quote);
            }

            // escapeValue copies the text only when a quote or escape character is present;
            // otherwise the element is appended as is.
            boolean containsDelimiter = nextElement.indexOf(this.quote) != -1 || nextElement
                    .indexOf(this.escape) != -1;

            CharSequence dataToAppend = containsDelimiter ? escapeValue(nextElement)
                    : nextElement;

            sb.append(dataToAppend);

            if (this.quote != 0) {
                sb.append(this.quote);
            }
        }

        sb.append(this.lineEnd);
        // PrintWriter does not throw IOException on a failed write, and nothing is flushed until
        // close.
        this.printWriter.write(sb.toString());
    }

    @Override
    public final void close() throws IOException {
        // Flushing first pushes buffered lines to the writer before both are closed.
        this.printWriter.flush();
        this.printWriter.close();
        this.writer.close();
    }
}
