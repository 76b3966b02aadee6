package hprof

/**
 * The tag of a record in an hprof heap dump, as handed to OnHprofRecordTagListener together with
 * the record's length and its reader. No caller in the tree names a tag yet.
 */
enum class RecordTag
