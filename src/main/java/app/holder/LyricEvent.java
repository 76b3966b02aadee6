/*
 * Carries one rank list item in a public, reassignable field.
 */
package app.holder;

import app.ranklist.RankListResponse;

public class LyricEvent {
    public RankListResponse.RankItem item;
    public LyricEvent(RankListResponse.RankItem item)
    {
        this.item = item;
    }
}
