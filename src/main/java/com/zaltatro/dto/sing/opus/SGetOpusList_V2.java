package com.zaltatro.dto.sing.opus;

/**
 * Response data of GetZoneHomeOpusListV2Protocol and GetSelectLocalOpusListProtocol (what their callbacks
 * receive). No code of the tree reads a member of it, so it declares none.
 */
public class SGetOpusList_V2 {
}
