/*
 * A marker interface that declares no methods for implementers to provide.
 */
package com.zaltatro.framework.valrenix.limitedintercep.recommendlimted

interface IFeeRecommendLimitedReceiveInterface
