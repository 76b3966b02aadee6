package com.zaltatro.ktv.plugin;

/**
 * The record template (model) selection panel, as RecordEffectPanel implements it. No caller in
 * the tree uses it through this type yet, so it names no members.
 */
public interface IKtvRecordSelectModelDelegate {
}
