package com.zaltatro.fanxing.allinone.base.melvarel;

/**
 * Handle of one image request, made by IRequestProvider.createTask and returned by
 * FARequestBuilder.into(). No caller in the tree uses a member of it.
 */
public interface MelvaRelTask {
}
