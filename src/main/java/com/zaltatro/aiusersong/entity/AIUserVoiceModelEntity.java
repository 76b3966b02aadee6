package com.zaltatro.aiusersong.entity;

/**
 * Gson reply of the user voice model request (AIUserVoiceMelModelProtocol.getUserVoiceModel2).
 * Nothing in the app reads a field of it (the request has no caller), so it holds none.
 */
public class AIUserVoiceModelEntity {
}
