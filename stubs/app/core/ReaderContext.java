// Stands in for a type of ByteArrayReader's unidentified library that its constructor takes and
// hands on to ByteInputReader; nothing is called on it.
package app.core;

public class ReaderContext {
}
