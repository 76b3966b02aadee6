package com.zaltatro.kuiklybridge

/**
 * Common parent of the bridges that LiveBridgeLoader hands out by contract name (IKGJalderelBridge).
 */
interface IKGBridge
