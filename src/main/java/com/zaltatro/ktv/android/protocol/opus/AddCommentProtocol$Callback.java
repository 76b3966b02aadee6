/*
 * Callback type for an add-comment request, delivering an SAddOpusComment result.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SAddOpusComment;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface AddCommentProtocol$Callback
  extends ProtocolCallback<SAddOpusComment>
{}
