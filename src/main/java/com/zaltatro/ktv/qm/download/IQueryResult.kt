/*
 * Interface with no members, usable as a common result type.
 */
package com.zaltatro.ktv.qm.download

interface IQueryResult
