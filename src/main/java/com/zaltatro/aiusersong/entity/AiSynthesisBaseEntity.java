package com.zaltatro.aiusersong.entity;

/**
 * Empty base type with no fields or methods of its own.
 */
public class AiSynthesisBaseEntity {
}
