/*
 * Bridges JSON trees and Gson's streaming reader and writer. read pulls one element from a
 * JsonReader, treats a document with no tokens as JSON null, and maps parse and I/O failures to
 * Gson's unchecked exceptions. write serializes Gson's tree and write2 the app.core tree. asWriter
 * adapts any Appendable to a Writer, so output can stream into builders and other sinks.
 */
package app.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public final class JsonParsing {

    public static JsonElement read(JsonReader in) {
        // isEmpty stays true only if peek itself hits end of input, which separates an empty
        // document from one cut off partway through a value.
        boolean isEmpty = true;
        try {
            in.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(in);
        } catch (EOFException e) {
            // An empty document reads as JSON null
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }

            // Reaching end of input after a token was seen means the document ended inside a
            // value, which counts as a syntax error.
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            // A number token that cannot be parsed is reported as a syntax error, not an I/O
            // error.
            throw new JsonSyntaxException(e);
        }
    }

    public static void write(JsonElement jsonElement, JsonWriter out) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(out, jsonElement);
    }

    /**
     * Writes the app.core JSON tree (see app.core.JsonElement) as write does gson's.
     */
    static void write2(app.core.JsonElement element, JsonWriter out) throws IOException {
        // Object keys come out in entrySet order; any element that is neither JsonObject nor
        // ValueList, null included, is written as JSON null.
        if (element instanceof JsonObject) {
            out.beginObject();
            for (Map.Entry<String, app.core.JsonElement> entry : ((JsonObject) element).entrySet()) {
                out.name(entry.getKey());
                write2(entry.getValue(), out);
            }
            out.endObject();
        } else if (element instanceof ValueList) {
            out.beginArray();
            for (app.core.JsonElement item : (ValueList) element) {
                write2(item, out);
            }
            out.endArray();
        } else {
            out.nullValue();
        }
    }

    /**
     * Returns a {@link java.io.Writer} that writes to the given {@link Appendable}.
     */
    public static Writer asWriter(final Appendable appendable) {
        // An Appendable that is already a Writer is returned unchanged, so its own flush and close
        // still apply; only other types get the wrapper.
        return appendable instanceof Writer
                ? (Writer) appendable
                : new AppendableWriter(appendable);
    }

    private static final class AppendableWriter extends Writer {
        private final Appendable appendable;
        private final CurrentWrite currentWrite = new CurrentWrite();

        AppendableWriter(Appendable appendable) {
            this.appendable = appendable;
        }

        @Override
        public void write(char[] chars, int offset, int length) throws IOException {
            // The reused CurrentWrite exposes the caller's array without copying it, and the
            // start/end pair picks the slice: offset 2 with length 3 appends indices 2 up to 5,
            // exclusive.
            currentWrite.chars = chars;
            appendable.append(currentWrite, offset, offset + length);
        }

        @Override
        public void write(int i) throws IOException {
            // The int is narrowed to its low 16 bits, as Writer.write(int) specifies.
            appendable.append((char) i);
        }

        /**
         * Flushing and closing are left to whoever owns the wrapped Appendable.
         */
        @Override
        public void flush() {}

        @Override
        public void close() {}

        /**
         * A mutable {@link CharSequence} over the current char array, reused for each write.
         */
        static class CurrentWrite implements CharSequence {
            char[] chars;

            @Override
            public int length() {
                return chars.length;
            }

            @Override
            public char charAt(int i) {
                return chars[i];
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                return new String(chars, start, end - start);
            }
        }
    }
}
