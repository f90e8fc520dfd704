/*
 * Builds "from -> to: message", leaving out each part whose argument is null; for example /a,
 * null, "denied" gives "/a: denied".
 */
package app.core

import java.io.File

object PathFormatter {
    fun describe(from: File, to: File?, message: String?): String = buildDescription(from, to, message)
    private fun buildDescription(from: File, to: File?, message: String?): String {
        val fromName = StringBuilder(from.toString())
        if (to != null) fromName.append(" -> $to")
        if (message != null) fromName.append(": $message")
        return fromName.toString()
    }
}
