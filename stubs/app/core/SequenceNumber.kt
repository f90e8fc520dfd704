// Stands in for kotlinx.coroutines' select SeqNumber (removed from the library), held by SelectMarkers.
package app.core

class SequenceNumber
