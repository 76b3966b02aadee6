/*
 * Declares the factory that turns a builder's ImageRequest into a MelvaRelTask.
 */
package com.zaltatro.fanxing.allinone.base.melvarel;

public interface IRequestProvider {
    MelvaRelTask createTask(FARequestBuilder.ImageRequest request);
}
