package app.keyvalue

/**
 * KeyValue2
 * 功能：保存一对键和值，对外只提供键。
 */
class KeyValue2(val key: String, private val value: String) {


}
