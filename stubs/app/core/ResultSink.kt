// Stands in for the interface that ResultCell implements; no file holds it and no caller uses a member.
package app.core

interface ResultSink<R>
