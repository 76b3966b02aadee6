package hprof

/**
 * Reads the body of one hprof record; OnHprofRecordTagListener gets it with the record's tag and
 * length. No caller in the tree reads through it yet, so it declares no members.
 */
open class RecordReader
