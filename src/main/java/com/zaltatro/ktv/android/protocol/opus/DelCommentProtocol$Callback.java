/*
 * Callback type for a delete-comment request, delivering an SDelOpusComment result.
 */
package com.zaltatro.ktv.android.protocol.opus;

import com.zaltatro.dto.sing.opus.SDelOpusComment;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;

public abstract interface DelCommentProtocol$Callback
  extends ProtocolCallback<SDelOpusComment>
{}
