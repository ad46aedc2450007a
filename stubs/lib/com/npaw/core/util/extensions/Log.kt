// Stand-in for the NPAW SDK's log levels (not served here).
package com.npaw.core.util.extensions

object Log {
    enum class Level { SILENT, ERROR, WARNING, NOTICE, DEBUG, VERBOSE }
}
